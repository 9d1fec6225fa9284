/*
 * Helpers for the shapes4 Color type, plus a static table that maps indexes 0 to 24 to colors. A
 * null color and an empty color count as the same thing: isNullOrEmpty is true for both, and
 * areEqual treats them as equal to each other. The channel getters only delegate to the color's
 * byte accessors. The table is built once, when the class is initialized, by converting
 * java.awt.SystemColor entries to Color through their packed ARGB integers, so it keeps the values
 * seen at that moment.
 */
package com.belvovio.signature.internal.dateformat.util;

import com.belvovio.signature.internal.shapes4.Color;

import java.awt.SystemColor;
import java.util.HashMap;

public class SystemColors2
{

	/**
	 * Keys are indexes 0 to 24; each value is a Color built from an ARGB int.
	 */
	private static HashMap<Integer, Color> systemColors;

	public static boolean isNullOrEmpty(Color c)
	{
		return c == null || c.isEmpty();
	}

	public static byte getRed(Color c)
	{
		// A Java byte is signed, so a channel value of 200 reads as -56; mask it with 0xff to get
		// 0 to 255.
		return c.getR();
	}

	public static byte getGreen(Color c)
	{
		return c.getG();
	}

	public static byte getBlue(Color c)
	{
		return c.getB();
	}

	/**
	 * null with null, and null with an empty color, are equal. Two non-null colors fall back to
	 * Color.equals, so two empty colors are compared by that method.
	 */
	public static boolean areEqual(Color c1, Color c2)
	{
		if (c1 == null)
			return c2 == null || c2.isEmpty();
		else if (c2 == null)
			return c1.isEmpty();
		else
			return c1.equals(c2);
	}

	static
	{
		systemColors = new HashMap<Integer, Color>();
		systemColors.put(0, Color.fromArgb(SystemColor.scrollbar.getRGB()));
		systemColors.put(1, Color.fromArgb(SystemColor.desktop.getRGB()));
		systemColors.put(2, Color.fromArgb(SystemColor.activeCaption.getRGB()));
		systemColors.put(3, Color.fromArgb(SystemColor.inactiveCaption.getRGB()));
		systemColors.put(4, Color.fromArgb(SystemColor.menu.getRGB()));
		systemColors.put(5, Color.fromArgb(SystemColor.window.getRGB()));
		systemColors.put(6, Color.fromArgb(SystemColor.windowBorder.getRGB()));
		systemColors.put(7, Color.fromArgb(SystemColor.menuText.getRGB()));
		systemColors.put(8, Color.fromArgb(SystemColor.windowText.getRGB()));
		systemColors.put(9, Color.fromArgb(SystemColor.activeCaptionText.getRGB()));
		systemColors.put(10, Color.fromArgb(SystemColor.activeCaptionBorder.getRGB()));
		systemColors.put(11, Color.fromArgb(SystemColor.inactiveCaptionBorder.getRGB()));
		// Index 12 comes from a fixed ARGB value instead of a SystemColor entry.
		systemColors.put(12, Color.fromArgb(-5526613));
		systemColors.put(13, Color.fromArgb(SystemColor.textHighlight.getRGB()));
		systemColors.put(14, Color.fromArgb(SystemColor.textHighlightText.getRGB()));
		systemColors.put(15, Color.fromArgb(SystemColor.control.getRGB()));
		systemColors.put(16, Color.fromArgb(SystemColor.controlShadow.getRGB()));
		systemColors.put(17, Color.fromArgb(SystemColor.textInactiveText.getRGB()));
		systemColors.put(18, Color.fromArgb(SystemColor.controlText.getRGB()));
		systemColors.put(19, Color.fromArgb(SystemColor.inactiveCaptionText.getRGB()));
		systemColors.put(20, Color.fromArgb(SystemColor.controlLtHighlight.getRGB()));
		systemColors.put(21, Color.fromArgb(SystemColor.controlDkShadow.getRGB()));
		systemColors.put(22, Color.fromArgb(SystemColor.controlHighlight.getRGB()));
		systemColors.put(23, Color.fromArgb(SystemColor.infoText.getRGB()));
		systemColors.put(24, Color.fromArgb(SystemColor.info.getRGB()));
	}
}
