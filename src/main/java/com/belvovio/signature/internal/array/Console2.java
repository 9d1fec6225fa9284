package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.compat.base.dotnet.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.compat.base.dotnet.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.compat.base.dotnet.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.compat.base.dotnet.internal.annotations.ByRef;
import com.belvovio.signature.internal.compat.base.dotnet.internal.annotations.Out;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.compat.base.dotnet.internal.io.TextReader;
import com.belvovio.signature.internal.compat.base.dotnet.internal.io.TextWriter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.c.a.i.system.io.StreamReader;
import com.belvovio.signature.internal.c.a.i.system.io.StreamWriter;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Represents the standard input, output, and error streams for console applications.
 */
public class Console2 {
    /**
     * Set by initialize and replaced by setOut or by either encoding setter. Never null after
     * static initialization, because setOut rejects null.
     */
    static TextWriter out;

    private static TextWriter error;

    private static TextReader in;

    /**
     * Used as the input encoding whenever initialize rebuilds the streams.
     */
    static Encoding2 inEncoding;

    static Encoding2 outEncoding;

    static {
        // Both encodings must be assigned before initialize runs, since initialize builds the
        // writers and reader from them.
        Console2.inEncoding = Encoding2.getDefault();
        Console2.outEncoding = Encoding2.getDefault();
        // Fills out, error and in, so the getters and write methods work as soon as the class is
        // loaded.
        initialize(Console2.inEncoding, Console2.outEncoding);
    }

    /**
     * Gets the standard error output stream.
     */
    public static TextWriter getError() {
        return error;
    }

    /**
     * Gets the standard output stream.
     */
    public static TextWriter getOut() {
        return out;
    }

    /**
     * Gets the standard input stream.
     */
    public static TextReader getIn() {
        return in;
    }

    /**
     * Acquires the standard error stream.
     */
    public static Stream openStandardError() {
        // Each call returns a new adapter over the PrintStream that System.err holds at that
        // moment. A later System.setErr does not affect writers already built.
        return new PrintStreamAdapter(System.err);
    }

    /**
     * Acquires the standard input stream.
     */
    public static Stream openStandardInput() {
        // Each call returns a new read-only adapter over the InputStream that System.in holds at
        // that moment.
        return new InputStreamAdapter2(System.in);
    }

    /**
     * Acquires the standard output stream.
     */
    public static Stream openStandardOutput() {
        // Each call returns a new adapter over the PrintStream that System.out holds at that
        // moment. A later System.setOut does not affect writers already built.
        return new PrintStreamAdapter(System.out);
    }

    /**
     * Sets the @param newError standard error output stream.
     */
    public static void setError(TextWriter newError) {
        // Rejecting null keeps getError and the error writes from ever seeing a null writer.
        if (newError == null) throw new ArgumentNullException("newError");
        error = newError;
    }

    /**
     * Sets the @param newIn standard input stream.
     */
    public static void setIn(TextReader newIn) {
        // Rejecting null keeps getIn, read and readLine from ever seeing a null reader.
        if (newIn == null) throw new ArgumentNullException("newIn");
        in = newIn;
    }

    /**
     * Sets the @param newOut standard output stream.
     */
    public static void setOut(TextWriter newOut) {
        // Rejecting null keeps getOut and every write method from ever seeing a null writer.
        if (newOut == null) throw new ArgumentNullException("newOut");
        out = newOut;
    }

    /**
     * Writes the text representation of the specified Boolean value to the standard output stream.
     */
    public static void write(boolean value) {
        out.write(value);
    }

    /**
     * Writes the specified Unicode character value to the standard output stream.
     */
    public static void write(char value) {
        out.write(value);
    }

    /**
     * Writes the specified array of Unicode characters to the standard output stream.
     */
    public static void write(char[] chars) {
        out.write(chars);
    }

    /**
     * Writes the text representation of the specified DateTime object to the standard output stream.
     */
    public static void write(DateTimeType value) {
        out.write(value);
    }

    /**
     * Writes the text representation of the specified double-precision floating-point value to the standard output stream.
     */
    public static void write(double value) {
        out.write(value);
    }

    /**
     * Writes the text representation of the specified 32-bit signed integer value to the standard output stream.
     */
    public static void write(int value) {
        out.write(value);
    }

