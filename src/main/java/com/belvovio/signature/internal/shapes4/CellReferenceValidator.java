/*
 * Checks whether a string is a single A1-style cell reference. A valid reference has optional '$'
 * markers, one run of column letters, then one run of row digits that ends the string, and each
 * part must be in range. isValidCellReference scans the upper-cased characters once and hands the
 * letter run to parseColumnLetters, which returns the zero-based column through a one-element int
 * array.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.core.model.base.system.SeriesIndexMapper;

class CellReferenceValidator
{
	// Column letters form a base-26 number where 'A' is 1; the result is zero-based.
	private static boolean parseColumnLetters(String letters, int[] column)
	{
		column[0] = 0;

		if ((letters == null) || (letters.length() > 3))
		{
			return false;
		}

		for (int i = 0; i < letters.length(); i++)
		{
			if (!Character.isLetter(letters.charAt(i)))
			{
				return false;
			}

			// For "AB", A gives 0*26+0+1 = 1 and B gives 1*26+1+1 = 28; the final decrement then
			// yields column 27.
			column[0] *= 26;
			column[0] += letters.charAt(i) - 'A';
			column[0] += 1;
		}

		if (column[0] > 0)
		{
			column[0] -= 1;
		}

		// 16383 is the largest zero-based column accepted, so some three-letter runs still fail
		// here.
		if ((column[0] > 16383) || (column[0] < 0))
		{
			return false;
		}

		return true;
	}

	// Accepts references such as A1, $A$1 or AB12: letters first, then digits.
	public static boolean isValidCellReference(String reference)
	{
		if ((reference != null) && (!"".equals(reference)))
		{
			reference = reference.toUpperCase();
			boolean result = true;

			int column = -1;
			int row = -1;

			char[] cellname = reference.toCharArray();
			for (int i = 0; i < cellname.length; i++)
			{
				if (Character.isLetter(cellname[i]))
				{
					if (column == -1)
					{
						int j = i;
						while ((i < cellname.length) && (Character.isLetter(cellname[i])))
						{
							i++;
						}

						String alpha = reference.substring(j, j + i - j);

						int[] colRef = { column };
						result = parseColumnLetters(alpha, colRef);
						column = colRef[0];

						if (!result)
						{
							break;
						}

						// Letters that run to the end of the string, with no row digits after
						// them, fail.
						if (i == cellname.length)
						{
							result = false;
							break;
						}

						// Steps back onto the last letter so that the for loop's increment lands
						// on the next character.
						i--;
					}
					else
					{
						result = false;
						break;
					}
				}
				else if (Character.isDigit(cellname[i]))
				{
					if (row == -1)
					{
						int j = i;
						while ((i < cellname.length) && (Character.isDigit(cellname[i])))
						{
							i++;
						}

						// Row digits are one-based, so "1" becomes row 0, and anything outside
						// 0..1048575 fails.
						row = SeriesIndexMapper.parseInt(reference.substring(j, j + i - j)) - 1;

						if ((row > 1048575) || (row < 0))
						{
							result = false;
							break;
						}

						// Digits must end the string, so "1A" fails here.
						if (i != cellname.length)
						{
							result = false;
							break;
						}
					}
					else
					{
						result = false;
						break;
					}
				}
				else if (cellname[i] == '$')
				{
					// A '$' may not be last or directly follow another '$'; "$A$1" passes and
					// "A$$1" fails.
					if (i == cellname.length - 1)
					{
						result = false;
						break;
					}

					if ((i != 0) && (cellname[(i - 1)] == '$'))
					{
						result = false;
						break;
					}
				}
				else
				{
					result = false;
					break;
				}
			}

			return result;
		}

		return false;
	}
}
