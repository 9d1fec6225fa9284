package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.c.a.c.a.css.DpiSettings;
import com.belvovio.signature.internal.c.a.c.a.css.FontEntry;
import com.belvovio.signature.internal.c.a.c.a.css.FontVisitor;

import java.util.ArrayList;

abstract class AbstractTextMeasurer
{
	ArrayList items;
	float leftMargin = 0;
	float topMargin = 0;
	float rightMargin = 0;
	float bottomMargin = 0;
	float width = 0;

	protected SizeF3 bounds;

	float height = 0;

	protected float tickSize;

	protected float startY;

	protected float startX;

	protected boolean visible;

	protected double[] values;

	protected boolean[] flags;

	boolean dirty = false;

	FontVisitor font = null;
	LayoutContext owner;

	ImageOrPrintOptions options = null;

	// The default DPI resolution used for shape rendering.
	protected static float defaultScale = DpiSettings.getDeviceDpi();

	protected abstract float scaleValue(double value, float baseScale);


	/**
	 * The arrays are stored as passed, not copied; items and bounds always start empty.
	 */
	protected AbstractTextMeasurer(boolean visible, boolean[] flags, float startX, float startY, LayoutContext owner, float tickSize, double[] values)
	{
		this.visible = visible;
		this.flags = flags;
		this.startX = startX;
		this.startY = startY;
		this.values = values;
		this.tickSize = tickSize;

		this.owner = owner;
		this.items = new ArrayList();
		this.bounds = new SizeF3();
	}

	abstract void layout() throws Exception;

	/**
	 * Calculates the default digit width for the given font.
	 * The result is derived from the average width of the digits '0'..'9'.
	 */
	public static int averageDigitWidth(String _faceName, float _emSize, int _style) throws Exception
	{
		int cySystemFont = 0;
		// ~n + 1 negates n, giving minus the pixel height at 96 DPI rounded half up: 12pt gives
		// (23040 + 720) / 1440 = 16, stored as -16. Math.abs restores the sign below.
		cySystemFont = ~(int) ((20 * _emSize * 96 + 720) / 1440) + 1;
		int baseDigitWidth = 10;
		int[] digitWidth = new int[baseDigitWidth];
		// get current font
		FontEntry metrics = FontRegistry.getFontSettings().getFontMetrics(_faceName, _style, false);
		// copy served value to the local array
		for (int i = '0'; i < '0' + baseDigitWidth; i++)
		{
			digitWidth[i - '0'] = metrics.getCharMetrics(Math.abs(cySystemFont), (char) i, (int) _emSize).getWidth();
		}
		// find max with and average
		int total = 0;
		int maxWithd = digitWidth[0];
		for (int i = 0; i < baseDigitWidth; i++)
		{
			int width_4 = digitWidth[i];
			total += width_4;
			if (maxWithd < width_4) maxWithd = width_4;
		}
		// Integer division rounded up: widths summing to 61 give (61 + 9) / 10 = 7.
		int averageWidth = (total + (baseDigitWidth - 1)) / baseDigitWidth;
		if (maxWithd < averageWidth) maxWithd = averageWidth;
		// (averageWidth + 3) / 4 is integer division, so a quarter of the width is rounded up
		// before scaling: 7 gives 2.
		float defIndent = defaultScale * ((averageWidth + 3) / 4);  // NOTE: estimator function!!
		// Adding 0.5 before the int cast rounds a non-negative value to the nearest integer.
		return (int) (defIndent / DpiSettings.getBaseDpi() + 0.5);
	}

	// Returns the looked-up width, or falls back to twice the average digit width plus one
	protected float measureText(String text, float length, int dpiOption) throws Exception
	{
		float ratio = FontSizeLookup.lookupWidth(text, length, this.tickSize);
		// Any ratio above -1 is a lookup hit and is returned as is; otherwise the estimate from
		// digit widths is used.
		if (ratio > -1.0f)
			return ratio;
		return 2 * averageDigitWidth(text, length, dpiOption) + 1;
	}

	/**
	 * Use font metrics to calculate more excat text width value
	 */
	protected float measureWithFont(FontEntry metrics, float baseWidth, TextRun s)
	{
		return FontSizeLookup.scaleWidth(metrics.measureWidth(baseWidth), s.font, this.tickSize, this.font, this.owner);
	}


	// Measures a single character
	protected abstract float measureChar(FontEntry metrics, int charValue, float baseSize) throws Exception;

	// Measures a single string
	protected abstract float measureString(FontEntry metrics, String s, float baseSize) throws Exception;

	// Measures the '|' character in the run's font
	protected float measureLabel(FontEntry metrics, TextRun s) throws Exception
	{
		return FontEntry.measure(s.font.getName(), (float) s.font.getDoubleSize(),
				"|", s.font.o()).getHeight();
	}

}
