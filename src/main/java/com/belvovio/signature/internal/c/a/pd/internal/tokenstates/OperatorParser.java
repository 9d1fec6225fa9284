/*
 * Handles a character that may begin a hash token. If a name follows, it builds a hash token whose
 * representation is the name read by the shared name reader; otherwise it returns the current
 * character as a delimiter token.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokenstates;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssComponentParser;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.ScannerState;
import com.belvovio.signature.internal.c.a.pd.internal.scanner.TokenParser;

/**
 * State-pattern to read a hash token, or a delimiter when no name follows.
 */
public class OperatorParser extends TokenParser
{
    public HashToken readOperator(CssComponentParser cssparser)
    {
        ScannerState scanner = cssparser.getScanner();
        int first = scanner.peek(1);
        int second = scanner.peek(2);

        // Either a name character or a valid escape can start the name, so #\41 becomes a hash
        // token just as #abc does.
        if (CharUtils.isNameChar(first) || CharUtils.isValidEscape(first, second))
        {
            // The token is created empty at the current index and completed after readName, which
            // supplies the representation and moves the stop index past the name.
            CssToken.TypedToken token = CssToken.hashToken("", scanner.getLine(), scanner.getColumn(), scanner.getIndex(), scanner.getIndex());
            // When the three characters ahead can start an identifier, as isNameStart decides, the
            // hash type is set to 1; otherwise the token keeps the type that hashToken gave it.
            if (CharUtils.isNameStart(first, second, scanner.peek(3)))
            {
                token.setHashType((byte) 1);
            }

            token.setRepresentation(CssComponentParser.nameState.readName(cssparser));
            token.setStopIndex(scanner.getIndex());
            return token;
        }
        else
        {
            // No name follows: emit the current character as a delimiter
            return CssToken.delimToken((char) scanner.peek(0), scanner.getLine(), scanner.getColumn(), scanner.getIndex(), scanner.getIndex());
        }
    }

    @Override
    public Object parse(CssComponentParser cssparser)
    {
        return readOperator(cssparser);
    }
}
