package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.barcode.checksum.HibcChecksum;
import com.belvovio.signature.internal.arrayutil.StringHelper;

// A reader for HIBC LIC barcode format
class HibcLicDecoder extends Code39StandardReader
{
	@Override
	public SymbolDecoder createReader()
	{
		return new HibcLicDecoder();
	}
	
	
	// Decoder for the HIBC LIC barcode type
	@Override
	public SymbolDecoder.DecodeResult decode(Integer[] values, BaseDecodeType type, DetectionOptions options)
	{
		SymbolDecoder.DecodeResult result = new SymbolDecoder.DecodeResult(DecodeType.HIBC_CODE_39_LIC, values);
		
		// Strip out the start and stop controls
		String decoded = IntegerArrayUtils.rangeToString(values, 1, values.length - 2);
		
		if(StringHelper.isNullOrEmpty(decoded))
			return null;
		
		// Verify that the checksum is correct and the expected characters are present
		String checksum = (new HibcChecksum(StringHelper.substring(decoded, 0, decoded.length()-1))).computeChecksum();
		char lastChar = decoded.charAt(decoded.length()-1);
		
		// The text must also begin with '+'. Any failure rejects the whole symbol with null.
		if(checksum == null || checksum.charAt(0) != lastChar || !StringHelper.startsWith(decoded, "+"))
			return null;
		
		result.text = decoded;
		return result;
	}
}
