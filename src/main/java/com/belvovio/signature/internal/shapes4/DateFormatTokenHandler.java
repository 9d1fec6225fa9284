/*
 * Converts date/time format tokens between a localized letter set and a standard one, one token
 * per call. translateForward maps m, h, n, é, p and ó to s, M, d, y, m and h, and
 * translateBackward maps them back. Letters that are tokens only on the target side are escaped
 * with a backslash, and any other character goes to AbstractFormatBase.copyRemainder. Each token
 * also sets styleFlags.flags to a code for its kind. hourSeen carries over between backward calls,
 * so the order of tokens decides whether a short m run becomes minutes or months.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.system.StringUtil;

class DateFormatTokenHandler extends FormatConverter
{
	// Fields
	// Set after an hour or seconds token so that a following 'm' becomes the minute token
	private boolean hourSeen = false;

	// Methods

	// Translates date/time format tokens from the localized form to the standard form
	@Override
	public int translateForward(char[] chars, int startPos, int endPos, int outBegin, StringBuilder result, StyleFlags2 styleFlags)
	{
		switch (chars[startPos])
		{
			case 'm':
			case 'M':
				// Flush the literal text pending from outBegin up to the token before appending
				// its translation; every case does this first.
				if (outBegin < startPos)
				{
					result.append(chars, outBegin, startPos - outBegin);
				}

				result.append('s');
				styleFlags.flags = 27;
				// The result encodes the next index i as -i - 1, and one character was consumed
				// here, so startPos 4 returns -6.
				return -startPos - 2;

			case 'h':
			case 'H':
				if (outBegin < startPos)
				{
					result.append(chars, outBegin, startPos - outBegin);
				}

				result.append('M');
				styleFlags.flags = 18;
				return -startPos - 2;

			case 'N':
			case 'n':
				if (outBegin < startPos)
				{
					result.append(chars, outBegin, startPos - outBegin);
				}

				result.append('d');
				styleFlags.flags = 19;
				return -startPos - 2;

			case 'é':
				if (outBegin < startPos)
				{
					result.append(chars, outBegin, startPos - outBegin);
				}

				result.append('y');
				styleFlags.flags = 17;
				return -startPos - 2;

			// These letters have no localized meaning, so they are emitted behind a backslash to
			// stay literal.
			case 's':
			case 'S':
			case 'y':
			case 'Y':
				if (outBegin < startPos)
				{
					result.append(chars, outBegin, startPos - outBegin);
				}

				result.append('\\');
				result.append(chars[startPos]);
				styleFlags.flags = 48;
				return -startPos - 2;

			case 'd':
			case 'D':
				if (outBegin < startPos)
				{
					result.append(chars, outBegin, startPos - outBegin);
				}

				result.append('\\');
				result.append(chars[startPos]);
				styleFlags.flags = 48;
				return -startPos - 2;

			case 'p':
			case 'P':
				if (outBegin < startPos)
				{
					result.append(chars, outBegin, startPos - outBegin);
				}

				result.append('m');
				styleFlags.flags = 26;
				return -startPos - 2;

			case 'ó':
				if (outBegin < startPos)
				{
					result.append(chars, outBegin, startPos - outBegin);
				}

				result.append('h');
				styleFlags.flags = 25;
				return -startPos - 2;

			// Characters that are not tokens go to copyRemainder together with the pending start.
			default:
				return AbstractFormatBase.copyRemainder(chars, startPos, endPos, outBegin, result);
		}
	}


	// Translates standard date/time format tokens to the localized form
	@Override
	public int translateBackward(char[] chars, int startPos, int endPos, int startPos2, StringBuilder result, StyleFlags2 styleFlags)
	{
		int num;
		switch (chars[startPos])
		{
			case 'm':
			case 'M':
				if (startPos2 < startPos)
				{
					result.append(chars, startPos2, startPos - startPos2);
				}
				int tokenStart = startPos;
				// Try match as many characters as possible
				while (++startPos < endPos)
				{
					num = chars[startPos];
					// Or-ing with 32 folds 'M' to 'm', so the run counts both cases.
					if ((32 | num) == (int)'m')
					{
						continue;
					}
					break;
				}
				num = startPos - tokenStart;
				// Runs of three or more become the same number of h tokens, so mmm gives hhh.
				if (num > 2)
				{
					result.append(StringUtil.repeat('h', num));
					styleFlags.flags = 18;
					return -startPos - 1;
				}

				// Choose the minute token after an hour token or before a seconds token, the month token otherwise
				char c = 'h';
				styleFlags.flags = 18;

				// With no hour or seconds token before it, the code looks ahead: an s before any
				// y, h or d makes this the minute token, so mm:ss gives pp while mm/dd gives hh.
				if (!hourSeen)
				{
					scan:
					for (int p = startPos; p < endPos; p++)
					{
						switch (chars[p])
						{
							case 's':
							case 'S':
								c = 'p';
								styleFlags.flags = 26;
								hourSeen = false;
								break scan;
							case 'y':
							case 'Y':
							case 'h':
							case 'H':
							case 'd':
							case 'D':
								break scan;
						}
					}
				}
				else
				{
					// After h or s, as in hh:mm, the run is minutes, and the flag is cleared for
					// the next run.
					c = 'p';
					styleFlags.flags = 26;
					hourSeen = false;
				}

				result.append(c);

				// A run of one or two keeps its length in the output.
				if (num > 1)
				{
					result.append(c);
				}

				// startPos already points past the run, so only 1 is subtracted to keep the -i - 1
				// encoding.
				return -startPos - 1;
			case 'h':
			case 'H':
				// Marks an hour token so that the next short m run is read as minutes.
				hourSeen = true;
				if (startPos2 < startPos)
				{
					result.append(chars, startPos2, startPos - startPos2);
				}

				result.append('ó');
				styleFlags.flags = 25;
				return -startPos - 2;
			case 's':
			case 'S':
				hourSeen = true;
				if (startPos2 < startPos)
				{
					result.append(chars, startPos2, startPos - startPos2);
				}

				result.append('m');
				styleFlags.flags = 27;
				return -startPos - 2;
			case 'd':
			case 'D':
				if (startPos2 < startPos)
				{
					result.append(chars, startPos2, startPos - startPos2);
				}

				result.append('n');
				styleFlags.flags = 19;
				return -startPos - 2;
			case 'y':
			case 'Y':
				if (startPos2 < startPos)
				{
					result.append(chars, startPos2, startPos - startPos2);
				}

				result.append('é');
				styleFlags.flags = 17;
				return -startPos - 2;
			case 'ó':
			case 'é':
				if (startPos2 < startPos)
				{
					result.append(chars, startPos2, startPos - startPos2);
				}

				result.append('\\');
				result.append(chars[startPos]);
				styleFlags.flags = 48;
				return -startPos - 2;
			case 'p':
			case 'P':
				if (startPos2 < startPos)
				{
					result.append(chars, startPos2, startPos - startPos2);
				}

				result.append('\\');
				result.append(chars[startPos]);
				styleFlags.flags = 48;
				return -startPos - 2;
			case 'n':
			case 'N':
				if (startPos2 < startPos)
				{
					result.append(chars, startPos2, startPos - startPos2);
				}

				result.append('\\');
				result.append(chars[startPos]);
				styleFlags.flags = 48;
				return -startPos - 2;
		}
		return AbstractFormatBase.copyRemainder(chars, startPos, endPos, startPos2, result);
	}
}
