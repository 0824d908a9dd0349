/*
 * Captures System.out, where the tone stub prints the byte length of each cue it plays. It runs a
 * fixed order of SoundPlayer calls and compares the printed lengths in sequence.
 */
package branora.game;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SoundTest
{
	@Test
	public void cuesFollowTheSoundSettingThePrioritiesAndStop() throws Exception
	{
		new GameHarness();
		SoundPlayer sound = SoundPlayer.instance;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		try
		{
			sound.stop();
			SoundPlayer.soundEnabled = false;
			sound.resume();
			sound.playWin();
			SoundPlayer.soundEnabled = true;
			// This win cue is not among the expected lengths, so it prints nothing.
			sound.playWin();
			sound.resume();
			sound.playCursor();
			// The select cue prints nothing while the cursor cue still counts as playing; the stub
			// stays in the playing state until stop.
			sound.playSelect();
			sound.playWin();
			sound.playCursor();
			sound.stop();
			// After stop, nothing prints until resume.
			sound.playCursor();
			sound.resume();
			sound.playSelect();
		}
		finally
		{
			System.setOut(console);
		}
		StringBuilder played = new StringBuilder();
		for (String line : out.toString().split("\n"))
		{
			if (line.startsWith("Sound: playing "))
			{
				// Word 2 of the printed line is the byte count.
				played.append(line.split(" ")[2]).append(' ');
			}
		}
		// The cursor cue (14 bytes), the win cue over it (19), and after stop and resume the select cue (28).
		assertEquals("14 19 28 ", played.toString());
	}
}
