/*
 * Plays short sounds through pairs of MediaPlayer instances, and runs looping background music in
 * two slots that cross-fade. The constructor scans the int constants of ResIds by reflection. It
 * skips the music tracks in trackIds and the analytics resource, and creates two players for each
 * remaining resource so a sound can overlap itself. onPointer looks up a resource ID and starts
 * whichever of its two players is idle. Music goes into the slot opposite currentSlot through
 * setStageEnabled, and update must run every frame to advance the fade and release the old slot
 * when the fade ends.
 */
package game.engine;

import alterforce.jewellust_lite.R;

import android.media.MediaPlayer;

import app.FileSlots;

import game.jewellustjrn.GameState;
import game.jewellustjrn.ResIds;

import java.lang.reflect.Field;

public class MusicPlayer implements Screen
{
	public MusicPlayer()
	{
		loadPlayers();	
	}
	/**
	 * Called by the constructor; it resets volume and mute and rebuilds resourceIds and players
	 * from scratch. A field whose getInt throws keeps the ID -1, and the second pass skips it.
	 */
	public void loadPlayers()
	{
		volume = 1.0f;
		muted = false;

		// Build list of sound IDs and streams.
		Field[] fields = ResIds.class.getDeclaredFields();
		// The first pass only sizes the arrays; the second pass fills them in the same field
		// order.
		int loadedCount = 0;

		// Count fields.
		for (int i = 0; i < fields.length; i++)
		{
			int id = -1;
			try
			{
				// getInt(null) reads a static field; a field that is not an int, or cannot be
				// read, throws and is ignored.
				id = fields[i].getInt(null);
			}
			catch (Throwable e)
			{
			}
			boolean excluded = false;
			for (int j = 0; j < trackIds.length; j++)
			{
				if (id == trackIds[j])
					excluded = true;
			}

			// The analytics resource is not a sound.
			if (id == R.raw.gtm_analytics)
				excluded = true;
			if (excluded)
				continue;
			loadedCount++;
		}
		resourceIds = new int[loadedCount];
		// Two players per sound: entry i of resourceIds owns players[i*2] and players[i*2+1].
		players = new MediaPlayer[loadedCount * 2];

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
			for (int j = 0; j < trackIds.length; j++)
			{
				if (id == trackIds[j])
					excluded = true;
			}
			if (id == R.raw.gtm_analytics)
				excluded = true;
			if (id == -1 || excluded)
				continue;

			resourceIds [loadedCount] = id;

			// Create 2 players for each sound, so it can overlap itself.
			players [loadedCount*2+0] = MediaPlayer.create(GameState.activity, resourceIds [loadedCount]);
			players [loadedCount*2+1] = MediaPlayer.create(GameState.activity, resourceIds [loadedCount]);

			loadedCount++;
		}
	}

	@Override
	public void setStageEnabled(int stage, boolean enabled)
	{
		// Flip to the idle slot so the playing track stays in the other slot and can fade out.
		currentSlot = (currentSlot == 0 ? 1 : 0);
		if (playerSlots [currentSlot] != null)
		{
			try
			{
				// Whatever is left in the target slot is cut off here, for example a track still
				// fading out from an earlier switch.
				playerSlots [currentSlot].stop();
				playerSlots [currentSlot].release();
			}
			catch (Throwable e)
			{
			}
			playerSlots [currentSlot] = null;
		}
		try
		{
			// If create returns null, the next call throws and is swallowed, so this slot stays
			// null while the fade still runs.
			playerSlots [currentSlot] = MediaPlayer.create(GameState.activity, stage);
			playerSlots [currentSlot].setLooping(true);
			// The track starts silent and update raises it to full volume over the fade.
			playerSlots [currentSlot].setVolume(0.0f, 0.0f);
			playerSlots [currentSlot].start();
		}
		catch (Throwable e)
		{
		}
		// Fade length; update subtracts delta from it and divides by 2.0 to get the mix.
		fadeTimer = 2.0f;
	}

	@Override
	public void update(float delta)
	{
		// A zero timer means no fade is in progress.
		if (fadeTimer != 0)
		{
			if (playerSlots [0] != null || playerSlots [1] != null)
			{
				// Cross-fade from other music slot to current.
				int playerA = (currentSlot == 0 ? 1 : 0);
				int playerB = currentSlot;
				fadeTimer -= delta;
				// The fade has finished: release the old slot and set the new one to full volume.
				if (fadeTimer <= 0)
				{
					if (playerSlots [playerA] != null)
					{
						try
						{
							playerSlots [playerA].stop();
							playerSlots [playerA].release();
						}
						catch (Throwable e)
						{
						}
						playerSlots [playerA] = null;
					}
					if (playerSlots [currentSlot] != null)
					{
						try
						{
							playerSlots [currentSlot].setVolume(1.0f, 1.0f);
						}
						catch (Throwable e)
						{
						}
					}
					fadeTimer = 0;
				}
				else
				{
					// frac runs from 1 down to 0. With delta 0.5 on a fresh fade, the timer
					// becomes 1.5 and frac 0.75, so the new track plays at 0.25 and the old one at
					// 0.75. These volumes are not scaled by the volume field.
					float frac = fadeTimer / 2.0f;
					if (playerSlots [playerB] != null)
					{
						try
						{
							playerSlots [playerB].setVolume(1.0f - frac, 1.0f - frac);
						}
						catch (Throwable e)
						{
						}
					}
					if (playerSlots [playerA] != null)
					{
						try
						{
							playerSlots [playerA].setVolume(frac, frac);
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
	 * Pauses the current track, but stops and releases the other slot outright, so a cross-fade in
	 * progress ends with no fade-out. fadeTimer is left as it is, so a later update can still set
	 * the paused track to full volume.
	 */
	public void pauseMusic()
	{
		boolean playing = false;
		if (playerSlots [currentSlot] != null)
		{
			try
			{
				playing = playerSlots [currentSlot].isPlaying();
			} catch (Throwable e)
			{
			}
		}
		if (playerSlots [currentSlot] != null && playing)
		{
			try
			{
				playerSlots [currentSlot].pause();
			}
			catch (Throwable e)
			{
			}
		}
		int playerA = (currentSlot == 0 ? 1 : 0);
		if (playerSlots [playerA] != null)
		{
			try
			{
				playerSlots [playerA].stop();
				playerSlots [playerA].release();
			}
			catch (Throwable e)
			{
			}
			playerSlots [playerA] = null;
		}
	}

	@Override
	public void setPaused(boolean paused)
	{
		// false releases both slots at once; true fades the current track out.
		if (!paused)
		{
			// When unpaused, stop all players.
			for (int i = 0; i < 2; i++)
			{
				if (playerSlots [i] != null)
				{
					try
					{
						playerSlots [i].stop();
						playerSlots [i].release();
					}
					catch (Throwable e)
					{
					}
					playerSlots [i] = null;
				}
			}
		}
		else
		{
			// When paused, switch slots and stop only that player.
			currentSlot = (currentSlot == 0 ? 1 : 0);
			if (playerSlots [currentSlot] != null)
			{
				try
				{
					playerSlots [currentSlot].stop();
					playerSlots [currentSlot].release();
				}
				catch (Throwable e)
				{
				}
			}
			playerSlots [currentSlot] = null;
			// With the new current slot empty, restarting the timer makes update fade the previous
			// track, now in the other slot, down to zero and then release it.
			fadeTimer = 2.0f;
		}
	}

	@Override
	public void load()
	{
		// load pauses the music and show resumes it.
		pauseMusic();
	}

	public void resumeMusic()
	{
		boolean playing = false;
		if (playerSlots [currentSlot] != null)
		{
			try
			{
				playing = playerSlots [currentSlot].isPlaying();
			}
			catch (Throwable e)
			{
			}
		}
		// Resumes at full volume, with no fade back in.
		if (playerSlots [currentSlot] != null && !playing)
		{
			try
			{
				playerSlots [currentSlot].setVolume(1.0f, 1.0f);
				playerSlots [currentSlot].start();
			}
			catch (Throwable e)
			{
			}
		}
	}

	@Override
	public void show()
	{
		resumeMusic();
	}

	@Override
	public void hide()
	{
		setPaused(true);
	}

	@Override
	public void stopAll()
	{
		// Only sound-effect players are paused and rewound to the start; the music slots are
		// untouched.
		for (int i = 0; i < players.length; i++)
		{
			try
			{
				if (players [i] != null && players [i].isPlaying())
				{
					players [i].pause();
					players [i].seekTo(0);
				}
			}
			catch (Throwable e)
			{
			}
		}
	}

	@Override
	public void setStage(int stage)
	{
		// Plays the given resource ID once, at full volume and centered.
		onPointer(stage, 1, 0, 0);
	}

	/**
	 * pressKind is a resource ID from ResIds. Returns the index in players of the player that
	 * started, or -1 when muted, when the volume field is zero, when the ID is not loaded, when
	 * both players are busy, or when a call throws. loop is not used here.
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

		// Apply left/right balance.
		float leftVolume, rightVolume;
		// Balance lowers only the far side. Balance -0.5 with volume 0.8 and a volume field of 1
		// gives left 0.8 and right 0.4; a positive balance does the same to the left side.
		if (balance == 0)
		{
			leftVolume = volume * this.volume;
			rightVolume = volume * this.volume;
		}
		else if (balance < 0)
		{
			leftVolume = volume * this.volume;
			rightVolume = (1.0f + balance) * (volume * this.volume);
		}
		else
		{
			leftVolume = volume * this.volume * (1.0f - balance);
			rightVolume = volume * this.volume;
		}

		if (!muted && this.volume > 0.0f)
		{
			int soundId = -1;
			int offset = 0;

			// Search for sound resource ID in list.
			for (int i = 0; i < resourceIds.length; i++)
			{
			    if (resourceIds [i] == pressKind)
			    {
			    	soundId = i;
			    	break;
			    }
			}
			if (soundId != -1)
			{
				// MediaPlayer.create returns null on failure, so a pair with a null member is
				// recreated on each call. Only the non-null member of the pair is released first.
				if (players [soundId*2+0] == null || players [soundId*2+1] == null)
				{
					// Reload the pair if either player failed to load.
					try
					{
						if (players [soundId*2+0] != null)
						{
							players [soundId*2+0].reset();
							players [soundId*2+0].release();
						}
						if (players [soundId*2+1] != null)
						{
							players [soundId*2+1].reset();
							players [soundId*2+1].release();
						}
					}
					catch (Throwable e)
					{
					}
					FileSlots.logDebug(soundId + " inst failed, reloading");
					players [soundId*2+0] = MediaPlayer.create(GameState.activity, resourceIds [soundId]);
					players [soundId*2+1] = MediaPlayer.create(GameState.activity, resourceIds [soundId]);
				}
				try
				{
					// The first player is preferred and the second is the fallback; if both are
					// null or playing, offset becomes -1 and nothing starts.
					if (players [soundId*2+0] == null || players [soundId*2+0].isPlaying())
					{
						// If track is playing, play the other track.
						if (players [soundId*2+1] == null || players [soundId*2+1].isPlaying())
						{
							// If the other track is also playing, no track is available to play.
							offset = -1;
						}
						else
							offset = 1;
					}
					if (offset != -1)
					{
						// The volume is set on every start, because the same player may last have
						// played with another balance.
						players [soundId*2+offset].setVolume(leftVolume, rightVolume);
						players [soundId*2+offset].start();
						playHandle = soundId*2+offset;
					}
				}
				catch (Throwable e)
				{
				}
			}
		}
		return (playHandle);
	}

	/**
	 * Sound-effect players, two per entry of resourceIds, indexed as sound index times 2 plus 0 or
	 * 1.
	 */
	private MediaPlayer[] players;

	// Resource IDs of the loaded sounds.
	private int[] resourceIds = null;
	private float volume = 1.0f;
	private boolean muted = false;

	/**
	 * Music slots used for cross-fading: currentSlot holds the newest track and the other slot
	 * holds the one fading out.
	 */
	private MediaPlayer[] playerSlots = new MediaPlayer [2];
	/**
	 * Starts at 1 so the first setStageEnabled flips to slot 0.
	 */
	private int currentSlot = 1;
	/**
	 * Fade time left, in the units of update's delta; 0 means no fade.
	 */
	private float fadeTimer = 0;

	/**
	 * Resources left out of the sound-effect list and played as music.
	 */
	private int[] trackIds = new int[] {
		R.raw.jwl_theme2,
	};
};
