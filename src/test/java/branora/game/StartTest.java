package branora.game;

import static org.junit.Assert.assertTrue;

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
		game.tick(2000);
		game.press(GameHarness.FIRE);
		assertTrue(game.screen() instanceof MenuScreen);
	}
}
