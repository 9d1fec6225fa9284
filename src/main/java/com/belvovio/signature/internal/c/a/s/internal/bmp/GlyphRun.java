/*
 * Holds one run of text to draw: its origin, string, font, colour and transform. The constructor
 * sets them once, and other code reads them through package access.
 */
package com.belvovio.signature.internal.c.a.s.internal.bmp;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.AffineTransform;

public final class GlyphRun
{
	float originX;
	float originY;
	String text;
	Font font;
	Color color;
	AffineTransform transform;

	public GlyphRun(float originX, float originY, String text, Font font, Color color, AffineTransform transform)
	{
		this.originX = originX;
		this.originY = originY;
		this.text = text;
		this.font = font;
		this.color = color;
		this.transform = transform;
	}
}
