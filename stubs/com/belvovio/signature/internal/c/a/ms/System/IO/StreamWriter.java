// Stand-in for the embedded .NET-style runtime's System.IO.StreamWriter, on java.io.Writer.
package com.belvovio.signature.internal.c.a.ms.System.IO;

import com.belvovio.signature.internal.c.a.ms.System.IDisposable;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/** Writes text to a file, in UTF-8 without a byte-order mark; the file is created or overwritten. */
public class StreamWriter extends Writer implements IDisposable {
    private Writer out;

    public StreamWriter(String path) {
        try {
            // An unopenable path gives a RuntimeException wrapping the Java error, where .NET
            // throws an IOException subtype or UnauthorizedAccessException.
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writing or flushing after close throws IllegalStateException here, where .NET throws
     * ObjectDisposedException.
     */
    private Writer open() {
        if (out == null) {
            throw new IllegalStateException("Cannot write to a closed TextWriter.");
        }
        return out;
    }

    @Override
    public void write(char[] buffer, int offset, int count) {
        try {
            open().write(buffer, offset, count);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void write(String value) {
        if (value != null) {
            try {
                open().write(value);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void flush() {
        try {
            open().flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                out = null;
            }
        }
    }

    public void dispose() {
        close();
    }
}
