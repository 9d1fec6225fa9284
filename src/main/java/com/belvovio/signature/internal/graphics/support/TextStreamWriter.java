/*
 * Writes strings through a WorkbookOutput whose buffer size is set to 5. flush writes the buffered
 * output to the stream given at construction, while writeString writes to the stream it is passed.
 */
package com.belvovio.signature.internal.graphics.support;

import com.belvovio.signature.internal.compression2.WorkbookOutput;
import com.belvovio.signature.internal.io4.Stream2;

public class TextStreamWriter {
    private final WorkbookOutput writer = new WorkbookOutput();

    private final Stream2 stream;

    public TextStreamWriter(Stream2 stream) {
        writer.setBufferSize(5);
        this.stream = stream;
    }

    public final void writeString(String data, Stream2 stream) {
        writer.write(data, null, stream);
    }

    public final void flush() {
        writer.writeTo(stream);
    }
}
