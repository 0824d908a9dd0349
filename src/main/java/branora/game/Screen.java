package branora.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Base class for the screens shown on the game loop canvas.
 * 
 */
public class Screen
{
	/** Stores the canvas used by the controller. */
	public GameLoopCanvas canvas;
	/** Stores the width used by the current state. */
	public int width;
	/** Stores the height used by the current state. */
	public int height;
	/** Stores the center x used by the current state. */
	public int centerX;
	/** Stores the center y used by the current state. */
	public int centerY;

	/**
	 * Creates a screen sized to the given canvas.
	 */
	public Screen(GameLoopCanvas canvas)
	{
		this.canvas = canvas;
		// Sizes are read once, so a screen keeps the canvas size it had when it was constructed.
		this.width = canvas.getWidth();
		// Halving by shift rounds down: a width of 128 gives 64, and 127 gives 63.
		this.centerX = width >> 1;
		this.height = canvas.getHeight();
		this.centerY = height >> 1;
	}

	/**
	 * Updates current state for the active screen.
	 * 
	 * @param delta time elapsed since the previous call
	 */
	public void update(long delta)
	{
	}

	/**
	 * Paints the current state onto the provided graphics context.
	 * 
	 * @param g target graphics context used for drawing
	 */
	public void paint(Graphics g)
	{
	}

	/**
	 * Handles a repeated key event.
	 * 
	 * @param keyCode pressed key code reported by MIDP
	 */
	public void onKeyRepeat(int keyCode)
	{
	}

	/**
	 * Handles a newly pressed key.
	 * 
	 * @param keyCode pressed key code reported by MIDP
	 */
	public void handleKey(int keyCode)
	{
	}

	/**
	 * Re-initializes or resumes the screen.
	 */
	public void onReenter()
	{
	}

	/**
	 * Requests repaint.
	 */
	public final void requestRepaint()
	{
		// repaint only queues a request. paint runs later on the platform's UI thread.
		canvas.repaint();
	}
}
