package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.imaging.core.engine.internal.arrayutil.BufferUtils;
import com.belvovio.signature.internal.arrayutil.Int64Helper;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections2.BufferList;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/** 
 The memory helper class.
*/
public class MemoryUtils
{
	/** 
	 The provider unique identifier.
	
	*/
	public static final String PROVIDER_GUID = "fd9cb5ba-5b74-4c6f-93f3-1cce469f26f0";
	/** 
	 The size limit for allocations; zero or less means no limit.
	
	*/
	private static int sizeLimit = 0;
	public static int getSizeLimit()
	{
		return sizeLimit;
	}
	public static void setSizeLimit(int value)
	{
		sizeLimit = value;
	}
	
	/** 
	 A value indicating whether a size limit has been specified.
	
	*/
	private static boolean limitEnabled = false;
	public static boolean isLimitEnabled()
	{
		return limitEnabled;
	}
	public static void setLimitEnabled(boolean value)
	{
		limitEnabled = value;
	}
	
	/** 
	 Allocates a bytes.
	 
	 @param bytesCount The bytes count.
	 @return The allocated bytes.
	
	*/
	@Deprecated
	public static byte[] allocateBytes(long bytesCount)
	{
		// Zero and negative counts are rejected, so the loop below always starts with a positive
		// length.
		if (bytesCount <= 0)
		{
			throw new ArgumentOutOfRangeException2("bytesCount", "Expected positive number of bytes.");
		}
		long lengthToAllocate = bytesCount;
		byte[] bytes = null;
		int divider = 2;
		while (bytes == null)
		{
			try
			{
				if (MemoryUtils.getSizeLimit() > 0 && lengthToAllocate > MemoryUtils.getSizeLimit())
				{
					throw new OutOfMemoryException2();
				}
				
				// Counts above Integer.MAX_VALUE wrap in the cast and can become negative, which
				// throws NegativeArraySizeException. That error is not caught by this loop.
				bytes = new byte[(int)lengthToAllocate];
			}
			catch (OutOfMemoryError e)
			{
				// On failure the request shrinks by a growing divider, so the returned array can
				// be shorter than requested. Example: 1000 → 500 → 125 → 15 → 1, then 0 rethrows
				// the error.
				long reducedLength = lengthToAllocate / divider;
				if (lengthToAllocate > 1 && reducedLength == 0)
				{
					reducedLength = 1;
				}
				lengthToAllocate = reducedLength;
				
				divider = divider << 1;
				if (lengthToAllocate == 0)
				{
					throw e;
				}
			}
		}
		return bytes;
	}
	
	/** 
	 Allocates the array of required type.
	 
	 @param type Type of the item.
	 @param itemsCount The items count.
	 @return The allocated array.
	
	*/
	@Deprecated
	public static <T> T[] allocateArray(Class<T> type, long itemsCount)
	{
		// Zero gives an empty array. Only OutOfMemoryError is turned into OutOfMemoryException2.
		if (itemsCount < 0)
		{
			throw new ArgumentOutOfRangeException2("bytesCount", "Expected positive number of bytes.");
		}
		T[] bytes = null;
		try
		{
			long lengthToAllocate = itemsCount;
			bytes = (T[]) TypeHelper.newArray(type, (int)lengthToAllocate);
		}
		catch (OutOfMemoryError e)
		{
			throw new OutOfMemoryException2(StringHelper.concat4(new String[] { "Can not allocate so much bytes - ", Int64Helper.format(itemsCount) }));
		}
		return bytes;
	}
	
	/** 
	 Allocates a integers array.
	 
	 @param bytesCount The bytes count.
	 @return The allocated integers.
	
	*/
	@Deprecated
	public static int[] allocateInts(long bytesCount)
	{
		// Unlike allocateBytes, the count is not checked: zero returns an empty array and a
		// negative count throws NegativeArraySizeException.
		long lengthToAllocate = bytesCount;
		int[] bytes = null;
		int divider = 2;
		while (bytes == null)
		{
			try
			{
				if (MemoryUtils.getSizeLimit() > 0 && lengthToAllocate > MemoryUtils.getSizeLimit())
				{
					throw new OutOfMemoryException2();
				}
				
				bytes = new int[(int)lengthToAllocate];
			}
			catch (OutOfMemoryError e)
			{
				long reducedLength = lengthToAllocate / divider;
				if (lengthToAllocate > 1 && reducedLength == 0)
				{
					reducedLength = 1;
				}
				lengthToAllocate = reducedLength;
				
				divider = divider << 1;
				if (lengthToAllocate == 0)
				{
					throw e;
				}
			}
		}
		return bytes;
	}
	
