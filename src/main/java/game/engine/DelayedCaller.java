package game.engine;

import app.FileSlots;
import game.jewellustjrn.GameState;
import java.util.LinkedList;
import java.util.List;

/**
 * Executes delayed tasks and timed callbacks.
 */
public class DelayedCaller  {
	
	/**
	 * List containing scheduled tasks.
	 */
	private List<DelayedTask> tasks = null;
	
    public DelayedCaller() {
        // The list has tasks removed from arbitrary positions, and its oldest task is dropped when
        // it is full.
        tasks = new LinkedList<DelayedTask>();
    } // DelayedCaller
    
    
    /**
     * Schedule a delayed callback.
     * @param target Object tied as the target of the task.
     * @param callback Callback to run.
     * @param remaining Time remaining until task should be executed after which it will be deleted.
     * @return True if successful, false otherwise.
     */
    public boolean schedule(Object target, Runnable callback, float remaining) {    	
    	boolean success = false;
    	
    	if (callback == null) {
    		FileSlots.logError("DelayedCaller: null runnable!");
    	} else if (remaining == 0) {
        	callback.run();
        	success = true;
        } else {
        	// Capacity is 64. Scheduling beyond it drops the oldest task, which then never fires.
        	if (tasks.size() >= 64) {
        		FileSlots.logError("DelayedCaller: too many tasks!");
        		tasks.remove(0);
        	}
        	
        	tasks.add(new CallbackTask(this, target, callback, remaining));
        	success = true;
        } // if
    	
    	return success;
    } // schedule
    
    /**
     * Schedule a periodic callback. The callback will be called again and again until it is unscheduled with
     * cancelRepeating.
     * @param target Object tied as the target of the task.
     * @param callback Callback to run.
     * @param period The time interval between callbacks.
     * @param fireNow If true, the callback is fired immediately.
     * @return True if successful, false otherwise.
     */
    public boolean scheduleRepeating(Object target, Runnable callback, float period, boolean fireNow) {
        boolean success = true;

        if (callback == null) {
            FileSlots.logError("DelayedCaller: null runnable!");
            success = false;
        } else if (period == 0) {
            FileSlots.logError("DelayedCaller: can't run periodic task with 0 period!");
            success = false;
        } else {        
            if (tasks.size() >= 64) {
                FileSlots.logError("DelayedCaller: too many tasks!");
                tasks.remove(0);
            } // if
        
            CallbackTask task = new CallbackTask(this, target, callback, period, true);
            tasks.add(task);
        
            // Firing immediately does not shorten the countdown. The next call still comes one
            // full period later.
            if (fireNow)
                task.fire();
            } // if
        
            return success;
    } // scheduleRepeating
    
    /**
     * Cancel all scheduled callbacks for given target.
     * @param target Object tied as target for callbacks to be removed.
     */
    public void cancelAll(Object target) {
    	removeTasks(target, false);
    } // cancelAll
    
    /**
     * Cancel all scheduled periodic callbacks for given target.
     * @param target Object tied as target for periodic callbacks to be removed.
     */
	public void cancelRepeating(Object target) {
		removeTasks(target, true);
	} // cancelRepeating

	/**
	 * Cancel one or more tasks for a selected target.
	 * @param target Object tied as target for callbacks to be removed.
	 * @param repeatingOnly If true, only repeating callbacks are affected.
	 */
	private void removeTasks(Object target, boolean repeatingOnly) {
        // A Byte target is only looked up to check that it exists; tasks are matched against the target itself.
        Object resolved = target;

        if (target instanceof Byte) {
            resolved = GameState.stateManager.getLevel(((Byte)target).byteValue());
        } // if

        if (resolved == null) {
            return;
        } // if

        boolean done;
		
        do {
        	done = true;
        	// The scan restarts after each removal so that indexes stay valid.
        	for (int i=0;i<tasks.size();i++) {
        		// Targets are matched by identity, not equals.
        		if (tasks.get(i) instanceof CallbackTask &&
        			((CallbackTask)tasks.get(i)).target == target &&
        			(!repeatingOnly || ((CallbackTask)tasks.get(i)).repeating)) {

        			tasks.remove(tasks.get(i));
				
        			done = false;
        			break;
        		} // if
        	} // for
        } while (!done);
	} // removeTasks

    /**
     * Update timed tasks.
     * @param delta Time since last update.
     */
    public void update(float delta) {
        if (tasks.size() == 0) {
            return;
        } // if

        // Every task ticks before any expired task is removed.
        for (int i=0;i<tasks.size();i++) {
            (tasks.get(i)).tick(delta);
        } // for

        boolean solved;

        do {
            solved = true;

            for (int i=0;i<tasks.size();i++) {
                // A remaining value of exactly 0 marks a spent one-shot task. Repeating tasks
                // reload their interval and stay.
                if ((tasks.get(i)).remaining == 0) {
                    tasks.remove(tasks.get(i));
                    solved = false;
                    break;
                } // if
            } // for
        } while (!solved);
    } // update
} // DelayedCaller
