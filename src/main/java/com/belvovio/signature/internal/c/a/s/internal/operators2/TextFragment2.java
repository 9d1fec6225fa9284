/*
 * Holds one positioned piece of text together with its font, size, color, style flags and spacing.
 * Position, size, text, font, font size and color are set only by the constructor through private
 * setters. Bold, italic and spacing can be changed afterwards, and bold and italic start false
 * because the constructor never sets them.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.font3.FontProgram;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class TextFragment2
{
	private float x;
	public final float getX()
	{
		return x;
	}
	private void setX(float value)
	{
		x = value;
	}
	private float y;
	public final float getY()
	{
		return y;
	}
	private void setY(float value)
	{
		y = value;
	}
	private float width;
	public final float getWidth()
	{
		return width;
	}
	private void setWidth(float value)
	{
		width = value;
	}
	private float height;
	public final float getHeight()
	{
		return height;
	}
	private void setHeight(float value)
	{
		height = value;
	}
	private FontProgram font;
	public final FontProgram getFont()
	{
		return font;
	}
	private void setFont(FontProgram value)
	{
		font = value;
	}
	private float fontSize;
	public final float getFontSize()
	{
		return fontSize;
	}
	private void setFontSize(float value)
	{
		fontSize = value;
	}
	private String text;
	public final String getText()
	{
		return text;
	}
	private void setText(String value)
	{
		text = value;
	}
	/**
	 * The color is copied with copy() both when it is stored and when it is returned, so getColor
	 * hands out a copy and not this field.
	 */
	private ColorValue color = new ColorValue();
	public final ColorValue getColor()
	{
		return color.copy();
	}
	private void setColor(ColorValue value)
	{
		color = value.copy();
	}
	private boolean bold;
	public final boolean isBold()
	{
		return bold;
	}
	public final void setBold(boolean value)
	{
		bold = value;
	}
	private boolean italic;
	public final boolean isItalic()
	{
		return italic;
	}
	public final void setItalic(boolean value)
	{
		italic = value;
	}
	private float spacing;
	public final float getSpacing()
	{
		return spacing;
	}
	public final void setSpacing(float value)
	{
		spacing = value;
	}

	/**
	 * In the parameter list, height comes before width.
	 */
	public TextFragment2(float x, float y, float height, float width, String text, FontProgram font, float fontSize, ColorValue color, float spacing)
	{
		setX(x);
		setY(y);
		setWidth(width);
		setHeight(height);
		setText(text);
		setFont(font);
		// The font size is rounded half to even, so 10.5 becomes 10 and 11.5 becomes 12.
		setFontSize((float) MathUtil.roundToEven(fontSize));
		// A null color throws here; a non-null color is copied once here and again inside
		// setColor.
		setColor(color.copy());
		setSpacing(spacing);
	}
}
