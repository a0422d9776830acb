/*
 * Stores an animation clip as an array of Mat4Buffer keyframes, each holding one 16-float block
 * per channel, spread evenly across the clip's duration. load reads a file through FileSlots,
 * takes frame count, channel count and a length from header ints (the length is scaled by 0.001 to
 * give duration), then copies the float payload frame by frame. While copying it records whether
 * any channel has a nonzero row 11. sample turns a clip time into two neighbouring keyframes and a
 * blend factor, which it hands to PoseBlender.
 */
package game.engine;

import app.FileSlots;

public class KeyframeClip {

    private int frameCount=0;
    private int channels = 0;
    private float duration=1;
    /**
     * Normalized time between adjacent keyframes, 1/(frameCount-1). For example, 5 frames gives
     * 0.25, and a single frame gives 0.
     */
    private float frameStep=1;

    private boolean hasAlpha=false;

    private Mat4Buffer[] frames=null;

    public KeyframeClip() {}

    public void setup(int frames, int channels, float duration) {
        this.channels=channels;
        this.frameCount =frames;
        this.duration =duration;

        if(this.frameCount>1) this.frameStep=1.0f/(frameCount-1);
        else this.frameStep = 0;

        // Replaces any earlier keyframes; each new buffer has exactly channels transforms.
        this.frames = new Mat4Buffer[frameCount];
        for(int i=0;i<this.frames.length;i++) {
            this.frames[i]=new Mat4Buffer(this.channels, 0);
        }
    }

    public final int getFrameCount() { return this.frameCount; }
    public final int getChannels() { return this.channels; }
    /**
     * Maps frame 0 to 0 and the last frame to duration; this needs frameCount of at least 2 for a
     * finite result.
     */
    public final float timeAt(int frameIndex) {
        return duration * frameIndex /(frameCount-1);
    }
    /**
     * Inverse of timeAt, truncated toward zero. Example: duration 2 with 5 frames at time 1.2
     * gives 1.2*4/2 = 2.4, so frame 2.
     */
    public final int frameAt(float clipTime) {
        return (int) (clipTime * (frameCount -1)/duration);
    }

    public void sample(Mat4Buffer pose, float clipTime, int blendLoopMode, int easing) {
        // Samples the 2 nearest keyframes to make output pose.

        float fFrame = clipTime / duration;
        float l;

        // At or beyond either end of the clip, the raw normalized position fFrame itself is passed
        // to blend as the factor between the first and last frame.
        if(fFrame>=1.0f || fFrame<=0.0f) {
            // Outside the clip: blend between the first and last frame.
            PoseBlender.blend(pose, this.frames[0], this.frames[frameCount -1], fFrame, blendLoopMode);
        } else {
            // Example: 5 frames at fFrame 0.6 gives f1 = (int)2.4 = 2 and f2 = 3, then l =
            // 0.6/0.25 - 2 = 0.4. The modulo wraps f2 back to 0 if f1 lands on the last frame.
            int f1 = (int)(fFrame * (frameCount -1));
            int f2 = (f1+1)%frameCount;
            l = this.frameStep > 0 ? fFrame / this.frameStep - f1 : 0;

            if( easing != 0 ) {
                // Apply easing to the blend factor.
                l = TweenPool.applyEasing( l, easing );
            }

            PoseBlender.blend(pose, this.frames[f1], this.frames[f2], l, blendLoopMode);
        }
    }

    public Mat4Buffer getFrame(int keyFrame) {
        return this.frames[keyFrame];
    }
    public final boolean hasAlphaKeys() { return this.hasAlpha; }

    public void load(String fileName) {
        hasAlpha=false;

        int slot = FileSlots.openFile(fileName, 0);

        int size = FileSlots.getSlotHandle(slot);

        // Files shorter than 16 bytes are not parsed; the clip keeps its previous frames and
        // hasAlpha ends up false.
        if(size >= 16) {
            byte[] raw = new byte[size];
            // Keeps reading until the buffer is full or a read returns 0 or less.
            for (int off = 0, n; off < raw.length && (n = FileSlots.readSlot(slot, raw, off, raw.length - off)) > 0; off += n) { }

            int numFrames;
            int numChannels;

            int header[] = EngineUtils.readInts(raw, 0, 16);

            numFrames=header[1];
            numChannels=header[2];
            int len = header[3];

            // The payload starts at byte 64, after the header. Its span is
            // numFrames*numChannels*16, one 16-value block per channel per frame.
            int dataS = 64;
            int dataE = dataS + (numFrames * numChannels) * 16;

            this.setup(numFrames, numChannels, len * 0.001f);
            float[] data = EngineUtils.readFloats(raw, dataS, dataE - dataS);

            // Copy the data over!
            int frSz = numChannels * 16;
            for(int frIdx = 0; frIdx < this.frames.length; frIdx += 1) {
                // Frame frIdx starts frIdx*frSz values into the flat float array.
                ArrayUtils.copyFloats(data, frIdx * frSz, this.frames[frIdx].getData(), 0, frSz);

                // Check for alpha values while doing that
                int numCh = this.frames[frIdx].getCount();
                // Once one nonzero row 11 is found, later frames skip the scan.
                if(!this.hasAlpha) {
                    for(int chIdx = 0; chIdx < numCh; chIdx += 1) {
                        this.hasAlpha |= this.frames[frIdx].getValue(chIdx, 11) != 0;
                    }
                }
            }

            // The slot is closed on both the parsed and the too-short paths.
            FileSlots.closeSlot(slot);
        } else {
            FileSlots.closeSlot(slot);
        }
    }

}
