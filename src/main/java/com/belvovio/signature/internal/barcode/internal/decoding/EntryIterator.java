package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.collections2.ListEnumerator;

/**
 * Iterator for {@link BarcodeImageSource} entities.
 */
public interface EntryIterator extends ListEnumerator
{
	/**
	 * Returns the next {@link BarcodeImageSource} entity from collection.
	 *
	 * @return Next entry.
	 */
	BarcodeImageSource nextEntry();

	/**
	 * Returns the next {@link BarcodeImageSource} entity from collection.
	 *
	 * @return Next entry.
	 */
	@Override
	default Object next()
	{
		// Generic ListEnumerator callers receive the same entries as nextEntry().
		return nextEntry();
	}
}
