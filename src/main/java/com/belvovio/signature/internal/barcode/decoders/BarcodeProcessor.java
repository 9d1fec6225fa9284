/*
 * Picks a post-processor for a decoded text result and runs it against the scan result, and
 * reports whether a decode type includes any of seven Code 128–based types. Only a Code128Result
 * gets a processor, here Code128Parser; any other result passes through with no effect.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.barcode.internal.barcoderesult.Code128Result;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.TextResult;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

abstract class BarcodeProcessor
{
	protected abstract void process(TextResult result, ScanResult scanResult);

	public static boolean isCode128Family(BaseDecodeType type)
	{
		// True when the type set holds at least one of the seven listed types, so a combined type
		// that also holds other types still qualifies.
		return type.containsAny(DecodeType.CODE_128, DecodeType.GS_1_CODE_128, DecodeType.SCC_14, DecodeType.EAN_14,
				DecodeType.SSCC_18, DecodeType.AUSTRALIAN_POSTE_PARCEL, DecodeType.SWISS_POST_PARCEL);
	}

	public static void processSafely(TextResult bcResult, ScanResult scanResult)
	{
		// A RuntimeException from the type check or from process is caught and dropped, so the
		// caller gets no signal that processing failed.
		try
		{
			// processor stays null for any result that is not a Code128Result, and the null check
			// below then skips processing.
			BarcodeProcessor processor = null;
			if (TypeHelper.isInstanceOf(bcResult, Code128Result.class))
			{
				processor = new Code128Parser();
			}

			if (null != processor)
			{
				processor.process(bcResult, scanResult);
			}
		}
		catch (RuntimeException rte)
		{
		}
	}
}
