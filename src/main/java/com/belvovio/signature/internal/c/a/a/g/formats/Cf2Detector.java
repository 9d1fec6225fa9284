/*
 * Matches a stream whose start passes CgmHeaderReader's header check. Any RuntimeException counts
 * as no match, and the stream is left rewound either way.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.SignatureOptions;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.TypeRegistry;
import com.belvovio.signature.internal.header.CgmHeaderReader;

class Cf2Detector implements ItemMatcher {
    static {
        TypeRegistry.register(5, 666, 666, 358072185);
    }

    public Cf2Detector() {
    }

    @Override
    public final boolean matches(StreamSlice stream, SignatureOptions options) {

        boolean isValid = false;
        // Rewinds first so the header check starts at the first byte, wherever the slice was left.
        stream.seekBegin();
        try {
            isValid = (new CgmHeaderReader(stream.getBaseStream())).isValidHeader();
        } catch (RuntimeException nm) {
            isValid = false;
        }

        // Rewinds again on both outcomes so the next reader of the slice starts from the
        // beginning.
        stream.seekBegin();
        return isValid;
    }
}
