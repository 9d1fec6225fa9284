/*
 * Converts between path resources and path blocks in bulk and filters blocks by index. Conversion
 * of each item goes to ResourceConverter, while isInRange and isSpecial decide which indexes count
 * as special, and ResourceConverter uses isSpecial to choose its encoding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffsupport;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pathblocks.PathBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.l57h.PathResource2;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;

import java.util.Iterator;

public final class BlockConverter
{
	/**
	 * Indexes 2000 through 2997 form the range, and 2999 also counts; 2998 does not.
	 */
	private static final short RANGE_START = 2000;
	private static final short RANGE_END = 2997;
	private static final short SPECIAL_CODE = 2999;

	public static boolean isInRange(short index)
	{
		// && binds tighter than ||, so this reads as (2000 <= index <= 2997) or index == 2999; for
		// example, 2500 and 2999 give true, while 2998 and 1999 give false.
		return index >= RANGE_START && index <= RANGE_END || index == SPECIAL_CODE;
	}

	public static boolean isSpecial(short index)
	{
		return index == SPECIAL_CODE;
	}

	/**
	 * Returns a new list with one block for each resource, in iteration order; a null resource
	 * element makes ResourceConverter.toBlock throw.
	 */
	public static ObjectList<PathBlock> toBlocks(ResettableIterable<PathResource2> resources)
	{
		if (resources == null)
		{
			throw new ArgumentNullException("resources");
		}

		ObjectList<PathBlock> blocks = new ObjectList<PathBlock>();

		Iterator<PathResource2> iterator = resources.iterator();
		try
		{
			while (iterator.hasNext())
			{
				PathResource2 resource = iterator.next();
				blocks.addItem(ResourceConverter.toBlock(resource));
			}
		}
		finally
		{
			// The iterator is disposed whether the loop finishes or a conversion throws, but only
			// when it implements Disposable.
			if (TypeHelper.isInstanceOf(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}

		return blocks;
	}

	/**
	 * Keeps only the blocks whose index fails isInRange, so it drops the whole 2000–2997 range
	 * along with 2999, not just 2999; the input is not changed.
	 */
	public static ObjectList<PathBlock> removeSpecialBlocks(ResettableIterable<PathBlock> blocks)
	{
		if (blocks == null)
		{
			throw new ArgumentNullException("blocks");
		}

		ObjectList<PathBlock> result = new ObjectList<PathBlock>();

		Iterator<PathBlock> iterator = blocks.iterator();
		try
		{
			while (iterator.hasNext())
			{
				PathBlock block = iterator.next();
				if (!isInRange(block.getIndex()))
				{
					result.addItem(block);
				}
			}
		}
		finally
		{
			// The iterator is disposed here the same way as in toBlocks, including when an
			// exception is thrown.
			if (TypeHelper.isInstanceOf(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
		return result;
	}
}
