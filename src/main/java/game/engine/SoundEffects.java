/*
 * Plays sound effects through a SoundPool and background music through two MediaPlayer slots that
 * cross-fade. The constructor loads every int constant of ResIds into the pool, except the tracks
 * in excludedIds and the analytics resource. It keeps parallel arrays of resource IDs and pool
 * sound IDs. onPointer maps a resource ID to its pool sound and plays it with volume and balance,
 * and it records looping streams in playingStreams so that load, show, hide and stopAll can pause,
 * resume or stop them. The music fade is scaled by the volume field and is driven by update each
 * frame.
 */
package game.engine;

import alterforce.jewellust_lite.R;

import android.media.MediaPlayer;
import android.media.SoundPool;

import app.FileSlots;

import game.jewellustjrn.GameState;
import game.jewellustjrn.ResIds;

import java.lang.reflect.Field;

public class SoundEffects implements Screen
{
	public SoundEffects()
	{
		volume = 1.0f;
		muted = false;

		// Create sound pool for loaded sound effects, with fewer streams on device types 1 and 2.
		int maxStreams = 8;
		// Platform kinds 1 and 2 get half as many simultaneous streams.
		int deviceType = EngineUtils.getPlatformKind();
		if (deviceType == 1 || deviceType == 2)
			maxStreams = 4;
		int stream = 3; // AudioManager.STREAM_MUSIC
		// The last argument is the sample-rate conversion quality, where 0 is the default value.
		soundPool = new SoundPool(maxStreams, stream, 0);

		// Initialize streams list.
		playingStreams = new int[100];
		// Room for 100 looping stream IDs; -1 marks an empty entry.
		for (int i = 0; i < playingStreams.length; i++)
			playingStreams [i] = -1;

		// Build list of sound IDs and streams.
		Field[] fields = ResIds.class.getDeclaredFields();
		int loadedCount = 0;

		// Count fields.
		for (int i = 0; i < fields.length; i++)
		{
			int id = -1;
			try
			{
				id = fields[i].getInt(null);
			}
			catch (Throwable e)
			{
			}
			boolean excluded = false;
			for (int j = 0; j < excludedIds.length; j++)
			{
				if (id == excludedIds[j])
					excluded = true;
			}
			if (id == R.raw.gtm_analytics)
				excluded = true;
			if (excluded)
				continue;
			loadedCount++;
		}
		loadedIds = new int[loadedCount];
		// streamIds holds the sound IDs that SoundPool.load returns, in parallel with loadedIds;
		// play takes these IDs, not the resource IDs.
		streamIds = new int[loadedCount];

		// Load fields.
		loadedCount = 0;
		for (int i = 0; i < fields.length; i++)
		{
			int id = -1;
			try
			{
				id = fields[i].getInt(null);
			}
			catch (Throwable e)
			{
			}
			boolean excluded = false;
			for (int j = 0; j < excludedIds.length; j++)
			{
				if (id == excludedIds[j])
					excluded = true;
			}
			if (id == R.raw.gtm_analytics)
				excluded = true;
			if (id == -1 || excluded)
				continue;
			loadedIds [loadedCount] = id;
			streamIds [loadedCount] = soundPool.load(GameState.activity, loadedIds [loadedCount], 1);
			if (streamIds [loadedCount] == -1)
			{
			}

			loadedCount++;
		}

		FileSlots.logDebug("Loaded snds ");
	}

	@Override
	public void setStageEnabled(int stage, boolean enabled)
	{
		// The same slot flip as for the music: the new track starts silent in the idle slot, and
		// update fades it in over 2.
		currentPlayer = (currentPlayer == 0 ? 1 : 0);
		if (musicPlayers [currentPlayer] != null)
		{
			try
			{
				musicPlayers [currentPlayer].stop();
				musicPlayers [currentPlayer].release();
			}
			catch (Throwable e)
			{
			}
			musicPlayers [currentPlayer] = null;
		}
		try
		{
			musicPlayers [currentPlayer] = MediaPlayer.create(GameState.activity, stage);
			musicPlayers [currentPlayer].setLooping(true);
			// Multiplying by 0 makes the track silent whatever the volume field is; update scales
			// the ramp by that field.
			musicPlayers [currentPlayer].setVolume(volume * 0.0f, volume * 0.0f);
			musicPlayers [currentPlayer].start();
		}
		catch (Throwable e)
		{
		}
		fadeTimer = 2;
	}

