package game.engine;

/**
 * Executes callbacks. Implements one single task of DelayedCaller.
 */
class CallbackTask extends DelayedTask {

/**
  * Owner of the task.
  */
    final DelayedCaller owner;

/**
  * Runnable called on task completion.
  */
    public Runnable callback = null;

/**
  * Object the task is tied to.
  */
    public Object target = null;


/**
  * Create a callback task that waits the given time and executes a runnable on a timeout.
  * @param owner Owner for fired callbacks.
  * @param target Object tied as target for callback.
  * @param runnable Runnable called on fire.
  * @param remaining Timeout for invoking the runnable.
  */
    public CallbackTask(DelayedCaller owner, Object target, Runnable runnable, float remaining) {
        super (owner);

        // This field shadows the base owner. Both hold the same reference.
        this.owner = owner;

        // If runnable or target is null, callback stays null and remaining keeps the base default.
        // The task fires once as a no-op and is then removed.
        if (runnable != null && target != null) {
            this.target = target;
            this.remaining = remaining;
            // interval repeats the first delay for repeating tasks.
            this.interval = remaining;
            callback = runnable;
            repeating = false;
        } // if
    } // CallbackTask

/**
  * Create a callback task that waits the given time and executes a runnable on a timeout.
  * @param owner Owner for fired callbacks.
  * @param target Object tied as target for callback.
  * @param runnable Runnable called on fire.
  * @param remaining Timeout for invoking the runnable.
  * @param repeating Whether the task repeats.
  */
    public CallbackTask(DelayedCaller owner, Object target, Runnable runnable, float remaining, boolean repeating) {
        super (owner);

        this.owner = owner;

        if (runnable != null && target != null) {
            this.target = target;
            this.remaining = remaining;
            this.interval = remaining;
            callback = runnable;
            this.repeating = repeating;
        } // if
    } // CallbackTask

/**
  * Fire the callback. Exceptions are propagated out.
  */
    @Override
    public void fire() {
        if (callback != null) {
            // finally clears a one-shot callback even if run throws, so it cannot run twice.
            try {
                callback.run();
            } finally {
                if (!repeating) {
                    callback = null;
                } // if
            } // finally
        } // if
    } // fire
} // CallbackTask
