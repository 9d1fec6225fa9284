/*
 * Maps characters to advance widths by range: getWidth finds the entry for the largest start not
 * above the character, and measureRun uses it to split text into runs of equal width. The caller's
 * one-element start array serves as a cursor that is read and advanced in place.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringExtensions;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;

class CharacterWidthTable
{
	static final int[] privateUseBases = new int[] { 0xf000, 0xf080, 0xf100 };
	private final int[] codePoints;
	private final float[] advanceWidths;

	public CharacterWidthTable(int[] codePoints, float[] advanceWidths)
	{
		this.codePoints = codePoints;
		this.advanceWidths = advanceWidths;
	}

	public final float getWidth(char ch)
	{
		int key;
		if (ch >= (char) 0xf000 && SymbolFontOptions.isWarned())
		{
			key = SystemArray.binarySearch(SystemArray.wrap(privateUseBases), Integer.valueOf(ch));
		}
		else
		{
			key = SystemArray.binarySearch(SystemArray.wrap(codePoints), Integer.valueOf(ch));
		}

		if (key < 0)
		{
			// A miss yields the complement of the insertion point, and ~key - 1 picks the
			// preceding range start. For example, starts {0, 32, 128} and ch 40 give key -3, which
			// becomes index 1; a character below the first start would give index -1.
			key = (~key) - 1;
		}
		return advanceWidths[key];
	}

	public final String measureRun(String text, int[] start)
	{
		final int s = start[0];
		if (start[0] < text.length())
		{
			final float runWidth = getWidth(text.charAt(start[0]));
			start[0]++;
			// NaN never equals itself, so NaN widths need their own loop to be grouped into one
			// run.
			if (SingleUtils.isNaN(runWidth))
			{
				while (start[0] < text.length() && SingleUtils.isNaN(getWidth(text.charAt(start[0]))))
				{
					start[0]++;
				}
			}
			else
			{
				while (start[0] < text.length() && runWidth == getWidth(text.charAt(start[0])))
				{
					start[0]++;
				}
			}
			return s == 0 && start[0] == text.length()
					? text
					: StringExtensions.substring(text, s, start[0] - s);
		}
		else
		{
			return "";
		}
	}
}
