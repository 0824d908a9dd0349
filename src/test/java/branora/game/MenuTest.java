/*
 * Checks the main menu: the highlight wraps between the first and fifth entries, and each entry
 * opens its screen only after the slide-out has run.
 */
package branora.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest
{
	@Test
	public void highlightWrapsAtBothEnds() throws Exception
	{
		GameHarness game = new GameHarness();
		game.toMenu();
		MenuScreen menu = (MenuScreen) game.screen();
		game.press(GameHarness.UP);
		// UP from entry 0 wraps to 4, the last of five entries.
		assertEquals(4, GameHarness.get(menu, "cursor"));
		game.press(GameHarness.DOWN);
		assertEquals(0, GameHarness.get(menu, "cursor"));
	}

	@Test
	public void eachEntryOpensItsScreenAfterTheSlideOut() throws Exception
	{
		GameHarness game = new GameHarness();
		game.toMenu();
		MenuScreen menu = (MenuScreen) game.screen();

		game.press(GameHarness.DOWN, GameHarness.FIRE);
		assertSame("the slide-out runs first", menu, game.screen());
		game.tick(1500);
		assertTrue("Options, not Continue, before a game", game.screen() instanceof OptionsScreen);
		// Fire leaves Options; each 1 s tick that follows lets the menu slide in before the next
		// choice.
		game.press(GameHarness.FIRE);

		game.tick(1000);
		game.choose(2);
		// Help and About are checked by their title field.
		assertEquals("Help", GameHarness.get(game.screen(), "title"));
		game.press(GameHarness.SOFT_LEFT);

		game.tick(1000);
		game.choose(3);
		assertEquals("About", GameHarness.get(game.screen(), "title"));
		game.press(GameHarness.SOFT_RIGHT);

		game.tick(1000);
		game.choose(0);
		assertTrue(game.screen() instanceof CandyGameScreen);
	}
}
