/*
 * Bridges the domain's settings to the barcode library and reads text back from recognition
 * results. applyPadding copies the four padding sides onto the writer's barcode padding in pixels.
 * toCodeLocation turns an integer position code into a CodeLocation. readBarCodeText asks a reader
 * for its results and picks their text through getBarCodeText.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.barcode.BarcodeImageWriter;
import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.internal.c.a.b.generation.CodeLocation;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;

public class BarcodeHelper 
{
	public static void applyPadding (Padding padding, BarcodeImageWriter barcodeWriter)
	{
		// A null padding or a null writer leaves the writer untouched, so callers need not check
		// either one first.
		if (padding != null && barcodeWriter != null)
		{
				barcodeWriter.getParameters().getBarcode().getPadding().getLeft().setPixels(padding.getLeft());
				barcodeWriter.getParameters().getBarcode().getPadding().getRight().setPixels(padding.getRight());
				barcodeWriter.getParameters().getBarcode().getPadding().getTop().setPixels(padding.getTop());
				barcodeWriter.getParameters().getBarcode().getPadding().getBottom().setPixels(padding.getBottom());
		}
	}

	/**
	 * Only 1 (ABOVE) and 2 (BELOW) select a position; every other value, including 0 and
	 * negatives, keeps NONE.
	 */
	public static CodeLocation toCodeLocation(int textLocation) 
	{
		CodeLocation location = CodeLocation.NONE;
		switch (textLocation) 
		{
			case 1:
				location = CodeLocation.ABOVE;
				break;
			case 2:
				location = CodeLocation.BELOW;
				break;
			default:
				break;
		}

		return location;
	}

	static String readBarCodeText(com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeReader reader, boolean searchMode) 
	{
		String codeText = "";
		com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeResult[] results = reader.readBarCodes();
		if (results != null && results.length > 0)
		{
			for (com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeResult result : results)
			{
				codeText = getBarCodeText(result);
				// Without search mode the loop stops after the first result, even if its text is
				// empty. In search mode it goes on until some text is non-empty, so when none is,
				// the last result's text is returned. A null or empty result array yields "".
				if ((searchMode && !StringExtensions.isNullOrEmpty(codeText)) || !searchMode)
				{
					break;
				}
			}
		}
		return codeText;
	}

	public static String getBarCodeText(com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeResult result) 
	{
		String barCode = null;
		// The extended one-dimensional value is used when the result, its extended data and the
		// one-dimensional part all exist and the value is non-empty. Otherwise the plain code text
		// is used, and a null result gives null.
		if (!StringExtensions.isNullOrEmpty((barCode = (result != null && result.getExtended() != null && result.getExtended().getOneD() != null) ? result.getExtended().getOneD().getValue() : null)))
		{
			barCode = result.getExtended().getOneD().getValue();
		}
		else
		{
			barCode = result != null ? result.getCodeText() : (String)null;
		}
		return barCode;
	}
}
