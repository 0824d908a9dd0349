package branora.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class SettingsTest
{
	@Test
	public void quitSavesTheSettingsAndTheNextStartLoadsThem() throws Exception
	{
		GameHarness game = new GameHarness();
		assertArrayEquals("the zero record of a first start", new byte[3],
				new RecordStoreHelper("ShOptns").readRecord(1));
		assertEquals(0, CandyGame.mode);
		assertEquals(0, CandyGame.maxLevel);
		assertTrue(SoundPlayer.soundEnabled);

		CandyGame.mode = 1;
		CandyGame.maxLevel = 2;
		SoundPlayer.soundEnabled = false;
		game.toMenu();
		game.choose(4);
		assertFalse("Quit ends the MIDlet", MIDletBridge.getCurrentMIDlet() instanceof ShameGame);
		assertArrayEquals(new byte[] { 1, 2, 1 }, new RecordStoreHelper("ShOptns").readRecord(1));

		CandyGame.mode = 0;
		CandyGame.maxLevel = 0;
		SoundPlayer.soundEnabled = true;
		game.restart();
		assertEquals(1, CandyGame.mode);
		assertEquals(2, CandyGame.maxLevel);
		assertFalse(SoundPlayer.soundEnabled);
	}
}
