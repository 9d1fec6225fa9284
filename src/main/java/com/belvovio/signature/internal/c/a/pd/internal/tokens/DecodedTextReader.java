package com.belvovio.signature.internal.c.a.pd.internal.tokens;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.CharStream;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

public class DecodedTextReader extends CharStream
{
    public DecodedTextReader(String data) {
        super(normalizeChars(DomConstants.TextDecoder.toChars(DomConstants.TextDecoder.decode(data))));
    }

    private static TextBuilder2 normalizeChars(char[] data) {
        final TextBuilder2 result = new TextBuilder2(data.length);

        for (int i = 0; i < data.length; i++)
        {
            char curChar = data[i];
            switch (curChar)
            {
                case '\u000c':
                    curChar = '\n';
                    break;
                case 0:
                    curChar = 0xFFFD;
                    break;
            }

            result.append(curChar);
        }

        return result;
    }
}
