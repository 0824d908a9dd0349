/*
 * SOFT_LEFT during play goes to the menu, whose second entry then reads Continue. Continue returns
 * to the same screen with the same grid and score. Start reuses the same screen object but, after
 * 100 ms, gives it a new grid, the level from CandyGame.level and a score of 0.
 */
package branora.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResumeTest
{
	@Test
	public void leftSoftKeyLeavesForTheMenuWhereContinueResumesAndStartBeginsAnew() throws Exception
	{
		GameHarness game = new GameHarness();
		CandyGameScreen screen = game.startGame();
		Object grid = GameHarness.get(screen, "grid");
		GameHarness.set(screen, "score", 40);
		game.press(GameHarness.SOFT_LEFT);
		MenuScreen menu = (MenuScreen) game.screen();
		assertEquals("Continue", ((String[]) GameHarness.get(menu, "items"))[1]);

		game.tick(1000);
		game.choose(1);
		assertSame(screen, game.screen());
		assertSame(grid, GameHarness.get(screen, "grid"));
		assertEquals(40, GameHarness.get(screen, "score"));

		game.press(GameHarness.SOFT_LEFT);
		// Set while the menu is showing, so the following Start picks up level index 2.
		CandyGame.level = 2;
		game.tick(1000);
		game.choose(0);
		assertSame(screen, game.screen());
		game.tick(100);
		assertNotSame(grid, GameHarness.get(screen, "grid"));
		assertEquals((byte) 2, GameHarness.get(screen, "level"));
		assertEquals(0, GameHarness.get(screen, "score"));
		assertTrue(game.screen() instanceof CandyGameScreen);
	}
}
