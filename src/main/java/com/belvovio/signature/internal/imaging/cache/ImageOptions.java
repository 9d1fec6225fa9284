/*
 * Holds settings shared by concrete option types: an alpha flag, a color space, a palette,
 * compression dimensions and metadata. The setters store any value given, null included.
 */
package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.components.ported.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.options.StyledElement;
import com.belvovio.signature.internal.components.ported.imaging.internal.rendering.RenderCallback;

/**
 * Base class for image options.
 */
public abstract class ImageOptions
{
	private boolean useAlpha;
	private RenderCallback colorSpace;
	private MemberPair palette;
	private PhysicalDimensions compression;
	private StyledElement metadata;

	protected ImageOptions()
	{
	}

	/**
	 * Copies only the alpha flag and the color space from the source, so palette, compression and
	 * metadata start out null. A null source throws.
	 */
	protected ImageOptions(ImageOptions options)
	{
		if (options == null)
		{
			throw new ArgumentNullException("imageOptions");
		}

		this.useAlpha = options.useAlpha;
		// The color space object is shared rather than duplicated, so both options refer to the
		// same instance.
		this.colorSpace = options.colorSpace;
	}

	/**
	 * Gets an object describing palette colors.
	 */
	public MemberPair getPalette()
	{
		return this.palette;
	}

	public void setPalette(MemberPair value)
	{
		this.palette = value;
	}

	/**
	 * Gets desired color space.
	 */
	public RenderCallback getColorSpace()
	{
		return this.colorSpace;
	}

	public void setColorSpace(RenderCallback value)
	{
		this.colorSpace = value;
	}

	/**
	 * Gets the specified image compression dimensions; &lt;c&gt;null&lt;/c&gt; if not set.
	 */
	public PhysicalDimensions getCompression()
	{
		return this.compression;
	}

	public void setCompression(PhysicalDimensions value)
	{
		compression = value;
	}

	/**
	 * Gets image metadata.
	 */
	public StyledElement getMetadata()
	{
		return metadata;
	}

	public void setMetadata(StyledElement value)
	{
		metadata = value;
	}
}
