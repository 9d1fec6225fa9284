/*
 * Maps a filter code, name or PDF object to a Decoder. Only FLATE_DECODE yields a FlateFilter;
 * every other code, whether known or not, yields a PassThroughDecoder.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filters3;

import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.flate.FlateFilter;
import com.belvovio.signature.internal.c.a.pd.internal.passthrough.PassThroughDecoder;

public class DecoderFactory
{

	public static Decoder createDecoder(int filterCode)
	{
		switch (filterCode)
		{
			case FilterName.FLATE_DECODE:
				return new FlateFilter();

			case FilterName.NONE:
			default:
				return new PassThroughDecoder();
		}
	}

	public static Decoder createDecoder(String name)
	{
		// An unknown name fails in FilterNames.getFilterCode with ArgumentOutOfRangeException2
		// instead of falling through to pass-through.
		return createDecoder(FilterNames.getFilterCode(name));
	}

	public static Decoder createDecoder(PdfObject filter)
	{
		if (filter instanceof NameObject)
		{
			NameObject name = (NameObject) filter;
			return createDecoder(name.getCode());
		}
		// Any object that is not a name is read as its integer value.
		return createDecoder(filter.getIntValue());
	}
}