    /**
     * Writes the text representation of the specified 64-bit signed integer value to the standard output stream.
     */
    public static void write(long value) {
        out.write(value);
    }

    /**
     * Writes the text representation of the specified object to the standard output stream.
     */
    public static void write(Object value) {
        out.write(value);
    }

    /**
     * Writes the text representation of the specified single-precision floating-point value to the standard output stream.
     */
    public static void write(float value) {
        out.write(value);
    }

    /**
     * Writes the specified string value to the standard output stream.
     */
    public static void write(String value) {
        out.write(value);
    }

    /**
     * Writes the text representation of the specified object to the standard output stream using the specified format information.
     *
     * @param format <p>A composite format string.</p>
     * @param arg0   <p>An object to write using
     *               {@code format}
     *               .</p>
     */
    public static void write(String format, Object arg0) {
        out.write(format, arg0);
    }

    /**
     * Writes the text representation of the specified array of objects to the standard output stream using the specified format information.
     * If the array is null, the format string is written as it is.
     *
     * @param format <p>A composite format string.</p>
     * @param arg    <p>An array of objects to write using
     *               {@code format}.</p>
     */
    public static void write(String format, Object... arg) {
        // A null array writes the format string unchanged, with no format items substituted.
        if (arg == null) out.write(format);
        else out.write(format, arg);
    }

    /**
     * Writes a subarray of characters to the standard output stream.
     *
     * @param buffer <p>An array of Unicode characters.</p>
     * @param index  <p>The starting position in
     *               {@code buffer}
     *               .</p>
     * @param count  <p>The number of characters to write.</p>
     */
    public static void write(char[] buffer, int index, int count) {
        out.write(buffer, index, count);
    }

    /**
     * Writes the text representation of the specified objects to the standard output stream using the specified format information.
     *
     * @param format <p>A composite format string.</p>
     * @param arg0   <p>The first format item.</p>
     * @param arg1   <p>The second format item.</p>
     */
    public static void write(String format, Object arg0, Object arg1) {
        out.write(format, arg0, arg1);
    }

    /**
     * Writes the text representation of the specified objects to the standard output stream using the specified format information.
     *
     * @param format <p>A composite format string.</p>
     * @param arg0   <p>The first format item.</p>
     * @param arg1   <p>The second format item.</p>
     * @param arg2   <p>The third format item.</p>
     */
    public static void write(String format, Object arg0, Object arg1, Object arg2) {
        out.write(format, arg0, arg1, arg2);
    }

    /**
     * Writes the current line terminator to the standard output stream.
     */
    public static void writeLine() {
        out.writeLine();
    }

    /**
     * Writes the text representation of the specified Boolean value, followed by the current line terminator, to the standard output stream.
     */
    public static void writeLine(boolean value) {
        out.writeLine(value);
    }

    /**
     * Writes the specified Unicode character, followed by the current line terminator, value to the standard output stream.
     */
    public static void writeLine(char value) {
        out.writeLine(value);
    }

    /**
     * Writes the specified array of Unicode characters, followed by the current line terminator, to the standard output stream.
     */
    public static void writeLine(char[] buffer) {
        out.writeLine(buffer);
    }

    /**
     * Writes the text representation of the specified DateTime object, followed by the current line terminator, to the standard output stream.
     */
    public static void writeLine(DateTimeType value) {
        out.writeLine(value);
    }

    /**
     * Writes the text representation of the specified double-precision floating-point value, followed by the current line terminator, to the standard output stream.
     */
    public static void writeLine(double value) {
        out.writeLine(value);
    }

    /**
     * Writes the text representation of the specified 32-bit signed integer value, followed by the current line terminator, to the standard output stream.
     */
    public static void writeLine(int value) {
        out.writeLine(value);
    }

    /**
     * Writes the text representation of the specified 64-bit signed integer value, followed by the current line terminator, to the standard output stream.
     */
    public static void writeLine(long value) {
        out.writeLine(value);
    }

    /**
     * Writes the text representation of the specified object, followed by the current line terminator, to the standard output stream.
     */
    public static void writeLine(Object value) {
        out.writeLine(value);
    }

    /**
     * Writes the text representation of the specified single-precision floating-point value, followed by the current line terminator, to the standard output stream.
     */
    public static void writeLine(float value) {
        out.writeLine(value);
    }

