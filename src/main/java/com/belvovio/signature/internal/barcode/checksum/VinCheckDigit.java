/*
 * Computes the check digit of a 17-character VIN. Letters are mapped to values through a static
 * table built once when the class loads, and digits count as themselves. Each value is multiplied
 * by a fixed positional weight, and the sum modulo 11 gives the digit, with 10 written as "X".
 * Null, blank or wrong-length input yields null.
 */
package com.belvovio.signature.internal.barcode.checksum;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections2.GenericList;

class VinCheckDigit implements Checksum {
	private final String vin;
	
	/**
	 * Pairs one letter with the value it adds to the weighted sum.
	 */
	private static class VinCharWeight {
		public char symbol;
		public int value;
		
		public VinCharWeight(char symbol, int value) {
			this.symbol = symbol;
			this.value = value;
		}
	}
	
	private static GenericList<VinCharWeight> vinCharTable = null;
	
	static {
		if(vinCharTable == null) {
			// Letters are listed with their values; I, O and Q map to 0.
			vinCharTable = new GenericList<VinCharWeight>();
			
			// # ord=65
			vinCharTable.add(new VinCharWeight('A', 1));
			vinCharTable.add(new VinCharWeight('B', 2));
			vinCharTable.add(new VinCharWeight('C', 3));
			vinCharTable.add(new VinCharWeight('D', 4));
			vinCharTable.add(new VinCharWeight('E', 5));
			vinCharTable.add(new VinCharWeight('F', 6));
			vinCharTable.add(new VinCharWeight('G', 7));
			vinCharTable.add(new VinCharWeight('H', 8));
			// # ord=73
			vinCharTable.add(new VinCharWeight('I', 0));
			vinCharTable.add(new VinCharWeight('J', 1));
			vinCharTable.add(new VinCharWeight('K', 2));
			vinCharTable.add(new VinCharWeight('L', 3));
			vinCharTable.add(new VinCharWeight('M', 4));
			vinCharTable.add(new VinCharWeight('N', 5));
			// # ord=79
			vinCharTable.add(new VinCharWeight('O', 0));
			// # ord=80
			vinCharTable.add(new VinCharWeight('P', 7));
			// # ord=81
			vinCharTable.add(new VinCharWeight('Q', 0));
			// # ord=82
			vinCharTable.add(new VinCharWeight('R', 9));
			vinCharTable.add(new VinCharWeight('S', 2));
			vinCharTable.add(new VinCharWeight('T', 3));
			vinCharTable.add(new VinCharWeight('U', 4));
			vinCharTable.add(new VinCharWeight('V', 5));
			vinCharTable.add(new VinCharWeight('W', 6));
			vinCharTable.add(new VinCharWeight('X', 7));
			vinCharTable.add(new VinCharWeight('Y', 8));
			// # ord=90
			vinCharTable.add(new VinCharWeight('Z', 9));
		}
	}

	/// <summary>
	/// Creates an instance of the VinCheckDigit class.
	/// </summary>
	/// <param name="vin">A 17 character vehicle identification number.</param>
	public VinCheckDigit(String vin) {
		this.vin = vin;
	}

	/// <summary>
	/// Computes the check digit for the given VIN string.
	/// </summary>
	/// <returns>The check digit ("X" for 10), or null if the input is blank or not 17 characters long.</returns>
	@Override
	public String computeChecksum() {
		if(vin == null || "".equals(StringHelper.trim(vin)))
			return null;
		
		return computeVinCheckDigit(vin);
	}

	private String computeVinCheckDigit(String vin) {
		// Length is checked here rather than in computeChecksum, so a non-blank string of any
		// other length also returns null.
		if(vin.length() != 17)
			return null;
		
		/// Position 9 (index 8) holds the check digit itself and is skipped.
		int[] weights = { 8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2 };
		// Index 8 carries weight 0 in the table too, but skipping it also keeps whatever character
		// is there out of the lookup.
		final int checkIdx = 8;
		int checksum = 0;
		
		for(int i = 0; i < vin.length(); i++) {
			if(i == checkIdx)
				continue;
			
			int partial = 0;
			
			// A character not in the table, such as a lower-case letter, leaves partial at 0 and
			// so adds nothing.
			if(!CharUtil.isDigit(vin.charAt(i))) {
				for(VinCharWeight entry : vinCharTable)
					if(entry.symbol == vin.charAt(i)) {
						partial = entry.value;
						break;
					}
			}
			else
				partial = vin.charAt(i) - 0x30;
			
			checksum += partial * weights[i];
		}
				
		// For example, a sum of 351 gives 351 % 11 = 10, returned as "X"; a sum of 352 gives "0".
		int vinCheckDigit = checksum % 11;
		return vinCheckDigit == 10 ? "X" : Int32.toString(vinCheckDigit);
	}
}
