/*
 * Builds a hand-set two-row board and fires at chosen cells, checking the score and where each
 * block object ends up. fireAt places the cursor by setting its fields, presses fire and lets 3 s
 * pass so removal and settling finish before the next check. fallDelay is set very large so no new
 * row arrives during the test.
 */
package branora.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ClearTest
{
	/**
	 * Shared by fireAt, score and the test body; set at the start of the test.
	 */
	GameHarness game;
	CandyGameScreen screen;
	Jumper[][] grid;

	void fireAt(int row, int col) throws Exception
	{
		GameHarness.set(screen, "cursorRow", row);
		GameHarness.set(screen, "cursorCol", col);
		game.press(GameHarness.FIRE);
		game.tick(3000);
	}

	int score() throws Exception
	{
		return (Integer) GameHarness.get(screen, "score");
	}

	@Test
	public void fireClearsItsGroupOfThreeOrMoreAndTheBoardSettles() throws Exception
	{
		game = new GameHarness();
		screen = game.startGame();
		GameHarness.set(screen, "fallDelay", 1000000);
		grid = (Jumper[][]) GameHarness.get(screen, "grid");
		// Novice level 1: rows 0 and 1 of 12 columns, in a checkerboard of types 1 and 2.
		for (int r = 0; r < 2; r++)
		{
			for (int c = 0; c < 12; c++)
			{
				// (r + c) & 1 alternates between 0 and 1, giving a checkerboard of types 1 and 2
				// in which no two neighbours match.
				grid[r][c].type = (byte) (1 + ((r + c) & 1));
			}
		}
		// A pair of type 0 in row 1: too small a group to clear.
		grid[1][6].type = grid[1][7].type = 0;
		// An L of three type-3 blocks at (0,9), (1,9) and (0,10).
		grid[0][9].type = grid[1][9].type = grid[0][10].type = 3;
		grid[0][4].type = grid[1][4].type = grid[1][3].type = 0;
		// Copies of the row arrays keep the original block references, so later checks can follow
		// each object to its new cell.
		Jumper[][] before = new Jumper[2][];
		before[0] = grid[0].clone();
		before[1] = grid[1].clone();

		fireAt(1, 6);
		assertEquals("two joined blocks stay", 0, score());
		assertSame(before[1][6], grid[1][6]);
		fireAt(4, 6);
		assertEquals("an empty cell does nothing", 0, score());

		fireAt(0, 9);
		// Three blocks score 8.
		assertEquals(8, score());
		// Clearing empties column 9 while (1,10) drops to (0,10); the columns to the right then
		// shift left one place.
		assertSame("fell a row, then closed the emptied column", before[1][10], grid[0][9]);
		assertSame(before[0][11], grid[0][10]);
		assertNull(grid[1][9]);
		assertNull(grid[0][11]);
		assertSame(before[0][8], grid[0][8]);

		fireAt(0, 4);
		// A second group of three brings the total to 8 + 8 = 16.
		assertEquals(16, score());
		assertSame("left of the middle, columns move right", before[0][3], grid[0][4]);
		assertSame(before[0][0], grid[0][1]);
		assertNull(grid[1][4]);
		assertNull(grid[0][0]);
		assertSame(before[0][5], grid[0][5]);
		BoardTest.assertDrawnInTheirCells(game, screen);

		int count = 0;
		for (int r = 0; r < 2; r++)
		{
			for (int c = 0; c < 12; c++)
			{
				if (grid[r][c] != null)
				{
					grid[r][c].type = 3;
					count++;
				}
			}
		}
		// 24 blocks less two groups of three leaves 18, all now type 3, so one fire clears them
		// all: 16 + 1024 + 8 * 18 = 1184.
		fireAt(0, 5);
		assertEquals("from ten blocks on", 16 + 1024 + 8 * count, score());
		assertNull(grid[0][5]);
	}
}