    /**
     * Writes the specified string value, followed by the current line terminator, to the standard output stream.
     */
    public static void writeLine(String value) {
        out.writeLine(value);
    }

    /**
     * Writes the text representation of the specified Object, followed by the current line terminator, to the standard output stream using the specified format information.
     *
     * @param format <p>A composite format string.</p>
     * @param arg0   <p>An Object to write using
     *               {@code format}
     *               .</p>
     */
    public static void writeLine(String format, Object arg0) {
        out.writeLine(format, arg0);
    }

    /**
     * Writes the text representation of the specified array of objects, followed by the current line terminator, to the standard output stream using the specified format information.
     * If the array is null, the format string is written as it is.
     *
     * @param format <p>A composite format string.</p>
     * @param arg    <p>An array of objects to write using
     *               {@code format}.</p>
     */
    public static void writeLine(String format, Object... arg) {
        // A null array writes the format string unchanged, followed by the line terminator.
        if (arg == null) out.writeLine(format);
        else out.writeLine(format, arg);
    }

    /**
     * Writes the specified subarray of characters, followed by the current line terminator, to the standard output stream.
     *
     * @param buffer <p>A Unicode character array.</p>
     * @param index  <p>The starting position in
     *               {@code buffer}
     *               .</p>
     * @param count  <p>The number of characters to write.</p>
     */
    public static void writeLine(char[] buffer, int index, int count) {
        out.writeLine(buffer, index, count);
    }

    /**
     * Writes the text representation of the specified objects, followed by the current line terminator, to the standard output stream using the specified format information.
     *
     * @param format <p>A composite format string.</p>
     * @param arg0   <p>The first format item.</p>
     * @param arg1   <p>The second format item.</p>
     */
    public static void writeLine(String format, Object arg0, Object arg1) {
        out.writeLine(format, arg0, arg1);
    }

    /**
     * Writes the text representation of the specified objects, followed by the current line terminator, to the standard output stream using the specified format information.
     *
     * @param format <p>A composite format string.</p>
     * @param arg0   <p>The first format item.</p>
     * @param arg1   <p>The second format item.</p>
     * @param arg2   <p>The third format item.</p>
     */
    public static void writeLine(String format, Object arg0, Object arg1, Object arg2) {
        out.writeLine(format, arg0, arg1, arg2);
    }

    /**
     * Reads the next character from the standard input stream.
     */
    public static int read() {
        return in.read();
    }

    /**
     * Reads the next line of characters from the standard input stream.
     */
    public static String readLine() {
        return in.readLine();
    }

    /**
     * Gets the encoding the console uses to encode input strings.
     */
    public static Encoding2 getInEncoding() {
        return inEncoding;
    }

    /**
     * Sets the encoding the console uses to encode input strings.
     */
    public static void setInEncoding(Encoding2 value) {
        // The encoding is not checked for null here. It is passed straight to a new StreamReader.
        inEncoding = value;
        // Rebuilds all three streams. Any writer or reader installed earlier with setOut, setError
        // or setIn is replaced.
        initialize(inEncoding, outEncoding);
    }

    /**
     * Gets the encoding the console uses to encode output strings.
     */
    public static Encoding2 getOutEncoding() {
        return outEncoding;
    }

    /**
     * Sets the encoding the console uses to encode output strings.
     */
    public static void setOutEncoding(Encoding2 value) {
        // The encoding is not checked for null here. It is passed straight to the new
        // StreamWriters.
        outEncoding = value;
        // Rebuilds all three streams. Any writer or reader installed earlier with setOut, setError
        // or setIn is replaced.
        initialize(inEncoding, outEncoding);
    }

    /**
     * Plays the sound of a beep through the console speaker.
     */
    public static void beep() {
        // 1000 Hz for 500 ms, which lies inside the range checked by beep(int, int).
        beep(1000, 500);
    }

