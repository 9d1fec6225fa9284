package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.shaded.external.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.TypeConverter;

// A reader for UPC and EAN supplements
class UpcSupplementReader extends SymbolDecoder {
	// The parity patterns of two-digit (0-3) and five-digit (4-13) supplements
	private static final MetadataKeyTable PARITY_PATTERNS = new MetadataKeyTable("LL", "LG", "GL", "GG", "GGLLL", "GLGLL", "GLLGL", "GLLLG", "LGGLL", "LLGGL", "LLLGG", "LGLGL", "LGLLG", "LLGLG");
	
	
	// Constructs a reader of the same type
	@Override
	public SymbolDecoder createReader()
	{
		return new UpcSupplementReader();
	}
	
	
	// Decodes codeword values into the digits of a UPC or EAN Supplement
	//    and verifies the integrity of the data according to the parity encoding standards
	@Override
	public DecodeResult decode(Integer[] codes, BaseDecodeType symbology, DetectionOptions options)
	{
		// Each code is first reduced modulo 100, so the parity and digit rules below see values 0
		// to 99.
		Integer[] digits = toSupplementDigits(codes);
		
		DecodeResult result = new DecodeResult(DecodeType.SUPPLEMENT, digits);
		ChecksumResult supplement = null;
		
		// Only two- and five-digit supplements are accepted; any other length yields null.
		switch(digits.length)
		{
		case 2:
			supplement = decodeTwoDigit(digits, options.checksumValidation);
			break;
			
		case 5:
			supplement = decodeFiveDigit(digits, options.checksumValidation);
			break;
			
		default:
			return null;
		}
		
		if(null == supplement)
			return null;
		
		result.extra = "";
		result.text = supplement.text;
		
		// checksumLevel is raised to 2 only when validation is on. Otherwise it keeps whatever
		// DecodeResult sets by default.
		if(ChecksumValidation.OFF != options.checksumValidation)
			result.checksumLevel = 2;
		
		return result;
	}
	
	
	// Analyzes the digit symbols according to the rules of a UPC/EAN two-digit supplement scheme,
	//    returns null if an error occurs
	protected ChecksumResult decodeTwoDigit(Integer[] digits, ChecksumValidation validation)
	{
		if(digits.length != 2)
			return null;
		
		ChecksumResult supplement = new ChecksumResult();
		
		StringBuilderHelper parities = new StringBuilderHelper();
		StringBuilderHelper text = new StringBuilderHelper();
		char character;
		int parity;
		int value = 0;
		
		for(int i = 0; i < digits.length; i++)
		{
			// Values below 10 are read as L parity and all others as G. The digit is the value
			// modulo 10, so 17 gives 'G' and digit 7.
			if(digits[i] < 10)
				character = 'L';
			else
				character = 'G';
			
			parities.append(character);
			
			text.append(Int32.toString(((int)digits[i].intValue()) % 10));
		}
		
		String supString = parities.toString();
		String digString = text.toString();
		
		// Only indexes 0 to 3 are two-digit patterns, so a five-letter string can never match
		// here.
		switch(PARITY_PATTERNS.indexOf(supString))
		{
		case 0: 
			parity = 0; 
			break; // LL 
			
		case 1: 
			parity = 1; 
			break; // LG 
			
		case 2: 
			parity = 2; 
			break; // GL 
		
		case 3: 
			parity = 3; 
			break; // GG 
		
		default: 
			return null; // No pattern match 
		}
		
		try 
		{
			// The digit string may have a leading zero, as in "05", which parses to 5.
			value = TypeConverter.parseInt(digString);
		} 
		catch(RuntimeException e) 
		{
			return null;
		}
		
		if(ChecksumValidation.OFF != validation)
		{
			// The value modulo 4 must equal the pattern index. For example, "34" gives 34 % 4 = 2,
			// so it is only accepted with GL.
			if((value % 4) != parity)
				return null;
		}
		
		supplement.text = digString;
		supplement.checksum = Int32.toString(parity);
		return supplement;
	}
	
	
	// Analyzes the digit symbols according to the rules of a UPC/EAN five-digit supplement scheme,
	//    returns null if an error occurs
	protected ChecksumResult decodeFiveDigit(Integer[] digits, ChecksumValidation validation)
	{
		if(digits.length != 5)
			return null;
		
		ChecksumResult supplement = new ChecksumResult();
		
		StringBuilderHelper parities = new StringBuilderHelper();
		StringBuilderHelper text = new StringBuilderHelper();
		char character;
		int parity;
	
		for(int i = 0; i < digits.length; i++)
		{
			if(digits[i] < 10)
				character = 'L';
			else
				character = 'G';
		
			parities.append(character);
		
			text.append(Int32.toString(((int)digits[i].intValue()) % 10));
		}
	
		String supString = parities.toString();
		String digString = text.toString();
		
		switch(PARITY_PATTERNS.indexOf(supString))
		{
		case 4: 
			parity = 0; 
			break; // GGLLL 
		
		case 5: 
			parity = 1; 
			break; // GLGLL 
			
		case 6: 
			parity = 2; 
			break; // GLLGL 
			
		case 7: 
			parity = 3; 
			break; // GLLLG 
			
		case 8: 
			parity = 4; 
			break; // LGGLL 
			
		case 9: 
			parity = 5; 
			break; // LLGGL 
			
		case 10: 
			parity = 6; 
			break; // LLLGG 
			
		case 11: 
			parity = 7; 
			break; // LGLGL 
			
		case 12: 
			parity = 8; 
			break; // LGLLG 
			
		case 13: 
			parity = 9; 
			break; // LLGLG 
			
		// With validation off, an unknown pattern is still accepted and reported as parity 0.
		default: 
			// Unknown parity pattern
			if(ChecksumValidation.OFF != validation)
				return null;
			
			parity = 0;
			break;
		}
		
		if(ChecksumValidation.OFF != validation)
		{
			// Weighted digit sum with weights alternating 3 and 9
			int sum = 0;
			
			for(int i = 0; i < digString.length(); i++) 
			{
				// Even positions weigh 3 and odd positions weigh 9. For "12345": 3+18+9+36+15 =
				// 81, and 81 % 10 = 1, so GLGLL is required.
				sum += (((digString.charAt(i)) - '0') * (3 + (i % 2) * 6));
			}
			
			if((sum % 10) != parity)
				return null;
		}
	
		supplement.text = digString;
		// The checksum reported is the parity digit implied by the pattern, not a separately read
		// character.
		supplement.checksum =Int32.toString(parity);
		return supplement;
	}
	
	
	// Reduces each symbol value modulo 100 and returns
	//    the result to be parsed as a supplement
	protected Integer[] toSupplementDigits(Integer[] symbols)
	{
		Integer[] digits = new Integer[symbols.length];
		
		for(int i = 0; i < symbols.length; i++)
		{
			digits[i] = symbols[i] % 100;
		}
		
		return digits;
	}
}