	/** 
	 Allocates an integers array, failing if the size limit is exceeded.
	 
	 @param bytesCount The bytes count.
	 @return The allocated integers.
	
	*/
	@Deprecated
	public static int[] allocateIntsLimited(long bytesCount)
	{
		// The limit is compared with the element count, not a byte size, although the parameter is
		// named bytesCount.
		if (MemoryUtils.getSizeLimit() > 0 && MemoryUtils.getSizeLimit() < bytesCount)
		{
			throw new OutOfMemoryException2();
		}
		
		return new int[(int)bytesCount];
	}
	
	/**
	 Copies the raster area.
	
	 @param source The source bytes.
	 @param sourceWidth Width of the source.
	 @param sourceHeight Height of the source.
	 @param result The resulting bytes.
	 @param settings The settings.
	 @param copyIfWhole if set to <c>true</c> copies full area bytes from source into result.
	 @return The bytes the area copied to.
	
	*/
	public static byte[] copyRect(byte[] source, int sourceWidth, int sourceHeight, byte[] result, Rect2 settings, boolean copyIfWhole)
	{
		// Assumes one byte per pixel, rows stored one after another with stride sourceWidth, and
		// result large enough for width * height bytes.
		int right = settings.getRight();
		int left = settings.getLeft();
		int top = settings.getTop();
		int bottom = settings.getBottom();
		int widthToCopy = settings.getWidth();
		int heightToCopy = settings.getHeight();
		if (left == 0 && right == sourceWidth && top == 0 && bottom == sourceHeight)
		{
			if (copyIfWhole)
			{
				BufferUtils.blockCopy(source, 0, result, 0, sourceWidth * sourceHeight);
			}
			else
			{
				// With the whole area and copyIfWhole false, source itself is returned, so writing
				// to the result also changes source.
				result = source;
			}
		}
		else if (left == 0 && right == sourceWidth)
		{
			// Full-width rows are contiguous, so one block starting at row top covers the area.
			// Example: top 2, width 10 starts at byte 20.
			BufferUtils.blockCopy(source, top * sourceWidth, result, 0, widthToCopy * heightToCopy);
		}
		else
		{
			int resultWidth = widthToCopy;
			// Example: top 2, left 3, sourceWidth 10 gives 23. Each following row starts
			// sourceWidth bytes later in source and widthToCopy bytes later in result.
			int startOffset = (top * sourceWidth) + left;
			for (int y = 0; y < heightToCopy; y++)
			{
				BufferUtils.blockCopy(source, startOffset + (y * sourceWidth), result, y * resultWidth, resultWidth);
			}
		}
		return result;
	}
	
	/** 
	 Allows to check if the manager can allocate specified amount of memory.
	 
	 @param requestedSize The requested size in bytes.
	 @return A value indicating whether there are requested amount of memory available.
	
	*/
	@Deprecated
	public static boolean canAllocate(long requestedSize)
	{
		// Returns true without allocating for zero or negative sizes. The size limit is not
		// applied here.
		BufferList<byte[]> buffs = null;
		boolean result = false;
		try
		{
			buffs = new GenericList<byte[]>();
			long diff = requestedSize;
			// allocate the requested amount in chunks that fit into a single array
			while (diff > 0)
			{
				long maxAllocLength = diff;
				if (maxAllocLength > Integer.MAX_VALUE - 1)
				{
					// Large requests are split so that each chunk fits in a single array.
					maxAllocLength = TypeHelper.clamp(Integer.MAX_VALUE - 1, 9);
				}
				diff -= maxAllocLength;
				buffs.append(new byte[(int)maxAllocLength]);
			}
			result = true;
		}
		catch (OutOfMemoryError e)
		{
		}
		finally
		{
			if (!ObjectTypes.referenceEquals(buffs, null))
			{
				// References are cleared so the trial arrays can be collected before the method
				// returns.
				for (int i = buffs.size() - 1; i >= 0; i--)
				{
					buffs.setItem(i, null);
				}
				buffs = null;
			}
		}
		return result;
	}
}
