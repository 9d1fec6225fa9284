/*
 * Collects a CSS name from consecutive name characters and escapes, stops before the first
 * character that is neither, and returns the name as a String. The text is built in a TextBuilder
 * borrowed from the shared pool, and escapes are decoded through the char-code reader. The
 * keyword, hash and numeric readers call it for identifiers, hash names and units.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokenstates;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssComponentParser;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.ScannerState;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ObjectPool;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ObjectPools;
import com.belvovio.signature.internal.c.a.pd.internal.scanner.TokenParser;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder;

/**
 * State-pattern implementation for Name.
 */
public class NameReader extends TokenParser
{
    public String readName(CssComponentParser cssparser)
    {
        ScannerState scanner = cssparser.getScanner();
        // The lease is disposed in the finally block, so it is released on every exit, including
        // an exception thrown from readCharCode.
        ObjectPool.Lease builder = ObjectPools.getBuilderPool().borrow();

        try
        {
            TextBuilder name = (TextBuilder) builder.get();
            while (true)
            {
                int next = scanner.peek();
                if (CharUtils.isNameChar(next))
                {
                    name.append((char) scanner.read());
                }
                else if (CharUtils.isValidEscape(next, scanner.peek(2)))
                {
                    scanner.read();
                    name.append((char) CssComponentParser.charCodeState.readCharCode(cssparser).intValue());
                }
                else
                {
                    // The stopping character is not consumed, and if the first character already
                    // fails both tests the result is an empty name. toString runs before the
                    // finally block disposes the lease, so the text is captured while the builder
                    // is still held.
                    return name.toString();
                }
            }
        }
        finally
        {
            if (builder != null)
            {
                builder.dispose();
            }
        }
    }

    @Override
    public Object parse(CssComponentParser cssparser)
    {
        return readName(cssparser);
    }
}
