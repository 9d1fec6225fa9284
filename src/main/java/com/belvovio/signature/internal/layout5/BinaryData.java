/*
 * Holds a raw byte payload for a shape attribute, filled either from a supplied array or by
 * reading from a BaseReader, and written back unchanged to a ByteSink.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class BinaryData extends ShapeAttributeBase {

    private byte[] data;

    BinaryData(int kind, int size) {
        super(kind, size);
    }

    BinaryData(int kind, byte[] data) {
        super(780, data.length);
        this.data = data;
    }

    @Override
    final void writeAttributes(BaseReader reader)
        throws Exception {
        // Replaces any array set by the constructor; the number of bytes read is taken from
        // getKind().
        data = reader.readBytes(getKind());
    }

    @Override
    final void writeBody(ByteSink sink)
        throws Exception {
        sink.writeBytes(data);
    }

    final byte[] getData() {
        return this.data;
    }
}
