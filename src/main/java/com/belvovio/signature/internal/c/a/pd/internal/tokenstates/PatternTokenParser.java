/*
 * Reads a CSS unicode-range value and returns a unicode-range token with its numeric start and
 * end. Up to six hex digits form the first part, possibly followed by ? wildcards within the same
 * six slots. Wildcards turn the first part into a range directly; otherwise an optional -hex part
 * gives the end. The token text runs from one position before the current index to the last
 * consumed character.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokenstates;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssComponentParser;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.ScannerState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.scanner.TokenParser;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder;

public class PatternTokenParser extends TokenParser
{
    public HashToken readPatternToken(CssComponentParser cssparser)
    {
        ScannerState scanner = cssparser.getScanner();
        // Start and column are backed off by one, so the token text also covers the character
        // before the current position.
        int start = scanner.getIndex() - 1;
        int line = scanner.getLine();
        int column = scanner.getColumn() - 1;
        // The array is zero-filled, so a '\0' slot marks where the collected characters end.
        char[] range = new char[6];
        int patternCount = 0;
        int length = 0;

        while (length < range.length && CharUtils.isHexDigit(scanner.peek()))
        {
            range[length++] = (char) scanner.read();
        }

        // Wildcards share the six-slot limit with the digits, so 12345?? takes only one ? and
        // leaves the second unread.
        while (length < range.length && '?' == scanner.peek())
        {
            range[length++] = (char) scanner.read();
            patternCount++;
        }

        TextBuilder min = new TextBuilder(range.length);
        TextBuilder max = new TextBuilder(range.length);
        // With wildcards, each ? becomes 0 in the lower bound and F in the upper bound, so 4??
        // gives min text 400 and max text 4FF.
        if (patternCount > 0)
        {
            for (char chr : range)
            {
                if ('\0' == chr)
                {
                    break;
                }

                if (chr == '?')
                {
                    min.append('0');
                    max.append('F');
                }
                else
                {
                    min.append(chr);
                    max.append(chr);
                }
            }

            CssToken.UnicodeRangeToken pattern = CssToken.unicodeRangeToken(scanner.substring(start, scanner.getIndex()), line, column, start, scanner.getIndex());
            pattern.setRangeStart(IntParser.parse(min.toString(), 515));
            pattern.setRangeEnd(IntParser.parse(max.toString(), 515));
            return pattern;
        }
        else
        {
            // Without wildcards the digits give a single code point, which also serves as the end
            // unless an explicit range follows.
            for (char chr : range)
            {
                if ('\0' == chr)
                {
                    break;
                }

                min.append(chr);
            }

            int first = IntParser.parse(min.toString(), 515);
            int second = first;
            // A - counts only when a hex digit follows it. For 0025-00FF the end is parsed from
            // 00FF, while 0025-x leaves the - unread.
            if ('-' == scanner.peek(1) && CharUtils.isHexDigit(scanner.peek(2)))
            {
                scanner.read();
                // Each pass reads at most one digit, and later passes read nothing once a non-hex
                // character is seen, so at most six digits form the end.
                for (int i = 0; i < 6; i++)
                {
                    if (CharUtils.isHexDigit(scanner.peek()))
                    {
                        max.append((char) scanner.read());
                    }
                }

                second = IntParser.parse(max.toString(), 515);
            }

            CssToken.UnicodeRangeToken pattern = CssToken.unicodeRangeToken(scanner.substring(start, scanner.getIndex()), line, column, start, scanner.getIndex());
            pattern.setRangeStart(first);
            pattern.setRangeEnd(second);
            return pattern;
        }
    }

    @Override
    public Object parse(CssComponentParser cssparser)
    {
        return readPatternToken(cssparser);
    }
}
