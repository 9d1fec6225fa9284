package com.belvovio.signature.internal.barcode.checksum;

import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;

/// <summary>
/// Calculates a Luhn style (modulus 10) check digit with alternating weights 2 and 1,
/// starting from the right-most digit.
/// </summary>
class LuhnChecksum implements Checksum {
	private final String input;
	
	/// <summary>
	/// Creates an instance of the LuhnChecksum class.
	/// </summary>
	/// <param name="input">The numeric string for which the check digit is to be calculated.</param>
	public LuhnChecksum(String input) {
		this.input = input;
	}
	
	/// <summary>
	/// Computes the check digit of the given string.
	/// </summary>
	/// <returns>The check digit, or null if the input is null or blank.</returns>
	@Override
	public String computeChecksum() {
		if(input == null || "".equals(StringHelper.trim(input)))
			return null;
		
		return computeLuhnChecksum(input);
	}
	
	/// <summary>
	/// Sums the digits from the right, doubling every other one (subtracting 9 from
	/// results above 9), and returns the sum modulo 10.
	/// </summary>
	/// <param name="value">The string for which the check digit is to be calculated</param>
	/// <returns>The check digit for the string</returns>
	private String computeLuhnChecksum(String value) {
		int weightVal = 2;
		int odd = 0, even = 0;
		int tmpInt = 0;
		/// Array version of the data
		char[] arrCheckDigit = StringHelper.toCharArray(value);
		char tmp;
		
		/// reverses the contents of the array so that the right-most digit comes first
		for(int i = 0; i < (arrCheckDigit.length / 2); i++) {
			tmp = arrCheckDigit[i];
			arrCheckDigit[i] = arrCheckDigit[arrCheckDigit.length - i - 1];
			arrCheckDigit[arrCheckDigit.length - i - 1] = tmp;
		}
		
		for(int i = 0; i < arrCheckDigit.length; i++) {
			/// even indexes are doubled
			if(i % 2 == 0) {
				// Each character's value is its code minus '0'.
				tmpInt = weightVal * (arrCheckDigit[i] - 0x30);
				// Subtracting 9 equals adding the two digits, so 8 * 2 = 16 counts as 7.
				if(tmpInt > 9)
					tmpInt = tmpInt - 9;
				
				even += tmpInt;
			}
			else
				odd += arrCheckDigit[i] - 0x30;
		}
		
		int weightedtotal = odd + even;
		
		// The remainder itself is returned, not ten minus it. For example, "18" reversed is "81",
		// giving 7 + 1 = 8, so the result is "8".
		return Int32.toString(weightedtotal % 10);
	}
	
}
