package branora.game;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Runs the game loop, it updates the screen with the elapsed delta, and
 * switches screens
 * 
 */
public class GameLoopCanvas extends FullCanvas implements Runnable
{
	/** Stores the currently active screen. */
	public Screen screen;
	/** Stores whether a valid screen is currently attached to the canvas. */
	public boolean hasScreen;
	/** Stores whether a delayed screen switch is pending. */
	public boolean switching;
	/** Stores whether the loop should stop issuing repaints or continue running. */
	public boolean stopRequested;

	/**
	 * Creates a game loop canvas with no screen attached.
	 */
	public GameLoopCanvas()
	{
		stopRequested = false;
		// The loop starts with switching true and idles until the first setScreen clears it.
		switching = true;
		hasScreen = false;
	}

	/**
	 * Applies a new screen to the value.
	 * 
	 * @param screen new value to store
	 */
	public void setScreen(Screen screen)
	{
		// The loop thread idles while switching is raised, so it never updates a screen that is
		// being swapped. It is lowered only after screen and hasScreen agree.
		switching = true;
		synchronized (this)
		{
			this.screen = screen;
			if (screen != null)
			{
				hasScreen = true;
			}
			else
			{
				hasScreen = false;
			}
		}
		switching = false;

	}

	/**
	 * Updates current state for the active screen.
	 * 
	 * @param delta time elapsed since the previous call
	 */
	public void update(long delta)
	{
		// Every delegation checks hasScreen, so events before the first setScreen or after
		// setScreen(null) are ignored.
		if (hasScreen)
		{
			screen.update(delta);
		}
	}

	/**
	 * Paints the current state onto the provided graphics context.
	 * 
	 * @param g target graphics context used for drawing
	 */
	public void paint(Graphics g)
	{
		if (hasScreen)
		{
			screen.paint(g);
		}
	}

	/**
	 * Handles a newly pressed key.
	 * 
	 * @param keyCode pressed key code reported by MIDP
	 */
	public void keyPressed(int keyCode)
	{
		if (hasScreen)
		{
			screen.handleKey(keyCode);
		}
	}

	/**
	 * Handles a repeated key event.
	 * 
	 * @param keyCode pressed key code reported by MIDP
	 */
	public void keyRepeated(int keyCode)
	{
		if (hasScreen)
		{
			screen.onKeyRepeat(keyCode);
		}
	}

	/**
	 * Idles for the current state.
	 */
	public void idle()
	{
	}

	/**
	 * Runs the screen loop until the canvas is closed.
	 */
	public void run()
	{
		long previousTime = System.currentTimeMillis();
		while (stopRequested == false)
		{
			long currentTime = System.currentTimeMillis();
			// Delta is wall-clock milliseconds since the previous iteration. It includes the wait
			// and any idle pass, so screens scale their motion by it.
			long deltaTime = currentTime - previousTime;
			previousTime = currentTime;
			try
			{
				if (switching == true)
				{
					idle();
				}
				else
				{
					update(deltaTime);
					// Update runs even while the canvas is hidden. Only the repaint request
					// depends on visibility.
					if (stopRequested == false && this.isShown())
					{
						repaint();
					}
				}
				synchronized (this)
				{
					this.wait(1);
				}
			}
			catch (InterruptedException ex)
			{
				System.out.println(this.getClass().getName());
			}
		}
	}
}
