package com.belvovio.signature.internal.c.a.i.xmp.types.complex.thumbnail;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.xmpgimg.XmpThumbnail;
import com.belvovio.signature.internal.c.a.i.xmp.types.complex.ComplexTypeBase;

/**
 * Represents Thumbnail structure type.
 */
public final class Thumbnail extends ComplexTypeBase
{

	/**
	 * Holds thumbnail width value.
	 */
	private int width;

	/**
	 * Gets or sets thumbnail width.
	 */
	public int getWidth()
	{
		return width;
	}

	public void setWidth(int value)
	{
		// Only negative values are rejected. Zero is allowed, and the field is left unchanged when
		// this throws.
		if (value < 0)
			throw new ArgumentOutOfRangeException("value", "Width could not be less than zero");
		this.width = value;
	}

	/**
	 * Holds thumbnail height value.
	 */
	private int height;

	/**
	 * Gets or sets thumbnail height.
	 */
	public int getHeight()
	{
		return height;
	}

	public void setHeight(int value)
	{
		if (value < 0)
			throw new ArgumentOutOfRangeException("value", "Height could not be less than zero");
		this.height = value;
	}

	/**
	 * Gets or sets Base64 encoded thumbnail image binary data.
	 */
	private String imageBase64;

	public String getImageBase64()
	{
		return this.imageBase64;
	}

	public void setImageBase64(String value)
	{
		this.imageBase64 = value;
	}

	/**
	 * Gets representation of structure type object in the xmp format.
	 * <seealso cref="Object#toString()"/>
	 */
	@Override
	public String getXmpRepresentation()
	{
		TextBuilder2 builder = new TextBuilder2();
		// Format is always written as "Jpeg", whatever imageBase64 holds. There is no field for
		// it.
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpThumbnail.FORMAT, "Jpeg", '\n'});
		// Order is fixed: Format, Width, Height, Image. Width and height default to 0 if never
		// set.
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpThumbnail.WIDTH, (IntParser.toString(this.width)), '\n'});
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpThumbnail.HEIGHT, (IntParser.toString(this.height)), '\n'});
		// The Base64 text is written as stored. A null image is not skipped.
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpThumbnail.IMAGE, this.imageBase64, '\n'});
		return builder.toString();
	}

	/**
	 * Initializes a new instance of the {@link Thumbnail} class.
	 */
	public Thumbnail()
	{
		// Every Thumbnail uses the "xmpGImg" prefix with this namespace URI.
		super("xmpGImg", "http://ns.adobe.com/xap/1.0/g/img/");

	}

	/**
	 * Initializes a new instance of the {@link Thumbnail} class and sets image
	 * size <param name="width"> Width of thumbnail. Must be non - negative
	 * value.</param> <param name="height"> Height of thumbnail. Must be
	 * non-negative value.</param>
	 * 
	 * <seealso cref="Width"/> <seealso cref="Height"/>
	 */
	public Thumbnail(int width, int height)
	{
		this();
		// Repeats the setter checks inline so that the exception names "width" or "height" instead
		// of "value". Both checks pass before either field is assigned.
		if (width < 0)
			throw new ArgumentOutOfRangeException("width", "Width could not be less than zero");

		if (height < 0)
			throw new ArgumentOutOfRangeException("height", "Height could not be less than zero");

		this.width = width;
		this.height = height;
	}

}
