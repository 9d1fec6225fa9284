package com.belvovio.signature.internal.barcode.checksum;

/// <summary>
/// Provides a method to calculate the check-sum of Code39FullAscii barcode images.
/// </summary>
public class Code39FullAsciiChecksum implements Checksum {
	private final String input;
	
	/// <summary>
	/// Creates an instance of the Code39FullAsciiChecksum class.
	/// </summary>
	/// <param name="input">The string for which the check character is to be calculated.</param>
	public Code39FullAsciiChecksum(String input) {
		this.input = input;
	}
	
	/// <summary>
	/// Computes the check character of the given string.
	/// </summary>
	/// <returns>The check character, or null if the input is null or blank.</returns>
	@Override
	public String computeChecksum() {
		// Whitespace-only input is treated like null, so the caller gets null rather than an
		// exception.
		if(input == null || input.trim().isEmpty())
			return null;
		
		return computeChecksum(input);
	}
	
	/// <summary>
	/// Computes the modulo 43 check character of the given string. Lower-case letters are
	/// first replaced by their full ASCII form ("+" followed by the upper-case letter).
	/// </summary>
	/// <param name="value">The string for which the check character is to be calculated.</param>
	/// <returns>The check character.</returns>
	private String computeChecksum(String value) {
		String data = value;
		
		// The length is read again on every pass because each replace makes the string longer. The
		// inserted '+' signs and upper-case letters are not lower-case, so they are skipped. For
		// example, "ab" becomes "+A+B".
		for(int i = 0; i < data.length(); i++) {
			char currentChar = data.charAt(i);
			if(Character.isLowerCase(currentChar))
				data = data.replace(new String(new char[] { currentChar }), "+" + new String(new char[] { currentChar }).toUpperCase());
		}
		
		String digits = "0123456789";
		String upperCase = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String lowerCase = "abcdefghijklmnopqrstuvwxyz";
		String specialChars = "-. $/+%";
		
		int chkSum = 0;
		// Digits count 0 to 9, upper-case letters 10 to 35 and the seven special characters 36 to
		// 42. Any other character adds nothing. For example, "A1" sums to 11 and yields "B".
		for(int i = 0; i < data.length(); i++) {
			char currentChar = data.charAt(i);
			if(digits.indexOf(currentChar) > -1)
				chkSum += digits.indexOf(currentChar);
			else if(upperCase.indexOf(currentChar) > -1)
				chkSum += currentChar - 65 + digits.length();
			else if(lowerCase.indexOf(currentChar) > -1)
				chkSum += currentChar - 32 - 65 + digits.length();
			else if(specialChars.indexOf(currentChar) > -1)
				chkSum += specialChars.indexOf(currentChar) + 36;
		}
		
		// The remainder 0 to 42 maps back through the same digits, letters and specials order.
		int cs = chkSum % 43;
		if(cs < 10)
			return String.valueOf((char) (48 + cs));
		else if(cs < 36)
			return String.valueOf((char) (65 + cs - 10));
		else
			return String.valueOf(specialChars.charAt(cs - 36));
	}
}
