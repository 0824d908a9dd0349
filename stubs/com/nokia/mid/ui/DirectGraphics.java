/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.ui.DirectGraphics), which no registry
 * serves: the members the game calls, drawn through a MIDP Graphics.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectGraphics
{
	private final Graphics g;

	DirectGraphics(Graphics g)
	{
		this.g = g;
	}

	/** Draws an image; only manipulation 0 (the image as it is) is used by the game. */
	public void drawImage(Image img, int x, int y, int anchor, int manipulation)
	{
		g.drawImage(img, x, y, anchor);
	}

	/**
	 * Fills a polygon with an ARGB colour blended over what is already drawn. A pixel is inside
	 * when the horizontal line through its centre crosses the outline an odd number of times.
	 */
	public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor)
	{
		int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
		for (int i = 0; i < nPoints; i++)
		{
			left = Math.min(left, xPoints[i] + xOffset);
			right = Math.max(right, xPoints[i] + xOffset);
			top = Math.min(top, yPoints[i] + yOffset);
			bottom = Math.max(bottom, yPoints[i] + yOffset);
		}
		int w = right - left, h = bottom - top;
		if (w <= 0 || h <= 0)
		{
			return;
		}
		int[] argb = new int[w * h];
		for (int py = 0; py < h; py++)
		{
			double cy = top + py + 0.5;
			for (int i = 0, j = nPoints - 1; i < nPoints; j = i++)
			{
				double x1 = xPoints[i] + xOffset, y1 = yPoints[i] + yOffset;
				double x2 = xPoints[j] + xOffset, y2 = yPoints[j] + yOffset;
				if ((y1 > cy) == (y2 > cy))
				{
					continue;
				}
				// Every pixel right of the crossing flips between outside and inside.
				double cx = x1 + (cy - y1) * (x2 - x1) / (y2 - y1);
				for (int px = Math.max(0, (int) Math.ceil(cx - left - 0.5)); px < w; px++)
				{
					argb[py * w + px] ^= argbColor;
				}
			}
		}
		g.drawImage(Image.createRGBImage(argb, w, h, true), left, top, Graphics.LEFT | Graphics.TOP);
	}
}
