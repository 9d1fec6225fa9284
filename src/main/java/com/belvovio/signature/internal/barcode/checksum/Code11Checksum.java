package com.belvovio.signature.internal.barcode.checksum;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;

/// <summary>
/// Provides a method to calculate the check-sum of code 11 barcode images.
/// </summary>
class Code11Checksum implements Checksum {
	private final String input;
	
	/// <summary>
	/// Creates an instance of the Code11Checksum class.
	/// </summary>
	/// <param name="input">The string for which the check digits are to be calculated.</param>
	public Code11Checksum(String input) {
		this.input = input;
	}
	
	/// <summary>
	/// Computes the check digit(s) of the given string.
	/// </summary>
	/// <returns>One check digit for inputs shorter than 10 characters, two otherwise; null if the input is null or blank.</returns>
	@Override
	public String computeChecksum() {
		if(input == null || "".equals(StringHelper.trim(input)))
			return null;
		
		// The second digit is computed over the input plus the first, so the first must be
		// computed before it.
		String check1 = computeCheckDigit(input, true);
		/// A second check digit is required when there are 10 or more characters
		if(input.length() < 10)
			return check1;
		else {
			// A first digit of "-" is read back as 10 by the dash rule.
			String check2 = computeCheckDigit(StringHelper.concat(new String[] { input, check1 }), false);
			return StringHelper.concat(new String[] { check1, check2 });
		}
	}
	
	/// <summary>
	/// Computes one check digit of the given string.
	/// </summary>
	/// <param name="value">The barcode data, including the first check digit when computing the second one</param>
	/// <param name="isFirst">True for the first check digit, false for the second (both modulo 11)</param>
	/// <returns>The check digit, "-" for the value 10</returns>
	private String computeCheckDigit(String value, boolean isFirst) {
		/// The highest weight before the weights restart at 1.
		int maxWeight = isFirst ? 10 : 9;
		int divisor = 11;
		/// Calculate weight factors, counting from the right.
		int[] iWeights = new int[value.length()];
		
		// Weights count 1, 2, 3 from the right-most character and restart after maxWeight. With 12
		// characters and maxWeight 10, the left-most weight is 2.
		for(int i = iWeights.length - 1; i >= 0; i--) {
			int j = iWeights.length - i;
			if(j == 0)
				j = maxWeight;
			
			for(; j > maxWeight; j -= maxWeight);
			
			iWeights[i] = j;
		}
		
		/// Sum each char * weight.
		int tot = 0;
		for(int i = 0; i < iWeights.length; i++) {
			/// Value
			char c_ = value.charAt(i);
			/// The dash counts as 10, any other character as its digit value.
			tot += (c_ == 0x2D ? 10 : Int32.parse(CharUtil.charToString(c_))) * iWeights[i];
		}
		
		/// Modulus 11 for both check digits.
		tot = tot % divisor;
		// Either digit can reach 10, which is written as "-". For
		// example, "12" sums 2 + 2 = 4 and gives "4".
		return tot == 10 ? "-" : Int32.toString(tot);
	}
}
