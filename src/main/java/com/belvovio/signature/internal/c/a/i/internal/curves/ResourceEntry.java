/*
 * Describes one entry written by ResourceBlock2: a name, bounds, two ints, child blocks, an
 * optional mask, clip bounds and an extra block. getSize predicts the byte count, and write emits
 * the name, the body, a flag byte, the clip rectangle, and then the extra block with its length.
 * name, children and extra are dereferenced in both getSize and write, so none of them may be
 * null.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public final class ResourceEntry
{
	private final String name;
	private final Rectangle bounds = new Rectangle();
	private final int left;
	private final int depth;
	private final PsdResourceBlock[] children;
	private final PsdResourceBlock mask;
	private final Rectangle clipBounds = new Rectangle();
	private final PsdResourceBlock extra;

	public ResourceEntry(String name, Rectangle bounds, int left, int depth, PsdResourceBlock[] children, PsdResourceBlock mask, Rectangle clipBounds, PsdResourceBlock extra)
	{
		this.name = name;
		bounds.CloneTo(this.bounds);
		this.left = left;
		this.depth = depth;
		this.children = children;
		this.mask = mask;
		clipBounds.CloneTo(this.clipBounds);
		this.extra = extra;
	}

	public int getSize()
	{
		// For example, name "ab", no children, depth 0, no mask and an extra block of length 10
		// give 6 + 5 + 20 + 4 + 4 + 4 + 4 + 1 + 16 + 18 = 82.
		int ret = 0;
		//name
		ret += 4 + name.length();
		ret += 4 + 1;
		ret += 4 + 16;
		ret += 4;
		ret += 4;
		//children
		for (PsdResourceBlock child : getChildren()) ret += 12 + child.getLength();
		// Reserves four zero bytes for each unit of depth beyond the child count, plus four. This
		// goes negative if there are more than depth + 1 children.
		ret += depth * 4 - getChildren().length * 4 + 4;
		//mask len
		ret += 4;
		//mask
		ret += mask != null ? 8 + mask.getLength() : 0;
		// This counts the flag byte that write emits before the clip bounds.
		ret += 1;
		//clip 
		ret += 4 + 4 + 4 + 4;
		// key, len, data.
		ret += 8 + extra.getLength();
		return ret;				
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return the bounds
	 */
	public Rectangle getBounds()
	{
		return bounds;
	}

	/**
	 * @return the left
	 */
	public int getLeft()
	{
		return left;
	}

	/**
	 * @return the depth
	 */
	public int getDepth()
	{
		return depth;
	}

	/**
	 * @return the children
	 */
	public PsdResourceBlock[] getChildren()
	{
		return children;
	}

	/**
	 * @return the mask
	 */
	public PsdResourceBlock getMask()
	{
		return mask;
	}

	/**
	 * @return the clipBounds
	 */
	public Rectangle getClipBounds()
	{
		return clipBounds;
	}

	/**
	 * @return the extra
	 */
	public PsdResourceBlock getExtra()
	{
		return extra;
	}    

	public void write(StreamContainer stream)
	{
		PsdStreamUtils.writePascalString(stream, this.name);
		// Three zero bytes follow the Pascal name.
		byte[] padding = new byte[3];
		stream.write(padding);
		this.writeBody(stream);
		stream.writeByte((byte)1);
		stream.write(BitConverter2.intToBytes(clipBounds.getTop()));
		stream.write(BitConverter2.intToBytes(clipBounds.getLeft()));
		stream.write(BitConverter2.intToBytes(clipBounds.getBottom()));
		stream.write(BitConverter2.intToBytes(clipBounds.getRight()));
		stream.write(BitConverter2.longToBytesCopy(extra.getLength()));
		extra.writeTo(stream);
	}

	private void writeBody(StreamContainer stream)
	{
		stream.writeByte((byte)1);
		// The 24 covers the bounds rectangle and the left and depth ints. For example, depth 2
		// with one 10-byte child gives 24 + 22 + 8 + 4 = 58.
		long len = 4 + 16 + 4;
		for (PsdResourceBlock child : getChildren()) len += 4 + 8 + child.getLength();
		len += this.depth * 4 - this.getChildren().length * 4 + 4;
		len += 4 + (mask != null ? 8 + (long)this.mask.getLength() : 0);
		stream.write(BitConverter2.longToBytesCopy(len));
		stream.write(BitConverter2.intToBytes(this.bounds.getTop()));
		stream.write(BitConverter2.intToBytes(this.bounds.getLeft()));
		stream.write(BitConverter2.intToBytes(this.bounds.getBottom()));
		stream.write(BitConverter2.intToBytes(this.bounds.getRight()));
		stream.write(BitConverter2.intToBytes(this.left));
		stream.write(BitConverter2.intToBytes(this.depth));
		for (PsdResourceBlock blk : this.getChildren())
		{
			stream.write(BitConverter2.intToBytes(1));
			stream.write(BitConverter2.longToBytesCopy(blk.getLength()));
			blk.writeTo(stream);
		}
		// The array is zero-filled and sized as in getSize, so more than depth + 1 children throws
		// NegativeArraySizeException.
		byte[] cmask = new byte[this.depth * 4 - this.getChildren().length * 4 + 4];
		stream.write(cmask);
		//length of Mask
		if (mask != null)
		{
			// A present mask is written as marker 1, its length and its data; an absent mask is
			// written as a single 0 int.
			stream.write(BitConverter2.intToBytes(1));
			//len
			stream.write(BitConverter2.longToBytesCopy(mask.getLength()));
			mask.writeTo(stream);
		}
		else
			stream.write(BitConverter2.intToBytes(0));
	}
}
