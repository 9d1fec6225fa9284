/*
 * A node in a singly linked chain of token buffers. Each block owns a fixed-size buffer whose
 * capacity comes from sizeHint, count records how many slots are filled, and next points to the
 * following block. When the memory scope has a limit, the buffer is a PixelArray tied to that
 * scope; otherwise it is a plain array.
 */
package com.belvovio.signature.internal.c.a.i.internal.lossless;

import com.belvovio.signature.internal.libs.imaging.codecs.internal.collections.ComplexArray;
import com.belvovio.signature.internal.libs.imaging.codecs.internal.collections.ObjectListFactory;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.BaseArray;

public class PixOrCopyBlock
{
	private PixOrCopyBlock next;
	private final ComplexArray<PixOrCopy> buffer;
	private int count;

	public PixOrCopyBlock(int sizeHint, MemoryScope scope)
	{
		if (scope.hasLimit())
		{
			buffer = new PixelArray(sizeHint, scope);
		}
		else
		{
			buffer = ObjectListFactory.fromArray(new PixOrCopy[sizeHint]);
		}
	}

	public final PixOrCopyBlock getNext()
	{
		return next;
	}

	public final void setNext(PixOrCopyBlock value)
	{
		next = value;
	}

	public final ComplexArray<PixOrCopy> getBuffer()
	{
		return buffer;
	}

	public final int getCount()
	{
		return count;
	}

	public final void setCount(int value)
	{
		count = value;
	}

	/**
	 * Uses a bulk copy of the inner arrays when both buffers are array-backed, a PixelArray copy
	 * when both are PixelArrays, and otherwise copies item by item; len items must fit from both
	 * positions.
	 */
	public static void copyBuffer(ComplexArray<PixOrCopy> src, int srcPos, ComplexArray<PixOrCopy> dst, int dstPos, int len)
	{
		if (src.isBacked() && dst.isBacked())
		{
			BaseArray.copy((Object)src.getInnerArray(), srcPos, (Object)dst.getInnerArray(), dstPos, len);
		}
		else if (TypeHelper.isInstanceOf(src, PixelArray.class) && TypeHelper.isInstanceOf(dst, PixelArray.class))
		{
			PixelArray.copyPixels((PixelArray)src, srcPos, (PixelArray)dst, dstPos, len);
		}
		else
		{
			while (len-- > 0) dst.setItem(dstPos++, src.getItem(srcPos++));
		}
	}
}
