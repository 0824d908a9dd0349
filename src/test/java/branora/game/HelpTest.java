/*
 * Opens Help from the menu's third entry and checks its scrolling. Scrolling runs by itself at one
 * pixel per 200 ms, moves 20 pixels per DOWN or UP, stops at maxScroll, and SOFT_RIGHT returns to
 * the menu.
 */
package branora.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpTest
{
	@Test
	public void textScrollsByItselfToItsEndAndByKeys() throws Exception
	{
		GameHarness game = new GameHarness();
		game.toMenu();
		game.choose(2);
		HelpScreen help = (HelpScreen) game.screen();
		game.paint();
		game.tick(1000);
		assertEquals("one pixel per 200 ms", 5, GameHarness.get(help, "scrollOffset"));
		game.press(GameHarness.DOWN);
		// DOWN adds 20 to 5; the press's 20 ms tick is too short to add another automatic pixel.
		assertEquals(25, GameHarness.get(help, "scrollOffset"));
		game.press(GameHarness.UP);
		assertEquals(5, GameHarness.get(help, "scrollOffset"));

		// 200 s at one pixel per 200 ms is 1000 pixels, enough to reach the end.
		game.tick(200 * 1000);
		int end = (Integer) GameHarness.get(help, "maxScroll");
		assertTrue(end > 0);
		assertEquals("stops at the end", end, GameHarness.get(help, "scrollOffset"));

		game.press(GameHarness.SOFT_RIGHT);
		assertTrue(game.screen() instanceof MenuScreen);
	}
}
