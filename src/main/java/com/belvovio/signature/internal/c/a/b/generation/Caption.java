package com.belvovio.signature.internal.c.a.b.generation;

import com.belvovio.signature.internal.vendor.library.barcode.BarCodeDefaults;
import com.belvovio.signature.internal.vendor.library.barcode.GraphicsUnit;
import com.belvovio.signature.internal.vendor.library.barcode.StringAlignment;
import com.belvovio.signature.internal.vendor.library.barcode.internal.drawing.ColorValue;
import com.belvovio.signature.internal.vendor.library.barcode.internal.drawing.FontInfo;
import com.belvovio.signature.internal.vendor.library.barcode.internal.validation.Validator;

import java.awt.Color;
import java.awt.Font;

/**
 Defines a caption displayed with the barcode.
 */
public class Caption
{
	private boolean visible = true;
	public boolean getVisible()
	{
		return this.visible;
	}
	public void setVisible(boolean value)
	{
		this.visible = value;
	}

	/**
	  Gets the caption color.
	 */
	private Color color = new Color(new ColorValue().getRgb());
	public Color getColor()
	{
		return this.color;
	}

	/**
	  Gets the font format settings of the caption text.
	 */
	private final FontUnit font;
	public FontUnit getFont()
	{
		return this.font;
	}

	/**
	  Gets the space between the barcode and the caption.
	 */
	private final Unit space;
	public Unit getSpace()
	{
		return this.space;
	}

	/**
	  Gets the caption alignment.
	 */
	private StringAlignment alignment;
	public StringAlignment getAlignment()
	{
		return this.alignment;
	}

	private String text;
	/**
	  Gets or sets the caption text.
	 */
	public String getText()
	{
		return this.text;
	}
	public void setText(String value)
	{
		this.text = value;
	}

	/**
	 * Package-private shortcut that creates a caption with empty text.
	 */
	Caption()
	{
		this("");
	}

	/**
	 Initializes a new instance of the Caption class.
	 
	 @param text The caption text
	 */
	public Caption(String text)
	{
		// The defaults are visible, NEAR alignment, a 1-unit space in the default graphics unit,
		// and black text.
		this(text, true, StringAlignment.NEAR, new Unit(1f, BarCodeDefaults.DEFAULT_GRAPHICS_UNIT), Color.BLACK, FontInfo.fromFont(BarCodeDefaults.getDefaultFont()));
	}

	/**
	 Initializes a new instance of the Caption class with the given text and font.
	 
	 @param text The caption text.
	 */
	public Caption(String text, boolean visible, StringAlignment alignment, Unit space, Color color, Font font)
	{
		this(text, visible, alignment, space, color, FontInfo.fromFont(font));
	}

	/**
	 Initializes a new instance of the Caption class with the given text and font information.
	 
	 @param text The caption text.
	 @param fontInfo The font information.
	 */
	Caption(String text, boolean visible, StringAlignment alignment, Unit space, Color color, FontInfo fontInfo)
	{
		// The font size is taken in points at a fixed 96 dpi. It follows another resolution only
		// after BarCodeGenerator.applyResolution updates it.
		this(text, visible, alignment, space, color, new FontUnit(fontInfo.getFamilyName(), fontInfo.getSize(), GraphicsUnit.POINT, 96f, fontInfo.getStyle()));
	}

	public Caption(String text, boolean visible, StringAlignment alignment, Unit space, Color color, FontUnit font)
	{
		this.text = text;
		this.visible = visible;
		this.alignment = alignment;
		this.space = space;
		// The validator is installed on the caller's own Unit object, and it replaces any
		// validator that unit already had.
		this.space.setValidator(new Validator("Space"));
		this.font = font;
		// This replaces the field initializer's colour. The alpha bits are dropped.
		this.color = new Color(color.getRGB());
	}
}
