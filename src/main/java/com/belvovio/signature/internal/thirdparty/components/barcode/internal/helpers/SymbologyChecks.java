package com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers;

import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;

/// <summary>
///     Add support for EncodeTypes to determine if the symbology
///     is a pdf417,micropdf417,datamatrix,qr or aztec barcode
/// </summary>
public class SymbologyChecks
{
	/// <summary>
	///     Determines if the barcode encoding is a microPDF417
	/// </summary>
	public static boolean isMicroPdf417(BaseEncodeType encodingType)
	{
		// Comparisons use equals on encodingType, so a null argument throws before any check.
		return encodingType.equals(EncodeTypes.MICRO_PDF_417) || encodingType.equals(EncodeTypes.GS_1_MICRO_PDF_417);
	}

	/// <summary>
	///     Determines if the barcode encoding is a PDF417
	/// </summary>
	public static boolean isPdf417(BaseEncodeType encodingType)
	{
		// Only MACRO_PDF_417 and PDF_417 match here. The micro variants answer only through
		// isMicroPdf417.
		return encodingType.equals(EncodeTypes.MACRO_PDF_417) || encodingType.equals(EncodeTypes.PDF_417);
	}

	/// <summary>
	///     Determines if the barcode encoding is an AZTEC code
	/// </summary>
	public static boolean isAztec(BaseEncodeType encodingType)
	{
		return encodingType.equals(EncodeTypes.AZTEC) || encodingType.equals(EncodeTypes.GS_1_AZTEC)
				|| encodingType.equals(EncodeTypes.HIBC_AZTEC_LIC) || encodingType.equals(EncodeTypes.HIBC_AZTEC_PAS);
	}

	/// <summary>
	///     Determines if the barcode encoding is an QR Code
	/// </summary>
	public static boolean isQr(BaseEncodeType encodingType)
	{
		// MICRO_QR and RECT_MICRO_QR also count as QR, so callers treat them the same way as full
		// QR.
		return encodingType.equals(EncodeTypes.QR) || encodingType.equals(EncodeTypes.GS_1_QR) || encodingType
				.equals(EncodeTypes.HIBCQRLIC) || encodingType.equals(EncodeTypes.HIBCQRPAS) || encodingType
						.equals(EncodeTypes.MICRO_QR) || encodingType.equals(EncodeTypes.RECT_MICRO_QR);
	}

	/// <summary>
	///     Determines if the barcode encoding is a DataMatrix
	/// </summary>
	public static boolean isDataMatrix(BaseEncodeType encodingType)
	{
		return encodingType.equals(EncodeTypes.DATA_MATRIX) || encodingType.equals(EncodeTypes.GS_1_DATA_MATRIX)
				|| encodingType.equals(EncodeTypes.HIBC_DATA_MATRIX_LIC) || encodingType
						.equals(EncodeTypes.HIBC_DATA_MATRIX_PAS);
	}

}
