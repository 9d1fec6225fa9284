/*
 * Describes how a line is stroked: a required brush, a width in points (0.4 by default), cap and
 * join codes, a miter limit, and a dash pattern with a phase. Dash patterns come either from a
 * numbered preset chosen by setDashStyle or from a custom array passed to setDashArray, which
 * switches the style to custom. Static helpers turn cap, join and dash codes into names and render
 * a dash array as a scaled list of on and off lengths in points.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing.model;

import com.belvovio.signature.internal.c.a.pd.internal.formatting.NumberFormats;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

public class Stroke2 {

	/**
	 * Non-null after construction, since every constructor ends in the one that rejects null;
	 * setBrush does no such check.
	 */
	private Brush2 brush;
	
	/**
	 * Preset patterns alternate on and off lengths in points; getDashArray hands out these shared
	 * arrays, so changing one changes it for every stroke that uses it.
	 */
	private static final float DOTTED_WIDE[] = new float[] { 0.4f, 2 };
	private static final float DOTTED_LONG[] = new float[] { 0.4f, 4 };
	private static final float DOTTED[] = new float[] { 0.4f, 1 };
	private static final float DASHED[] = new float[] { 3, 3 };
	private static final float DASHED_WIDE[] = new float[] { 3, 6 };
	private static final float DASHED_SHORT[] = new float[] { 3, 2 };
	private static final float DASH_DOTTED[] = new float[] { 3, 2, 0.4f, 2 };
	private static final float DASH_DOTTED_WIDE[] = new float[] { 3, 4, 0.4f, 4 };
	private static final float DASH_DOTTED_SHORT[] = new float[] { 3, 1, 0.4f, 1 };
	private static final float DASH_DOUBLE_DOT[] = new float[] { 3, 2, 0.4f, 2, 0.4f, 2 };
	private static final float DASH_DOUBLE_DOT_WIDE[] = new float[] { 3, 4, 0.4f, 4, 0.4f, 4 };
	private static final float DASH_DOUBLE_DOT_SHORT[] = new float[] { 3, 1, 0.4f, 1, 0.4f, 1 };
	private static final float NO_DASH[] = new float[] {};
	/**
	 * Starts empty, matching dash style 0 (solid).
	 */
	private float dashArray[] = NO_DASH;
	private float dashPhase;
	// 0 solid, 1 dash, 2 dot, 3 dash-dot, 4 dash-dot-dot, 5 custom
	private int dashStyle = 0;
	private float width = 0.4f; // pt
	
	private int startCap = 0;
	private int lineJoin = 0;
	private float miterLimit = 10;
	
	public Stroke2(Color2 color) {
		this(color, 0.4f);
	}
	
	/**
	 * Wraps the color in a ColoredPaint brush.
	 */
	public Stroke2(Color2 color, float width) {
		this(new ColoredPaint(color), width);
	}
	
	public Stroke2(Brush2 brush) {
		this(brush, 0.4f);
	}
	
	public Stroke2(Brush2 brush, float width) {
		if (brush == null) {
			throw new ArgumentNullException2("brush");
		}

		this.brush = brush;
		this.width = width;
	}
	
	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}
	
	public Brush2 getBrush() {
		return brush;
	}

	public void setBrush(Brush2 brush) {
		this.brush = brush;
	}
	
	public int getStartCap() {
		return startCap;
	}

	public void setStartCap(int startCap) {
		this.startCap = startCap;
	}

	/**
	 * Code 1 is rect, 2 is round, and every other value, including 0, falls back to butt.
	 */
	public static String capName(int cap) {
		switch (cap) {
		case 1:
			return "rect"; 
		case 2:
			return "round"; 
		default:
			return "butt";
		}
	}
	
	public int getLineJoin() {
		return lineJoin;
	}

	public void setLineJoin(int lineJoin) {
		this.lineJoin = lineJoin;
	}
	
	/**
	 * Code 1 is bevel, 2 is round, and any other value maps to miter.
	 */
	public static String joinName(int join) {
		switch (join) {
		case 1:
			return "bevel"; 
		case 2:
			return "round"; 
		default:
			return "miter";
		}
	}
	
	public float getMiterLimit() {
		return miterLimit;
	}

	public void setMiterLimit(float miterLimit) {
		this.miterLimit = miterLimit;
	}

	public float getDashPhase() {
		return dashPhase;
	}

	public void setDashPhase(float dashPhase) {
		this.dashPhase = dashPhase;
	}
	
	public int getDashStyle() {
		return dashStyle;
	}

	/**
	 * Codes 0 to 4 pick a preset; code 2 selects the wide dotted pattern rather than plain DOTTED.
	 */
	public void setDashStyle(int dashStyle) {
		this.dashStyle = dashStyle;

		switch (this.dashStyle) {
		case 0:
			this.dashArray = NO_DASH;
			break;
		case 1:
			this.dashArray = DASHED;
			break;
		case 2:
			this.dashArray = DOTTED_WIDE;
			break;
		case 3:
			this.dashArray = DASH_DOTTED;
			break;
		case 4:
			this.dashArray = DASH_DOUBLE_DOT;
			break;
		// The custom style keeps whatever array is already set, so choosing 5 after 1 leaves the
		// dashed pattern in place.
		case 5:
			break;
		default:
			throw new ArgumentException3("Unknown dash style.");
		}
	}

	public float[] getDashArray() {
		return dashArray;
	}
	
	/**
	 * Stores the caller's array itself and marks the style as custom (5).
	 */
	public void setDashArray(float[] pattern) {
		if (pattern == null) {
			throw new ArgumentNullException2("value");
		}

		this.dashArray = pattern;
		this.dashStyle = 5;
	}
	
	/**
	 * Solid (0), custom (5) and any unknown code all map to an empty name.
	 */
	static String dashName(int dashStyle) {
		switch (dashStyle) { 
		case 1:
			return "dashed";
		case 2:
			return "dotted";
		case 3:
			return "dashdotted";
		case 4:
			return "dashdotdotted";
		default:
			return "";
		}
	}
	
	/**
	 * Returns null for a null or empty pattern. Even positions become on segments and odd
	 * positions off segments, each multiplied by scale, so {3, 2} with a scale of 2 gives on 6 and
	 * off 4 points.
	 */
	public static String formatDashArray(float[] dashArray, float scale) {
		if (dashArray == null || dashArray.length == 0) {
			return null;
		}

		TextBuilder2 string = new TextBuilder2();
		for (int i = 0; i < dashArray.length; i++) {
			if (i % 2 == 0) {
				string.append("on ").append(FloatUtil.toString(dashArray[i] * scale, NumberFormats.DEFAULT)).append("pt ");
			} else {
				string.append("off ").append(FloatUtil.toString(dashArray[i] * scale, NumberFormats.DEFAULT)).append("pt ");
			}
		}
		
		// Removes the trailing space left after the last pt entry.
		return StringHelper.trimEnd(string.toString(), new char[] { ' ' });
	}
}
