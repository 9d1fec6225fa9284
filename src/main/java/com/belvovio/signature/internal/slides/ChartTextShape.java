/*
 * A text shape whose text is set once at construction, whose color and font come from a
 * ChartDataBuilder, and which has no rotation. The text box is created at the given placement,
 * while attaching and later updates do nothing.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.TextFont;

//////////////////////////////////////////////////////////////////////////
// Represents a text shape whose font and color are taken from a ChartDataBuilder.
//////////////////////////////////////////////////////////////////////////
class ChartTextShape extends AbstractTextShape
{
	private final ChartDataBuilder builder;

	ChartTextShape(Object value, ChartDataBuilder value_props)
	{
		builder = value_props;
		// The value is cast to String, so a value of another type throws ClassCastException.
		setText((String) value);
	}

	@Override
	protected void attachShape(AutoShape autoShape)
	{
	}

	@Override
	protected void createText(TextPlacement placement)
	{
		// Adds a text box at the placement's position and size, and passes its auto shape to
		// attachShape, which does nothing here.
		attachShape(addTextBox(getText(), placement.getPosition(), placement.getSize()).getAutoShape());
	}

	@Override
	protected void updateText(TextPlacement placement)
	{
	}

	@Override
	protected float getRotation()
	{
		return 0;
	}

	@Override
	protected ColorValue getTextColor()
	{
		return builder.resolveThemeColor();
	}

	@Override
	protected TextFont markLayoutValid()
	{
		// Returns the builder's text style, and getTextFont simply delegates here.
		return builder.getTextStyle();
	}

	private String text;

	final String getText()
	{
		return text;
	}
	final void setText(String value)
	{
		text = value;
	}

	final TextFont getTextFont()
	{
		return markLayoutValid();
	}
}
