/*
 * Stand-in for the phone's Nokia UI API tone player (com.nokia.mid.sound.Sound), which no registry
 * serves. It has no audio: play prints one line with the length of the tone data and the sound
 * counts as playing until stop.
 */
package com.nokia.mid.sound;

public class Sound
{
	public static final int FORMAT_TONE = 1;
	public static final int SOUND_PLAYING = 0;
	private static final int SOUND_STOPPED = 1;

	private byte[] data;
	private int state = SOUND_STOPPED;

	public Sound(byte[] data, int type)
	{
		init(data, type);
	}

	public void init(byte[] data, int type)
	{
		this.data = data;
	}

	public void play(int loop)
	{
		state = SOUND_PLAYING;
		System.out.println("Sound: playing " + data.length + " bytes of tone data");
	}

	public void stop()
	{
		state = SOUND_STOPPED;
	}

	public int getState()
	{
		return state;
	}
}
