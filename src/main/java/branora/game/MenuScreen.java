package branora.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Renders the start/resume menu and animates submenu entries before handing
 * control back to the controller.
 * 
 */
public class MenuScreen extends Screen
{
	/** Stores a transient flag indicating whether up pressed. */
	public boolean upPressed;
	/** Stores a transient flag indicating whether down pressed. */
	public boolean downPressed;
	/** Stores a transient flag indicating whether fire pressed. */
	public boolean firePressed;

	/** Item images; never assigned. */
	private Image images[] = null;

	/** Stores the background image used by the current screen. */
	private Image background;
	/** Stores the current cursor used by the screen or gameplay state. */
	private int cursor = 0;

	/** Stores the chosen value used by the current screen state. */
	private int chosenIndex = -1;

	/** Stores an array of items for item x. */
	private int[] itemX =
	{ 48, 48, 48, 48, 48, 48 };

	/** Stores an array of items for item y. */
	private int[] itemY =
	{ 0, 10, 20, 30, 40, 50, };

	/** Stores the speed at which an entering item starts moving left. */
	private final int slideSpeed = FixedPoint.divide(FixedPoint.fromInt(52), FixedPoint.fromInt(40));
	/** Stores the acceleration of a sliding item. */
	private final int slideAcceleration = FixedPoint.divide(FixedPoint.fromInt(1), FixedPoint.fromInt(512));
	/**
	 * Stores the offset at which an entering item starts.
	 */
	private final int slideStartOffset = FixedPoint.fromInt(186);

	/** Stores whether entering is enabled for the current state. */
	private boolean entering = true;

	/** Stores an array of items for offsets. */
	private int[] offsets =
	{ 0, 0, 0, 0, 0, 0 };
	/** Stores an array of items for velocities. */
	private int[] velocities =
	{ 0, 0, 0, 0, 0, 0 };
	/** Stores an array of items for accelerations. */
	private int[] accelerations =
	{ 0, 0, 0, 0, 0, 0 };
	/** Stores an array of items for settleds. */
	private int[] settled =
	{ 0, 0, 0, 0, 0, 0 };

	/** Stores the main menu items value used by the current screen state. */
	private String mainItems[] =
	{ "Start",
			"Options",
			"Help",
			"About",
			"Quit" };

	/** Stores the extended menu items value used by the current screen state. */
	private String extendedItems[] =
	{ "Start",
			"Continue",
			"Options",
			"Help",
			"About",
			"Quit" };

	/** State or index constant for start. */
	private final int startIndex = 0;
	/** Menu resume entry index for in-game navigation. */
	private final int continueIndex = 1;

	/** Stores the active menu mode. */
	private int menuMode = 0;

	/** Stores the current items used by the screen or gameplay state. */
	private String[] items = mainItems;
	/** Stores whether animating is enabled for the current state. */
	private boolean animating = false;

	/**
	 * Creates a menu screen on the given canvas.
	 */
	public MenuScreen(GameLoopCanvas canvas, String caption)
	{
		super(canvas);
		background = CandyGame.background;
		firePressed = false;
		downPressed = false;
		upPressed = false;
		// Starts in the entering state, so items slide in the first time the menu is shown.
		setEntering(true);
	}

	/**
	 * Re-sets the entering state.
	 */
	public void reset()
	{
		// Replays the slide-in each time the controller shows the cached menu again.
		setEntering(true);
	}

	/**
	 * Draws text with a shadow text.
	 * 
	 * @param g target graphics context used for drawing
	 * @param s text to render
	 * @param x side x horizontal position
	 * @param y side y vertical position
	 * @param anchor anchor value used for text or alignment
	 * @param color color value used for drawing
	 */
	private void drawShadowedText(Graphics g, String s, int x, int y, int anchor, int color)
	{
		g.setColor(0x00000000);
		g.drawString(s, x + 1, y + 1, anchor);
		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}

	/**
	 * Expands the menu for gameplay navigation.
	 */
	public void expandMenu()
	{
		// Switches to the six-entry list with Continue at index 1. Repeated calls have no further
		// effect.
		if (menuMode == 0)
		{
			items = extendedItems;
			menuMode = 1;
		}
	}

	/** Collapses the active submenu. */
	public void collapseMenu()
	{
		if (menuMode == 1)
		{
			items = mainItems;
			menuMode = 0;
		}
	}

	/**
	 * Updates current state for the active screen.
	 * 
	 * @param delta time elapsed since the previous call
	 */
	public void update(long delta)
	{
		// The early return leaves the key flags set, so presses made during an animation are
		// applied on the first frame after it ends.
		if (animating)
		{
			animate((int) delta);
			return;
		}

		if (chosenIndex < 0)
		{
			if (upPressed)
			{
				// The cursor wraps at both ends of whichever list is active.
				cursor = cursor > 0 ? cursor - 1 : items.length - 1;
			}
			if (downPressed)
			{
				cursor = cursor < items.length - 1 ? cursor + 1 : 0;
			}
			if (firePressed)
			{
				chosenIndex = cursor;
				// Choosing starts the slide-out. Navigation happens only after it finishes.
				this.setEntering(false);
			}
		}
		this.firePressed = false;
		this.downPressed = false;
		this.upPressed = false;

		// setEntering(false) has just raised animating, so a fresh choice stops here and is
		// dispatched on the frame after the slide-out completes.
		if (animating)
		{
			return;
		}
		GameController controller = GameController.instance;
		// The main list has no Continue entry, so choices after Start shift by one to match the
		// extended-list cases. Example: main-list Options at 1 becomes case 2.
		if (menuMode == 0 && chosenIndex > 0)
		{
			chosenIndex += 1; // shift
		}
		// chosenIndex -1 matches no case, so nothing happens until a choice is made.
		switch (chosenIndex)
		{
			case 0: // Start
				cursor = 0;
				chosenIndex = -1;
				controller.navigate(GameController.GAME);
				break;
			case 1: // Continue
				cursor = 0;
				chosenIndex = -1;
				controller.navigate(GameController.CONTINUE);
				break;
			case 2: // Options
				cursor = 0;
				chosenIndex = -1;
				controller.navigate(GameController.OPTIONS);
				break;
			case 3: // Help
				cursor = 0;
				chosenIndex = -1;
				controller.navigate(GameController.HELP);
				break;
			case 4: // About
				cursor = 0;
				chosenIndex = -1;
				controller.navigate(GameController.ABOUT);
				break;
			case 5: // Quit
				cursor = 0;
				chosenIndex = -1;
				controller.navigate(GameController.EXIT);
				break;
		}
	}

