package branora.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Lets the player change the starting level, difficulty mode, and audio
 * settings before returning to the menu.
 * 
 */
public class OptionsScreen extends Screen
{

	/**
	 * Creates an options screen from the current settings.
	 */
	public OptionsScreen(GameLoopCanvas canvas)
	{
		super(canvas);
		// These are working copies. CandyGame and SoundPlayer change only when the player
		// confirms.
		modeIndex = CandyGame.mode;
		levelIndex = CandyGame.level;
		// Index 0 means on, matching the order of soundNames and the byte stored by
		// CandyGame.saveSettings.
		soundIndex = SoundPlayer.soundEnabled ? 0 : 1;
		// The level selector is limited to 0..maxLevel, so maxLevel must stay below
		// levelNames.length (5).
		maxLevel = CandyGame.maxLevel;
	}

	/** Stores the currently available level names. */
	private final String[] levelNames =
	{
	"Level 1",
	"Level 2",
	"Level 3",
	"Level 4",
	"Level 5", };

	/** Stores the available mode names. */
	private final String[] modeNames =
	{ "Novice",
			"Master" };

	/** Stores the available sound option labels. */
	private final String[] soundNames =
	{ "Sound ON",
			"Sound OFF" };

	/** Stores the selected index for mode. */
	private int modeIndex = 0;
	/** Stores the selected index for level. */
	private int levelIndex = 0;
	/** Stores the highest selectable level index. */
	private int maxLevel = 0;
	/** Stores the selected index for sound. */
	private int soundIndex = 0;

	/** Stores the current cursor used by the screen or gameplay state. */
	private int cursor = 0;
	/** Stores the background image used by the current screen. */
	private Image background = CandyGame.background;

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
		// A black copy one pixel down and right is drawn first, so the coloured text sits on a
		// shadow.
		g.drawString(s, x + 1, y + 1, anchor);
		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}

	/**
	 * Paints the current state onto the provided graphics context.
	 * 
	 * @param g target graphics context used for drawing
	 */
	public void paint(Graphics g)
	{
		final int normalColor = 0x00fdc501;
		final int highlightColor = 0x00ff0000;
		int x = centerX;
		int y = 0;

		g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);

		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		drawShadowedText(g, "Options", x, y + 5, Graphics.TOP | Graphics.HCENTER, normalColor);

		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));

		// Rows start at y 22 and are 14 pixels apart. The arrow placement below uses the same
		// spacing.
		y += 22;
		// LEVEL
		drawShadowedText(g, levelNames[levelIndex], x, y, Graphics.TOP | Graphics.HCENTER,
				cursor == 0 ? highlightColor : normalColor);
		// MODE
		y += 14;
		drawShadowedText(g, modeNames[modeIndex], x, y, Graphics.TOP | Graphics.HCENTER, cursor == 1 ? highlightColor
				: normalColor);
		// SOUND
		y += 14;
		drawShadowedText(g, soundNames[soundIndex], x, y, Graphics.TOP | Graphics.HCENTER, cursor == 2 ? highlightColor
				: normalColor);

		String selectedLabel = (cursor == 0 ? levelNames[levelIndex] : cursor == 1 ? modeNames[modeIndex]
				: soundNames[soundIndex]);
		int labelWidth = g.getFont().stringWidth(selectedLabel);

		final int TRI_SIZE = 5;
		final int HEIGHT = 10;
		final int DOUBLE_SHADOW = 2;
		y = 22 + 14 * cursor;
		// Example: centerX 64 and a 40-pixel label put the left arrow's vertical edge at 64 - 20 -
		// 5 = 39 and the right one at 89, before the +1 shadow shift.
		x = centerX - labelWidth / 2 - TRI_SIZE;
		int xBack = centerX + labelWidth / 2 + TRI_SIZE;

		x++;
		xBack++;
		g.setColor(0x00000000);
		// Two passes: the first draws in black at +1 as a shadow, then the colour switches to red
		// and the shape is redrawn one pixel up and left.
		for (int i = 0; i < DOUBLE_SHADOW; ++i)
		{
			g.drawLine(x, y, x, y + HEIGHT);
			g.drawLine(x - TRI_SIZE, y + HEIGHT / 2, x, y + HEIGHT);
			g.drawLine(x - TRI_SIZE, y + HEIGHT / 2, x, y);
			g.drawLine(xBack, y, xBack, y + HEIGHT);
			g.drawLine(xBack + TRI_SIZE, y + HEIGHT / 2, xBack, y + HEIGHT);
			g.drawLine(xBack + TRI_SIZE, y + HEIGHT / 2, xBack, y);
			x--;
			xBack--;
			y--;
			g.setColor(highlightColor);
		}
	}

	/**
	 * Handles a newly pressed key.
	 * 
	 * @param keyCode pressed key code reported by MIDP
	 */
	public void handleKey(int keyCode)
	{
		// Nokia key codes: -1 up, -2 down, -3 left, -4 right, -5 fire, -6/-7 soft keys
		switch (keyCode)
		{
			case -1:
			case Canvas.KEY_NUM2:
				synchronized (this)
				{
					// Up wraps from row 0 to row 2 and down wraps from row 2 to row 0, covering
					// the three option rows.
					if (--cursor < 0)
					{
						cursor = 2;
					}
				}
				break;
			case -2:
			case Canvas.KEY_NUM8:
				synchronized (this)
				{
					if (++cursor > 2)
					{
						cursor = 0;
					}
				}
				break;
			case -3:
			case Canvas.KEY_NUM4:
				synchronized (this)
				{
					if (cursor == 0)
					{
						levelIndex--;
						if (levelIndex < 0)
						{
							// The level wraps within 0..maxLevel rather than across all level
							// names, so only unlocked levels can be chosen.
							levelIndex = maxLevel;
						}
					}
					else if (cursor == 1)
					{
						modeIndex--;
						if (modeIndex < 0)
						{
							modeIndex = modeNames.length - 1;
						}
					}
					else
					{
						soundIndex--;
						if (soundIndex < 0)
						{
							soundIndex = soundNames.length - 1;
						}
					}
				}
				break;
			case -4:
			case Canvas.KEY_NUM6:
				synchronized (this)
				{
					if (cursor == 0)
					{
						levelIndex++;
						if (levelIndex > maxLevel)
						{
							levelIndex = 0;
						}
					}
					else if (cursor == 1)
					{

						modeIndex++;
						if (modeIndex > modeNames.length - 1)
						{
							modeIndex = 0;
						}
					}
					else
					{

						soundIndex++;
						if (soundIndex > soundNames.length - 1)
						{
							soundIndex = 0;
						}
					}
				}
				break;

			case -6:
			case -7:
			case -5:
			case Canvas.KEY_NUM5:
				synchronized (this)
				{
					// Confirm copies the choices back; the indices fit in a byte. Nothing is
					// persisted here, because saveSettings runs only on EXIT.
					CandyGame.mode = (byte) modeIndex;
					CandyGame.level = (byte) levelIndex;
					SoundPlayer.soundEnabled = (soundIndex == 0);
					GameController.instance.navigate(GameController.MENU);
				}
				// Returns without requestRepaint because navigate has already replaced this screen
				// on the canvas.
				return;
		}
		// Unmatched keys also reach this line and trigger a repaint.
		requestRepaint();
	}

}
