package branora.game;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Owns the shared game state and navigation flow between title, menu,
 * gameplay, scores, options, and dialog screens used by the game.
 * 
 */
public abstract class GameController
{
	/** Stores the MIDlet wrapper used to exit the application. */
	private MIDlet midlet = null;
	/** Stores the singleton controller instance for the current game session. */
	public static GameController instance = null;

	/** Stores the menu screen instance cached by the controller. */
	private MenuScreen menuScreen = null;
	/** Stores the current screen shown by the controller. */
	private Screen currentScreen = null;
	/** Stores the about screen instance cached by the controller. */
	private Screen aboutScreen = null;
	/** Stores the help screen instance cached by the controller. */
	private Screen helpScreen = null;
	/** Stores the options screen instance cached by the controller. */
	private Screen optionsScreen = null;
	/** Stores the score screen instance cached by the controller. */
	private Screen scoreScreen = null;
	/** Stores the game screen instance cached by the controller. */
	private Screen gameScreen = null;
	/** Stores the display handle used to show canvases. */
	private Display display = null;
	/** Stores the start state; the title is shown on start while it is zero. */
	private int startState = 0;
	/** Stores the canvas used by the controller. */
	public static GameLoopCanvas canvas;

	/** Stores the thread that runs the screen loop. */
	private Thread loopThread;

	/**
	 * Creates the controller and registers it as the shared instance.
	 */
	public GameController(MIDlet midlet)
	{
		// The most recently constructed controller becomes the shared instance.
		instance = this;
		this.midlet = midlet;
	}

	/**
	 * Quits the current action.
	 */
	public final void quit()
	{
		midlet.notifyDestroyed();
	}

	/**
	 * Starts the current action.
	 */
	public void start()
	{
		// A null display marks the first start. The canvas and loop thread are created once and
		// reused by later startApp calls.
		if (display == null)
		{
			display = Display.getDisplay(midlet);
			// Settings load before any screen exists, so the options and game screens read the
			// stored values.
			loadSettings();
			canvas = new GameLoopCanvas();
			this.show(canvas);
			loopThread = new Thread(canvas);
			loopThread.start();
		}
		// startState is only read here, so while it stays 0 every startApp call, including a
		// resume after pause, goes to the title.
		if (startState == 0)
			this.navigate(TITLE);
	}

	/**
	 * Pauses the current action.
	 */
	public void pause()
	{
	}

	/**
	 * Releases all cached screens and clears the display.
	 */
	public void destroy(boolean unconditional)
	{
		menuScreen = null;
		gameScreen = null;
		scoreScreen = null;
		optionsScreen = null;
		helpScreen = null;
		aboutScreen = null;
		currentScreen = null;
		this.display = null;
		Display.getDisplay(midlet).setCurrent(null);
	}

	/**
	 * Shows the given displayable.
	 */
	public void show(Displayable d)
	{
		display.setCurrent(d);
	}

	/**
	 * Background state used by the controller while gameplay is running.
	 */
	public final static int BACKGROUND = 0;
	/**
	 * Title state used by the controller while gameplay is running.
	 */
	public final static int TITLE = 1;
	/**
	 * Menu state used by the controller while gameplay is running.
	 */
	public final static int MENU = 2;
	/**
	 * Game state used by the controller while gameplay is running.
	 */
	public final static int GAME = 3;
	/**
	 * Continue state used by the controller while gameplay is running.
	 */
	public final static int CONTINUE = 4;
	/**
	 * Help state used by the controller while gameplay is running.
	 */
	public final static int HELP = 5;
	/**
	 * Options state used by the controller while gameplay is running.
	 */
	public final static int OPTIONS = 6;
	/** Score state used by the controller while gameplay is running. */
	public final static int SCORE = 7;
	/**
	 * About state used by the controller while gameplay is running.
	 */
	public static final int ABOUT = 8;
	/**
	 * Exit state used by the controller while gameplay is running.
	 */
	public final static int EXIT = 9;

	/**
	 * Update game state state used by the controller while gameplay is running.
	 */
	public final static int UPDATE_GAME_STATE = 10;
	/**
	 * Pause state used by the controller while gameplay is running.
	 */
	public final static int PAUSE = 11;
	/**
	 * Collapse menu state used by the controller while gameplay is running.
	 */
	public final static int COLLAPSE_MENU = 12;

	/* virtual methods to be implemented by subclass */
	public abstract MenuScreen createMenuScreen();

	public abstract Screen createTitleScreen();

	public abstract Screen createGameOverScreen();

	public abstract Screen createHelpScreen();

	public abstract Screen createOptionsScreen();

	public abstract Screen createAboutScreen();

	public abstract Screen createScoreScreen();

	public abstract Screen createGameScreen();

	public abstract void saveSettings();

	public abstract void loadSettings();

	/**
	 * Applies a new state to the value.
	 * 
	 * @param state new value to store
	 */
	public void navigate(int state)
	{
		// Title, help, about, options and score screens are rebuilt on every visit. The menu and
		// game screens are cached and reused.
		switch (state)
		{
			case TITLE:
				currentScreen = this.createTitleScreen();
				canvas.setScreen(currentScreen);
				break;
			case COLLAPSE_MENU:
				// Falls through into MENU so the Continue entry is removed before the menu is
				// shown.
				if (menuScreen != null)
				{
					menuScreen.collapseMenu();
				}
			case MENU:
				if (menuScreen == null)
				{
					menuScreen = this.createMenuScreen();
					canvas.setScreen(menuScreen);
				}
				else
				{
					menuScreen.reset();
					canvas.setScreen(menuScreen);
				}
				// Leaving for the menu drops the transient screens, so they are rebuilt with
				// current settings next time. gameScreen is kept for Continue.
				scoreScreen = null;
				optionsScreen = null;
				helpScreen = null;
				aboutScreen = null;
				currentScreen = null;
				break;
			case GAME:
				// Once a game starts, the menu gains its Continue entry. This relies on menuScreen
				// already existing, because GAME is reached from the menu.
				menuScreen.expandMenu();
				if (gameScreen == null)
				{
					gameScreen = this.createGameScreen();
					canvas.setScreen(gameScreen);
				}
				else
				{
					// A cached game screen is not rebuilt: onReenter restarts it with the current
					// level and mode.
					gameScreen.onReenter();
					canvas.setScreen(gameScreen);
				}
				break;
			case CONTINUE:
				// Does nothing if no game has been started.
				if (gameScreen != null)
				{
					canvas.setScreen(gameScreen);
				}
				break;
			case HELP:
				helpScreen = createHelpScreen();
				canvas.setScreen(helpScreen);
				break;
			case ABOUT:
				aboutScreen = createAboutScreen();
				canvas.setScreen(aboutScreen);
				break;
			case OPTIONS:
				optionsScreen = createOptionsScreen();
				canvas.setScreen(optionsScreen);
				break;
			case SCORE:
				// With CandyGame, createScoreScreen returns null, so this leaves the canvas with
				// no screen and no key handling.
				scoreScreen = createScoreScreen();
				canvas.setScreen(scoreScreen);
				break;
			case EXIT:
				// Settings are saved before the MIDlet is destroyed. This is the only save in
				// navigation.
				saveSettings();
				canvas.setScreen(null);
				loopThread = null;
				this.quit();
				break;
			case UPDATE_GAME_STATE:
				// A finished game removes Continue from the menu.
				menuScreen.collapseMenu();
				currentScreen = createGameOverScreen();
				canvas.setScreen(currentScreen);
				break;
			case PAUSE:
				scoreScreen = createScoreScreen();
				canvas.setScreen(scoreScreen);
		}
	}
}
