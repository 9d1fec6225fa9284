/*
 * Carries one decoded symbol's text, codes, quality fields and location. It can be built empty,
 * from a SymbolDecoder.DecodeResult, or as a copy of another symbol, and it exposes its bounds
 * through QuadProvider.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.QuadProvider;

// A decoded barcode symbol together with its location
class DecodedSymbol implements QuadProvider
{
	public SingleDecodeType	symbology = DecodeType.NONE;
	public String				    text = "";
	public double					score = 0.0;
	public Quad					    bounds = null;
	public Integer[]			        codes = null;
	public String					  extra = "";
	public int						checksumLevel = 1;
	
	public float					width = 0;
	
	public float 					height = 0;
	
	// A value less than 0 when unknown
	public float					rotation = -1;
	
	public boolean					isValid = false;
	
	public int						flags = 0;
	
	public boolean					checked = false;

	public DecodedSymbol()
	{
		
	}
	
	/**
	 * Takes only the decode fields. Score, bounds, rotation, isValid, flags and checked keep their
	 * defaults, and the codes array is shared with result, not copied.
	 */
	public DecodedSymbol(SymbolDecoder.DecodeResult result)
	{
		symbology = result.symbology;
		codes = result.codes;
		extra = result.extra;
		text = result.text;
		checksumLevel = result.checksumLevel;
		width = result.width;
		height = result.height;
	}
	
	/**
	 * source.codes must be non-null or this throws NullPointerException. The codes array is new,
	 * so later writes to one symbol's codes array do not reach the other.
	 */
	public DecodedSymbol(DecodedSymbol source)
	{
		symbology = source.symbology;
		text = source.text;
		score = source.score;
		bounds = new Quad(source.bounds);
		codes = new Integer[source.codes.length];
		
		for(int i = 0; i < codes.length; i++)
		{
			codes[i] = source.codes[i];
		}
		
		extra = source.extra;
		checksumLevel = source.checksumLevel;
		width = source.width;
		height = source.height;
		rotation = source.rotation;
		isValid = source.isValid;
		flags = source.flags;
		checked = source.checked;
	}
	
	
	/**
	 * Returns null for symbols from the first two constructors until bounds is assigned.
	 */
	@Override
	public Quad getQuad()
	{
		return bounds;
	}
}
