/*
 * Turns a pluggable source of raw binary font data into ByteArrayFontSource objects.
 * getFontsProvider wraps loadFonts in an Invocation bound to the args field; when run, loadFonts
 * asks fontSource for data, converts each BinaryData into a font source and rewraps any runtime
 * failure as a FontException. With no fontSource, or when it returns null, the result is null.
 */
package com.belvovio.signature.internal.core.engine.runtime.graphics.fontloading;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Converter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.bytes2.BinaryData;
import com.belvovio.signature.internal.cad.core.api.common.helpers.Invocation;
import com.belvovio.signature.internal.font.ByteArrayFontSource;
import com.belvovio.signature.internal.core.engine.runtime.graphics.fontexceptions.FontException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Invocable;

public class FontLoader {
    private Invocable fontSource;
    private Object[] args;

    public final Invocation getFontsProvider() {
        return new Invocation(new Invocation.Invoker() {
            @Override
            public ByteArrayFontSource[] invoke(Object... args) {
                return loadFonts(args);
            }
        }, args);
    }

    final ByteArrayFontSource[] loadFonts(Object... args) {
        if (fontSource != null) {
            try {
                // Uses the args field, the same array handed to the Invocation, rather than the
                // varargs parameter.
                BinaryData[] data = fontSource.invoke(this.args);
                if (data == null) {
                    return null;
                }
                return SystemArray.convertAll(ByteArrayFontSource.class, data, new Converter<BinaryData, ByteArrayFontSource>() {
                    @Override
                    public ByteArrayFontSource convert(BinaryData data) {
                        return new ByteArrayFontSource(data.getData(), true);
                    }
                });
            } catch (RuntimeException e) {
                // Only RuntimeException is rewrapped; the new message is the fixed prefix followed
                // by the original message.
                throw new FontException(StringUtils.concat(new String[]{"Get Fonts error : ", e.getMessage()}));
            }
        }
        return null;
    }
}
