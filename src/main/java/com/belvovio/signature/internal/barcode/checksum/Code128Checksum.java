package com.belvovio.signature.internal.barcode.checksum;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;

/// <summary>
/// Provides a method to calculate the modulo 103 check-sum of code 128 barcode images.
/// </summary>
class Code128Checksum implements Checksum {
	private final String input;
	
	/// <summary>
	/// Creates an instance of the Code128Checksum class.
	/// </summary>
	/// <param name="input">The string for which the check character is to be calculated.</param>
	public Code128Checksum(String input) {
		this.input = input;
	}
	
	/// <summary>
	/// Computes the check character of the given string.
	/// </summary>
	/// <returns>The check character, or null if the input is null or blank.</returns>
	@Override
	public String computeChecksum() {
		if(input == null || "".equals(StringHelper.trim(input)))
			return null;
		
		return computeModulo103Checksum(input);
	}
	
	private String computeModulo103Checksum(String input) {
		/// Calculate weight factors.
		int[] iWeights = new int[input.length()];
		// The first two characters both get weight 1, then weights rise with the index: 1, 1, 2,
		// 3.
		for(int i = 0; i < iWeights.length; i++)
			iWeights[i] = i == 0 ? i + 1 : i;
		
		/// Sum each char by weight factors and
		/// Calculate checksum from total Mod 103.
		int iCheckSum = 0;
		for(int i = 0; i < iWeights.length; i++)
			iCheckSum += input.charAt(i) * iWeights[i];
		
		return CharUtil.charToString((char) (iCheckSum % 103));
	}
}
