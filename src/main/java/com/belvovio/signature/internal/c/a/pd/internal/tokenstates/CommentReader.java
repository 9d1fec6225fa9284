package com.belvovio.signature.internal.c.a.pd.internal.tokenstates;

import com.belvovio.signature.internal.c.a.pd.internal.css2.CssComponentParser;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.ScannerState;
import com.belvovio.signature.internal.c.a.pd.internal.scanner.TokenParser;

/**
 * State-pattern implementation for Comment.
 */
public class CommentReader extends TokenParser
{
    public HashToken readComment(CssComponentParser cssparser)
    {
        ScannerState scanner = cssparser.getScanner();
        int start = scanner.getIndex();
        int line = scanner.getLine();
        int column = scanner.getColumn();
        // Every character other than end of input, or a * followed by /, is simply consumed, so
        // the loop ends only in one of those two cases.
        while (true)
        {
            int c = scanner.read();
            switch (c)
            {
                // An unterminated comment still yields a normal comment token covering everything
                // to the end of input, and no syntax error is reported.
                case -1:
                    return CssToken.commentToken(scanner.substring(start, scanner.getIndex()), line, column, start, scanner.getIndex());
                case '*':
                    if ('/' == scanner.peek(1))
                    {
                        scanner.read();
                        return CssToken.commentToken(scanner.substring(start, scanner.getIndex()), line, column, start, scanner.getIndex());
                    }
                    break;
            }
        }
    }

    @Override
    public Object parse(CssComponentParser cssparser)
    {
        return readComment(cssparser);
    }
}
