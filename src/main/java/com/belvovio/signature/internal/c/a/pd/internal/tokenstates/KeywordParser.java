/*
 * Reads an identifier-like word and uses the character after it to choose the token. url( hands
 * over to the URL reader, any other name followed by ( becomes a function token, and a bare name
 * becomes an identifier token. The name itself comes from the shared name reader.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokenstates;

import com.belvovio.signature.internal.c.a.pd.internal.css2.CssComponentParser;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.ScannerState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.scanner.TokenParser;

/**
 * State-pattern implementation to read only CSS Keyword.
 * For url, it will pass the handling to another state.
 */
public class KeywordParser extends TokenParser
{
    public HashToken readKeyword(CssComponentParser cssparser)
    {
        ScannerState scanner = cssparser.getScanner();
        int start = scanner.getIndex() + 1;
        int line = scanner.getLine();
        int column = scanner.getColumn();
        String name = CssComponentParser.nameState.readName(cssparser);
        // The length test rules out other names before the string comparison. The ( is consumed
        // before delegating, so readUrl starts right after it and builds the whole token itself.
        if (name.length() == 3 && StringHelper.equals("url", name, (short) 5) && '(' == scanner.peek(1))
        {
            scanner.read();
            return CssComponentParser.urlState.readUrl(cssparser);
        }
        else if ('(' == scanner.peek(1))
        {
            // The ( is consumed so that the function token's stop index includes it; for an
            // identifier the following character stays unread for the next token.
            scanner.read();
            return CssToken.functionToken(name, line, column, start, scanner.getIndex());
        }
        else
        {
            return CssToken.identToken(name, line, column, start, scanner.getIndex());
        }
    }

    @Override
    public Object parse(CssComponentParser cssparser)
    {
        return readKeyword(cssparser);
    }
}
