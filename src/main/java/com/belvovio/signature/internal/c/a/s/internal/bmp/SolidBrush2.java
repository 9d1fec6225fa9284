/*
 * A brush that fills with one colour, converted to a device colour each time it is applied.
 */
package com.belvovio.signature.internal.c.a.s.internal.bmp;

import com.belvovio.signature.internal.rendering6.AbstractRenderer;

import java.awt.Color;

public final class SolidBrush2 extends Brush2
{
	static Color TRANSPARENT = new Color(0, 0, 0, 0);
	Color color;

	public SolidBrush2(Color color)
	{
		// A null colour becomes fully transparent black, so apply and deepClone never see null.
		if (color == null)
		{
			color = TRANSPARENT;
		}
		this.color = color;
	}

	@Override
	public void apply(AbstractRenderer renderer)
	{
		renderer.getGraphics().setPaint(renderer.toDeviceColor(color));
	}

	public Color getColor()
	{
		return color;
	}

	@Override
	public Object deepClone()
	{
		// The clone gets a new Color with the same RGBA components.
		return new SolidBrush2(new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()));
	}
}
