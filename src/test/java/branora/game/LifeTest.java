/*
 * Calls the MIDlet's lifecycle methods directly through the emulator. Pause keeps the current
 * screen, start brings up the title transition again on the same canvas, and destroy clears the
 * MIDlet's controller and that controller's menu and current screens.
 */
package branora.game;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class LifeTest
{
	@Test
	public void pauseKeepsTheScreenStartShowsTheTitleAgainDestroyDropsTheController() throws Exception
	{
		GameHarness game = new GameHarness();
		game.toMenu();
		ShameGame midlet = game.midlet();
		MIDletAccess runtime = MIDletBridge.getMIDletAccess(midlet);
		Screen menu = game.screen();
		runtime.pauseApp();
		assertSame(menu, game.screen());
		runtime.startApp();
		assertTrue(game.screen() instanceof TransitionScreen);
		assertSame(game.canvas, GameController.canvas);

		// Kept before destroy, because destroyApp sets midlet.controller to null and the cleared
		// fields can then be read only through this reference.
		GameController controller = midlet.controller;
		runtime.destroyApp(true);
		assertNull(midlet.controller);
		assertNull(GameHarness.get(controller, "menuScreen"));
		assertNull(GameHarness.get(controller, "currentScreen"));
	}
}
