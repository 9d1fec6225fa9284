/*
 * Computes a modulo 10 check digit by reversing the digit string and weighting it 3 and 1 from the
 * right-most digit; null or blank input yields null.
 */
package com.belvovio.signature.internal.barcode.checksum;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;

/**
 * Modulo 10 check digit with weights 3 and 1, applied from the right-most digit.
 */
class Mod10Weight31Checksum implements Checksum {
	private final String input;
	
	public Mod10Weight31Checksum(String input) {
		this.input = input;
	}
	
	@Override
	public String computeChecksum() {
		if(input == null || "".equals(StringHelper.trim(input)))
			return null;
		
		return computeReversedChecksum(input);
	}
	
	private String computeReversedChecksum(String input) {
		int total1 = 0, total2 = 0;
		char[] data = StringHelper.toCharArray(input);
		char temp;
		
		// Reversing puts the right-most digit at index 0, so it always gets weight 3 whatever the
		// length.
		for(int i = 0; i < (data.length / 2); i++) {
			temp = data[i];
			data[i] = data[data.length - i - 1];
			data[data.length - i - 1] = temp;
		}
		
		input = "";
		
		for(char chDigit : data)
			input += chDigit;
		
		for(int i = 0; i < input.length(); i++) {
			if(i % 2 == 0) // Even
				total1 += Int32.parse(CharUtil.charToString(input.charAt(i)));
			else
				// Odd
				total2 += Int32.parse(CharUtil.charToString(input.charAt(i)));
		}
		
		int total = 3 * total1 + total2;
		// The outer % 10 turns a remainder of 0 into "0"; for "12", 3*2 + 1 = 7 gives "3".
		int checkSum = (10 - (int) (total % 10)) % 10;
		
		return Int32.toString(checkSum);
	}
};
