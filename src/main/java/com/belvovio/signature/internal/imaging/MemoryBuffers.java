/*
 * Allocation and copy helpers for pixel buffers. allocateBytes shrinks a request until a byte
 * array can be created. copyPixelBytes copies a rectangle out of a one-byte-per-pixel source.
 * canAllocate tests whether a total length can be held in memory at once.
 */
package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.compat.core.shared.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.compat.core.shared.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.compat.core.shared.ms.System.BufferHelper;
import com.belvovio.signature.internal.compat.core.shared.ms.System.ObjectUtils;

public class MemoryBuffers {
	private static int allocationLimit = 0;

	public static int getAllocationLimit() {
		return allocationLimit;
	}

	// Retries with ever smaller buffers until an allocation succeeds.
	public static byte[] allocateBytes(long bytesCount) {
		if (bytesCount <= 0) {
			throw new ArgumentOutOfRangeException("bytesCount", "Expected positive number of bytes.");
		}

		byte[] bytes = null;
		long buffersize = bytesCount;
		int powerDiv = 2;

		while (bytes == null) {
			try {
				// A zero or negative limit turns this check off.
				if ((getAllocationLimit() > 0) && (buffersize > getAllocationLimit()))
					throw new OutOfMemoryException();
				bytes = new byte[(int) buffersize];
			}

			catch (OutOfMemoryError ex) {
                // Starting from 1000 bytes, failures shrink the size to 500, 125, 15 and then 1,
                // and a failure at 1 makes it 0 and rethrows. Callers can therefore receive fewer
                // bytes than they asked for.
                if ((buffersize > 1) && ((buffersize / powerDiv) == 0)) {
                    buffersize = 1;
                } else {
					buffersize = buffersize / powerDiv;
                }

				powerDiv <<= 1;

				if (buffersize == 0)
					throw ex;
			}
		}
		return bytes;
	}

	public static byte[] copyPixelBytes(byte[] source, int sourceWidth, int sourceHeight, byte[] target, Rectangle2 area,
			boolean isAllocated) {
		int Right = area.getRight();
		int Left = area.getLeft();
		int Top = area.getTop();
		int Bottom = area.getBottom();
		int Width = area.getWidth();
		int Height = area.getHeight();

		// For the whole image with isAllocated false, the source array itself is returned, so
		// later writes to either are seen through both.
		if (Left == 0 && Right == sourceWidth && Top == 0 && Bottom == sourceHeight) {
			if (isAllocated)
				BufferHelper.blockCopy(source, 0, target, 0, sourceWidth * sourceHeight);
			else
				target = source;
		} else {
			boolean singleCopy = Left == 0 && Right == sourceWidth;
			if (singleCopy) {
				int srcOffset = Top * sourceWidth;
				int tgtOffset = 0;
				int count = Width * Height;

				BufferHelper.blockCopy(source, srcOffset, target, tgtOffset, count);
			} else {
				int count = Width;
				// Offsets count one byte per pixel. With sourceWidth 10 and an area at left 2, top
				// 3, width 4 and height 2, bytes 32..35 and 42..45 land at 0..3 and 4..7.
				int srcStart = Top * sourceWidth + Left;
				for (int i = 0; i < Height; i++) {
					int srcOffset = srcStart + i * sourceWidth;
					int tgtOffset = i * count;

					BufferHelper.blockCopy(source, srcOffset, target, tgtOffset, count);
				}
			}
		}

		return target;
	}

	public static boolean canAllocate(long length) {
        boolean canAlloc_RESULT = false;
		IGenericList internalList = (IGenericList) (new List());

		try {
			while (length > 0) {
				long blockLength = length;

				// Every block stays in the list until all of them exist, so 3,000,000,000 bytes
				// needs blocks of 2147483646 and 852516354 held together. A length of zero or less
				// returns true.
				if (blockLength > 2147483646) {
					blockLength = 2147483646;
				}

				length -= blockLength;
				byte[] buffer = new byte[(int) blockLength];
				internalList.addItem(buffer);
			}			
			return true;
		} catch (OutOfMemoryError ex) {
			return canAlloc_RESULT;
		} finally {
			// Clearing the slots drops the test blocks so they can be collected once the check
			// ends.
			if (!ObjectUtils.referenceEquals(internalList, null)) {
				for (int i = ((List) internalList).size() - 1; i >= 0; --i)
					((List) internalList).set_Item(i, null);

				internalList = null;
			}
		}
	}
}
