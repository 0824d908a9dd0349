/*
 * Checks the Options screen. The level choice wraps within 0 to maxLevel, and the mode and sound
 * rows change with LEFT and RIGHT, but CandyGame and SoundPlayer only take the new values on
 * SOFT_LEFT, which also returns to the menu. A second test paints the screen and looks for the red
 * arrow to the left of the Sound row.
 */
package branora.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class OptionsTest
{
	@Test
	public void choicesStayWithinTheUnlockedLevelsAndTheNextStartPlaysThem() throws Exception
	{
		GameHarness game = new GameHarness();
		// With maxLevel 1 there are two choices, 0 and 1.
		CandyGame.maxLevel = 1;
		game.toMenu();
		game.choose(1);
		OptionsScreen options = (OptionsScreen) game.screen();
		game.press(GameHarness.RIGHT);
		assertEquals(1, GameHarness.get(options, "levelIndex"));
		game.press(GameHarness.RIGHT);
		assertEquals("wraps past maxLevel", 0, GameHarness.get(options, "levelIndex"));
		game.press(GameHarness.LEFT);
		assertEquals("wraps below 0 to maxLevel", 1, GameHarness.get(options, "levelIndex"));
		// DOWN to the mode row, RIGHT to mode 1, DOWN to the sound row, LEFT to turn it off; the
		// statics stay unchanged until the settings are saved.
		game.press(GameHarness.DOWN, GameHarness.RIGHT, GameHarness.DOWN, GameHarness.LEFT);
		assertEquals(0, CandyGame.mode);
		assertTrue(SoundPlayer.soundEnabled);

		game.press(GameHarness.SOFT_LEFT);
		assertEquals(1, CandyGame.level);
		assertEquals(1, CandyGame.mode);
		assertFalse(SoundPlayer.soundEnabled);
		assertTrue(game.screen() instanceof MenuScreen);

		game.tick(1000);
		game.choose(0);
		game.tick(1200);
		CandyGameScreen screen = (CandyGameScreen) game.screen();
		// Mode 1 (Master) at level index 1.
		assertEquals("Master's fall delay at level 2", 480, GameHarness.get(screen, "fallDelay"));
		Jumper[][] grid = (Jumper[][]) GameHarness.get(screen, "grid");
		// Rows 0 to 4 are filled and row 5 is empty.
		assertNotNull("Master at level 2 starts with 5 rows", grid[4][0]);
		assertNull(grid[5][0]);
	}

	@Test
	public void arrowsFrameTheSoundRow() throws Exception
	{
		GameHarness game = new GameHarness();
		game.toMenu();
		game.choose(1);
		// UP from the first row wraps to the Sound row, the third from the top; RIGHT makes it
		// read "Sound OFF", whose width places the arrow.
		game.press(GameHarness.UP, GameHarness.RIGHT);
		Image shown = game.paint();
		int width = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL).stringWidth("Sound OFF");
		int x = game.screen().centerX - width / 2 - 5;
		// Rows are 14 px apart starting at y 22; the probe is 5 px left of the text's left edge
		// and 4 px into row 2.
		assertEquals(0xff0000, GameHarness.pixel(shown, x, 22 + 14 * 2 + 4));
	}
}
