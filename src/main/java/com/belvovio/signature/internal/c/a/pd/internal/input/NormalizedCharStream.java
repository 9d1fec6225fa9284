/*
 * Builds a character stream from a string in two passes. First DomConstants.Chars.normalize runs
 * over the characters, then newlines and NUL are rewritten into a TextBuilder2, which is handed to
 * the CharStream constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.input;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.CharStream;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

public class NormalizedCharStream extends CharStream {
    /**
     * @param text   The string to stream.
     */
    public NormalizedCharStream(String text) {
        this(DomConstants.Chars.normalize(DomConstants.Chars.toChars(text)));
    }

    private NormalizedCharStream(char[] chars) {
        super(normalizeNewlines(chars));
    }

    /**
     * Turns form feeds, CR and CRLF into LF and NUL into U+FFFD.
     */
    private static TextBuilder2 normalizeNewlines(char[] chars) {
        TextBuilder2 builder = new TextBuilder2(chars.length);

        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];

            switch (c) {
                case '\f':
                    c = '\n';
                    break;

                case '\r':
                    // When a CR is followed by an LF, the LF is skipped, so CRLF yields one LF. A
                    // CR at the very end has no next character and simply becomes LF. For a, CR,
                    // LF, b the result is a, LF, b.
                    if (i + 1 < chars.length) {
                        if ('\n' == chars[i + 1]) {
                            i++;
                        }
                    }

                    c = '\n';
                    break;

                case '\0':
                    c = 0xFFFD;
                    break;
            }

            builder.append(c);
        }

        return builder;
    }
}
