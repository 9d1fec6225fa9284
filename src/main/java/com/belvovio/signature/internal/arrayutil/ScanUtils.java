/*
 * Console-style text I/O facade: static out, error and input streams are built over System.out,
 * System.err and System.in using the chosen encodings. Every write and writeLine overload forwards
 * to out, while read and readLine forward to input. The static initializer builds all three
 * streams when the class loads. Changing either encoding rebuilds all three, which replaces any
 * writer or reader installed earlier through setOut, setError or setIn. The beep helpers check
 * their arguments, then sound the default toolkit beep.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.common.api.base.internal.io.StreamReader2;
import com.belvovio.signature.internal.c.a.b.internal.io.StreamWriter2;
import com.belvovio.signature.internal.c.a.b.internal.io.TextReader;
import com.belvovio.signature.internal.c.a.b.internal.io.TextWriter;
import com.belvovio.signature.internal.interop.ArrayArg;
import com.belvovio.signature.internal.interop.PointerArg;
import com.belvovio.signature.internal.common.api.base.internal.ms.System.Text.CharsetHolder;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public class ScanUtils
{
    /**
     * Package-visible and replaced by both initialize and setOut. Every write overload
     * dereferences it directly.
     */
    static TextWriter out;

    private static TextWriter error;

    private static TextReader input;

    /**
     * Both encoding fields must be assigned before the static block below runs, and Java runs
     * static initializers in source order. Moving the block above these fields would pass null
     * encodings to initialize.
     */
    static CharsetHolder inputEncoding = CharsetHolder.getDefault();

    static CharsetHolder outputEncoding = CharsetHolder.getDefault();

    static
    {
        initialize(inputEncoding, outputEncoding);
    }

    public static TextWriter getError()
    {
        return error;
    }

    public static TextWriter getOut()
    {
        return out;
    }

    public static TextReader getIn()
    {
        return input;
    }

    /**
     * Each call wraps the process stream in a new adapter, and nothing is cached. The input and
     * output factories below work the same way.
     */
    public static AsyncStream createErrorStream()
    {
        return new StdOutputStream(System.err);
    }

    public static AsyncStream createInputStream()
    {
        return new StdInputStream(System.in);
    }

    public static AsyncStream createOutputStream()
    {
        return new StdOutputStream(System.out);
    }

    /**
     * Rejecting null keeps every later write from dereferencing null. The replacement lasts only
     * until the next encoding change, because initialize overwrites error.
     */
    public static void setError(TextWriter newError)
    {
        if (newError == null)
        {
            throw new ArgumentNullException2("newError");
        }
        error = newError;
    }

    /**
     * The new reader serves read and readLine until setInputEncoding or setOutputEncoding rebuilds
     * input from System.in.
     */
    public static void setIn(TextReader newIn)
    {
        if (newIn == null)
        {
            throw new ArgumentNullException2("newIn");
        }
        input = newIn;
    }

    public static void setOut(TextWriter newOut)
    {
        if (newOut == null)
        {
            throw new ArgumentNullException2("newOut");
        }
        out = newOut;
    }

    public static void write(boolean value)
    {
        out.writeBoolean(value);
    }

    public static void write(char value)
    {
        out.writeChar(value);
    }

    public static void write(char[] buffer)
    {
        out.writeChars(buffer);
    }

    public static void write(Decimal2 value)
    {
        out.writeDecimal(value);
    }

    public static void write(double value)
    {
        out.writeDouble(value);
    }

    public static void write(int value)
    {
        out.writeInt(value);
    }

    public static void write(long value)
    {
        out.writeLong(value);
    }

    public static void write(Object value)
    {
        out.writeObject(value);
    }

    public static void write(float value)
    {
        out.writeFloat(value);
    }

    public static void write(String value)
    {
        out.writeString(value);
    }

    public static void write(String format, Object arg0)
    {
        out.writeFormat(format, arg0);
    }

    /**
     * A null argument array, for example writeFormat(s, (Object[]) null), writes format unchanged
     * through writeString instead of formatting it.
     */
    public static void writeFormat(String format, Object... arg)
    {
        if (arg == null)
        {
            out.writeString(format);
        }
        else
        {
            out.writeFormat(format, arg);
        }
    }

    /**
     * Bounds checking of index and count is left to the underlying TextWriter.
     */
    public static void write(char[] buffer, int index, int count)
    {
        out.writeChars(buffer, index, count);
    }

    public static void write(String format, Object arg0, Object arg1)
    {
        out.writeFormat(format, arg0, arg1);
    }


    public static void write(String format, Object arg0, Object arg1, Object arg2)
    {
        out.writeFormat(format, arg0, arg1, arg2);
    }

    public static void writeLine()
    {
        out.writeNewLine();
    }


    public static void writeLine(boolean value)
    {
        out.writeBooleanLine(value);
    }


    public static void writeLine(char value)
    {
        out.writeCharLine(value);
    }


    public static void writeLine(char[] buffer)
    {
        out.writeCharsLine(buffer);
    }


    public static void writeLine(Decimal2 value)
    {
        out.writeDecimalLine(value);
    }


    public static void writeLine(double value)
    {
        out.writeDoubleLine(value);
    }


    public static void writeLine(int value)
    {
        out.writeIntLine(value);
    }


    public static void writeLine(long value)
    {
        out.writeLongLine(value);
    }


    public static void writeLine(Object value)
    {
        out.writeObjectLine(value);
    }


    public static void writeLine(float value)
    {
        out.writeFloatLine(value);
    }


    public static void writeLine(String value)
    {
        out.writeStringLine(value);
    }


    public static void writeLine(String format, Object arg0)
    {
        out.writeFormatLine(format, arg0);
    }

    /**
     * Follows the same null rule as writeFormat, with a line terminator added after the text.
     */
    public static void writeLineFormat(String format, Object... arg)
    {
        if (arg == null)
        {
            out.writeStringLine(format);
        }
        else
        {
            out.writeFormatLine(format, arg);
        }
    }

    public static void writeLine(char[] buffer, int index, int count)
    {
        out.writeCharsLine(buffer, index, count);
    }


    public static void writeLine(String format, Object arg0, Object arg1)
    {
        out.writeFormatLine(format, arg0, arg1);
    }


    public static void writeLine(String format, Object arg0, Object arg1, Object arg2)
    {
        out.writeFormatLine(format, arg0, arg1, arg2);
    }

    /**
     * Returns whatever the current reader returns. After setIn, the result comes from the
     * replacement reader.
     */
    public static int read()
    {
        return input.read();
    }

    public static String readLine()
    {
        return input.readLine();
    }

    public static CharsetHolder getInputEncoding()
    {
        return inputEncoding;
    }


    /**
     * Storing the value alone would have no effect, because the streams capture their encoding at
     * construction. The call to initialize rebuilds out, error and input with the new pair.
     */
    public static void setInputEncoding(CharsetHolder value)
    {
        inputEncoding = value;
        initialize(inputEncoding, outputEncoding);
    }


    public static CharsetHolder getOutputEncoding()
    {
        return outputEncoding;
    }


    /**
     * This also rebuilds input and discards any reader installed through setIn.
     */
    public static void setOutputEncoding(CharsetHolder value)
    {
        outputEncoding = value;
        initialize(inputEncoding, outputEncoding);
    }

    public static void beep2()
    {
        beep3(1000, 500);
    }


    /**
     * Frequency must lie from 37 to 32767 inclusive, and duration must be positive. beep2 passes
     * 1000 and 500, which fall within both ranges.
     */
    public static void beep3(int frequency, int duration)
    {
        if (frequency < 37 || frequency > 32767)
        {
            throw new ArgumentOutOfRangeException2("frequency");
        }

        if (duration <= 0)
        {
            throw new ArgumentOutOfRangeException2("duration");
        }

        // Frequency and duration are validated only; the system beep is used as is.
        Toolkit.getDefaultToolkit().beep();
    }

    public static void close()
    {
    }

    /**
     * The out and error writers are created with auto-flush enabled, so each write reaches the
     * PrintStream without an explicit flush. They are then wrapped with synchronizedWriter before
     * being published in the static fields. The reader decodes System.in with inputEncoding.
     */
    static void initialize(CharsetHolder inputEncoding, CharsetHolder outputEncoding)
    {
        StreamWriter2 writer = new StreamWriter2(ScanUtils.createOutputStream(), outputEncoding);
        writer.setAutoFlush(true);

        out = TextWriter.synchronizedWriter(writer);

        StreamWriter2 errWriter = new StreamWriter2(ScanUtils.createErrorStream(), outputEncoding);
        errWriter.setAutoFlush(true);

        error = TextWriter.synchronizedWriter(errWriter);

        input = new StreamReader2(ScanUtils.createInputStream(), inputEncoding);

        MemoryUtil.release(out);
        MemoryUtil.release(error);
        MemoryUtil.release(input);
    }

    /**
     * This adapter exposes System.in as a read-only, non-seekable AsyncStream. Position and length
     * always report 0. The methods for writing, seeking, flushing and setting position or length
     * throw NotSupportedException2.
     */
    private static class StdInputStream extends AsyncStream
    {
        private InputStream stream;


        private StdInputStream(InputStream stream)
        {
            this.stream = stream;
        }

        @Override
        public boolean canRead()
        {
            return true;
        }


        @Override
        public boolean canSeek()
        {
            return false;
        }


        @Override
        public boolean canWrite()
        {
            return false;
        }


        @Override
        public long getPosition()
        {
            return 0L;
        }


        @Override
        public long getLength()
        {
            return 0;
        }

        @Override
        public void setPosition(long value)
        {
            throw new NotSupportedException2();
        }

        @Override
        public void flush()
        {
            throw new NotSupportedException2();
        }

        @Override
        public int read(@ArrayArg @PointerArg byte[] buffer, int offset, int count)
        {
            try
            {
                // Returns the byte count from InputStream.read, which is -1 at end of stream. A
                // checked IOException is rethrown unchecked, wrapped in RuntimeException.
                return stream.read(buffer, offset, count);
            }
            catch (IOException e)
            {
                throw new RuntimeException(e);
            }
        }

        @Override
        public long seek(long offset, int origin)
        {
            throw new NotSupportedException2();
        }


        @Override
        public void setLength(long value)
        {
            throw new NotSupportedException2();
        }


        @Override
        public void write(byte[] buffer, int offset, int count)
        {
            throw new NotSupportedException2();
        }
    }

    /**
     * This adapter exposes a PrintStream as a writable AsyncStream. Only write and flush do any
     * work, and reading, seeking and setting position or length throw NotSupportedException2.
     */
    private static class StdOutputStream extends AsyncStream
    {
        private PrintStream printStream;


        private StdOutputStream(PrintStream printStream)
        {
            this.printStream = printStream;
        }

        @Override
        public boolean canRead()
        {
            return false;
        }


        @Override
        public boolean canSeek()
        {
            return true;
        }


        @Override
        public boolean canWrite()
        {
            return true;
        }


        @Override
        public long getPosition()
        {
            return 0L;
        }


        @Override
        public long getLength()
        {
            return 1;
        }

        @Override
        public void setPosition(long value)
        {
            throw new NotSupportedException2();
        }


        @Override
        public void flush()
        {
            printStream.flush();
        }

        @Override
        public int read(@ArrayArg @PointerArg byte[] buffer, int offset, int count)
        {
            throw new NotSupportedException2();
        }


        @Override
        public long seek(long offset, int origin)
        {
            throw new NotSupportedException2();
        }


        @Override
        public void setLength(long value)
        {
            throw new NotSupportedException2();
        }


        @Override
        public void write(byte[] buffer, int offset, int count)
        {
            // PrintStream.write does not throw IOException. It records failures in a flag readable
            // through checkError, so write errors do not surface here.
            printStream.write(buffer, offset, count);
        }
    }
}
