/*
 * Computes a modulo 10 check digit for a digit string, weighting the digits 4 and 9 alternately
 * from the left; null or blank input yields null.
 */
package com.belvovio.signature.internal.barcode.checksum;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;

class AlternatingWeight49Checksum implements Checksum {
	private final String input;
	
	public AlternatingWeight49Checksum(String input) {
		this.input = input;
	}
	
	@Override
	public String computeChecksum() {
		if(input == null || "".equals(StringHelper.trim(input)))
			return null;
		
		return computeWeightedChecksum(input);
	}
	
	private String computeWeightedChecksum(String input) {
		int[] weights = new int[input.length()];
		for(int i = 0; i < weights.length; i++)
			weights[i] = i % 2 == 0 ? 4 : 9;
		
		int total = 0;
		for(int i = 0; i < input.length(); i++)
			total += Int32.parse(CharUtil.charToString(input.charAt(i))) * weights[i];
		
		// For "12" the total is 1*4 + 2*9 = 22, so the result is 10 - 2 = "8"; a total that is a
		// multiple of 10 gives "0" rather than "10".
		return (total % 10) == 0 ? "0" : Int32.toString(10 - (total % 10));
	}
}
