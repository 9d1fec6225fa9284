package com.belvovio.signature.internal.c.a.b.generation;

import com.belvovio.signature.internal.vendor.library.barcode.CodeLocation;
import com.belvovio.signature.internal.vendor.library.barcode.StringAlignment;
import com.belvovio.signature.internal.vendor.library.barcode.internal.drawing.ColorValue;
import com.belvovio.signature.internal.vendor.library.barcode.internal.validation.Validator;

import java.awt.Color;

public final class CodeTextStyle
{
	private CodeLocation location;
	/**
	  Gets or sets the position of the code text in relation to the barcode.
	 */
	public CodeLocation getLocation()
	{
		return this.location;
	}
	public void setLocation(CodeLocation value)
	{
		this.location = value;
	}
	/**
	  Sets the position of the displayed text by the index of the CodeLocation value.
	 */
	@java.lang.Deprecated
	public void setLocation(int position)
	{
		// Indexes by declaration order: 0 is ABOVE, 1 BELOW, 2 NONE and 3 RIGHT. Any other index
		// throws ArrayIndexOutOfBoundsException.
		setLocation(CodeLocation.values()[position]);
	}

	private StringAlignment alignment;
	/**
	  Gets the StringAlignment for a barcode&#39;s code text.
	 */
	public StringAlignment getAlignment()
	{
		return this.alignment;
	}

	private Color color;
	public Color getColor()
	{
		return this.color;
	}
	public void setColor(Color value)
	{
		this.color = new Color(value.getRGB());
	}

	private final Unit space;
	/**
	  Gets the space between the barcode and the code text.
	 */
	public Unit getSpace()
	{
		return this.space;
	}

	private final FontUnit font;
	/**
	  Gets the font used to render the code text.
	 */
	public FontUnit getFont()
	{
		return this.font;
	}

	public CodeTextStyle(CodeLocation location, StringAlignment alignment, Unit space, Color color, FontUnit font)
	{
		this.color = new ColorValue().toColor();

		this.location = location;
		this.alignment = alignment;
		this.space = space;
		// The validator is installed on the caller's Unit object, replacing any validator it
		// already had.
		this.space.setValidator(new Validator("Space"));
		this.font = font;

		// The alpha bits are dropped, and a null color throws NullPointerException.
		this.color = new Color(color.getRGB());
	}
}
