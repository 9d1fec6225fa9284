/*
 * Converts barcode type codes 0 to 2 to and from the names PDF417, QRCode and DataMatrix; both
 * directions throw UnsupportedOperationException for anything outside those three.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

class BarcodeTypeMapper
{
	/**
	 * The list order must match the cases in parseType: position 0 is PDF417, 1 QRCode, 2
	 * DataMatrix.
	 */
	private static final ElementTagIndex names = new
			ElementTagIndex(
			"PDF417", "QRCode", "DataMatrix");


	public static String toName(int value)
	{
		switch (value)
		{
			case 0:
				return "PDF417";
			case 1:
				return "QRCode";
			case 2:
				return "DataMatrix";
		}
		throw new UnsupportedOperationException("Unknown enum element");
	}


	public static int parseType(String value)
	{
		switch (names.indexOf(value))
		{
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
		}
		throw new UnsupportedOperationException("Unknown enum element");
	}
}
