/*
 * Follows the rising board. With rowTimer and pendingRows cleared, one fall delay adds one preview
 * block. With the preview full, the next step pushes it in as row 0, lifts every block one row and
 * spends a move. A block set in the last column of row 6, plus a further push, ends the game, and
 * about 4 s later the menu returns.
 */
package branora.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RowsTest
{
	@Test
	public void previewFillsThenTheBoardRisesAndATopRowBlockEndsTheGame() throws Exception
	{
		GameHarness game = new GameHarness();
		CandyGameScreen screen = game.startGame();
		Jumper[][] grid = (Jumper[][]) GameHarness.get(screen, "grid");
		GameHarness.set(screen, "rowTimer", 0L);
		GameHarness.set(screen, "pendingRows", (byte) 0);
		game.tick(660);
		assertEquals("one preview block per fall delay", (byte) 1, GameHarness.get(screen, "pendingRows"));

		// Fills column 0 up to row 4; the push lifts it to row 5, so the column nears the top for
		// the preview check below.
		for (int r = 2; r < 5; r++)
		{
			grid[r][0] = Jumper.obtain((byte) r, (byte) 0, (byte) 1);
		}
		// A copy keeps the preview as it was before the push.
		byte[] preview = ((byte[]) GameHarness.get(screen, "nextColors")).clone();
		int moves = (Integer) GameHarness.get(screen, "movesLeft");
		GameHarness.set(screen, "pendingRows", (byte) 12);
		game.tick(660);
		assertEquals(moves - 1, GameHarness.get(screen, "movesLeft"));
		assertEquals((byte) 0, GameHarness.get(screen, "pendingRows"));
		for (int c = 0; c < 12; c++)
		{
			assertEquals("new bottom row from the preview", preview[c], grid[0][c].type);
		}
		byte[] next = (byte[]) GameHarness.get(screen, "nextColors");
		assertTrue(grid[5][0] != null);
		assertEquals("Novice repeats the colour under a column near the top", grid[0][0].type, next[0]);
		assertEquals(next[0], next[1]);

		grid[6][11] = Jumper.obtain((byte) 6, (byte) 11, (byte) 1);
		GameHarness.set(screen, "pendingRows", (byte) 12);
		game.tick(700);
		// State value 3 stands for Game Over; the play screen stays shown until the 4.1 s tick.
		assertEquals("Game Over", (byte) 3, GameHarness.get(screen, "state"));
		assertSame(screen, game.screen());
		game.tick(4100);
		assertTrue(game.screen() instanceof MenuScreen);
	}
}
