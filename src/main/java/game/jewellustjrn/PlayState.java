/*
 * Holds the scoring and progress values of one level plus two slots, stored as four ints each in
 * one flat array. setSlot writes id, start and value and recounts the slots with a nonzero id. The
 * end field is written only by setSlotEnd and resetLines.
 */
package game.jewellustjrn;

public class PlayState {
	public int[] stars = new int[2];
	public float maxValue = 30;
	public int maxScore = 100;
	public int mode = 1;
	public int score = 0;
	public float timeLeft = 0.0f;
	public int moves = 0;
	public int hits = 0;
	public int misses = 0;
	public int combo = 0;
	public int levelId = 0;
	public int bonusPercent = 0;
	
	// Four ints per slot: id, start, end, value
	private int[] slots = new int[8];
	/**
	 * Count of slots with a nonzero id; only setSlot recomputes it, the single-field setters leave
	 * it as is.
	 */
	private int slotCount = 0;
	
	public void resetLines()
	{
		int i = 0;
		while (i < 2)
		{
			setSlotEnd(i, 0);
			i++;
		}
	}
	
	public final boolean isFinished()
	{
		// Other modes never finish. The defaults, mode 1 and moves 0, count as finished.
		return (mode == 1 && moves == 0) || (mode == 2 && timeLeft <= 0.0f);
	}
	
	public final int getSlotCount()
	{
		return slotCount;
	}
	
	public final int getSlotId(int idx)
	{
		return slots[idx * 4 + 0];
	}
	
	public final int getSlotStart(int idx)
	{
		return slots[idx * 4 + 1];
	}
	
	public final int getSlotEnd(int idx)
	{
		return slots[idx * 4 + 2];
	}
	
	public final int getSlotValue(int idx)
	{
		return slots[idx * 4 + 3];
	}
	
	/**
	 * Returns the first of the two slots whose id and value both match, or -1.
	 */
	public final int findSlot(int id, int value)
	{
		int i = 0;
		while (i < 2)
		{
			if (slots[i * 4 + 0] == id && slots[i * 4 + 3] == value)
				return i;
			i++;
		}
		
		return -1;
	}
	
	public final void setSlot(int slot, int id, int start, int value)
	{
		slots[slot * 4 + 0] = id;
		slots[slot * 4 + 1] = start;
		slots[slot * 4 + 3] = value;
		
		int count = 0;
		int i = 0;
		while (i < 2)
		{
			if (getSlotId(i) != 0)
				count++;
			i++;
		}
		
		slotCount = count;
	}
	
	public final void setSlotStart(int idx, int value)
	{
		slots[idx * 4 + 1] = value;
	}
	
	public final void setSlotEnd(int idx, int value)
	{
		slots[idx * 4 + 2] = value;
	}
	
	public final void setSlotValue(int idx, int value)
	{
		slots[idx * 4 + 3] = value;
	}
	
	public final boolean isSlotFull(int idx)
	{
		// Full once end reaches start, e.g. start 5 with end 5 or more; with both zero a slot
		// already counts as full.
		return slots[idx * 4 + 2] >= slots[idx * 4 + 1];
	}
}
