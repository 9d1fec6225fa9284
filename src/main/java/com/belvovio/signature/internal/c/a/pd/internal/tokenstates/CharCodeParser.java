/*
 * Decodes the part of a CSS escape that follows the backslash into a character code. readCharCode
 * collects one to six hex digits, consumes one trailing whitespace character and parses the
 * digits. A character that is not a hex digit yields its own code, and end of input yields U+FFFD.
 * The name and string readers call it through CssComponentParser.charCodeState once they have
 * consumed the backslash.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokenstates;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssComponentParser;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.ScannerState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.scanner.TokenParser;

public class CharCodeParser extends TokenParser
{
    public Integer readCharCode(CssComponentParser cssparser)
    {
        ScannerState scanner = cssparser.getScanner();
        int value = scanner.read();
        if (CharUtils.isHexDigit(value))
        {
            int start = scanner.getIndex();
            // The post-decrement tests 5, 4, 3, 2 and 1 before it reaches 0, so the loop admits
            // five extra digits and the escape spans six digits at most.
            int i = 5;
            // At most five more hex digits follow the first one
            while (CharUtils.isHexDigit(scanner.peek()) && (i-- & 0xff) > 0)
            {
                scanner.read();
            }

            int end = scanner.getIndex();
            // One whitespace character after the digits belongs to the escape and is consumed, but
            // end was taken before it, so the whitespace stays out of the parsed text.
            if (CharUtils.isWhitespace(scanner.peek()))
            {
                scanner.read();
            }

            value = IntParser.parse(scanner.substring(start, end), 515);
            // Zero, surrogate code points and values above U+10FFFF are replaced; for example the
            // escape \0 parses to 0 and becomes 65533.
            if (value == 0 || CharUtils.isSurrogate(value) || value > Character.MAX_CODE_POINT)
            {
                // U+FFFD replacement character
                value = 65533;
            }
        }
        else if (value == -1)
        {
            value = 65533;
        }

        // A character that is not a hex digit is returned as its own code, so \; yields the code
        // of ;.
        return value;
    }

    @Override
    public Object parse(CssComponentParser cssparser)
    {
        return readCharCode(cssparser);
    }
}
