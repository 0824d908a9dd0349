/*
 * Plays a level to its end and on into the next. spendLastMove leaves one move and a full preview,
 * so 700 ms is enough for the row push that spends it. The test then checks the Complete state,
 * that fire after the 5 s wait raises level and maxLevel, the next board and its fall delay, and
 * that finishing the fourth level leads back to the menu.
 */
package branora.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelTest
{
	static void spendLastMove(GameHarness game, CandyGameScreen screen) throws Exception
	{
		GameHarness.set(screen, "movesLeft", 1);
		// 12 pending rows fills the preview for all 12 columns, so the next step pushes it in and
		// spends the move.
		GameHarness.set(screen, "pendingRows", (byte) 12);
		game.tick(700);
	}

	@Test
	public void lastMoveCompletesTheLevelAndFireAfterFiveSecondsStartsTheNext() throws Exception
	{
		GameHarness game = new GameHarness();
		CandyGameScreen screen = game.startGame();
		spendLastMove(game, screen);
		// State value 4 stands for Complete.
		assertEquals("Complete", (byte) 4, GameHarness.get(screen, "state"));
		Jumper[][] grid = (Jumper[][]) GameHarness.get(screen, "grid");
		assertNull("the blocks fly off", grid[0][0]);
		assertTrue(((HitTargetList) GameHarness.get(screen, "matchedTiles")).size() > 0);

		game.tick(5000);
		game.press(GameHarness.FIRE);
		// level is counted from 0, so 1 is the second level.
		assertEquals(1, CandyGame.level);
		assertEquals(1, CandyGame.maxLevel);
		game.tick(500);
		assertFalse("the fire that went on is spent", (Boolean) GameHarness.get(screen, "firePressed"));
		game.tick(700);
		assertEquals((byte) 1, GameHarness.get(screen, "level"));
		assertEquals("Novice's fall delay at level 2", 590, GameHarness.get(screen, "fallDelay"));
		grid = (Jumper[][]) GameHarness.get(screen, "grid");
		// The second level starts with rows 0 to 2 filled.
		assertNotNull(grid[2][0]);
		assertNull(grid[3][0]);

		// Index 3, the fourth level, is the last before the menu.
		GameHarness.set(screen, "level", (byte) 3);
		spendLastMove(game, screen);
		game.tick(5100);
		game.press(GameHarness.FIRE);
		assertTrue("after the fourth level, the menu", game.screen() instanceof MenuScreen);
	}
}
