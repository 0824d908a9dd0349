package branora.game;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws temporary transition effects between screens and hands control back to
 * the controller once the animation finishes.
 * 
 */
public class TransitionScreen extends Screen
{

	/**
	 * Creates a transition screen for up to two images.
	 */
	public TransitionScreen(GameLoopCanvas canvas, String imageA, String imageB, boolean fadeIn)
	{
		super(canvas);

		timeLeft = totalTime;

		this.fadeIn = fadeIn;
		// stage counts the images loaded: 1 for imageA only, 2 for both. With two images, imageB
		// is shown first and imageA follows.
		stage = 0;
		try
		{
			if (imageA != null)
			{
				this.imageA = Image.createImage(imageA);
				currentImage = this.imageA;
				stage = 1;
			}
			if (imageB != null)
			{
				this.imageB = Image.createImage(imageB);
				currentImage = this.imageB;
				stage = 2;
			}
		}
		catch (IOException ex)
		{
			System.out.println(this.getClass().getName());
		}
		sound = SoundPlayer.instance;
		// Re-enables sound after an earlier stop, provided soundEnabled is set.
		sound.resume();
		sound.playSelect();
	}

	/** Stores the total time value used by the current screen state. */
	private final long totalTime = 2000;
	/** Stores the time left value used by the current screen state. */
	private long timeLeft = totalTime;
	/** Stores whether fade in is enabled for the current state. */
	private boolean fadeIn = false;
	/** Stores the current stage used by the screen or gameplay state. */
	private long stage = 0;
	/** Stores the image a value used by the current screen state. */
	private Image imageA;
	/** Stores the image b value used by the current screen state. */
	private Image imageB;
	/** Stores the image drawn on the current frame. */
	private Image currentImage;
	/** Stores the clip x used by the current screen state. */
	private int clipX;
	/** Stores the clip y used by the current screen state. */
	private int clipY;
	/** Stores the clip width used by the current screen state. */
	private int clipWidth;
	/** Stores the clip height used by the current screen state. */
	private int clipHeight;
	/** Stores the sound value used by the current screen state. */
	public SoundPlayer sound;

	public void update(long delta)
	{
		// Once every stage has run out, update returns at once and the last frame stays.
		if (stage < 1)
		{
			return;
		}
		timeLeft -= delta;
		if (timeLeft <= 0)
		{
			timeLeft = totalTime;
			// Each expiry lowers stage. Once it is no longer positive, update returns early and
			// the last frame stays.
			stage--;
			if (stage > 0)
			{
				currentImage = imageA;
			}
			else
			{
				return;
			}
		}
		// During the first 1000 ms of a stage the clip grows from the centre to full screen.
		// Example: width 128 at 500 ms gives clipWidth 128 - 500*128/1000 = 64 and clipX 32.
		long revealTime = 1000;
		long elapsed = totalTime - timeLeft;
		if (elapsed >= revealTime)
		{
			clipX = 0;
			clipY = 0;
			clipWidth = width;
			clipHeight = height;
		}
		else
		{
			clipWidth = (int) (width - (revealTime - elapsed) * width / revealTime);
			clipHeight = (int) (height - (revealTime - elapsed) * height / revealTime);
			clipX = (width - clipWidth) / 2;
			clipY = (height - clipHeight) / 2;
		}
	}

	public void paint(Graphics g)
	{
		g.setClip(clipX, clipY, clipWidth, clipHeight);
		g.drawImage(currentImage, (width - currentImage.getWidth()) / 2, (height - currentImage.getHeight()) / 2,
				Graphics.LEFT | Graphics.TOP);
		// Restores the full clip so nothing painted afterwards is cut off by the reveal.
		g.setClip(0, 0, width, height);
	}

	/**
	 * Handles a newly pressed key.
	 * 
	 * @param keyCode key code that was pressed
	 */
	public void handleKey(int keyCode)
	{
		// Keys are ignored until every stage has run out.
		if (stage < 1)
		{
			// Must run before navigate, because the menu screen built there copies
			// CandyGame.background in its constructor.
			bakeFadeImage();
			sound.stop();
			GameController.instance.navigate(GameController.MENU);
		}
	}

	/**
	 * Renders the first image with a translucent overlay into the shared
	 * background image.
	 */
	private void bakeFadeImage()
	{
		int[] x =
		{ 0, width, width, 0 };
		int[] y =
		{ 0, 0, height, height };

		Image b = Image.createImage(width, height);
		DirectGraphics g = DirectUtils.getDirectGraphics(b.getGraphics());
		g.drawImage(imageA, 0, 0, Graphics.LEFT | Graphics.TOP, 0);
		// Covers the whole image with black at ARGB alpha 0x6F (111 of 255), dimming imageA behind
		// the menu text.
		g.fillPolygon(x, 0, y, 0, 4, 0x6F000000);
		// Stored as an immutable copy of the drawn buffer.
		CandyGame.background = Image.createImage(b);
	}
}
