/*
 * Plays keyframe clips into bone matrix buffers and cross-fades from the previous pose or clip
 * into the new one. reset must run before play, because play compares the clip's channel count
 * with the front buffer's count. play starts the clip on the main timer; when a fade length is
 * given, it swaps buffers so the old pose stays in back while the new clip samples into fade.
 * advance steps both timers, samples the clips, sends passed frames to the listener and blends
 * fade and back into front, which callers read through getFrontBuffer.
 */
package game.engine;

public class TrackPlayer {
    /**
     * front is the output pose; during a fade, back holds the outgoing pose and fade holds the
     * incoming one, and front is rebuilt from those two.
     */
    private Mat4Buffer front = null;
    private Mat4Buffer back = null;
    private Mat4Buffer fade = null;
    private int layer = 0;
    private KeyframeClip track = null;
    private KeyframeClip previousTrack = null;
    private EventSink listener = null;
    private int flags = 0;
    private boolean playing = false;
    private LoopTimer timeline = new LoopTimer();
    private LoopTimer fadeTimeline = new LoopTimer();
    /**
     * fadeTime runs from 1 down to 0 and is the blend weight; fadeRate is how much it drops per
     * unit of delta, e.g. startFrameValue 10 gives 0.1, so the fade ends after ten advance(1)
     * calls.
     */
    private float fadeTime = 0;
    private float fadeRate = 0;

    public void reset(int boneCount, int layerId, int sourceSlot) {
        layer = layerId;
        // Buffers are only reallocated to grow; a smaller bone count reuses the existing buffers
        // through setCount, so capacity never shrinks.
        if (front == null || boneCount > front.getCount()) {
            front = new Mat4Buffer(boneCount, sourceSlot);
            back = new Mat4Buffer(boneCount, sourceSlot);
            fade = new Mat4Buffer(boneCount, sourceSlot);
        } else {
            front.setCount(boneCount);
            back.setCount(boneCount);
            fade.setCount(boneCount);
        }
    }

    public void setListener(EventSink value) {
        listener = value;
    }

    public void play(KeyframeClip trackData, int raw1, int raw2, int fadeFrames, int speed, float startFrameValue, int playbackFlags) {
        // -1 means up to the last frame, e.g. a 30-frame clip plays frames 0 to 29.
        if (raw2 == -1) {
            raw2 = trackData.getFrameCount() - 1;
        }
        // A clip whose channel count differs from the bone count is ignored without any error.
        if (trackData.getChannels() != front.getCount()) {
            return;
        }
        // keep the running track so it can be blended out
        if (playing) {
            previousTrack = track;
            LoopTimer swapTemp = fadeTimeline;
            fadeTimeline = timeline;
            timeline = swapTemp;
            timeline.consumeFinished();
        }
        Mat4Buffer spare = front;
        // With a fade, the old front becomes back (the held outgoing pose) and the new clip
        // renders into fade. spare moves to fade, so a single-frame pose also fades in.
        if (startFrameValue > 0) {
            Mat4Buffer temp = back;
            back = front;
            front = temp;
            spare = fade;
            fadeTime = 1;
            fadeRate = 1.0f / startFrameValue;
        } else {
            fadeTime = 0;
        }
        flags = playbackFlags;
        // A single-frame range samples once and keeps no clip or timer; playing is not set here,
        // so only a running fade keeps isPlaying true.
        if (raw1 == raw2) {
            trackData.sample(spare, trackData.timeAt(raw1), layer, flags);
            track = null;
            return;
        }
        timeline.setRange(trackData.timeAt(raw1), trackData.timeAt(raw2));
        timeline.start(fadeFrames, speed);
        track = trackData;
        playing = true;
        // Frame 0 events are sent here because advance only dispatches frames after the one the
        // timer was already on.
        if (track.hasAlphaKeys()) {
            track.getFrame(0).applyTo(listener);
        }
        // A zero step samples the first pose right away, before the caller's next tick.
        advance(0);
    }

    public boolean playFile(String path, int fadeFrames, int speed, float startFrame) {
        boolean success = false;
        // The asset path is built as bin/kfa/<path>.trk.
        KeyframeClip trackData = AssetCache.getTrack(AssetCache.loadTrack("bin/kfa/" + path + ".trk"));
        if (trackData != null) {
            // Plays the whole clip with no playback flags.
            play(trackData, 0, -1, fadeFrames, speed, startFrame, 0);
            success = true;
        }
        return success;
    }

    public void stop() {
        playing = false;
        previousTrack = null;
    }

    public final boolean isPlaying() {
        // Still reports playing while a fade is finishing, even after stop.
        return playing || fadeTime > 0;
    }

    public void advance(float delta) {
        if (!isPlaying()) {
            return;
        }
        // During a fade the new clip renders into fade, and front is produced by the blend below.
        Mat4Buffer activePose = front;
        if (fadeTime > 0) {
            activePose = fade;
        }
        if (track != null) {
            track.getFrameCount();
            // The frame before stepping is kept so every frame crossed in this step gets its
            // event, e.g. going from frame 3 to 6 sends frames 4, 5 and 6; if the frame number
            // went down, none are sent.
            int previousFrame = track.frameAt(timeline.getValue());
            float time = timeline.advance(delta);
            track.sample(activePose, time, layer, flags);
            if (track.hasAlphaKeys()) {
                int currentFrame = track.frameAt(time);
                // dispatch every frame passed during this step
                if (previousFrame != currentFrame) {
                    for (int i = previousFrame + 1; i <= currentFrame; i++) {
                        track.getFrame(i).applyTo(listener);
                    }
                }
            }
        }
        if (fadeTime > 0) {
            // The outgoing clip keeps advancing on its own timer so the blend mixes two moving
            // poses, not a frozen one.
            fadeTime -= fadeRate * delta;
            if (previousTrack != null) {
                float fadeTimeline = this.fadeTimeline.advance(delta);
                previousTrack.sample(back, fadeTimeline, layer, 0);
            }
            // The result in front is weighted by fadeTime between the incoming fade pose and the
            // outgoing back pose.
            PoseBlender.blend(front, fade, back, fadeTime, layer);
            if (fadeTime <= 0) {
                fadeTime = 0;
                // When the fade ends, playing stays true only if the main timeline is still
                // running.
                playing &= timeline.isRunning();
                fadeTimeline.stop();
                previousTrack = null;
            }
        }
        // A result of 1 from consumeFinished marks the end of the clip and stops playback.
        if (timeline.consumeFinished() == 1) {
            stop();
        }
    }

    public final Mat4Buffer getFrontBuffer() {
        return front;
    }
}
