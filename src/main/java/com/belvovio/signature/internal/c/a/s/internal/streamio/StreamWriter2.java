package com.belvovio.signature.internal.c.a.s.internal.streamio;

import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;

import java.io.OutputStream;

/**
 * Writes content to a memory stream at first, and copies it to the
 * destination stream.
 */
public abstract class StreamWriter2 {
    /**
     * Cleared after the first writeToOutput call, even when that call fails; a later call reaches
     * copyTo with null and throws NullPointerException.
     */
    private OutputStream output;

    /**
     * Initializes a new instance of the {@link StreamWriter2} class.
     *
     * @param output The output.
     */
    public StreamWriter2(OutputStream output) {
        this.output = output;
    }

    /**
     * Writes the content to a temporary stream.
     *
     * @param stream The stream.
     */
    public abstract void writeContent(Stream2 stream);

    /**
     * Writes to output.
     */
    public void writeToOutput() {
        // Content goes to memory first, then the whole buffer is copied from position 0 to the
        // output.
        MemoryStream2 buffer = new MemoryStream2();
        try {
            writeContent(buffer);
            StreamCopy.copyTo(buffer, output);
        } finally {
            buffer.close();
            output = null;
        }
    }
}