	@Override
	public void update(float delta)
	{
		if (fadeTimer != 0)
		{
			if (musicPlayers [0] != null || musicPlayers [1] != null)
			{
				int playerA = (currentPlayer == 0 ? 1 : 0);
				int playerB = currentPlayer;
				fadeTimer -= delta;
				if (fadeTimer <= 0)
				{
					if (musicPlayers [playerA] != null)
					{
						try
						{
							musicPlayers [playerA].stop();
							musicPlayers [playerA].release();
						}
						catch (Throwable e)
						{
						}
						musicPlayers [playerA] = null;
					}
					if (musicPlayers [playerB] != null)
					{
						try
						{
							musicPlayers [playerB].setVolume(volume * 1.0f, volume * 1.0f);
						}
						catch (Throwable e)
						{
						}
					}
					fadeTimer = 0;
				}
				else
				{
					// With a volume field of 0.5 and frac 0.75, the new track plays at 0.125 and
					// the old one at 0.375.
					float frac = fadeTimer / 2.0f;
					if (musicPlayers [playerB] != null)
					{
						try
						{
							musicPlayers [playerB].setVolume(volume * (1.0f - frac), volume * (1.0f - frac));
						}
						catch (Throwable e)
						{
						}
					}
					if (musicPlayers [playerA] != null)
					{
						try
						{
							musicPlayers [playerA].setVolume(volume * frac, volume * frac);
						}
						catch (Throwable e)
						{
						}
					}
				}
			}
		}
	}

	/**
	 * Pauses the current track and drops the other slot without a fade-out.
	 */
	public void pauseMusic()
	{
		boolean playing = false;
		if (musicPlayers [currentPlayer] != null)
		{
			try
			{
				playing = musicPlayers [currentPlayer].isPlaying();
			} catch (Throwable e)
			{
			}
		}
		if (musicPlayers [currentPlayer] != null && playing)
		{
			try
			{
				musicPlayers [currentPlayer].pause();
			}
			catch (Throwable e)
			{
			}
		}
		int playerA = (currentPlayer == 0 ? 1 : 0);
		if (musicPlayers [playerA] != null)
		{
			try
			{
				musicPlayers [playerA].stop();
				musicPlayers [playerA].release();
			}
			catch (Throwable e)
			{
			}
			musicPlayers [playerA] = null;
		}
	}

	@Override
	public void setPaused(boolean paused)
	{
		if (!paused)
		{
			// When unpaused, stop all players.
			for (int i = 0; i < musicPlayers.length; i++)
			{
				if (musicPlayers [i] != null)
				{
					try
					{
						musicPlayers [i].stop();
						musicPlayers [i].release();
					}
					catch (Throwable e)
					{
					}
					musicPlayers [i] = null;
				}
			}
		}
		else
		{
			// After the flip, emptying the new current slot makes update fade the old track out
			// and then release it.
			currentPlayer = (currentPlayer == 0 ? 1 : 0);
			if (musicPlayers [currentPlayer] != null)
			{
				try
				{
					musicPlayers [currentPlayer].stop();
					musicPlayers [currentPlayer].release();
				}
				catch (Throwable e)
				{
				}
			}
			musicPlayers [currentPlayer] = null;
			fadeTimer = 2;
		}
	}

	@Override
	public void load()
	{
		// Only looping streams are recorded, so one-shot sounds keep playing through load.
		for (int i = 0; i < streamCount; i++)
		{
			if (playingStreams [i] != -1)
			{
				soundPool.pause(playingStreams [i]);
			}
		}
		pauseMusic();
	}

	public void resumeMusic()
	{
		boolean playing = false;
		if (musicPlayers [currentPlayer] != null)
		{
			try
			{
				playing = musicPlayers [currentPlayer].isPlaying();
			}
			catch (Throwable e)
			{
			}
		}
		if (musicPlayers [currentPlayer] != null && !playing)
		{
			try
			{
				musicPlayers [currentPlayer].setVolume(volume * 1.0f, volume * 1.0f);
				musicPlayers [currentPlayer].start();
			}
			catch (Throwable e)
			{
			}
		}
	}

	@Override
	public void show()
	{
		for (int i = 0; i < streamCount; i++)
		{
			if (playingStreams [i] != -1)
			{
				soundPool.resume(playingStreams [i]);
			}
		}
		resumeMusic();
	}

