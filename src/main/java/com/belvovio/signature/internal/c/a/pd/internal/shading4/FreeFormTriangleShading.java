/*
 * Builds or reads a shading stream whose dictionary has ShadingType 4, holding bit widths, a
 * Decode list, optional functions and the mesh data. The building constructors chain from single
 * function to function array to the base form, which checks and writes the bit widths and stream
 * content before any function is checked. The getters read each entry lazily from the dictionary
 * and cache it in a field, so an object built here returns the values it was given without reading
 * them back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading4;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.Decoder;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.DecoderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.Filter;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2;

public final class FreeFormTriangleShading extends ShadingStream
{
	/**
	 * These caches stay null until a constructor sets them or a getter first reads the dictionary
	 * entry.
	 */
	private PdfNumber bitsPerCoordinate;
	private PdfNumber bitsPerComponent;
	private PdfNumber bitsPerFlag;
	private PdfObjectList decode;
	private FunctionObject[] functions;

	public FreeFormTriangleShading(CMapTable cosTable)
	{
		super(cosTable);
	}

	public FreeFormTriangleShading(PdfDocument document, ColorConverter colorSpace,
								   Color2 background, PdfNumber bitsPerCoordinate, PdfNumber bitsPerComponent,
								   PdfNumber bitsPerFlag, PdfObjectList decode, FunctionObject function, byte[] data)
	{
		// Wrapping the one function in an array means a null function is caught by the per-element
		// check below, not by the null-array check.
		this(document, colorSpace, background, bitsPerCoordinate, bitsPerComponent, bitsPerFlag, decode, new FunctionObject[]
		{
			function
		}, data);
	}

	public FreeFormTriangleShading(PdfDocument document, ColorConverter colorSpace,
								   Color2 background, PdfNumber bitsPerCoordinate, PdfNumber bitsPerComponent,
								   PdfNumber bitsPerFlag, PdfObjectList decode, FunctionObject[] functions, byte[] data)
	{
		// The base form runs first, so the bit widths, Decode and stream content are already
		// written when a bad function makes this constructor throw.
		this(document, colorSpace, background, bitsPerCoordinate, bitsPerComponent, bitsPerFlag, decode, data);

		if (functions == null)
			throw new ArgumentNullException2("functions");

		this.functions = functions;

		// A lone function only needs one input and may return several outputs, while each function
		// in a longer array must map one input to one output. An empty array takes the else branch
		// and writes an empty Function list.
		if (functions.length == 1)
		{
			if (functions[0] == null || functions[0].getInputCount() != 1)
				throw new ArgumentException3("Invalid function");

			put("Function", functions[0]);
		}
		else
		{
			PdfObjectList list = PdfObjectFactory.createList(document);
			for (FunctionObject function : functions)
			{
				if (function != null && function.getInputCount() == 1 && function.getOutputCount() == 1)
					list.add(function);
				else
					throw new ArgumentException3("Invalid function");
			}
			put("Function", list);
		}
	}

	public FreeFormTriangleShading(PdfDocument document, ColorConverter colorSpace, Color2 background,
								   PdfNumber bitsPerCoordinate, PdfNumber bitsPerComponent,
								   PdfNumber bitsPerFlag, PdfObjectList decode, byte[] data)
	{
		super(document, colorSpace, background);

		if (bitsPerCoordinate == null)
			throw new ArgumentNullException2("bitsPerCoordinate");

		if (bitsPerComponent == null)
			throw new ArgumentNullException2("bitsPerComponent");

		if (bitsPerFlag == null)
			throw new ArgumentNullException2("bitsPerFlag");

		if (decode == null)
			throw new ArgumentNullException2("decode");

		if (data == null)
			throw new ArgumentNullException2("data");

		// Coordinates and components accept 1, 2, 4, 8, 12 or 16 bits, while flags accept only 2,
		// 4 or 8. For example a bitsPerCoordinate of 32 throws, and a bitsPerFlag of 1 throws even
		// though 1 is accepted for coordinates.
		int temp;
		if ((temp = bitsPerCoordinate.intValue()) != 1 && temp != 2 && temp != 4 && temp != 8
				&& temp != 12 && temp != 16)
			throw new ArgumentException3("bitsPerCoordinate");

		if ((temp = bitsPerComponent.intValue()) != 1 && temp != 2 && temp != 4 && temp != 8
				&& temp != 12 && temp != 16)
			throw new ArgumentException3("bitsPerComponent");

		if ((temp = bitsPerFlag.intValue()) != 2 && temp != 4 && temp != 8)
			throw new ArgumentException3("bitsPerFlag");

		// The fields are set here so the getters return these values without looking them up in
		// the dictionary.
		this.bitsPerComponent = bitsPerComponent;
		this.bitsPerCoordinate = bitsPerCoordinate;
		this.bitsPerFlag = bitsPerFlag;
		this.decode = decode;

		put("ShadingType", PdfObjectFactory.createNumber(4));
		put("BitsPerCoordinate", bitsPerCoordinate);
		put("BitsPerComponent", bitsPerComponent);
		put("BitsPerFlag", bitsPerFlag);
		put("Decode", decode);

		// Store the mesh data as the stream content using filter and decoder type 2
		Filter filter = FilterFactory.createFilter(2);
		Decoder decoder = DecoderFactory.createDecoder(2);
		// The data is decoded first, and the result is wrapped in a memory stream and written
		// through the filter as this object's stream content.
		getStreamWriter().write(filter, this, new MemoryStream2(decoder.decode(data)));
	}

	/**
	 * Reads the entry only on first call and caches it. It throws if the entry yields no number,
	 * so a required width is never returned as null.
	 */
	public PdfNumber getBitsPerCoordinate()
	{
		if (this.bitsPerCoordinate == null)
		{
			this.bitsPerCoordinate = get("BitsPerCoordinate").asNumber();
			if (this.bitsPerCoordinate == null)
				throw new InvalidOperationException2("BitsPerCoordinate is required.");
		}
		return this.bitsPerCoordinate;
	}

	public PdfNumber getBitsPerComponent()
	{
		if (this.bitsPerComponent == null)
		{
			this.bitsPerComponent = get("BitsPerComponent").asNumber();
			if (this.bitsPerComponent == null)
				throw new InvalidOperationException2("BitsPerComponent is required.");
		}
		return this.bitsPerComponent;
	}

	public PdfNumber getBitsPerFlag()
	{
		if (this.bitsPerFlag == null)
		{
			this.bitsPerFlag = get("BitsPerFlag").asNumber();
			if (this.bitsPerFlag == null)
				throw new InvalidOperationException2("BitsPerFlag is required.");
		}
		return this.bitsPerFlag;
	}

	/**
	 * The Decode entry is read as a list through asStream and then cached like the bit widths.
	 */
	public PdfObjectList getDecode()
	{
		if (this.decode == null)
		{
			this.decode = get("Decode").asStream();
			if (this.decode == null)
				throw new InvalidOperationException2("Decode is required.");
		}
		return this.decode;
	}

	/**
	 * Takes one of three paths. A cached array is returned as is. A present Function entry is
	 * parsed and cached. An absent entry caches a zero-length array, so the result is never null
	 * for a missing key.
	 */
	public FunctionObject[] getFunctions()
	{
		if (this.functions == null && containsKey("Function"))
		{
			PdfObject functoin = get("Function");

			if (functoin == null)
				throw new InvalidOperationException2("Function is required.");

			// A list entry is resolved element by element, and each function must map one input to
			// one output. A single function entry only has its input count checked, matching the
			// constructor rules.
			if (functoin.isStream())
			{
				PdfObjectList array = functoin.asStream();
				this.functions = new FunctionObject[array.size()];
				for (int i = 0; i < array.size(); i++)
				{
					this.functions[i] = PdfObjectFactory.createFunction(array.get(i).getDocumentRef());

					if (this.functions[i].getInputCount() != 1 || this.functions[i].getOutputCount() != 1)
						throw new InvalidOperationException2("Invalid function.");
				}
			}
			else
			{
				if (functoin.isDocument())
				{
					this.functions = new FunctionObject[1];
					this.functions[0] = PdfObjectFactory.createFunction(functoin.getDocumentRef());

					if (this.functions[0].getInputCount() != 1)
						throw new InvalidOperationException2("Invalid function.");
				}
				else
				{
					// Any entry that is neither a list nor a single function object is rejected
					// rather than ignored.
					throw new UnsupportedOperationException("Unknown type of function");
				}
			}
		}
		else if (!containsKey("Function"))
		{
			this.functions = new FunctionObject[0];
		}

		return this.functions;
	}
}
