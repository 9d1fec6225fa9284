/*
 * Fills a static dictionary from the FilterMode enum values at class load, so lookup can return a
 * stored int for a FilterMode key.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.core.runtime.system.EnumBase;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

import java.util.Iterator;

public class ValueCache
{
	private static Dictionary2<Integer, Integer> cache = new Dictionary2<>();

	// Maps every FilterMode value to itself
	static
	{
		Iterator iterator = EnumBase
				.getValues(TypeUtils.typeOf(FilterMode.class))
				.getEnumerator();

		// The finally block disposes the enumerator if it is Disposable, even when a cast or
		// insert fails partway.
		try
		{
			while (iterator.hasNext())
			{
				int key = TypeUtils.castTo(
						iterator.next(), Integer.TYPE).intValue();
				cache.addItem(Integer.valueOf(key), Integer.valueOf(key));
			}
		}
		finally
		{
			if (TypeUtils.isInstanceOf(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
	}

	/**
	 * For any key that is a FilterMode value, the result equals the key.
	 */
	public static int lookup(int key)
	{
		return cache.get_Item(key).intValue();
	}
}
