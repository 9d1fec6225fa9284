/*
 * Holds a fixed, ordered set of decoders and tries them in turn on a buffer. It returns the TIFF
 * data types of the first one that succeeds, or null if none does.
 */
package com.belvovio.signature.internal.external.engine.barcode.internal.decoders;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffDataType2;

import java.lang.reflect.Array;
import java.util.Iterator;

public class DecoderRegistry
{
	private static GenericList<Decoder> decoders = new GenericList<Decoder>();

	/**
	 * Registration order is try order, so RawDecoder reads from byte 0 before any decoder that
	 * skips a header.
	 */
	static
	{
		decoders.append(new RawDecoder());
		decoders.append(new PlainDecoder());
		decoders.append(new ExtendedDecoder());
		decoders.append(new ShortPrefixDecoder());
		decoders.append(new SimpleDecoder());
		decoders.append(new VersionedDecoder());
		decoders.append(new AsciiPrefixDecoder());
	}

	public static TiffDataType2[] decode(byte[] buffer, boolean lazyLoading)
	{
		GenericList<TiffDataType2> allocate = new GenericList<TiffDataType2>();
		Iterator<?> iterator = decoders.getIterator();
		while (iterator.hasNext())
		{
			Decoder decoder = (Decoder) iterator.next();
			@SuppressWarnings("unchecked")
			GenericList<TiffDataType2>[] argAllocate = (GenericList<TiffDataType2>[]) Array.newInstance(GenericList.class, 1);
			argAllocate[0] = allocate;
			boolean decoded = decoder.decode(buffer, lazyLoading, argAllocate);
			allocate = argAllocate[0];

			if (decoded)
				return allocate.toArray(new TiffDataType2[0]);
		}

		return null;
	}
}
