package com.belvovio.signature.internal.c.a.pd.internal.images;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tags.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.structures.XmpStructure;

/**
 * Class for storing metadata for thumbnails representation.
*/
public final class XmpGraphicImage extends XmpStructure
{
    /**
     * Image width.
     */
    private int width;
    /**
     * image height.
     */
    private int height;
    /**
     * Image name.
     */
    private String name;

	/**
     * Initializes a new instance of the {@link XmpGraphicImage} class.
     */
	public XmpGraphicImage()
	{
        // Every instance, including those made by the sized constructor, gets this prefix and
        // namespace.
        super("xmpGImg", "http://ns.adobe.com/xap/1.0/g/img/");
	}

    /**
     * Initializes a new instance of the {@link XmpGraphicImage} class.
     * @param width Image width
     * @param height Image height
     */
	public XmpGraphicImage(int width, int height)
	{
		// Chained first so the prefix and namespace are set before the sizes are checked.
		this();
		// Zero is accepted; only negative sizes are rejected, the same as in the setters.
		if (width < 0)
		{
			throw new ArgumentOutOfRangeException("width", "Width could not be less than zero");
		}
		if (height < 0)
		{
			throw new ArgumentOutOfRangeException("height", "Height could not be less than zero");
		}

		this.width = width;
		this.height = height;
	}


    /**
     * Gets Image width.
     *
     * @return Gets Image width.
     */
	public int getWidth()
	{
		return width;
	}

    /**
     * Set Image width.
     *
     * @param value Image width.
     */
	public void setWidth(int value)
	{
		if (value < 0)
		{
			throw new ArgumentOutOfRangeException("value", "Width could not be less than zero");
		}
		width = value;
	}

    /**
     * Gets Image height.
     *
     * @return Gets Image height.
     */
	public int getHeight()
	{
		return height;
	}

    /**
     * Sets Image height.
     *
     * @param value Image height.
     */
	public void setHeight(int value)
	{
		if (value < 0)
		{
			throw new ArgumentOutOfRangeException("value", "Height could not be less than zero");
		}
		height = value;
	}

    /**
     * Gets Image name.
     *
     * @return Image name.
     */
	public String getName()
	{
		return name;
	}

    /**
     * Sets Image name.
     *
     * @param value Image name.
     */
	public void setName(String value)
	{
		name = value;
	}

    /**
     * Render current object to XML string.
     *
     * @return Returns XML fragment.
     */
	@Override
	public String toXml()
	{
		// Writes four elements, each followed by a newline. The format is always "Jpeg". A width
		// of 100 writes the WIDTH tag around "100".
		TextBuilder2 builder = new TextBuilder2();
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{StreamWriter2.FORMAT, "Jpeg", '\n'});
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{StreamWriter2.WIDTH, IntFormatter.format(width), '\n'});
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{StreamWriter2.HEIGHT, IntFormatter.format(height), '\n'});
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{StreamWriter2.NAME, name, '\n'});
		return builder.toString();
	}
}
