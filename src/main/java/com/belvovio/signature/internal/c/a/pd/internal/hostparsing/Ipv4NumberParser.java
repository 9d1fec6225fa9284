package com.belvovio.signature.internal.c.a.pd.internal.hostparsing;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.CharScanner;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.ParseResult;

/**
 * Parses one dotted part of an IPv4 address in base 10, 8 or 16; for example "0X1A" gives 26,
 * "017" gives 15 and "0" gives 0.
 */
public class Ipv4NumberParser {
    public ParseResult<Long> parseNumber(String input, boolean[] validationError) {
        // validationError is an out parameter of length at least 1; it is set whenever a prefix is
        // removed.
        validationError[0] = false;
        int R = 10;
        CharScanner scanner = new CharScanner(input);
        scanner.advance();
        // 1. If input contains at least two code points and starts with "0X" or input
        // contains at least two code points and starts with U+0030 (0), do the following:
        // input contains at least two code points and starts with "0X"
        // * Set input to input with its first two code points removed.
        // * Set R to 16.
        int start = 0;
        // The hex prefix is tested first, so "0X" selects base 16 rather than base 8.
        if (scanner.length() >= 2 && scanner.matchesText("0X", true)) {
            validationError[0] = true;
            R= 16;
            start = 2;
            scanner.advance();
            scanner.advance();
        }
        // input contains at least two code points and starts with U+0030 (0)
        // * Set input to input with its first code point removed.
        // * Set R to 8.
        else if (scanner.length() >= 2 && scanner.current() == '0') {
            validationError[0] = true;
            R = 8;
            start = 1;
            // "0" on its own has length 1, so it stays in base 10.
            scanner.advance();
        }
        // If input contains 0 code points,
        // then set output to 0.
        if (scanner.isEnd())
            return new ParseResult<Long>(0L);
        // If input contains any character that's not a radix-R digit,
        // return failure.
        if (!scanner.matchesRadix(R)) {
            return new ParseResult<Long>();
        } else {
            // start skips the removed prefix; a bare "0X" never gets here, because the empty
            // remainder already returned 0.
            return new ParseResult<Long>(ValueConverter.parseLong(StringHelper.substring(input, start), R));
        }
    }
}
