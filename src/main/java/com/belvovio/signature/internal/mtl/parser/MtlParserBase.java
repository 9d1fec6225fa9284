/*
 * Provides the token helpers the MTL parser uses to read a line piece by piece. Each one takes the
 * line as a one-element String array, cuts a token off its front, trims what remains and writes it
 * back, so successive calls walk across the line.
 */
package com.belvovio.signature.internal.mtl.parser;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.calendars.Culture;

abstract class MtlParserBase
{
	protected static boolean isSpaceOrTab(char symbol)
	{
		return symbol == ' ' || symbol == '\t';
	}

	protected final boolean parseFloatToken(String[] pLine, float[] pValue)
	{
		// the token ends at the first separator or at the end of the line
		int length = StringUtils.indexOfAny(pLine[0], new char[] { });
		if (length < 0)
		{
			length = (pLine[0]).length();
		}
		// Commas become dots before parsing, so "0,5" reads as 0.5. The invariant culture keeps
		// the result independent of the machine locale.
		boolean tempBoolean = (FloatHelper.tryParse(StringUtils.replace(StringUtils.substring(pLine[0], 0, length), (","), ("."))
				, 239, Culture.getInvariantCulture(), pValue));
		// The remainder is written back even when parsing fails, so a bad token is consumed rather
		// than read again.
		pLine[0] = StringUtils.trim(StringUtils.substringFrom(pLine[0], length));
		return tempBoolean;
	}

	protected final boolean parseIntToken(String[] pLine, int[] pValue)
	{
		// the token ends at the first separator or at the end of the line
		int length = StringUtils.indexOfAny(pLine[0], new char[] { });
		if (length < 0)
		{
			length = (pLine[0]).length();
		}
		boolean tempBoolean = (NumberFormatter.tryParse(StringUtils.replace(StringUtils.substring(pLine[0], 0, length), (","), ("."))
				, 239, Culture.getInvariantCulture(), pValue));
		pLine[0] = StringUtils.trim(StringUtils.substringFrom(pLine[0], length));
		return tempBoolean;
	}

	protected final String nextToken(String[] pLine)
	{
		// indexOf gives -1 when there is no space, and max clamps that to 0. So a bare word such
		// as "illum" yields an empty token and the line stays as it was. Only spaces split tokens
		// here.
		String token = StringUtils.substring(pLine[0], 0, MathHelper.max(0, (StringUtils.indexOf(pLine[0],
				" "))));
		pLine[0] = StringUtils.trim(StringUtils.substringFrom(pLine[0], token.length()));
		return token;
	}
}
