package com.belvovio.signature.internal.barcode.checksum;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.api.barcode.internal.lists.IntList;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;

/// <summary>
/// Provides a method to calculate the check-sum of code 93 barcode images.
/// </summary>
class Code93Checksum2 implements Checksum {
	private final String input;
	/**
	 * The order of these keys sets the case numbers used when parsing. Each code parses to the
	 * same value for which computeCheckDigit returns it.
	 */
	private static final MetadataKeyTable shiftCodes = new MetadataKeyTable("($)", "(%)", "(/)", "(+)");
	
	/// <summary>
	/// Creates an instance of the Code93Checksum2 class.
	/// </summary>
	/// <param name="input">The string for which the check characters are to be calculated.</param>
	public Code93Checksum2(String input) {
		this.input = input;
	}
	
	/// <summary>
	/// Computes the two check characters (C and K) of the given string.
	/// </summary>
	/// <returns>Both check characters, or null if the input is null or blank.</returns>
	@Override
	public String computeChecksum() {
		if(input == null || "".equals(StringHelper.trim(input)))
			return null;
		
		String check1 = computeCheckDigit(input, true);
		// K is computed over the input followed by C, so C must be computed first. A shift-code C
		// such as "(%)" is parsed back as one value.
		String check2 = computeCheckDigit(StringHelper.concat(new String[] { input, check1 }), false);
		return StringHelper.concat(new String[] { check1, check2 });
	}
	
	/// <summary>
	/// Computes one modulo 47 check character of the given string.
	/// </summary>
	/// <param name="value">The string for which the check character is to be calculated.</param>
	/// <param name="isFirst">True for the first (C) check character with weights up to 20, false for the second (K) with weights up to 15.</param>
	/// <returns>The check character or shift code.</returns>
	private String computeCheckDigit(String value, boolean isFirst) {
		final String C93Ascii = "0123456789";
		final String C93Normal = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		final String C93Special = "-. $/+%";
		final String SpeShiftPlusCapital = "($)";
		final String SpeShiftArticlenPercent = "(%)";
		final String SpeShiftSlash = "(/)";
		final String SpeShiftPlus = "(+)";
		final int iCodeShiftPlus = 0x2B;
		final int iCodeShiftArticlenPercent = 0x2C;
		final int iCodeShiftSlash = 0x2D;
		final int iCodeShiftPlusCapital = 0x2E;
		// Weights count 1, 2, 3 from the right and restart after 20 for C or after 15 for K.
		int iWeightBegin = isFirst ? 20 : 15;
		IntList iWeights = new IntList();
		/// <summary>Remaining string.</summary>
		String s = value;
		// A lower-case letter or any other character outside the tables throws ArgumentException2.
		while(s.length() > 0) {
			/// <summary>Current character.</summary>
			char c_ = s.charAt(0);
			if(StringHelper.indexOf(C93Ascii, CharUtil.charToString(c_), (short) 4) > -1) {
				iWeights.add(StringHelper.indexOf(C93Ascii, c_));
				s = StringHelper.removeRange(s, 0, 1);
			}
			else if(StringHelper.indexOf(C93Normal, CharUtil.charToString(c_), (short) 4) > -1) {
				iWeights.add(c_ - 0x41 + C93Ascii.length());
				s = StringHelper.removeRange(s, 0, 1);
			}
			else if(StringHelper.indexOf(C93Special, CharUtil.charToString(c_), (short) 4) > -1) {
				iWeights.add(StringHelper.indexOf(C93Special, c_) + C93Normal.length() + C93Ascii.length());
				s = StringHelper.removeRange(s, 0, 1);
			}
			else if(c_ == '(') {
				// A shift code is "(", a symbol and ")", and all three characters are consumed
				// together.
				String searchF = StringHelper.substring(s, 0, 3);
				switch(shiftCodes.indexOf(searchF)) {
					case 0:
						iWeights.add(iCodeShiftPlus);
						break;

					case 1:
						iWeights.add(iCodeShiftArticlenPercent);
						break;

					case 2:
						iWeights.add(iCodeShiftSlash);
						break;

					case 3:
						iWeights.add(iCodeShiftPlusCapital);
						break;

					default:
						throw new ArgumentException2("Code93 - incorrect character in checksum calculation.");
				}
				
				s = StringHelper.removeRange(s, 0, 3);
			}
			else
				throw new ArgumentException2("Code93 - incorrect character in checksum calculation.");
		}
		
		/// <summary>Calculate weight factors, counting from the right and restarting after the maximum weight.</summary>
		int[] intarr = new int[iWeights.size()];
		
		// j is the position counted from the right, starting at 1. With 22 values and a weight
		// limit of 20, the left-most weight is 2.
		for(int i = intarr.length - 1; i >= 0; i--) {
			int j = intarr.length - i;
			
			if(j == 0)
				j = iWeightBegin;
			
			for(; j > iWeightBegin; j -= iWeightBegin);
			
			intarr[i] = j;
		}
		
		/// <summary>Sum each char by weight factors.</summary>
		int tot = 0;
		for(int i = 0; i < intarr.length; i++)
			tot += (int) iWeights.get(i) * intarr[i];
		
		/// <summary>Modulus 47</summary>
		/// <summary>Calculate checksum from total.</summary>
		int c_ = tot % 47;
		// For example, input "A" gives C = 10 = "A". Then "AA" weighted 2 and 1 gives 30, so K is
		// "U". Values 43 to 46 return a shift code.
		if(c_ < 10)
			return CharUtil.charToString((char) (0x30 + c_));
		else if(c_ < 36)
			return CharUtil.charToString((char) (0x41 + c_ - 10));
		else if(c_ < 43)
			return CharUtil.charToString(C93Special.charAt(c_ - 36));
		else switch(c_) {
			case 0x2B:
				return SpeShiftPlusCapital;

			case 0x2C:
				return SpeShiftArticlenPercent;

			case 0x2D:
				return SpeShiftSlash;

			case 0x2E:
				return SpeShiftPlus;

			default:
				throw new ArgumentException2("Code93 - incorrect character in checksum calculation.");
		}
	}
}
