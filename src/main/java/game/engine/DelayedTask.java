package game.engine;

/**
 * A task that fires when its remaining time, reduced on each tick, runs out.
 */
abstract class DelayedTask {

/**
  * Owner of the task.
  */
    final DelayedCaller owner;

/**
  * Time remaining until fire.
  */
    public float remaining;

/**
  * Firing interval, for repeating tasks.
  */
    public float interval;

/**
  * Whether task should continuously be updated and repeated.
  */
    public boolean repeating;


/**
  * Create a task.
  * @param owner Owner of the task.
  */
    DelayedTask(DelayedCaller owner) {
        this.owner = owner;
        // Starting just above zero makes a task without a set time fire on its first tick. Zero is
        // reserved for a spent task.
        remaining = 1e-4f;
        interval = 0;
        repeating = false;
    } // DelayedTask

/**
  * Conditionally fire the Task.
  * @param delta Time passed since last update.
  * @return True if fired, false otherwise.
  */
    public boolean tick(float delta) {
        boolean fired = false;

        // A spent task never fires again.
        if (remaining != 0) {
            remaining -= delta;

            if (remaining <= 0) {
                if (!repeating) {
                    remaining = 0;
                } else {
                    // The full interval is reloaded and any overshoot is dropped. For example,
                    // interval 1 and remaining -0.3 become 1, not 0.7.
                    remaining = interval;
                } // if

                fire();
                fired = true;
            } // if
        } // if
		
        return fired;
    } // tick


/**
  * Overrideable callback to be called when the delay expires.
  */
    abstract public void fire();
} // DelayedTask