	/**
	 * Paints the current state onto the provided graphics context.
	 * 
	 * @param g target graphics context used for drawing
	 */
	public void paint(Graphics g)
	{
		// The extended list starts 6 pixels higher to fit its sixth row: its last row is at 4 + 50
		// = 54, against 10 + 40 = 50 for the main list.
		int y = menuMode == 1 ? 4 : 10;

		final int normalColor = 0x00fdc501;
		final int highlightColor = 0x00ff0000;

		g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));

		for (int index = 0; index < items.length; ++index)
		{
			// Offsets are 16.16 values. toInt drops the fraction to get the pixel shift.
			drawShadowedText(g, items[index], itemX[index] + FixedPoint.toInt(offsets[index]), itemY[index] + y,
					Graphics.TOP | Graphics.HCENTER, index == cursor ? highlightColor : normalColor);
		}
	}

	/**
	 * Applies a new entering to the value.
	 * 
	 * @param enter new value to store
	 */
	private void setEntering(boolean enter)
	{
		entering = enter;
		for (int index = 0; index < velocities.length; ++index)
		{
			if (entering == true)
			{
				// Entering: each item starts 186 pixels right of its resting x, moving left at
				// 52/40 = 1.3 px/ms and slowing by 1/512 px/ms per ms until its velocity turns
				// positive.
				velocities[index] = -slideSpeed;
				accelerations[index] = slideAcceleration;
				offsets[index] = slideStartOffset;
			}
			else
			{
				// Leaving: each item starts at rest and accelerates to the right.
				velocities[index] = 0;
				accelerations[index] = slideAcceleration;
				offsets[index] = 0;
			}
			settled[index] = 0;
		}
		// Set in both directions. animate clears it when the last listed item settles.
		animating = true;
	}

	/**
	 * Animates this menu.
	 * 
	 * @param delta time elapsed since the previous call
	 */
	private void animate(int delta)
	{
		// delta is in milliseconds. Converting it to 16.16 keeps velocity in px/ms and
		// acceleration in px/ms per ms.
		int deltaT = FixedPoint.fromInt(delta);
		for (int index = 0; index < offsets.length; ++index)
		{
			if (settled[index] == 1)
			{
				continue;
			}
			if (entering == true)
			{
				// Velocity is updated before position, and each position step is halved. Example:
				// a 20 ms frame adds 20/512, about 0.039 px/ms, to the velocity.
				velocities[index] += FixedPoint.multiply(accelerations[index], deltaT);
				offsets[index] += FixedPoint.multiply(velocities[index], deltaT) >> 1;
				// An item settles at exactly 0 once it has passed its resting point and its
				// velocity has turned positive.
				if (velocities[index] > 0 && offsets[index] > 0)
				{
					offsets[index] = 0;
					settled[index] = 1;
					// All items share the same motion and settle on the same frame, so the last
					// listed item's settling ends the animation.
					if (index == items.length - 1)
					{
						animating = false;
					}
				}
			}
			else
			{
				// On leaving, each item waits until the one above is more than 5 pixels out,
				// giving a staggered cascade.
				if (index == 0 || FixedPoint.toInt(offsets[index - 1]) > 5)
				{
					velocities[index] += FixedPoint.multiply(accelerations[index], deltaT);
					offsets[index] += FixedPoint.multiply(velocities[index], deltaT) >> 1;
				}
				// An item counts as gone once its offset passes the screen width.
				if (FixedPoint.toInt(offsets[index]) > width)
				{
					settled[index] = 1;
					if (index == items.length - 1)
					{
						animating = false;
					}
				}
			}
		}
	}

	/**
	 * Handles a newly pressed key.
	 * 
	 * @param keyCode pressed key code reported by MIDP
	 */
	public void handleKey(int keyCode)
	{
		// Nokia key codes: -1 up, -2 down, -5 fire, -6/-7 soft keys
		switch (keyCode)
		{
			case -1:
			case Canvas.KEY_NUM2:
				// Keys only set flags, which update consumes on the loop thread. Several presses
				// of one key within a frame therefore count as one.
				synchronized (this)
				{
					upPressed = true;
				}
				break;
			case -2:
			case Canvas.KEY_NUM8:
				synchronized (this)
				{
					downPressed = true;
				}
				break;
			case -6:
			case -7:
			case -5:
			case Canvas.KEY_NUM5:
				synchronized (this)
				{
					firePressed = true;
				}
				break;
		}
	}
}
