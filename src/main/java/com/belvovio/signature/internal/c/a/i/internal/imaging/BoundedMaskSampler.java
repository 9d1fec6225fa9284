/*
 * Samples one byte per position inside a layer rectangle and returns it in the top 8 bits of an
 * int. Positions outside the rectangle, or whose index runs past the mask, get a fixed background
 * taken from the record's blend-mode byte.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

/**
 * Custom rect sampler.
 */
class BoundedMaskSampler extends OneBppIndexedSource
{
	private final byte[] mask;
	protected int originX, width;
	protected int originY, height;
	private final int background;

	BoundedMaskSampler(byte[] source, byte[] maskTarget, LayerRecord rect)
	{
		this.source = source;
		this.mask = maskTarget;
		this.originX = rect.getLeft();
		this.width = rect.getRight() - this.originX;
		this.originY = rect.getTop();
		this.height = rect.getBottom() - this.originY;
		this.background = (0xFF & rect.getBlendMode()) << 24; //alpha-like channel
	}

	@Override
	public int sampleColor(int x, int y, int channel)
	{
		int rX = x - this.originX;
		int rY = y - this.originY;
		if (rX < 0 || rY < 0 || rX >= this.width || rY >= this.height)
		{
			return this.background;
		}
		else
		{
			// The index is row-major. With origin (10,20) and width 5, point (12,21) gives rX=2
			// and rY=1, so index = 1*5+2 = 7.
			int index = rY * this.width + rX;
			if (index >= mask.length)
			{
				return this.background;
			}
			else
			{
				return (0xFF & this.source[channel] & (0xFF & mask[index]) & 0xFF) << 24;
			}
		}
	}
}
