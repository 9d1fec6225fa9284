package com.belvovio.signature.internal.barcode.checksum;

import com.belvovio.signature.internal.arrayutil.StringHelper;

/// <summary>
/// Provides a method to calculate the check-sum of code 39 barcode images.
/// </summary>
class Code39Checksum implements Checksum {
	private final String input;
	
	/// <summary>
	/// Creates an instance of the Code39Checksum class.
	/// </summary>
	/// <param name="input">The string for which the check character is to be calculated.</param>
	public Code39Checksum(String input) {
		this.input = input;
	}
	
	/// <summary>
	/// Computes the modulo 43 check character of the given string. The result is a
	/// character of the Code 39 character set.
	/// </summary>
	/// <returns>The check character, or null if the input is null or blank.</returns>
	@Override
	public String computeChecksum() {
		if(input == null || "".equals(StringHelper.trim(input)))
			return null;
		
		return computeChecksum(input);
	}
	
	private String computeChecksum(String input) {
		// A character's position in this string is its value, and the check character is taken
		// from the same string.
		final String C39Chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%";
		
		int checkSum = 0;
		for(int i = 0; i < input.length(); i++)
			checkSum += StringHelper.indexOf(C39Chars, input.charAt(i));
		
		// For example, "AB" sums 10 + 11 = 21, which selects "L".
		return StringHelper.substring(C39Chars, checkSum % 43, 1);
	}
}