    /**
     * Plays the sound of a beep through the console speaker after checking the specified frequency and duration.
     *
     * @param frequency <p>The frequency of the beep, ranging from 37 to 32767 hertz.</p>
     * @param duration  <p>The duration of the beep measured in milliseconds.</p>
     */
    public static void beep(int frequency, int duration) {
        // Accepts 37 to 32767 inclusive. For example, 36 and 32768 both throw.
        if ((frequency < 37) || (frequency > 32767)) throw new ArgumentOutOfRangeException("frequency");
        // Zero or a negative duration throws.
        if (duration <= 0) throw new ArgumentOutOfRangeException("duration");
        // Toolkit.beep takes no arguments, so frequency and duration are only validated here and
        // not passed on.
        Toolkit.getDefaultToolkit().beep();
    }

    /**
     * Does nothing.
     */
    public static void doNothing() {
    }

    /**
     * Builds fresh standard streams. Standard error uses the output encoding, not a separate one.
     */
    static void initialize(Encoding2 inputEncoding, Encoding2 outputEncoding) {
        StreamWriter sWriter = new StreamWriter(openStandardOutput(), outputEncoding);
        // Auto-flush pushes each write through to System.out without the caller having to flush.
        sWriter.setAutoFlush(true);
        // The synchronized wrapper lets several threads share the same writer.
        out = TextWriter._synchronized(sWriter);
        sWriter = new StreamWriter(openStandardError(), outputEncoding);
        sWriter.setAutoFlush(true);
        error = TextWriter._synchronized(sWriter);
        in = new StreamReader(openStandardInput(), inputEncoding);
        // Registers the three streams with ObjectLifetime.keepAlive.
        ObjectLifetime.keepAlive(out);
        ObjectLifetime.keepAlive(error);
        ObjectLifetime.keepAlive(in);
    }

    /**
     * Read-only, non-seekable view of an InputStream. Length and position always report 0, and
     * every write-side or seek operation throws NotSupportedException.
     */
    private static class InputStreamAdapter2 extends Stream {
        private InputStream stream;

        private InputStreamAdapter2(InputStream stream) {
            this.stream = stream;
        }

        public boolean canRead() {
            return true;
        }

        public boolean canSeek() {
            return false;
        }

        public boolean canWrite() {
            return false;
        }

        public long getLength() {
            return 0;
        }

        public long getPosition() {
            return 0;
        }

        public void setPosition(long value) {
            throw new NotSupportedException();
        }

        @Override
        public void flush() {
            // Nothing is buffered on this side, so flush does nothing.
        }

        @Override
        public int read(@ByRef @Out byte[] buffer, int offset, int count) {
            try {
                // InputStream.read returns -1 at end of stream; the Stream contract expects 0 there.
                int bytesRead = stream.read(buffer, offset, count);
                return bytesRead < 0 ? 0 : bytesRead;
            } catch (IOException ex) {
                // IOException is checked in Java, so it is wrapped unchecked to fit the Stream
                // signature.
                throw new RuntimeException(ex);
            }
        }

        @Override
        public long seek(long offset, int origin) {
            throw new NotSupportedException();
        }

        @Override
        public void setLength(long value) {
            throw new NotSupportedException();
        }

        @Override
        public void write(byte[] buffer, int offset, int count) {
            throw new NotSupportedException();
        }
    }

    /**
     * Write-only view of a PrintStream. Only write and flush reach the underlying stream, and
     * reads, seeks and length changes throw NotSupportedException.
     */
    private static class PrintStreamAdapter extends Stream {
        private PrintStream stream;

        private PrintStreamAdapter(PrintStream stream) {
            this.stream = stream;
        }

        public boolean canRead() {
            return false;
        }

        public boolean canSeek() {
            return true;
        }

        public boolean canWrite() {
            return true;
        }

        public long getLength() {
            return 0;
        }

        public long getPosition() {
            return 1;
        }

        public void setPosition(long value) {
            throw new NotSupportedException();
        }

        @Override
        public void flush() {
            stream.flush();
        }

        @Override
        public int read(@ByRef @Out byte[] buffer, int offset, int count) {
            throw new NotSupportedException();
        }

        @Override
        public long seek(long offset, int origin) {
            throw new NotSupportedException();
        }

        @Override
        public void setLength(long value) {
            throw new NotSupportedException();
        }

        @Override
        public void write(byte[] buffer, int offset, int count) {
            // PrintStream does not throw IOException from write; it records errors internally, so
            // no try/catch is needed.
            stream.write(buffer, offset, count);
        }
    }


}
