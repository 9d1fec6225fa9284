/*
 * Builds Filter objects from a numeric code, a name or a PDF filter value, and finds the
 * decode-parameter dictionary for one filter of a stream. Codes without a dedicated class, such as
 * CRYPT and COMPOSITE, become a PassThroughFilter that holds the code. An array value becomes a
 * FilterChain with one filter per element, in array order. Failures in name lookup or argument
 * checks are rethrown as PdfRuntimeException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filters3;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfRuntimeException;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.lzw.LzwFilter;
import com.belvovio.signature.internal.c.a.pd.internal.filter.ccitt.CcittFaxFilter;
import com.belvovio.signature.internal.c.a.pd.internal.jbig2.Jbig2Filter;
import com.belvovio.signature.internal.c.a.pd.internal.dct.DctFilter;
import com.belvovio.signature.internal.c.a.pd.internal.filters4.DecodeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.passthrough.PassThroughFilter;
import com.belvovio.signature.internal.c.a.pd.internal.flate.FlateFilter;
import com.belvovio.signature.internal.c.a.pd.internal.asciihex.AsciiHexFilter;
import com.belvovio.signature.internal.c.a.pd.internal.ascii85.Ascii85Filter;
import com.belvovio.signature.internal.c.a.pd.internal.runlength.RunLengthFilter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;

public class FilterFactory
{

	public static Filter createFilter(int type)
	{
		switch (type)
		{
			case FilterName.NONE:
				return new PassThroughFilter(0);

			case FilterName.LZW_DECODE:
				return new LzwFilter();

			case FilterName.FLATE_DECODE:
				return new FlateFilter();

			case FilterName.ASCII_HEX_DECODE:
				return new AsciiHexFilter();

			case FilterName.ASCII85_DECODE:
				return new Ascii85Filter();

			case FilterName.CCITT_FAX_DECODE:
				return new CcittFaxFilter();

			case FilterName.RUN_LENGTH_DECODE:
				return new RunLengthFilter();

			case FilterName.JBIG2_DECODE:
				return new Jbig2Filter();

			case FilterName.DCT_DECODE:
				return new DctFilter();

			case FilterName.JPX_DECODE:
				return new DecodeFilter();
		}
		// Reached for CRYPT, COMPOSITE and any unlisted code. Unlike NONE, which passes 0, this
		// path keeps the code itself.
		return new PassThroughFilter(type);
	}

	public static Filter createFilter(String name)
	{
		Filter filter = null;
		try
		{
			filter = createFilter(FilterNames.getFilterCode(name));
		}
		catch (CssException e)
		{
			// The CssException is wrapped, so callers see a PdfRuntimeException.
			throw new PdfRuntimeException(e);
		}
		return filter;
	}

	public static Filter createFilter(PdfObject value)
	{
		Filter filter = null;
		try
		{
			// A missing or null value means no filter, which gives a pass-through filter.
			if (value == null || value.isNull())
			{
				filter = createFilter(FilterName.NONE);
			}
			else if (value.getArray() != null)
			{
				PdfObjectList array = value.getArray();
				Filter[] filters = new Filter[array.size()];

				// Elements are converted recursively. A nested array becomes a nested FilterChain,
				// and an empty array becomes a chain that copies the input unchanged.
				for (int j = 0; j < array.size(); j++)
					filters[j] = createFilter(array.get(j));
				filter = new FilterChain(filters);
			}
			else
			{
				// Any other value is treated as a name, and its code selects the filter through
				// createFilter(int).
				filter = createFilter(value.asName().getCode());
			}
		}
		catch (ArgumentException2 e)
		{
			throw new PdfRuntimeException(new CssException(e));
		}
		return filter;
	}

	public static PdfDictionary2 getDecodeParms(PdfDictionary2 streamDict, int number)
	{
		PdfDictionary2 decodeParams = null;
		if (streamDict.containsKey("DecodeParms"))
		{
			PdfObject params = streamDict.get("DecodeParms");
			// Indirect references are resolved before the type checks, both for DecodeParms itself
			// and for each array element.
			if (params.isReference()) params = params.getReference().resolve();
			if (params.isDictionary())
			{
				// A single dictionary is returned whatever the filter number is.
				decodeParams = params.getDictionary();
			}
			else if (params.isArray())
			{
				PdfObjectList array = params.getArray();
				if (array.size() > 0)
				{
					// Picks the entry at the filter's position. With DecodeParms [null, dict],
					// number 1 uses the dict, while number 0 finds no dictionary and gets the
					// defaults.
					PdfObject param = array.get(number);

					if (param.isReference())
					{
						param = param.getReference().resolve();
					}
					if (param.isDictionary())
					{
						decodeParams = param.getDictionary();
					}
				}
			}
		}

		if (decodeParams == null)
		{
			// Any absent or empty entry, or one that is not a dictionary, falls back to default
			// parameters from PdfObjectFactory.
			decodeParams = PdfObjectFactory.createDefaultParms((PdfDocument) streamDict);
		}

		return decodeParams;
	}
}
