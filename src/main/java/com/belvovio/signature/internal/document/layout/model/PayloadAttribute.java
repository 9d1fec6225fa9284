/*
 * Holds a shape attribute's raw payload: writeAttributes reads the bytes from a BaseReader,
 * passing the kind as the argument, and writeBody writes those same bytes to a ByteSink, so
 * writeAttributes must run first.
 */
package com.belvovio.signature.internal.document.layout.model;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class PayloadAttribute extends ShapeAttributeBase {

    private byte[] payloadBytes;

    PayloadAttribute(int kind, int data) {
        super(kind, data);
    }

    @Override
    final void writeAttributes(BaseReader reader) throws Exception {
        this.payloadBytes = reader.readBytes(this.getKind());
    }

    @Override
    final void writeBody(ByteSink writer) throws Exception {
        writer.writeBytes(payloadBytes);
    }
}
