/*
 * Checks a stream's leading signature against a fixed 32-bit value. It reads the signature through
 * a BitmapStreamSource and moves the position back afterwards.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.SignatureOptions;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.bitmap.stream.BitmapStreamSource;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.TypeRegistry;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class U3dDetector implements ItemMatcher {
    static {
        TypeRegistry.register(122, 17, 652442, -3);
    }

    public U3dDetector() {
    }

    @Override
    public final boolean matches(StreamSlice stream, SignatureOptions options) {
        // Reads only when more than lengthOf(9) bytes remain past the current position. Otherwise
        // no byte is read and control reaches the final return.
        if (stream.getPosition() + TypeUtils.lengthOf(9) < stream.getLength()) {
            final BitmapStreamSource reader = new BitmapStreamSource(stream.getBaseStream(), true);

            try {
                final long signature = reader.readSignature();

                // Moves back by the same length before comparing, so the position is restored on
                // both a match and a mismatch.
                reader.getStream().seek(-TypeUtils.lengthOf(9), 1);

                // The mask keeps only the low 32 bits, so any higher bits from readSignature do
                // not affect the comparison.
                if ((signature & 0xFFFFFFFFL) != 4469589L) {
                    return false;
                }
            } finally {
                if (reader != null) {
                    reader.dispose();
                }
            }
        }

        return true;
    }
}
