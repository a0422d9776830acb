/*
 * Moves a normalized position between 0 and 1 and maps it to value = rangeStart +
 * position*rangeSize. Call setRange, then start with a mode and repeat count, then advance once
 * per tick. When the repeats run out the timer stops itself and raises a flag, which
 * consumeFinished reports once and clears.
 */
package game.engine;

/**
 * Timer over a value range that loops forward, backward or ping-pong.
 */
class LoopTimer {

    private boolean running=false;
    private float position=0;
    /**
     * Stays -1 until start computes the first value.
     */
    private float value=-1;

    private int mode = MODE_NORMAL;
    private static final int MODE_NORMAL = 1;
    private static final int MODE_REVERSE = 2;
    private static final int MODE_BIDIRECTIONAL = 3;

    private float direction=1;
    /**
     * Counts down once per completed loop. A value of -1 decrements to -2 and below and never
     * reaches 0, so the timer loops without end.
     */
    private float repeatsLeft=1;

    /**
     * Set to 1 when the repeats run out; only consumeFinished clears it.
     */
    private int finished=0;

    private float rangeStart=0;
    private float rangeSize=1;

    // Returns the finished flag and clears it
    public int consumeFinished() {
        int wasFinished = finished;
        finished = 0;
        return wasFinished;
    }

    public void setRange(float min, float max) {
        rangeStart=min;
        rangeSize=max-min;
    }

    /**
     * An unknown mode leaves direction and position as the previous run left them.
     */
    public void start(int mode,int repeats) {
        this.running=true;
        this.mode = mode;
        switch (this.mode) {
            case MODE_NORMAL:
            case MODE_BIDIRECTIONAL:
                this.direction=1; this.position=0;
                break;
            case MODE_REVERSE:
                this.direction=-1; this.position=1;
                break;
            default:
                break;
        }

        // A repeat count of 0 or less stores -1, which means endless looping.
        if(repeats>0) this.repeatsLeft = (float) repeats;
        else repeatsLeft=-1;

        this.value=rangeStart+position*rangeSize;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        this.running=false;
    }

    public float advance(float dt) {
        if(!running) return this.position;

        // Dividing by rangeSize makes one full pass take rangeSize units of dt. Example: range
        // 0..2 with dt 0.5 adds 0.25 to position.
        position += direction * (dt / rangeSize);

        switch (mode) {
            case MODE_NORMAL:
                // mode: forward only loops
                if(position>=1.0) {
                    // Example: start(MODE_NORMAL, 2). The first crossing leaves 1 repeat and wraps
                    // to 0; the second leaves 0, clamps to 1 and stops the timer below. Any
                    // overshoot past 1 is discarded.
                    repeatsLeft--;
                    if(repeatsLeft!=0) {
                        position=0;
                    } else {
                        position=1;
                    }
                }
                break;

            case MODE_REVERSE:
                // mode: backward only loops
                if(position<=0) {
                    repeatsLeft--;
                    if(repeatsLeft!=0) {
                        position=1;
                    } else {
                        position=0;
                    }
                }
                break;

            case MODE_BIDIRECTIONAL:
                // mode: ping-pong
                if(direction>0 && position>=1.0) {
                    position=1.0f;
                    direction=-direction;
                } else if(direction<0 && position<=0) {
                    position=0;
                    direction=-direction;
                    repeatsLeft--;
                }
                break;
            default:
                break;
        }

        // value is still recomputed after stop(), so the final value reflects the clamped end
        // position.
        if(repeatsLeft == 0) {
            finished=1;
            stop();
        }

        value=rangeStart+position*rangeSize;

        return value;
    }

    public final float getValue() {
        return value;
    }
}
