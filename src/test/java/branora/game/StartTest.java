/*
 * Checks that the title transition ignores keys until its stage ends, that afterwards a painted
 * corner pixel matches the centre pixel (48, 32) of the 96 by 65 screen, and that a key then opens
 * the menu.
 */
package branora.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest
{
	@Test
	public void titleComesUpAndAKeyAfterItsStageOpensTheMenu() throws Exception
	{
		GameHarness game = new GameHarness();
		assertTrue(game.screen() instanceof TransitionScreen);
		game.press(GameHarness.FIRE);
		assertTrue("keys wait for the title's stage", game.screen() instanceof TransitionScreen);
		game.tick(2500);
		Image shown = game.paint();
		assertEquals("the title stays whole after its stage", GameHarness.pixel(shown, 48, 32),
				GameHarness.pixel(shown, 0, 0));
		game.press(GameHarness.FIRE);
		assertTrue(game.screen() instanceof MenuScreen);
	}
}
