/*
 * Holds a barcode border's visibility, color, width and dash style, each read and written on its
 * own with no required call order.
 */
package com.belvovio.signature.internal.c.a.b.generation;

import com.belvovio.signature.internal.vendor.library.barcode.BorderDashStyle;
import com.belvovio.signature.internal.vendor.library.barcode.internal.drawing.ColorValue;
import com.belvovio.signature.internal.vendor.library.barcode.internal.validation.Validator;

import java.awt.Color;

public class BorderProperties
{
	private boolean visible;
	public boolean getVisible()
	{
		return this.visible;
	}
	public void setVisible(boolean value)
	{
		this.visible = value;
	}
	/**
	 * Colors are copied through their packed RGB value when set and when read; the one-argument
	 * Color constructor ignores alpha, so every stored or returned color is opaque.
	 */
	private Color color = new Color(new ColorValue().getRgb());
	public Color getColor()
	{
		return new Color(color.getRGB());
	}
	public void setColor(Color value)
	{
		this.color = new Color(value.getRGB());
	}

	private Unit width;
	public Unit getWidth()
	{
		return this.width;
	}
	public void setWidth(Unit value)
	{
		// A null width is ignored and the earlier one kept; otherwise the caller's Unit object
		// itself is stored and given a validator named "Width".
		if (value != null)
		{
			this.width = value;
			this.width.setValidator(new Validator("Width"));
		}
	}

	private BorderDashStyle dashStyle;
	public BorderDashStyle getDashStyle()
	{
		return this.dashStyle;
	}
	public void setDashStyle(BorderDashStyle value)
	{
		this.dashStyle = value;
	}
}
