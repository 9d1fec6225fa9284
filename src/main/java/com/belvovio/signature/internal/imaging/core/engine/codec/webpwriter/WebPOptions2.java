package com.belvovio.signature.internal.imaging.core.engine.codec.webpwriter;

/**
 * Mutable settings for one WebP write, filled by AnimatedImage and read and rewritten by
 * RiffWriter and the encoders. They cover canvas size, the alpha, lossless and animation switches,
 * loop count, duration, ICC metadata, quality, and the format code kept in frameCount.
 * RiffWriter.writeHeader rewrites that code, so its value depends on when it is read.
 */
public class WebPOptions2
{
	private boolean alpha;
	private boolean lossless;
	private boolean hasIcc;
	private boolean hasExif;
	private boolean hasXmp;
	private boolean animated;
	private int width;
	private int height;
	private int frameCount;
	private int loopCount;
	private short duration;
	private int metadataLength;
	private byte[] metadata;
	private float quality;

	public final boolean isAlpha()
	{
		return this.alpha;
	}

	public final void setAlpha(boolean value)
	{
		this.alpha = value;
	}

	public final boolean isLossless()
	{
		return this.lossless;
	}

	public final void setLossless(boolean value)
	{
		this.lossless = value;
	}

	public final boolean hasIcc()
	{
		return this.hasIcc;
	}

	public final boolean hasExif()
	{
		return this.hasExif;
	}

	public final boolean hasXmp()
	{
		return this.hasXmp;
	}

	/**
	 * Indicates whether an animation control data is present.
	 */
	public final boolean isAnimated()
	{
		return this.animated;
	}

	/**
	 * Indicates whether an animation control data is present.
	 */
	public final void setAnimated(boolean value)
	{
		this.animated = value;
	}

	/**
	 * Canvas width
	 */
	public final int getWidth()
	{
		return this.width;
	}

	/**
	 * Canvas width
	 */
	public final void setWidth(int value)
	{
		this.width = value;
	}

	/**
	 * Canvas height
	 */
	public final int getHeight()
	{
		return this.height;
	}

	/**
	 * Canvas height
	 */
	public final void setHeight(int value)
	{
		this.height = value;
	}

	/**
	 * Value indicates selected compression format
	 */
	public final int getFrameCount()
	{
		return this.frameCount;
	}

	/**
	 * Value indicates selected compression format
	 */
	public final void setFrameCount(int value)
	{
		this.frameCount = value;
	}

	public final int getLoopCount()
	{
		return this.loopCount;
	}

	public final void setLoopCount(int value)
	{
		this.loopCount = value;
	}

	public final short getDuration()
	{
		return this.duration;
	}

	public final void setDuration(short value)
	{
		this.duration = value;
	}

	public final int getMetadataLength()
	{
		return this.metadataLength;
	}

	public final void setMetadataLength(int value)
	{
		this.metadataLength = value;
	}

	public final byte[] getMetadata()
	{
		return metadata;
	}

	public final void setMetadata(byte[] value)
	{
		this.metadata = value;
	}

	public final byte getFlags()
	{
		// Eight flags are packed by BitUtil.packBits into one byte. Entries 0, 6 and 7 are always
		// false, so only animation, XMP, EXIF, ICC and lossless can set bits. RiffWriter writes
		// this byte first in the extended chunk.
		boolean[] bits = new boolean[] { false, isAnimated(), hasXmp(), hasExif(),
				hasIcc(), isLossless(), false, false };
		return (BitUtil.packBits(bits))[0];
	}

	public final float getQuality()
	{
		return this.quality;
	}

	public final void setQuality(float value)
	{
		this.quality = value;
	}

	public final float getEffectiveQuality(boolean lossless)
	{
		if (lossless)
		{
			// Accepts quality in the range (0, 100]; zero, negatives and anything above 100 fall
			// back to 80.
			return getQuality() > 0 && getQuality() <= 100 ? getQuality() : 80;
		}
		else
		{
			// The lossy path caps quality at 80, so 90 falls back to 80 here but stays 90 in the
			// lossless branch.
			return getQuality() > 0 && getQuality() <= 80 ? getQuality() : 80.0f;
		}
	}
}
