package com.belvovio.signature.internal.environment.internal.ms.System;

import com.belvovio.signature.internal.c.a.pd.internal.util.ArrayCopyHelper;
import com.belvovio.signature.internal.c.a.pd.internal.util.ArrayCopyHelper.ElementType;

import java.nio.ByteBuffer;

/**
 * EN: Provides methods for copying bytes between arrays of primitives.
 */
public class Array2
{
	/**
	 * EN: Copies a number of bytes from one array to another array, starting at the given byte offsets.
	 *
	 * @param src the src
	 * @param srcOffset the src offset
	 * @param dst the dst
	 * @param dstOffset the dst offset
	 * @param count the count
	 */
	public static void copy(ArrayHelper src, int srcOffset, ArrayHelper dst, int dstOffset, int count)
	{
		// Offsets and count are in bytes, not elements, for both arrays, whatever their element
		// types.
		if (src == null)
		{
			throw new ArgumentNullException2("src");
		}
		if (dst == null)
		{
			throw new ArgumentNullException2("dst");
		}
		if (srcOffset < 0)
		{
			throw new ArgumentOutOfRangeException2("srcOffset", "Non-negative number required.");
		}
		if (dstOffset < 0)
		{
			throw new ArgumentOutOfRangeException2("dstOffset", "Non-negative number required.");
		}
		if (count < 0)
		{
			throw new ArgumentOutOfRangeException2("count", "Non-negative number required.");
		}

		Object srcArray = ArrayHelper.unwrap(src);
		Object dstArray = ArrayHelper.unwrap(dst);
		ElementType srcType = ArrayCopyHelper.getElementType(ArrayCopyHelper.getBaseClass(srcArray));
		ElementType dstType = ArrayCopyHelper.getElementType(ArrayCopyHelper.getBaseClass(dstArray));

		int srcElementSize = ArrayCopyHelper.getElementSize(srcType);
		int dstElementSize = ArrayCopyHelper.getElementSize(dstType);

		// fastpath, primitive array without offset misalignment
		if (srcType.equals(dstType))
		{
			if (srcType.equals(ElementType.ByteObject) || srcType.equals(ElementType.BytePrimitive))
			{
				copyPrimitive(srcArray, srcOffset, dstArray, dstOffset, count, srcElementSize);
				return;
			}
			// Byte offsets divisible by the element size map to whole elements. With 4-byte
			// elements, srcOffset 8 and count 12 copy three elements starting at element index 2.
			if ((srcOffset % srcElementSize == 0 && dstOffset % dstElementSize == 0 && count % srcElementSize == 0))
			{
				copyPrimitive(srcArray, srcOffset, dstArray, dstOffset, count, srcElementSize);
				return;
			}
		}
		// Mixed types, unaligned offsets or a count that is not a whole number of elements: both
		// arrays are viewed as byte buffers, copied one byte at a time, then written back through
		// dstHelper.
		ArrayCopyHelper srcHelper = ArrayCopyHelper.wrap(srcArray, srcOffset, count, srcType, srcElementSize);
		ArrayCopyHelper dstHelper = ArrayCopyHelper.wrap(dstArray, dstOffset, count, dstType, dstElementSize);

		ByteBuffer srcBuffer = srcHelper.getBuffer();
		ByteBuffer dstBuffer = dstHelper.getBuffer();

		// Buffer positions are relative to each helper's base offset, not to the start of the
		// array.
		dstBuffer.position(dstOffset - dstHelper.getBaseOffset());

		srcBuffer.position(srcOffset - srcHelper.getBaseOffset());
		for (int k = 0; k < count; k++)
		{
			dstBuffer.put(srcBuffer.get());
		}

		dstHelper.writeBack();
	}

	private static void copyPrimitive(Object src, int srcOffset, Object dst, int dstOffset, int count, int elementSize)
	{
		ArrayCopyHelper.checkRange(src, srcOffset, count, elementSize);
		ArrayCopyHelper.checkRange(dst, dstOffset, count, elementSize);

		System.arraycopy(src, srcOffset / elementSize, dst, dstOffset / elementSize, count / elementSize);
	}

	/**
	 * EN: Returns the number of bytes in the specified array.
	 *
	 * @param src the src
	 * @return the byte count
	 */
	public static int getByteCount(ArrayHelper src)
	{
		if (src == null)
		{
			throw new ArgumentNullException2("array");
		}
		int byteCount = getPrimitiveSize(src);
		if (byteCount < 0)
		{
			throw new ArgumentException3("Object must be an array of primitives.");
		}
		return byteCount;
	}

	private static int getPrimitiveSize(ArrayHelper src)
	{
		Class type = ArrayHelper.unwrap(src).getClass();
		// Walks down to the innermost component type, so nested arrays are sized by their
		// primitive element.
		while (type.isArray())
		{
			type = type.getComponentType();
		}

		ElementType elementType = ArrayCopyHelper.getElementType(type);
		if (elementType == ElementType.Object)
		{
			// -1 marks a non-primitive element type; getByteCount turns it into
			// ArgumentException3.
			return -1;
		}
		return src.getLength() * ArrayCopyHelper.getElementSize(elementType);
	}
}
