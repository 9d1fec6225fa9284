/*
 * Glyph holds one laid-out character: its text, font data, origin, offset, size and char code,
 * plus a path and bounds cache. The full constructor fills every field and starts a new font
 * state. The short one sets only text, width and glyph name, and reads the char code from an "&#x"
 * entity. Changing the matrix or position clears the path and bounds cache.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text7;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.List;

public class Glyph
{
	public String text;

	public String label;

	public FloatPoint origin = new FloatPoint();

	public FloatPoint offset = new FloatPoint();

	public float width;

	public float height;

	public int charCode;

	public FontDescriptor font;

	public FontDescriptor fontState;

	public String glyphName;

	public Metrics metrics;

	public List<String> tokens;

	public String family;

	public FloatPoint position = new FloatPoint(0,0);

	public VectorPath path = null;

	public Rectangle2 cachedBounds = new Rectangle2();

	public PositionedGlyph positioned;

	public Matrix2 matrix;

	public Glyph(String text, List<String> tokens, String font, String key, FloatPoint origin, FloatPoint offset,
			float width, float height, int charCode, FontDescriptor style, String glyphName, Metrics metrics)
	{
		this.text = text;
		this.label = key;

		// Origin and offset are copied into this glyph's own points, so the caller's instances are
		// never kept.
		origin.copyTo(this.origin);
		offset.copyTo(this.offset);
		this.width = width;
		this.height = height;
		this.charCode = charCode;
		this.font = style;
		this.fontState = new FontDescriptor();
		this.glyphName = glyphName;
		this.metrics = metrics;
		this.tokens = tokens;
		this.family = font;
	}

	public Glyph(String text2, float width2, String glyphName2)
	{
		this.text = text2;
		this.label = "";
		this.width = width2;
		String code;
		// This reads the text field set just above. Text without the "&#x" prefix leaves charCode
		// at 0, and this constructor also leaves font, tokens and family null.
		if(StringHelper.startsWith(text, "&#x"))
		{
			// Every "&#x" and ";" is removed, not just the outer ones, before the rest is parsed
			// with IntParser.parse(code, 512).
			code = StringHelper.replace(StringHelper.replace(text, "&#x", ""), ";", "");
			this.charCode = IntParser.parse(code, 512);
		}
		this.glyphName = glyphName2;
		this.metrics = null;
	}

	public String getText()
	{
		return this.text;
	}

	public java.util.List<String> getTokens()
	{
		return this.tokens;
	}

	public String getFamily()
	{
		return this.family;
	}

	public int getCharCode()
	{
		return this.charCode;
	}

	public PositionedGlyph hitTest(float x, float y)
	{
		// No hit test is done; the result is always null.
		return null;
	}

	public Matrix2 getMatrix()
	{
		return this.matrix;
	}

	public void setMatrix(Matrix2 value)
	{
		this.matrix = value;
		// The cached path and bounds depend on the matrix, so they are dropped here.
		this.path = null;
		this.cachedBounds = new Rectangle2();
	}

	public FloatPoint getPosition()
	{
		return this.position;
	}

	public void setPosition(FloatPoint value)
	{
		// The coordinates are written into the existing position point, so the caller's point is
		// not held, and the cached path and bounds are dropped.
		this.position.setX(value.getX());
		this.position.setY(value.getY());
		this.path = null;
		this.cachedBounds = new Rectangle2();
	}

	public String getLabel()
	{
		return this.label;
	}

	public FloatPoint getOrigin()
	{
		return this.origin;
	}

	public FloatPoint getOffset()
	{
		return offset;
	}

	public float getWidth()
	{
		return this.width;
	}

	public float getHeight()
	{
		return this.height;
	}
}
