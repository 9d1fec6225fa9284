/*
 * Reads a CSS string body up to a closing delimiter and returns a string token. When input ends or
 * a raw newline appears first, it reports a syntax error and returns a bad-string token instead.
 * readString uses a double quote as the delimiter, while readStringUntil takes any delimiter code.
 * Escapes are decoded through the shared char-code reader, and the token value holds only the
 * decoded content, never the delimiter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokenstates;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssComponentParser;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssSyntaxError;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.ScannerState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.scanner.TokenParser;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder;

/**
 * State-pattern to read only String.
 *
 */
public class LiteralStringParser extends TokenParser
{
    public HashToken readString(CssComponentParser cssparser)
    {
        return readStringUntil(cssparser, '\"');
    }

    /**
     * end is compared with each character read, so any character code can close the string; the
     * closing delimiter is consumed and counts in the stop index.
     */
    public HashToken readStringUntil(CssComponentParser cssparser, int end)
    {
        ScannerState scanner = cssparser.getScanner();
        int start = scanner.getIndex();
        int line = scanner.getLine();
        int column = scanner.getColumn();
        TextBuilder value = new TextBuilder();
        while (true)
        {
            int c = scanner.read();
            if (c == end)
            {
                return CssToken.stringToken(value.toString(), line, column, start, scanner.getIndex());
            }
            else if (c == -1)
            {
                // Unterminated string
                cssparser.getState().report(new CssSyntaxError("Unexpected end of stream."));
                return CssToken.badStringToken(value.toString(), line, column, start, scanner.getIndex());
            }
            else if (CharUtils.isNewline(c))
            {
                // A raw newline ends the string as a bad string
                cssparser.getState().report(new CssSyntaxError(StringHelper.format("Invalid character '{0}' at '{1},{2}.'", new Object[]{(char) scanner.getColumn(), scanner.getColumn(), scanner.getLine()})));
                // Unreading the newline leaves it for the next token, so the bad string stops
                // before the line break.
                scanner.unread();
                return CssToken.badStringToken(value.toString(), line, column, start, scanner.getIndex());
            }

            if (c == '\\')
            {
                //Escape char
                int next = scanner.peek();
                // A backslash at end of input adds nothing; the next read returns -1, and the
                // unterminated-string branch then ends the token.
                if (next == -1)
                {
                    continue; // Just ignore
                }
                else if (CharUtils.isNewline(next))
                {
                    // A backslash followed by a newline is a line continuation, and both
                    // characters are dropped from the value.
                    scanner.read(); // Skip the escaped newline
                }
                else if (CharUtils.isValidEscape(c, next))
                {
                    // Add escaped character;
                    value.append((char) CssComponentParser.charCodeState.readCharCode(cssparser).intValue());
                }
            }
            else
            {
                value.append((char) c);
            }
        }
    }

    @Override
    public Object parse(CssComponentParser cssparser)
    {
        return readString(cssparser);
    }
}
