/*
 * Narrows the parent sampler's result with a second mask, laid over a rectangle built from the
 * record's extended edges. rect must therefore be an ExtendedLayerRecord. Points outside that
 * rectangle, or past the second mask, return a background taken from the record's flags.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

/**
 * Fully-isolated sampler.
 */
class MaskedByteSampler extends BoundedMaskSampler
{
	private final byte[] mask3;
	private final int originX3, width3;
	private final int originY3, height3;
	private final int background3;

	MaskedByteSampler(byte[] bytes, byte[] mask, byte[] mask2, LayerRecord rect)
	{
		super(bytes, mask, rect);

		this.mask3 = mask2;
		this.originX3 = ((ExtendedLayerRecord)rect).getLeftEdge();
		this.width3 = ((ExtendedLayerRecord)rect).getRightEdge() - this.originX3;
		this.originY3 = ((ExtendedLayerRecord)rect).getTopEdge();
		this.height3 = ((ExtendedLayerRecord)rect).getBottomEdge() - this.originY3;
		this.background3 = (0xFF & ((ExtendedLayerRecord)rect).getFlags()) << 24;
	}

	@Override
	public int sampleColor(int x, int y, int channel)
	{
		// The shift is arithmetic, so a top byte of 0xFF gives -1 here. The AND with the
		// 0xFF-masked byte then keeps only the low 8 bits.
		int bgAlpha = super.sampleColor(x, y, channel) >> 24;
		int rX = x - this.originX3;
		int rY = y - this.originY3;
		if (rX < 0 || rY < 0 || rX >= this.width3 || rY >= this.height3)
		{
			return this.background3;
		}

		int index = rY * this.width3 + rX;
		if (index >= this.mask3.length)
		{
			return this.background3;
		}
		else
		{
			return (bgAlpha & (0xFF & this.mask3[index]) & 0xFF) << 24;
		}
	}
}
