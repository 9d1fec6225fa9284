/*
 * Builds the console text writers and reader over the process's standard streams and offers
 * line-writing helpers on them. The static initializer runs initStreams once: it wraps System.out
 * in StdoutStream adapters behind auto-flushing StreamWriter2 instances, wraps System.in in a
 * StdinStream behind a LineReader, and registers all three with StreamRegistry. Every write helper
 * forwards to outWriter, so they rely on that initialization having completed.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.LineReader;
import com.belvovio.signature.internal.io2.StreamWriter2;
import com.belvovio.signature.internal.compat.runtime.core.system.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.io.TextReader;
import com.belvovio.signature.internal.io.TextWriter;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public class Console2 {
    /**
     * Target of every write helper below; assigned by initStreams.
     */
    static TextWriter outWriter;
    private static TextWriter altOutWriter;
    private static TextReader stdinReader;

    /**
     * Declared before the static block: static initializers run in textual order, so both
     * encodings are already set when initStreams reads them.
     */
    static AsciiEncoding inputEncoding = AsciiEncoding.getDefault();
    static AsciiEncoding outputEncoding = AsciiEncoding.getDefault();

    static {
        initStreams(inputEncoding, outputEncoding);
    }

    public static TextWriter getAltOutWriter() {
        return altOutWriter;
    }

    public static TextWriter getOutWriter() {
        return outWriter;
    }

    /**
     * Read-only, non-seekable adapter from an InputStream to the ColorSpace2 stream type; length
     * and position read as 0 and the seeking, writing and flushing members throw
     * NotSupportedException3.
     */
    private static class StdinStream extends ColorSpace2 {
        private InputStream input;

        private StdinStream(InputStream input) {
            this.input = input;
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
        public void setPosition(long value) {
            throw new NotSupportedException3();
        }

        @Override
        public void flush() {
            throw new NotSupportedException3();
        }

        @Override
        public int read(byte[] buffer, int offset, int count) {
            try {
                // Returns whatever InputStream.read returns, including -1 at end of stream;
                // IOException is rethrown unchecked because this override declares no checked
                // exceptions.
                return input.read(buffer, offset, count);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public long seek(long offset, int origin) {
            throw new NotSupportedException3();
        }

        @Override
        public void setLength(long value) {
            throw new NotSupportedException3();
        }

        @Override
        public void write(byte[] buffer, int offset, int count) {
            throw new NotSupportedException3();
        }
    }

    /**
     * Write-only adapter from a PrintStream; read, seek and position or length changes throw
     * NotSupportedException3 while write and flush pass through.
     */
    private static class StdoutStream extends ColorSpace2 {
        private PrintStream out;

        private StdoutStream(PrintStream out) {
            this.out = out;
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
        public void setPosition(long value) {
            throw new NotSupportedException3();
        }

        @Override
        public void flush() {
            out.flush();
        }

        @Override
        public int read(byte[] buffer, int offset, int count) {
            throw new NotSupportedException3();
        }

        @Override
        public long seek(long offset, int origin) {
            throw new NotSupportedException3();
        }

        @Override
        public void setLength(long value) {
            throw new NotSupportedException3();
        }

        @Override
        public void write(byte[] buffer, int offset, int count) {
            // PrintStream.write does not throw IOException, as PrintStream records errors
            // internally, so no wrapping is needed here.
            out.write(buffer, offset, count);
        }
    }

    /**
     * Each call returns a new adapter around System.in as it is at call time.
     */
    public static ColorSpace2 createStdinReader() {
        return new StdinStream(System.in);
    }

    public static ColorSpace2 createStdoutWriter() {
        return new StdoutStream(System.out);
    }

    public static void newLine() {
        outWriter.writeLine();
    }

    public static void writeObjectLine(Object value) {
        outWriter.writeLine(value);
    }

    public static void writeStringLine(String value) {
        outWriter.writeLine(value);
    }

    /**
     * A null arg array, which comes from an explicit null argument, writes format literally
     * instead of passing it to the formatting overload.
     */
    public static void writeFormattedLine(String format, Object... arg) {
        if (arg == null)
            outWriter.writeLine(format);
        else
            outWriter.writeLine(format, arg);
    }

    static void initStreams(AsciiEncoding inputEncoding, AsciiEncoding outputEncoding) {
        // both writers go to standard output
        StreamWriter2 stdout = new StreamWriter2(createStdoutWriter(), outputEncoding);
        // Auto-flush makes each write reach System.out without an explicit flush by callers.
        stdout.setAutoFlush(true);
        outWriter = TextWriter.wrap(stdout);

        StreamWriter2 stderr = new StreamWriter2(createStdoutWriter(), outputEncoding);
        stderr.setAutoFlush(true);
        altOutWriter = TextWriter.wrap(stderr);

        stdinReader = new LineReader(createStdinReader(), inputEncoding);

        // Registration happens after all three objects are built, so StreamRegistry receives fully
        // constructed instances.
        StreamRegistry.register(outWriter);
        StreamRegistry.register(altOutWriter);
        StreamRegistry.register(stdinReader);
    }
}
