/*
 * Wraps a fair ReentrantLock so that waiting threads get it in arrival order; every acquire, or
 * successful tryAcquire, needs a matching release on the same thread.
 */
package app;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Ensures the thread waiting the longest will proceed first
 */
public class FairLock
{
	private ReentrantLock lock = null;
	
	public FairLock()
	{
		lock = new ReentrantLock(true);
	}

	public void acquire()
	{
		lock.lock();
	}

	public boolean tryAcquire(int milliseconds, TimeUnit timeUnit)
	{
		boolean acquired = false;
		
		try
		{
			// An interrupt while waiting is treated as a timeout and returns false.
			acquired = lock.tryLock(milliseconds, timeUnit);
		}
		catch (InterruptedException ex) {}
		
		return acquired;
	} //end tryAcquire

	public void release()
	{
		lock.unlock();
	}

   public int getWaitingCount()
   {
      return lock.getQueueLength();
   } //end getWaitingCount

}
