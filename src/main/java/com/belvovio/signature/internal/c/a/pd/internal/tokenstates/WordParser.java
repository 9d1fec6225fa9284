/*
 * Consumes a run of whitespace and returns it as a single whitespace token, whose text and
 * positions span from the index on entry to the last whitespace character consumed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokenstates;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssComponentParser;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.ScannerState;
import com.belvovio.signature.internal.c.a.pd.internal.scanner.TokenParser;

/**
 * State-pattern to read only Whitespace.
 *
 */
public class WordParser extends TokenParser
{
    public HashToken readWord(CssComponentParser cssparser)
    {
        ScannerState scanner = cssparser.getScanner();
        int start = scanner.getIndex();
        int line = scanner.getLine();
        int column = scanner.getColumn();
        while (true)
        {
            int nextChar = scanner.peek();
            // End of input is tested first, so -1 is never passed to isWhitespace; the first
            // non-whitespace character is left for the next token.
            if (nextChar == -1 || !CharUtils.isWhitespace(nextChar))
            {
                return CssToken.whitespaceToken(scanner.substring(start, scanner.getIndex()), line, column, start, scanner.getIndex());
            }

            scanner.read();
        }
    }

    @Override
    public Object parse(CssComponentParser cssparser)
    {
        return readWord(cssparser);
    }
}
