package branora.game;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Wires the candy game-specific screens, rules, and persistence into the shared
 * controller.
 */
public class CandyGame extends GameController
{
	/**
	 * Applies a selected mode.
	 */
	public static byte mode;
	/** Applies a selected level. */
	public static byte level;
	/** Applies a selected max level. */
	public static byte maxLevel;
	/** Applies a selected score. */
	public static int score;
	/** Stores the background image used by the current screen. */
	public static Image background;
	/** Name of the record store that persists the game settings. */
	private final String saveStoreName = "ShOptns";

	public CandyGame(MIDlet midlet)
	{
		super(midlet);
		CandyGame.level = 0;
		CandyGame.mode = 0;
		// Must run before any TransitionScreen is built, because that screen reads
		// SoundPlayer.instance.
		SoundPlayer.create();
		CandyGame.score = 0;
		// The background stays null until the title screen bakes it on exit. The menu and options
		// screens draw it.
		CandyGame.background = null;
	}

	/**
	 * Creates the title screen.
	 */
	public Screen createTitleScreen()
	{
		// With only one image, the title runs a single 2000 ms stage before keys are accepted.
		return new TransitionScreen(GameController.canvas, "/candy/title.png", null, false);
	}

	/**
	 * Creates the game over screen.
	 */
	public Screen createGameOverScreen()
	{
		return new TransitionScreen(GameController.canvas, "/gameover.png", null, true);
	}

	/**
	 * Creates the menu screen.
	 */
	public MenuScreen createMenuScreen()
	{
		return new MenuScreen(GameController.canvas, "Menu");
	}

	/**
	 * Creates the help screen.
	 */
	public Screen createHelpScreen()
	{
		String[] texts =
		{ "",
				"WHEN YOU HIT",
				"THREE OR MORE",
				"CONNECTED",
				"BLOCKS OF THE",
				"SAME COLOUR",
				"THEY FALL DOWN",
				"",
				"REMOVE AS",
				"MUCH LINES",
				"AS NECESSARY",
				"TO COMPLETE",
				"THE LEVEL",
				"BUT WATCH OUT",
				"DONT LET THE",
				"BLOCKS REACH",
				"THE TOP OF",
				"THE SCREEN",
				"",
				"THE IMAGE",
				"UNLOCKS",
				"WHEN YOU",
				"FINISH A LEVEL",
				"***" };
		return new HelpScreen(GameController.canvas, "Help", texts);
	}

	/**
	 * Creates the about screen.
	 */
	public Screen createAboutScreen()
	{
		String[] texts =
		{ "",
				"Candy Crusher",
				"",
				"* Published by *",
				"Bluefield Studio",
				"",
				"www.bluefield-studio.example",
				"",
				"Copyright(c) 2004.",
				"Bluefield Studio",
				"All Rights reserved",
				"***",
				"" };
		return new HelpScreen(GameController.canvas, "About", texts);
	}

	/**
	 * Creates the options screen.
	 */
	public Screen createOptionsScreen()
	{
		return new OptionsScreen(GameController.canvas);
	}

	/**
	 * Returns no score screen.
	 */
	public Screen createScoreScreen()
	{
		// Score and pause navigation therefore leave the canvas with no screen.
		return null;
	}

	/**
	 * Creates the game screen.
	 */
	public Screen createGameScreen()
	{
		return new CandyGameScreen(GameController.canvas, CandyGame.level, CandyGame.mode);
	}

	/**
	 * Writes mode, max level and sound setting to the record store.
	 */
	public void saveSettings()
	{

		RecordStoreHelper saveGame = new RecordStoreHelper(saveStoreName);
		byte[] bytes =
		{ 0, 0, 0 };
		// Record layout: byte 0 is the mode, byte 1 the max level, byte 2 the sound flag (0 on, 1
		// off). The current level is not stored and starts at 0 on every launch.
		bytes[0] = mode;
		bytes[1] = maxLevel;
		bytes[2] = (byte) (SoundPlayer.soundEnabled ? 0 : 1);
		// Always writes record 1, which loadSettings creates as the first record of an empty
		// store.
		saveGame.writeRecord(1, bytes, 0, bytes.length);
	}

	/**
	 * Reads the settings from the record store, creating a zeroed record if
	 * none exists.
	 */
	public void loadSettings()
	{
		RecordStoreHelper saveGame = new RecordStoreHelper(saveStoreName);
		byte[] bytes =
		{ 0, 0, 0 };

		// On first run the zero record matches the defaults: mode 0, max level 0 and sound on.
		if (saveGame.getRecordCount() < 1)
		{
			saveGame.addRecord(bytes, 0, bytes.length);
			mode = 0;
			maxLevel = 0;
			SoundPlayer.soundEnabled = true;
		}
		else
		{
			bytes = saveGame.readRecord(1);
			mode = bytes[0];
			maxLevel = bytes[1];
			SoundPlayer.soundEnabled = (bytes[2] == 0);
		}
	}
}
