/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.ui.DeviceControl), which no registry
 * serves. There is no vibra or backlight here: each call prints one line of what the phone would do.
 */
package com.nokia.mid.ui;

public class DeviceControl
{
	public static void startVibra(int freq, int duration)
	{
		System.out.println("DeviceControl: vibra " + freq + "% for " + duration + " ms");
	}

	public static void stopVibra()
	{
		System.out.println("DeviceControl: vibra off");
	}

	public static void setLights(int num, int level)
	{
		System.out.println("DeviceControl: light " + num + " at " + level + "%");
	}
}
