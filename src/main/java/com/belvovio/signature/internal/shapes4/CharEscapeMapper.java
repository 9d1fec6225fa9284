/*
 * Rewrites the character at offset into targetString in one of two directions, with encodeChar and
 * decodeChar as mirror images of each other. Each handled case first flushes the untouched text
 * from copyStartIndex up to offset, appends its replacement, records a value in modifier.flags and
 * returns -offset - 2. Every other character is passed with the same arguments to
 * FormatPatternUtil.appendRemaining, whose result is returned unchanged.
 */
package com.belvovio.signature.internal.shapes4;

// Swaps the letters H/h and Y/y with t and å; letters without a counterpart are escaped with a backslash.
class CharEscapeMapper extends FormatCharMapper
{
	@Override
	public int encodeChar(char[] sourceString, int offset, int sourceStringLength,
			  int copyStartIndex, StringBuilder targetString, StyleFlags2 modifier)
	{

		switch (sourceString[offset])
		{
			case 'H':
			case 'h':
			case 'Y':
			case 'y':
			{
				// Pending characters go out before the replacement so they keep their order;
				// copyStartIndex 2 and offset 5 copy the three characters at 2 to 4.
				if (copyStartIndex < offset)
					targetString.append(sourceString, copyStartIndex, offset - copyStartIndex);
				targetString.append('\\');
				targetString.append(sourceString[offset]);
				modifier.flags = 0x30;
				// The result is always negative and gives back the offset as -result - 2: offset 5
				// returns -7.
				return -offset - 2;
			}
			case 'å':
			{
				if (copyStartIndex < offset)
					targetString.append(sourceString, copyStartIndex, offset - copyStartIndex);
				targetString.append('y');
				modifier.flags = 0x11;
				return -offset - 2;
			}
			case 't':
			{
				if (copyStartIndex < offset)
					targetString.append(sourceString, copyStartIndex, offset - copyStartIndex);
				targetString.append('h');
				modifier.flags = 0x19;
				return -offset - 2;
			}
			default:
			{
				return FormatPatternUtil.appendRemaining(sourceString, offset, sourceStringLength, copyStartIndex, targetString);
			}
		}
	}

	@Override
	public int decodeChar(char[] sourceString, int offset, int sourceStringLength,
			  int copyStartIndex, StringBuilder targetString, StyleFlags2 modifier)
	{

		switch (sourceString[offset])
		{
			case 'H':
			case 'h':
			{
				if (copyStartIndex < offset)
					targetString.append(sourceString, copyStartIndex, offset - copyStartIndex);
				targetString.append('t');
				modifier.flags = 0x19;
				return -offset - 2;
			}
			case 'Y':
			case 'y':
			{
				if (copyStartIndex < offset)
					targetString.append(sourceString, copyStartIndex, offset - copyStartIndex);
				targetString.append('å');
				modifier.flags = 0x11;
				return -offset - 2;
			}
			case 't':
			case 'å':
			{
				if (copyStartIndex < offset)
					targetString.append(sourceString, copyStartIndex, offset - copyStartIndex);
				targetString.append('\\');
				targetString.append(sourceString[offset]);
				modifier.flags = 0x30;
				return -offset - 2;
			}
			default:
			{
				return FormatPatternUtil.appendRemaining(sourceString, offset, sourceStringLength, copyStartIndex, targetString);
			}
		}
	}
}
