package com.belvovio.signature.internal.barcode.checksum;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;

/// <summary>
/// Provides a method to calculate a modulo 10 check-sum with alternating weights 2 and 1.
/// </summary>
class Mod10Weight21Checksum implements Checksum {
	private final String input;
	
	/// <summary>
	/// Creates an instance of the Mod10Weight21Checksum class.
	/// </summary>
	/// <param name="input">The string for which the check digit is to be calculated.</param>
	public Mod10Weight21Checksum(String input) {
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
		
		int iCheckSum, iTarget;
		
		// Weights start at 2 on the left-most character, whatever the length.
		int[] iWeights = new int[input.length()];
		for(int i = 0; i < iWeights.length; i++)
			iWeights[i] = i % 2 == 0 ? 2 : 1;
		
		iTarget = 0;
		for(int i = 0; i < input.length(); i++) {
			int weighted = Int32.parse(CharUtil.charToString(input.charAt(i))) * iWeights[i];
			
			// A product of 10 or more adds its digits, so 7 * 2 = 14 adds 5.
			if(weighted >= 10) /// Process 2 digit result. Add each digit together as a single digit
				for(char chDigit : StringHelper.toCharArray(Int32.toString(weighted)))
					iTarget += chDigit - 0x30;
			else /// Simple single digit result to add
				iTarget += weighted;
		}
		
		// For example, "79" gives 5 + 9 = 14, remainder 4, check digit 6.
		iCheckSum = iTarget % 10;
		iTarget = 10 - iCheckSum;
		// A remainder of 0 returns "0" rather than "10".
		if(iCheckSum == 0) /// If the checksum is 0 then the check digit is also 0 so return it.
			return "0"; /// Calculate the check digit based on the checksum remaining
		
		return Int32.toString(iTarget);
	}
}
