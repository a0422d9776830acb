/*
 * Singleton sound front end created by init, which sets the cooldown decay rate to 6. The soundOn
 * and enabled flags gate plain sounds and stage calls. playWithLimit throttles repeats with a
 * cooldown and an eight-entry ring of recently played ids. update decays the cooldown and expires
 * ring entries; without regular calls neither happens.
 */
package game.jewellustjrn;

import game.engine.ArrayUtils;

public class SoundPlayer
{
	public static SoundPlayer instance = null;

	private boolean soundOn = true;
	private boolean enabled = true;
	private float cooldown = 0.0f;
	private float decayRate = 1.0f;
	private int[] channelIds = new int[8];
	private float[] channelTimers = new float[8];
	private int nextSlot = 0;
	private int currentId = -1;

	public static void init()
	{
		instance = new SoundPlayer();
		instance.setDecayRate(6.0f);
	}

	public void setDecayRate(float rate)
	{
		decayRate = rate;
	}

	public void setEnabled(boolean soundOn, boolean carry, boolean stopped)
	{
		// Taken before the flags change, so the replay below happens only when the combined state
		// actually flips.
		boolean wasEnabled = enabled & this.soundOn;
		this.soundOn = soundOn;
		enabled = (this.soundOn & carry);

		if (!carry)
		{
			GameState.engine.setPaused(true);
		}
		else if (enabled != wasEnabled)
		{
			if (currentId != -1)
			{
				if (stopped)
				{
					int previous = currentId;
					// play records currentId even while disabled, so the last id can be restored
					// here.
					play(previous, true);
				}
			}
		}

		if (!this.soundOn)
		{
			GameState.engine.stopAll();
		}
	}

	public void reset()
	{
		nextSlot = 0;
		ArrayUtils.fillInts(channelIds, 0);
		ArrayUtils.fillFloats(channelTimers, 0.0f);
	}

	public void play(int id, boolean state)
	{
		currentId = id;

		if (enabled)
		{
			GameState.engine.setStageEnabled(id, state);
		}
	}

	public void stop()
	{
		if (enabled)
		{
			GameState.engine.setPaused(true);
			currentId = -1;
		}
	}

	public boolean isStopped()
	{
		boolean stopped = (currentId == -1);
		return stopped;
	}

	public void update(float delta)
	{
		if (cooldown > 0.0f)
		{
			float rate = decayRate;
			float decay = rate * delta;
			cooldown -= decay;
		}

		for (int i = 0; i < 8; ++i)
		{
			if (channelIds[i] != 0)
			{
				float timer = channelTimers[i];
				// playWithLimit starts timers at 1, so at this rate an entry expires after 0.25 s.
				timer -= 4.0f * delta;
				channelTimers[i] = timer;

				if (timer <= 0.0f)
				{
					channelIds[i] = 0;
				}
			}
		}
	}

	public void playSound(int id)
	{
		if (soundOn)
		{
			GameState.engine.setStage(id);
		}
	}

	public void playAt(int id, float x, float y, int channel)
	{
		if (soundOn)
		{
			GameState.engine.onPointer(id, x, y, channel);
		}
	}

	// Sounds repeated within a short time are played quieter or skipped
	public void playWithLimit(int id)
	{
		if (soundOn)
		{
			if (!(cooldown > 2.0f))
			{
				int count = 0;
				float volume = 1.0f;

				while (count < 8)
				{
					int value = (nextSlot + count) % 8;
					int playing = channelIds[value];

					if (playing == id)
					{
						// Each matching recent entry cuts the volume by 40%: two matches give
						// 0.36.
						volume *= 0.6f;
					}

					count += 1;
				}

				// The cooldown allowance shrinks with volume: with no repeats a sound plays while
				// cooldown is at most 2, with two repeats only while it is at most 0.72.
				if (!(cooldown > volume * 2.0f))
				{
					float panning = 0.0f;
					int loopFlag = 0;
					GameState.engine.onPointer(id, volume, panning, loopFlag);

					float step = 1.0f;
					cooldown = cooldown + step;

					int slot = nextSlot;
					channelIds[slot] = id;

					float duration = 1.0f;
					channelTimers[slot] = duration;

					nextSlot = (nextSlot + 1) % 8;
				}
			}
		}
	}
}
