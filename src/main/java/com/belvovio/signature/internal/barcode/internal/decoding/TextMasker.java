/*
 * Produces masked copies of barcode recognition results and puts them in a new list, leaving the
 * input list unchanged. maskItem asks the type lookup about the result's encoded type name. Unless
 * the lookup reports status 1, maskItem replaces the copy's text with a masked version plus a
 * decoded suffix and clears the label of text results.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.c.a.b.internal.typecheck.XorEncodedString;
import com.belvovio.signature.internal.c.a.b.internal.refs.Ref2;

public class TextMasker
{

	protected double maskRatio = 0.3;
	protected char maskChar = '*';
	protected com.belvovio.signature.internal.c.a.b.internal.typecheck.TypeLookup reader;
	
	protected java.util.List<com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult> maskList(java.util.List<com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult> list)
	{
		java.util.List<com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult> masked = new java.util.ArrayList<com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult>();
		
		for (int i = 0; i < list.size(); i++)
		{
			masked.add(this.maskItem(list.get(i)));
		}
		
		return masked;
	}
	
	protected com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult maskItem(com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult result)
	{
		com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult copy = result.copy();
		
		// look up the type; unless the lookup reports status 1, the text gets masked
		Ref2<Integer> status = new Ref2<Integer>(2);
		Ref2<XorEncodedString> reader2 = new Ref2<XorEncodedString>(null);
		this.reader.lookupDetailed(new Ref2<String>(com.belvovio.signature.internal.c.a.b.internal.typecheck.BarcodeTypeNames.encodeName(result.type)), status, reader2);
		
		if (1 != status.value.intValue())
		{
			copy.text = this.maskString(result.text) + reader2.value.decode();
			
			// text results get an empty label
			if (copy instanceof com.belvovio.signature.internal.barcode.internal.barcoderesult.TextResult)
			{
				((com.belvovio.signature.internal.barcode.internal.barcoderesult.TextResult) copy).label = "";
			}
		}
		
		return copy;
	}
	
	protected String maskString(String s)
	{
		// An empty string is returned unchanged rather than masked to one character.
		if (s.length() <= 0)
		{
			return s;
		}
		
		StringBuilder builder = new StringBuilder();
		
		int length = s.length();
		
		// At least one character is masked, and the count truncates toward zero: length 10 with
		// ratio 0.3 masks 3, turning "ABCDEFGHIJ" into "ABCDEFG***", and a one-character string
		// becomes "*".
		int maskLength = Math.max((int)(length * this.maskRatio), 1);
		
		builder.append(s.substring(0, length - maskLength));
		
		for (int i = 0; i < maskLength; i++)
		{
			builder.append(this.maskChar);
		}
		
		return builder.toString();
	}
	
	/**
	 * Every maskItem call uses this lookup, so it must be set before any masking.
	 */
	public TextMasker(com.belvovio.signature.internal.c.a.b.internal.typecheck.TypeLookup reader)
	{
		this.reader = reader;
	}
}
