/*
 * Checks that each block in the play grid is painted at the centre of its own cell, counted up
 * from the bar at the bottom. It also checks that, once the moves counter changes, the block that
 * was in row 0, column 3 is the same object now in row 1, and that every block is still painted in
 * its cell.
 */
package branora.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class BoardTest
{
	/** Each block is drawn in the cell that the cursor frames for its grid row and column. */
	static void assertDrawnInTheirCells(GameHarness game, CandyGameScreen screen) throws Exception
	{
		Jumper[][] grid = (Jumper[][]) GameHarness.get(screen, "grid");
		Image[] images = (Image[]) GameHarness.get(screen, "images");
		int tileSize = (Integer) GameHarness.get(screen, "tileSize");
		int left = (Integer) GameHarness.get(screen, "gridOffsetX");
		// Row 0 is the lowest row, so cells count upward from the top of the bar rather than down
		// from the top of the screen.
		int bottom = screen.height - (Integer) GameHarness.get(screen, "barHeight");
		int cursorRow = (Integer) GameHarness.get(screen, "cursorRow");
		int cursorCol = (Integer) GameHarness.get(screen, "cursorCol");
		Image shown = game.paint();
		int blocks = 0;
		for (int r = 0; r < grid.length; r++)
		{
			for (int c = 0; c < grid[r].length; c++)
			{
				if (grid[r][c] == null || (r == cursorRow && c == cursorCol))
				{
					continue;
				}
				// Block pictures start at index 2 of images, one per type, so a type-1 block is
				// compared with images[3]; pixel (4, 4) of the picture stands for its colour.
				int expected = GameHarness.pixel(images[2 + grid[r][c].type], 4, 4);
				// Centre of the cell: with tileSize 8, left 0 and bottom 60, row 0 column 0 is
				// probed at (4, 56) and row 1 column 0 at (4, 48).
				int x = left + c * tileSize + tileSize / 2, y = bottom - r * tileSize - tileSize / 2;
				assertEquals("block at row " + r + ", column " + c, expected, GameHarness.pixel(shown, x, y));
				blocks++;
			}
		}
		// Makes sure at least one block was compared, so an empty grid cannot pass.
		assertTrue(blocks > 0);
	}

	@Test
	public void blocksStandUnderTheCursorCellsAndARowPushLiftsThemOneRow() throws Exception
	{
		GameHarness game = new GameHarness();
		CandyGameScreen screen = game.startGame();
		assertDrawnInTheirCells(game, screen);

		Jumper[][] grid = (Jumper[][]) GameHarness.get(screen, "grid");
		Jumper before = grid[0][3];
		int moves = (Integer) GameHarness.get(screen, "movesLeft");
		// Advances 20 ms at a time until movesLeft changes; a row push spends one move, so the
		// loop stops just after the first push.
		while ((Integer) GameHarness.get(screen, "movesLeft") == moves)
		{
			game.tick(20);
		}
		assertSame(before, grid[1][3]);
		assertDrawnInTheirCells(game, screen);
	}
}
