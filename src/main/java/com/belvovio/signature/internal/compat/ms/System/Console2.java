/*
 * Gives static console access over the process's standard streams. Each open call wraps a Java
 * stream in a new Stream2 adapter, and a static initializer builds the shared writers and reader
 * from those adapters. Output goes to ConsoleRedirector.stdOut and input is read from System.in.
 * Both writers are DataStream instances with the default encoding and auto-flush, passed through
 * TextWriter.synchronize. Every write method delegates to the current out writer, which setOut can
 * replace. The static block that fills outLock and errLock must stay above the one that calls
 * initialize, since static initializers run in textual order.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.io4.DataStream;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.compat.internal.io.StreamReader;
import com.belvovio.signature.internal.io4.TextReader;
import com.belvovio.signature.internal.io4.TextWriter;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.util.ConsoleRedirector;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public class Console2 {
    /**
     * Shared writer used by every write and writeLine method here; it is package-visible and
     * replaced through setOut.
     */
    static TextWriter out;
    private static TextWriter err;
    private static TextReader input;

    /**
     * Write-only adapter that lets a PrintStream be used where a Stream2 is expected; writes and
     * flushes pass straight through, and reads, seeks and length changes throw
     * NotSupportedException.
     */
    private static class PrintStreamWrapper extends Stream2 {
        private PrintStream stream;

        private PrintStreamWrapper(PrintStream stream) {
            this.stream = stream;
        }

        @Override
        public boolean canRead() {
            return false;
        }

        @Override
        public boolean canSeek() {
            return true;
        }

        @Override
        public boolean canWrite() {
            return true;
        }

        @Override
        public long getLength() {
            return 0;
        }

        @Override
        public long getPosition() {
            return 1;
        }

        @Override
        public void setPosition(long position) {
            throw new NotSupportedException();
        }

        @Override
        public void flush() {
            stream.flush();
        }

        @Override
        public int read(byte[] b, int offset, int i) {
            throw new NotSupportedException();
        }

        @Override
        public long seek(long i, int i1) {
            throw new NotSupportedException();
        }

        @Override
        public void setLength(long l) {
            throw new NotSupportedException();
        }

        @Override
        public void write(byte[] b, int offset, int i) {
            stream.write(b, offset, i);
        }
    }

    /**
     * Read-only adapter over an InputStream; writing, seeking and length changes throw
     * NotSupportedException.
     */
    private static class InputStreamWrapper extends Stream2 {
        private InputStream stream;

        private InputStreamWrapper(InputStream stream) {
            this.stream = stream;
        }

        @Override
        public boolean canRead() {
            return true;
        }

        @Override
        public boolean canSeek() {
            return false;
        }

        @Override
        public boolean canWrite() {
            return false;
        }

        @Override
        public long getLength() {
            return 0;
        }

        @Override
        public long getPosition() {
            return 0;
        }

        @Override
        public void setPosition(long position) {
            throw new NotSupportedException();
        }

        @Override
        public void flush() {
            // Nothing is buffered on this side, so flush does nothing.
        }

        @Override
        public int read(byte[] bytes, int offset, int i) {
            try {
                // Returns 0 at end of stream, where InputStream.read gives -1. An IOException is
                // rethrown unchecked, keeping the original as its cause.
                int bytesRead = stream.read(bytes, offset, i);
                return bytesRead < 0 ? 0 : bytesRead;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public long seek(long l, int i) {
            throw new NotSupportedException();
        }

        @Override
        public void setLength(long l) {
            throw new NotSupportedException();
        }

        @Override
        public void write(byte[] bytes, int offset, int i) {
            throw new NotSupportedException();
        }
    }

    /**
     * Both hold Encoding2.getDefault(); when initialize runs, outLock becomes the input encoding
     * and errLock the output encoding.
     */
    static Encoding2 outLock;
    static Encoding2 errLock;

    static {
        outLock = Encoding2.getDefault();
        errLock = Encoding2.getDefault();
    }

    public static TextWriter getOut() {
        return out;
    }

    public static Stream2 openStandardInput() {
        return new InputStreamWrapper(System.in);
    }

    public static Stream2 openStandardOutput() {
        // Each call builds a new wrapper over the redirector's stream, so the out and err writers
        // hold separate adapters on the same target.
        return new PrintStreamWrapper(ConsoleRedirector.stdOut);
    }

    public static void setOut(TextWriter newOut) {
        // Rejecting null here keeps the write methods from failing later on a null writer.
        if (newOut == null)
            throw new ArgumentNullException("newOut");

        out = newOut;
    }

    public static void write(String s) {
        out.writeString(s);
    }

    public static void write(boolean b) {
        out.writeString(String.valueOf(b));
    }

    public static void write(int i) {
        out.writeString(String.valueOf(i));
    }

    public static void write(Object o) {
        // A null object writes nothing, not the text "null".
        if (o != null)
            out.writeString(o.toString());
    }

    public static void writeLine(String s) {
        out.writeLine(s);
    }

    public static void write(String s, Object... objects) {
        // A null array falls back to the plain write without a newline; otherwise the text and
        // arguments go to out.writeLine, so this overload ends the line.
        if (objects == null) {
            write(s);
        } else {
            out.writeLine(s, objects);
        }
    }

    public static void write(String s, Object o1, Object o2) {
        out.writeLine(s, o1, o2);
    }

    public static void write(String s, Object o1, Object o2, Object o3) {
        out.writeLine(s, o1, o2, o3);
    }

    static void initialize(Encoding2 inputEncoding, Encoding2 outputEncoding) {
        DataStream outStream = new DataStream(Console2.openStandardOutput(), outputEncoding);
        // Auto-flush pushes each write through to the PrintStream without an explicit flush.
        outStream.setAutoFlush(true);
        out = TextWriter.synchronize(outStream);

        // the error writer also goes to standard output
        DataStream errStream = new DataStream(Console2.openStandardOutput(), outputEncoding);
        errStream.setAutoFlush(true);
        err = TextWriter.synchronize(errStream);

        // Standard input is decoded with the input encoding, separate from the output one.
        input = new StreamReader(Console2.openStandardInput(), inputEncoding);

        NoOpHelper.doNothing(Console2.out);
        NoOpHelper.doNothing(Console2.err);
        NoOpHelper.doNothing(Console2.input);
    }

    static {
        // Runs after the block above has set outLock and errLock; moving it earlier would pass
        // null encodings.
        Console2.initialize(outLock, errLock);
    }
}
