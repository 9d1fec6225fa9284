/*
 * Reads a Viewport as two 32-bit origin values followed by four 16-bit values for extent and
 * scale, 16 bytes in all. The class only reads.
 */
package com.belvovio.signature.internal.imaging.core.platform.drawing.codecs;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.drawing.text.core.records.Viewport;

public final class SpanCodec {
    public static Viewport readSpan(DataReader reader) {
        Viewport viewport = new Viewport();
        viewport.setOriginX(reader.readInt32());
        viewport.setOriginY(reader.readInt32());
        viewport.setExtentX(reader.readInt16());
        viewport.setExtentY(reader.readInt16());
        viewport.setScaleX(reader.readInt16());
        viewport.setScaleY(reader.readInt16());
        return viewport;
    }
}
