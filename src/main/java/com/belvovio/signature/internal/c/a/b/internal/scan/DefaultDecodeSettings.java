/*
 * Fixed decoding parameters: high, mid and low thresholds of 0.8, 0.5 and 0.0, a minimum count of
 * 2, and a ZebraPattern built from one ChecksumBytes entry for the AZTEC decode type. DEFAULT is
 * one shared instance, and pattern and decodeType are public, non-final fields.
 */
package com.belvovio.signature.internal.c.a.b.internal.scan;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.barcode.scanning.ZebraPattern;
import com.belvovio.signature.internal.barcode.scanning.ChecksumBytes;

import java.util.ArrayList;
import java.util.List;

class DefaultDecodeSettings
{

	@SuppressWarnings("deprecation")
	public DefaultDecodeSettings()
	{
		// The NONE field initializer runs first and is replaced here, because the pattern must be
		// built with the final decode type.
		decodeType = DecodeType.AZTEC;
		List<ChecksumBytes> bytes = new ArrayList<ChecksumBytes>();
		bytes.add(new ChecksumBytes(new byte[]{1, 1, 1, 1, 1, 1, 1}, 1));
		pattern = new ZebraPattern(bytes, decodeType);
	}

	public float getHighThreshold()
	{
		return 0.8f;
	}

	public float getMidThreshold()
	{
		return 0.5f;
	}

	public float getLowThreshold()
	{
		return 0.0f;
	}

	public int getMinCount()
	{
		return 2;
	}

	public ZebraPattern pattern;
	public SingleDecodeType decodeType = DecodeType.NONE;

	public static final DefaultDecodeSettings DEFAULT = new DefaultDecodeSettings();

}
