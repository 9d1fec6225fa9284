/*
 * Swaps date tokens between a local pattern, where T marks the day and J the year, and the
 * invariant one, which uses d and y. Each method first copies any pending text from startIndex up
 * to the current character, then writes the replacement, records a format kind in styleInfo and
 * returns -index-2. Characters neither method handles go to FormatCharHelper.appendDefault.
 */
package com.belvovio.signature.internal.shapes4;

class DatePatternConverter extends FormatConverter
{
	@Override
	public int convertToInvariant(char[] pattern, int index, int endIndex, int startIndex, StringBuilder output, StyleFlags2 styleInfo)
	{
		char ch = pattern[index];
		switch (ch)
		{
			case 'T':
			case 't':
				if (startIndex < index)
				{
					output.append(pattern, startIndex, index - startIndex);
				}
				output.append('d');
				styleInfo.formatType = 19;
				// The return value encodes the position; for index 3 it is -5.
				return -index - 2;

			case 'J':
			case 'j':
				if (startIndex < index)
				{
					output.append(pattern, startIndex, index - startIndex);
				}
				output.append('y');
				styleInfo.formatType = 17;
				return -index - 2;

			case 'D':
			case 'd':
			// A literal d or y in the local pattern is escaped with a backslash so that it stays
			// literal after conversion.
			case 'Y':
			case 'y':
				if (startIndex < index)
				{
					output.append(pattern, startIndex, index - startIndex);
				}
				output.append('\\');
				output.append(pattern[index]);
				styleInfo.formatType = 48;
				return -index - 2;
		}
		return FormatCharHelper.appendDefault(pattern, index, endIndex, startIndex, output);
	}


	@Override
	public int convertToLocal(char[] pattern, int index, int endIndex, int startIndex, StringBuilder output, StyleFlags2 styleInfo)
	{
		char ch = pattern[index];
		switch (ch)
		{
			case 'T':
			case 't':
			case 'J':
			case 'j':
				if (startIndex < index)
				{
					output.append(pattern, startIndex, index - startIndex);
				}
				// The reverse case: T and J are tokens only in the local form, so on the way back
				// they are escaped as literals.
				output.append('\\');
				output.append(pattern[index]);
				styleInfo.formatType = 48;
				return -index - 2;

			case 'D':
			case 'd':
				if (startIndex < index)
				{
					output.append(pattern, startIndex, index - startIndex);
				}
				output.append('T');
				styleInfo.formatType = 19;
				return -index - 2;

			case 'Y':
			case 'y':
				if (startIndex < index)
				{
					output.append(pattern, startIndex, index - startIndex);
				}
				output.append('J');
				styleInfo.formatType = 17;
				return -index - 2;
		}
		return FormatCharHelper.appendDefault(pattern, index, endIndex, startIndex, output);
	}
}
