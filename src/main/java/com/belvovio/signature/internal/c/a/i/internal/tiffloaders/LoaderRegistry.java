/*
 * Tries a fixed sequence of entry loaders against one buffer and returns the entries from the
 * first loader that reports success. The static block fixes that order, so an earlier loader wins
 * whenever several could parse the same data. Each loader gets a one-element array holding the
 * shared result list and writes its entries there.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffloaders;

import com.belvovio.signature.internal.c.a.i.internal.tiff3.TiffDataType2;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.lang.reflect.Array;

public class LoaderRegistry
{
	/**
	 * Filled once during class initialization and only iterated afterwards.
	 */
	private static List<TiffEntryLoader> loaders = new List<TiffEntryLoader>();

	static
	{
		loaders.addItem(new PrimaryLoader());
		loaders.addItem(new HeaderlessLoader());
		loaders.addItem(new ConditionalLoader());
		loaders.addItem(new SwitchLoader());
		loaders.addItem(new StringCheckLoader());
		loaders.addItem(new SwitchOffsetLoader());
		loaders.addItem(new PlainOffsetLoader());
	}

	/**
	 * Returns the entries read by the first loader that succeeds, or null if none does.
	 */
	public static TiffDataType2[] load(byte[] data, boolean bigEndian)
	{

	    @SuppressWarnings("unchecked")

	    List<TiffDataType2>[] refEntries = (List<TiffDataType2>[]) (List<TiffDataType2>[]) Array.newInstance(List.class, 1);
        refEntries[0] = new List<TiffDataType2>();

        // Iterates a snapshot array in registration order and stops at the first loader that
        // returns true.
        for (TiffEntryLoader loader : loaders.toArray(new TiffEntryLoader[]{}))
	    {
			if (loader.tryLoad(data, bigEndian, refEntries))
				return refEntries[0].toArray(new TiffDataType2[0]);

	    }

	    return null;
	}
}
