package branora.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
* A screen that displays help information.
*/
public class HelpScreen extends Screen {

	// Help data
	private String[] lines;
	private String title;

	// Visual elements
	private Image background;

	// State
	private volatile int scrollOffset = 0;
	private volatile int maxScroll = 0;
	private int textTop = 0;

	private long elapsedMs = 0;
	private static final int SCROLL_STEP = 20;
	private static final int SCROLL_INTERVAL_MS = 200;

	/**
	* @param canvas The parent GameLoopCanvas
	* @param title The help title text
	* @param lines Array of help text lines
	*/
	public HelpScreen(GameLoopCanvas canvas, String title, String[] lines) {
		super(canvas);
		this.lines = lines;
		this.title = title;
		scrollOffset = 0;
		background = CandyGame.background;
		elapsedMs = 0;
	}

	/**
	* Draws the help screen.
	*/
	public final void paint(Graphics g) {
		// Background
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);

		// Title
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		drawShadowedText(g, title, centerX, 5, Graphics.TOP | Graphics.HCENTER, 0xfdc501);

		// Visible help text
		textTop = 5 + g.getFont().getHeight() + 2;
		// The clip keeps scrolled lines off the title; it is reset after the loop so later drawing
		// covers the whole screen.
		g.setClip(0, textTop, width, height - textTop);

		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		int top = textTop - scrollOffset;
		int lineHeight = g.getFont().getHeight() + 2;
		// This is recomputed on every paint and is negative when all lines fit, which stops
		// scrolling. Example: 30 lines of 14 px, height 200 and textTop 20 give 240.
		maxScroll = lines.length * lineHeight - height + textTop;
		for (int i = 0; i < lines.length && top <= height; top += lineHeight, i++) {
			// Lines scrolled above the screen are skipped, and the loop stops once a line starts
			// below the bottom.
			if (top > 0) {
				drawShadowedText(g, lines[i], centerX, top, Graphics.TOP | Graphics.HCENTER, 0xffffff);
			}
		}

		g.setClip(0, 0, width, height);
	}

	/** Draws some text with a shadow.
	*/
	private void drawShadowedText(Graphics g, String text, int x, int y, int anchor, int color) {
		g.setColor(0x000000);
		g.drawString(text, x + 1, y + 1, anchor);
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}

	/**
	* Handles automatic scrolling.
	*/
	public void update(long delta) {
		elapsedMs += delta;
		if (elapsedMs >= SCROLL_INTERVAL_MS) {
			if (scrollOffset < maxScroll) {
				// Scrolls one pixel per whole interval. For example, elapsedMs 450 adds 2, and the
				// next step keeps the 50 ms remainder.
				scrollOffset = (int)(scrollOffset + elapsedMs / SCROLL_INTERVAL_MS);
			}
			elapsedMs = elapsedMs % SCROLL_INTERVAL_MS;
		}
	}

	/**
	* Handles key events.
	*/
	public void handleKey(int keyCode) {
		switch (keyCode) {
		case -6: // soft keys
		case -7:
			background = null;
			GameController.instance.navigate(GameController.MENU);
			break;
		case -1: // up, '2'
		case Canvas.KEY_NUM2:
			synchronized(this) {
				// A step stops at 0 or maxScroll, so the text never passes its top or its end.
				if (scrollOffset > 0)
					scrollOffset = Math.max(0, scrollOffset - SCROLL_STEP);
			}
			break;
		case -2: // down, '8'
		case Canvas.KEY_NUM8:
			synchronized(this) {
				if (scrollOffset < maxScroll)
					scrollOffset = Math.min(maxScroll, scrollOffset + SCROLL_STEP);
			}
			break;
		}
	}
}
