/*
 * Maps a string of 'n' and 'w' characters to digit and symbol characters. The output for each
 * character depends both on that character and on whether its position is even or odd. The class
 * also holds a set of char constants.
 */
package com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers;

import com.belvovio.signature.internal.thirdparty.components.barcode.BarCodeException;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.ms.System.Text.StringBuilderHelper;

public class NarrowWideEncoder
{

	/**
	 * Of these constants, encodeNarrowWide uses ONE, TWO, ZERO and STAR.
	 */
	public static final char ONE = '1';
	public static final char ZERO = '0';
	public static final char DOT = '.';
	public static final char TWO = '2';
	public static final char STAR = '*';
	public static final char THREE = '3';
	public static final char NEWLINE = '\n';
	public static final char M_CHAR = 'M';
	public static final char F_CHAR = 'F';
	public static final char A_CHAR = 'A';
	public static final char T_CHAR = 'T';
	public static final char D_CHAR = 'D';
	public static final char CARET = '^';
	public static final char COMMA = ',';
	public static final char COLON = ':';
	public static final char SEMICOLON = ';';
	public static final char AT = '@';
	public static final char V_CHAR = 'v';
	public static final char PIPE = '|';

	/// <summary>
	///     Encode n,w sequence string into a different format.
	/// </summary>
	/// <param name="encodedNW">
	///     Input encoded n,w sequence. For correct function of this algorithm, you should make sure that
	///     sequence starts with narrow
	/// </param>
	/// <returns>Encoded narrowwide string</returns>
	public static String encodeNarrowWide(String encodedNW)
	{
		// Tracks the parity of the position, not the character read: it is true at even indexes
		// and flips after every character.
		boolean Narrow = true;
		StringBuilderHelper sb = new StringBuilderHelper();
		for (int j = 0; j < encodedNW.length(); j++)
		{
			char data = encodedNW.charAt(j);
			if (Narrow)
			{
				// At even positions n maps to 1 and w to 2; at odd positions, below, n maps to 0
				// and w to *, so "nwwn" becomes "1*20". Any other character, upper case included,
				// throws BarCodeException.
				switch (data)
				{
					case 'n':
						sb.append(ONE);
						break;
					case 'w':
						sb.append(TWO);
						break;
					default:
						throw new BarCodeException("Invalid NW Sequence.Please Report.");
				}
			}
			else
			{ //Wide

				switch (data)
				{
					case 'n':
						sb.append(ZERO);
						break;
					case 'w':
						sb.append(STAR);
						break;
					default:
						throw new BarCodeException("Invalid NW Sequence.Please Report.");
				}
			}
			Narrow = !Narrow;
		}
		// Empty input skips the loop and returns an empty string.
		return sb.toString();
	}


}
