/*
 * Matches a stream when TiffBufferFactory reports that it can read it.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.SignatureOptions;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.TypeRegistry;
import com.belvovio.signature.internal.cad.engine.core.impl.options.OptionsConverter;

public class SvgDetector implements ItemMatcher {
    static {
        TypeRegistry.register(0, 33, 3, 358071677);
    }

    public SvgDetector() {
    }

    @Override
    public final boolean matches(StreamSlice stream, SignatureOptions options) {
        // The signature options are first converted into load options by OptionsConverter, so the
        // factory receives the caller's settings in its own form.
        return (new com.belvovio.signature.internal.tiff4.TiffBufferFactory()).canRead(stream, (OptionsConverter.toLoadOptions(options)));
    }
}
