package game.engine;

/**
 * A screen driven by per-frame updates, pointer input, stages and show/hide calls.
 */
public interface Screen
{
    public void load();

    public void update(float f1);

    public void setStage(int i1);

    public int onPointer(int i1, float f1, float f2, int i2);

    public void setStageEnabled(int i1, boolean flag);

    public void setPaused(boolean flag);

    public void show();

    public void hide();

    /** Stops every sound effect that is playing; the music goes on. */
    public void stopAll();
}
