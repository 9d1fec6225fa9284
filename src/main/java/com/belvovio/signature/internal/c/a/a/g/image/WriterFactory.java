/*
 * Wraps the stream in a StreamWriter2 with the given encoding, sets line endings to carriage
 * return plus line feed, and returns the writer inside a TextWriterAdapter.
 */
package com.belvovio.signature.internal.c.a.a.g.image;

import com.belvovio.signature.internal.core.engine.base.platform.writers.TextWriterAdapter;

public final class WriterFactory {
    public static TextWriterAdapter createWriter(com.belvovio.signature.internal.io2.ColorSpace2 stream, com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding en) {
        com.belvovio.signature.internal.io2.StreamWriter2 writer = new com.belvovio.signature.internal.io2.StreamWriter2(stream, en);
        writer.setNewLine("\r\n");
        return new TextWriterAdapter(writer);
    }
}
