/*
 * Models one CSS border as a width, a style code from BorderStyle2 and a color. toString turns
 * these into border shorthand text. The color field keeps the same Color3 object for the life of
 * the border: the constructors and setColor go through copy and copyFrom and never reassign the
 * reference. The default constructor gives a 1px solid border in the default color.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dtd;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.html.attributes.HtmlFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.validation.Contract;

public class CssBorder implements DeepCloneable
{
	private int style;
	private Color3 color = new Color3();
	private CssLength width;

	public CssBorder()
	{
		// Defaults used when no values are given: style SOLID (4) and a width of 1 px.
		style = BorderStyle2.SOLID;
		width = new CssLength(1, CssUnit.PX);
        Color3.getDefault().copyFrom(this.color);
	}

	public CssBorder(CssLength width, int style, Color3 color)
	{
		// Goes through the setters so the null check in setWidth also applies here.
		setWidth(width);
		setStyle(style);
		setColor(color.copy());
	}

	public int getStyle()
	{
		return style;
	}

	public void setStyle(int value)
	{
		style = value;
	}

	public Color3 getColor()
	{
		return color;
	}

	public void setColor(Color3 value)
	{
        value.copyFrom(this.color);
	}

	public CssLength getWidth()
	{
		return width;
	}

	public void setWidth(CssLength value)
	{
        // Rejects null, so getWidth and toString can rely on a width being present.
        Contract.requireNotNull(value, "value");
		width = value;
	}

	@Override
	public String toString()
	{
		String styleName = null;
		try
		{
            // getName throws ArgumentException3 for a code that BorderStyle2 did not register, for
            // example 42.
            styleName = BorderStyle2.getName(BorderStyle2.class, this.style);
		}
        catch(ArgumentException3 et)
		{
            // Falls back to the name registered for NONE, so toString still returns text for an
            // unknown style.
            styleName = BorderStyle2.getName(BorderStyle2.class, BorderStyle2.NONE);
		}

		// Produces the width text, the style name and the CSS color, separated by single spaces,
		// in that order.
		return StringHelper.format("{0} {1} {2}", width, styleName, HtmlFormatter.toCssColor(color.copy()));
	}
	@Override
	public Object deepClone()
	{
		return new CssBorder(this.getWidth(), this.getStyle(), this.getColor().copy());
	}
}
