/*
 * Checks the settings record, record 1 of store ShOptns, which holds three bytes: mode, maxLevel
 * and a sound byte. A first start writes zeros, Quit saves the current statics and a restart loads
 * them back. The second test swaps in a record store manager whose openRecordStore throws
 * RecordStoreFullException, then checks that the defaults apply and that Quit still ends the
 * MIDlet.
 */
package branora.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import javax.microedition.rms.RecordStoreFullException;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;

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
		// mode 1, maxLevel 2 and sound off give {1, 2, 1}, so the third byte is 1 when sound is
		// off and 0 when it is on.
		assertArrayEquals(new byte[] { 1, 2, 1 }, new RecordStoreHelper("ShOptns").readRecord(1));

		// Resets the statics, so the values after restart can only have come from the record.
		CandyGame.mode = 0;
		CandyGame.maxLevel = 0;
		SoundPlayer.soundEnabled = true;
		game.restart();
		assertEquals(1, CandyGame.mode);
		assertEquals(2, CandyGame.maxLevel);
		assertFalse(SoundPlayer.soundEnabled);
	}

	@Test
	public void aFullStoreStartsWithTheDefaultsAndQuitStillEnds() throws Exception
	{
		GameHarness game = new GameHarness();
		((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager((RecordStoreManager) Proxy.newProxyInstance(
				RecordStoreManager.class.getClassLoader(), new Class<?>[] { RecordStoreManager.class },
				(proxy, method, args) -> {
					if (method.getName().equals("openRecordStore"))
					{
						throw new RecordStoreFullException();
					}
					// Every other store call returns null.
					return null;
				}));
		// mode is set to 1 so that reading 0 after the restart shows the defaults were applied.
		CandyGame.mode = 1;
		game.restart();
		assertEquals(0, CandyGame.mode);
		assertTrue(SoundPlayer.soundEnabled);
		game.toMenu();
		game.choose(4);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof ShameGame);
	}
}
