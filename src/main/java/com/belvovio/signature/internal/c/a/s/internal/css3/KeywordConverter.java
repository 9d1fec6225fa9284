/*
 * Base for keyword converters: subclasses supply tryParse, and parse wraps it, returning the
 * stored code or throwing ArgumentException when tryParse returns false.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;

public abstract class KeywordConverter implements com.belvovio.signature.internal.c.a.s.internal.typeregistry.TokenConverter
{
    @Override
    public abstract boolean tryParse(String token, int[] value);

    @Override
    public final int parse(String token)
    {
        // The one-element array serves as tryParse's out parameter.
        int[] value = new int[1];

        boolean failed = !tryParse(token, value);
        int result = value[0];

        if (failed)
            throw new ArgumentException("value");

        return result;
    }
}
