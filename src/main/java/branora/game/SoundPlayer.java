package branora.game;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

/**
 * Plays bundled sound effects and preserves the priority-based playback rules
 * used by the navigation and gameplay screens.
 * 
 */
public class SoundPlayer
{
	/** Shared singleton instance used by the current app. */
	public static SoundPlayer instance;
	/** Stores whether gameplay audio effects are currently enabled. */
	public static boolean soundEnabled = true;

	/**
	 * Returns the enabled value.
	 */
	public boolean isEnabled()
	{
		// Always true, so playback is gated only by soundEnabled and stopped.
		return true;
	}

	/** Stores whether audio playback is currently stopped. */
	private volatile boolean stopped = true;
	/** Stores the priority of the currently active sound. */
	private volatile int currentPriority = 0;

	/**
	 * Applies a new stopped to the value.
	 * 
	 * @param stopped new value to store
	 */
	private synchronized void setStopped(boolean stopped)
	{
		this.stopped = stopped;
	}

	/** Tone data played by playWin. */
	private static final byte[] winSound =
	{ 2, 0x4A, 0x3A, (byte) 0x80, 0x40, 0x01, 0x52, 0x48, 0x2D, 0x02, 0x71, 0x49, 0x18, 0x20, (byte) 0xD4, 0x12, 0x72, 0x00, 0x00 };

	/** Tone data played by playConfirm. */
	private static final byte[] confirmSound =
	{ 2, 0x4A, 0x3A, 0x40, 0x04, 0x00, 0x25, 0x1C, 0x66, 0x26, 0x58, 0x62, 0x04, 0x20, 0x61, (byte) 0x85, (byte) 0x98, 0x41, 0x04, 0x18, 0x62, 0x26, 0x58, 0x41, (byte) 0x84, (byte) 0xD0, (byte) 0x83, 0x14, 0x2D, 0x42, (byte) 0x94, 0x27, 0x00, 0x00 };

	/** Tone data played by playSelect. */
	private static final byte[] selectSound =
	{ 2, 0x4A, 0x3A, 0x40, 0x04, 0x00, 0x1F, 0x1A, (byte) 0x82, (byte) 0xD4, 0x21, 0x02, 0x14, 0x2D, 0x42, (byte) 0xF4, 0x2F, 0x43, 0x14, 0x33, 0x43, 0x54, 0x49, 0x3A, 0x28, (byte) 0xA4, 0x00, 0x00 };

	/** Tone data played by playCursor. */
	private static final byte[] cursorSound =
	{ 2, 0x4A, 0x3A, 0x40, 0x04, 0x00, 0x0B, 0x1E, (byte) 0x82, (byte) 0x90, 0x21, 0x02, (byte) 0x90, 0x00 };

	/**
	 * Creates the sound player.
	 */
	private SoundPlayer()
	{
	}

	/**
	 * Creates the shared instance and returns it.
	 */
	public static SoundPlayer create()
	{
		// Replaces any earlier instance. TransitionScreen reads instance directly, so this must
		// run before any transition screen is built.
		SoundPlayer.instance = new SoundPlayer();
		return SoundPlayer.instance;
	}

	/**
	 * Stops the current action.
	 */
	public void stop()
	{
		// Besides halting the current sound, this ends any vibration started by playConfirm.
		setStopped(true);
		if (player != null)
		{
			player.stop();
		}
		DeviceControl.stopVibra();
	}

	/**
	 * Resumes the current action.
	 */
	public void resume()
	{
		if (soundEnabled == false)
		{
			return;
		}
		// Playback starts stopped. This is the only place that enables it, and only while
		// soundEnabled is set.
		setStopped(false);
	}

	/** Stores the player value used by the current screen state. */
	private Sound player = null;

	/**
	 * Plays the given tone data unless a sound of equal or higher priority is
	 * still playing.
	 * 
	 * @param priority priority used for the requested action
	 * @param data tone data to play
	 */
	private void play(int priority, byte[] data)
	{
		if (soundEnabled == false)
		{
			return;
		}

		if (stopped == false && this.isEnabled())
		{
			try
			{
				// A new Sound is built when nothing is playing. A playing cue is replaced only by
				// a strictly higher priority: playWin (2) cuts off a cursor cue (1), but a cursor
				// cue during a win cue is dropped.
				if (player == null || player.getState() != Sound.SOUND_PLAYING)
				{
					player = new Sound(data, Sound.FORMAT_TONE);
					player.play(2);
					currentPriority = priority;
				}
				else if (priority > currentPriority)
				{
					player.stop();
					player.init(data, Sound.FORMAT_TONE);
					player.play(2);
					currentPriority = priority;
				}
			}
			catch (Exception e)
			{
				// A failed play resets the priority, so a sound that never started cannot block
				// the next request.
				currentPriority = 0;
			}
		}
	}

	/**
	 * Plays the select audio cue.
	 */
	public void playSelect()
	{
		play(1, selectSound);
	}

	/**
	 * Plays the cursor audio cue.
	 */
	public void playCursor()
	{
		play(1, cursorSound);
	}

	/**
	 * Plays the confirm audio cue.
	 */
	public void playConfirm()
	{
		play(1, confirmSound);
		this.vibrate();
	}

	/**
	 * Flashes the lights for the current output.
	 */
	public void flashLights()
	{
		// Sets light 0 (the display backlight) to level 100, the maximum.
		DeviceControl.setLights(0, 100);
	}

	/**
	 * Plays the win audio cue.
	 */
	public void playWin()
	{
		play(2, winSound);
	}

	/**
	 * Vibrates the value.
	 */
	public void vibrate()
	{

		try
		{
			// Exceptions are ignored so the confirm cue still completes on devices that cannot
			// vibrate.
			DeviceControl.startVibra(100, 500);
		}
		catch (Exception e)
		{
		}
	}
}