	@Override
	public void hide()
	{
		// Stops the looping streams and clears the record before the music fades out, so a later
		// show has no streams to resume.
		for (int i = 0; i < streamCount; i++)
		{
			if (playingStreams [i] != -1)
			{
				soundPool.stop(playingStreams [i]);
				playingStreams [i] = -1;
			}
		}
		streamCount = 0;
		setPaused(true);
	}

	@Override
	public void stopAll()
	{
		// Affects looping streams only, because one-shot streams are never recorded.
		for (int i = 0; i < streamCount; i++)
		{
			if (playingStreams [i] != -1)
			{
				soundPool.stop(playingStreams [i]);
				playingStreams [i] = -1;
			}
		}
		streamCount = 0;
	}

	@Override
	public void setStage(int stage)
	{
		onPointer(stage, 1, 0, 0);
	}

	/**
	 * Returns the stream ID from SoundPool.play. It returns -1 if the pool is null, sound is
	 * muted, the volume field is zero or the resource ID is not loaded. Any other value counts as
	 * a started stream.
	 */
	@Override
	public int onPointer(int pressKind, float volume, float balance, int loop)
	{
		int playHandle = -1;
		if (volume > 1.0f)
			volume = 1.0f;
		if (volume < 0.0f)
			volume = 0.0f;
		if (balance > 1)
			balance = 1;
		if (balance < -1)
			balance = -1;
		if (soundPool != null && !muted && this.volume > 0.0f)
		{
			int soundId = -1;
			for (int i = 0; i < loadedIds.length; i++)
			{
			    if (loadedIds [i] == pressKind)
			    {
			    	soundId = i;
			    	break;
			    }
			}
			if (soundId != -1)
			{
				// This value is passed as play's priority, so looped sounds get 2 and one-shots
				// get 1; loop itself is passed as the loop count.
				int looping = 1;
				if (loop != 0)
					looping = 2;
				// Balance lowers only the far channel: balance 0.5 with both volumes at 1 gives
				// left 0.5 and right 1.
				if (balance == 0)
					playHandle = soundPool.play(streamIds [soundId], this.volume * volume, this.volume * volume, looping, loop, 1.0f);
				else if (balance < 0)
					playHandle = soundPool.play(streamIds [soundId], this.volume * volume, (1.0f + balance) * (volume * this.volume), looping, loop, 1.0f);
				else
					playHandle = soundPool.play(streamIds [soundId], this.volume * volume * (1.0f - balance), this.volume * volume, looping, loop, 1.0f);
			}
		}
		// Only looping streams are tracked, since they need an explicit stop.
		if (playHandle != -1 && loop != 0)
		{
			streamCount++;
			// At capacity the oldest looping stream is stopped and dropped. With 100 recorded, a
			// new loop makes the count 101, the entry at index 0 is stopped, the rest move down
			// one, the count goes back to 100, and the new handle goes to index 99.
			if (streamCount > 100)
			{
				stopStream(playingStreams [0]);

				// Shift streams left.
				ArrayUtils.copyInts(playingStreams, 1, playingStreams, 0, 99);
				streamCount = 100;
			}
			playingStreams [streamCount - 1] = playHandle;
		}
		return (playHandle);
	}

	/**
	 * Stops one stream, such as a handle returned by onPointer; the handle stays in playingStreams
	 * until the next stopAll or hide.
	 */
	public void stopStream(int playId)
	{
		if (soundPool != null)
		{
			soundPool.stop(playId);
		}
	}

	private SoundPool soundPool = null;
	private int[] loadedIds = null;
	private int[] streamIds = null;

	/**
	 * Stream IDs of looping sounds in the order they started; the first streamCount entries are in
	 * use.
	 */
	private int[] playingStreams = null;
	private float volume = 1.0f;
	private boolean muted = false;
	private int streamCount = 0;

	/**
	 * Music slots for cross-fading; currentPlayer starts at 1 so the first track goes to slot 0.
	 */
	private MediaPlayer[] musicPlayers = new MediaPlayer [2];
	private int currentPlayer = 1;
	private float fadeTimer = 0;

	/**
	 * Resources that are not loaded into the pool.
	 */
	private int[] excludedIds = new int[] {
		R.raw.jwl_theme2,
	};
};
