/*
 * Returns a builder for the given code: 0 gives FontLoader, 1 gives Type1FontBuilder and 2 gives
 * TrueTypeFontParser, and any other value throws NotSupportedException.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;

public abstract class RendererFactory {

    public abstract Font2 render(FontDescriptor source);

    public static RendererFactory create(int dataOffset) {
        if (dataOffset == 1)
            return new Type1FontBuilder();
        if (dataOffset == 0)
            return new FontLoader();
        if (dataOffset == 2)
            return new TrueTypeFontParser();
        throw new NotSupportedException();
    }
}
