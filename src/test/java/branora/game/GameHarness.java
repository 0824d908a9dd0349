package branora.game;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/** Starts ShameGame in MicroEmulator without a window and drives it by keys and time. */
public class GameHarness
{
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	public GameLoopCanvas canvas;

	/** Starts the MIDlet with a record store in memory and stops its loop thread. */
	public GameHarness() throws InterruptedException
	{
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory", "--resizableDevice", "96", "65",
				"branora.game.ShameGame" });
		stopLoop();
	}

	private void stopLoop() throws InterruptedException
	{
		canvas = GameController.canvas;
		canvas.stopRequested = true;
		Thread.sleep(50);
	}

	/** Starts the MIDlet again in the same emulator, with the same record store. */
	public void restart() throws InterruptedException
	{
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		stopLoop();
	}

	public ShameGame midlet()
	{
		return (ShameGame) MIDletBridge.getCurrentMIDlet();
	}

	/** Lets ms milliseconds pass in frames of 20 ms. */
	public void tick(long ms)
	{
		for (; ms > 0; ms -= 20)
		{
			canvas.update(Math.min(ms, 20));
		}
	}

	public void press(int... keys)
	{
		for (int key : keys)
		{
			canvas.keyPressed(key);
			tick(20);
		}
	}

	/** From the title, through the menu's slide-in. */
	public void toMenu()
	{
		tick(2100);
		press(FIRE);
		tick(1000);
	}

	/** Chooses the menu entry at index, counted from the top, and lets the slide-out run. */
	public void choose(int index)
	{
		for (int i = 0; i < index; i++)
		{
			press(DOWN);
		}
		press(FIRE);
		tick(1500);
	}

	/** From the title through Start, the loading and the wait, into play. */
	public CandyGameScreen startGame()
	{
		toMenu();
		choose(0);
		tick(1200);
		return (CandyGameScreen) screen();
	}

	public Screen screen()
	{
		return canvas.screen;
	}

	public Image paint()
	{
		Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
		canvas.paint(image.getGraphics());
		return image;
	}

	public static int pixel(Image image, int x, int y)
	{
		int[] argb = new int[1];
		image.getRGB(argb, 0, 1, x, y, 1, 1);
		return argb[0] & 0xffffff;
	}

	/** A field of the target's class or of a class above it. */
	static Field field(Object target, String name) throws Exception
	{
		for (Class<?> type = target.getClass();; type = type.getSuperclass())
		{
			try
			{
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			}
			catch (NoSuchFieldException e)
			{
				if (type.getSuperclass() == null)
				{
					throw e;
				}
			}
		}
	}

	public static Object get(Object target, String name) throws Exception
	{
		return field(target, name).get(target);
	}

	public static void set(Object target, String name, Object value) throws Exception
	{
		field(target, name).set(target, value);
	}
}
