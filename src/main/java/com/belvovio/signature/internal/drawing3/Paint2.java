package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing4.DrawingColor;

/**
 * Paint specific to the svgwriter.
 */
public class Paint2
{
	private DrawingColor color = new DrawingColor();

	/**
	 * Initialize the paint.
	 * @param color Color to initialize the paint for.
	 */
	public Paint2(DrawingColor color)
	{
		this.color = color;
	}

	public DrawingColor getColor() {
		return color;
	}

	public String toHex()
	{
		// Gives "#rrggbb" with two hex digits per channel. Alpha is left out here and written
		// separately as an opacity.
		return StringHelper.format("#{0:x2}{1:x2}{2:x2}", new Object[] { Byte.valueOf(this.color.getRed()), Byte.valueOf(this.color.getGreen()), Byte.valueOf(this.color.getBlue()) });
	}

	// Alpha as a fraction of 255, rounded to two decimals.
	public String getOpacityPercent()
	{
		return NumberFormatter.format((double) (TypeHelper.convertTo(Double.valueOf(TypeHelper.convertToType(Byte.valueOf(this.color.getAlpha()), 6) / 255.0 * 100.0 + 0.5), 14) / 100.0F));
	}

	public boolean hasOpacity()
	{
		// Only full alpha 255 counts as opaque. Any lower value makes callers add an opacity
		// attribute.
		return (TypeHelper.convertTo(this.color.getAlpha(), 6) < 255);
	}
}
