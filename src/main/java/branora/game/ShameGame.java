package branora.game;

import javax.microedition.midlet.MIDlet;

/** Lifecycle driver for the game on top of the matching game controller. */
public class ShameGame extends MIDlet
{
	/** Active controller retrieved from the concrete game implementation. */
	public GameController controller;

	/**
	 * Creates the game together with its controller.
	 */
	public ShameGame()
	{
		// The CandyGame constructor registers itself as GameController.instance, so screens can
		// reach the controller before startApp runs.
		controller = new CandyGame(this);
	}

	/** Delegates the MIDlet start callback to the active controller. */
	public void startApp()
	{
		controller.start();
	}

	/** Delegates the MIDlet pause callback to the active controller. */
	public void pauseApp()
	{
		controller.pause();
	}

	/**
	 * Delegates the MIDlet destroy callback to the controller and drops it.
	 */
	public void destroyApp(boolean unconditional)
	{
		controller.destroy(unconditional);
		// Drops the controller so its cached screens and images can be collected once the MIDlet
		// is destroyed.
		controller = null;
	}

}
