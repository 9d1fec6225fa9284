/*
 * Base for table serializers: subclasses implement write, and toBuffer runs it against a fresh
 * buffer and returns that buffer.
 */
package com.belvovio.signature.internal.c.a.b.internal.font;

import com.belvovio.signature.internal.vendor.graphics.core.internal.fontio.BufferWriter;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;

public abstract class TableWriter {
    public abstract void write(BufferWriter writer);

    public final ByteBuffer2 toBuffer() {
        ByteBuffer2 buffer = new ByteBuffer2();
        write(new BufferWriter(buffer));
        return buffer;
    }
}
