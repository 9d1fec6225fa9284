/*
 * Base writer in which every typed write becomes text and goes down one chain: writeString, then
 * writeChars of a whole array, then writeChars with index and count, then writeChar once per
 * character. writeChar does nothing here, so a subclass must override it, or an earlier step, for
 * output to go anywhere. Each Line method writes its value and then calls writeNewLine, which
 * sends the newLine array through the same chain. synchronizedWriter wraps a writer in
 * SynchronizedTextWriter, and EMPTY discards text.
 */
package com.belvovio.signature.internal.c.a.b.internal.io;

import com.belvovio.signature.internal.arrayutil.Converter;
import com.belvovio.signature.internal.arrayutil.DoubleHelper;
import com.belvovio.signature.internal.arrayutil.Environment2;
import com.belvovio.signature.internal.arrayutil.FloatUtil;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.MemoryUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

import java.math.BigDecimal;

@FormatInfoMarker
public abstract class TextWriter implements Releasable {
    /**
     * Kept as a char array so writeNewLine can pass it straight to writeChars; it starts as
     * Environment2.lineSeparator.
     */
    protected char[] newLine = StringHelper.toCharArray(Environment2.lineSeparator);

    protected TextWriter() {
    }

    protected TextWriter(Converter formatProvider) {
        this.formatProvider = formatProvider;
    }

    public abstract CharsetHolder getEncoding();

    /**
     * Left null by the no-argument constructor.
     */
    Converter formatProvider;

    public Converter getFormatProvider() {
        return formatProvider;
    }

    public String getNewLine() {
        return StringHelper.fromChars(newLine);
    }

    public void setNewLine(String value) {
        // A null value restores Environment2.lineSeparator instead of storing null.
        if (value == null) {
            value = Environment2.lineSeparator;
        }

        newLine = StringHelper.toCharArray(value);
    }

    public void flushWriter() {
        flushInternal(true);
    }

    protected void flushInternal(boolean disposing) {
        if (disposing) {
            MemoryUtil.release(this);
        }
    }

    public void release() {
        flushInternal(true);
        MemoryUtil.release(this);
    }

    public void closeWriter() {
    }

    public static TextWriter synchronizedWriter(TextWriter writer) {
        return synchronizedWriter(writer, false);
    }

    /**
     * A writer that is already a SynchronizedTextWriter is returned unchanged, so its lock is not
     * layered twice and createSingleThreaded is ignored. Otherwise that argument becomes the
     * wrapper's suppressFlush flag.
     */
    static TextWriter synchronizedWriter(TextWriter writer, boolean createSingleThreaded) {
        if (writer == null) {
            throw new ArgumentNullException2("writer is null");
        }

        if (writer instanceof SynchronizedTextWriter)
            return writer;

        return new SynchronizedTextWriter(writer, createSingleThreaded);
    }

    public void writeBoolean(boolean value) {
        writeString(Boolean.toString(value));
    }

    public void writeChar(char value) {
    }

    public void writeChars(char[] buffer) {
        if (buffer == null) {
            return;
        }

        writeChars(buffer, 0, buffer.length);
    }

    public void writeDecimal(BigDecimal value) {
        // A null value throws NullPointerException here, whereas writeObject and writeString write
        // nothing for null.
        writeString(value.toString());
    }

    public void writeDouble(double value) {
        writeString(DoubleHelper.format(value));
    }

    public void writeInt(int value) {
        writeString(Integer.toString(value));
    }

    public void writeLong(long value) {
        writeString(Long.toString(value));
    }

    public void writeObject(Object value) {
        if (value != null) {
            writeString(value.toString());
        }
    }

    public void writeFloat(float value) {
        writeString(FloatUtil.toStringFloat(value));
    }

    public void writeString(String value) {
        // null is skipped, so writeStringLine(null) writes only the line break.
        if (value != null) {
            writeChars(StringHelper.toCharArray(value));
        }
    }

    public void writeFormat(String format, Object arg0) {
        writeString(StringHelper.format(format, new Object[]{arg0}));
    }

    public void writeFormat(String format, Object... args) {
        writeString(StringHelper.format(format, args));
    }

    public void writeChars(char[] buffer, int index, int count) {
        // Unlike writeChars(char[]), this throws on a null buffer.
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }

        if (index < 0 || index > buffer.length) {
            throw new ArgumentOutOfRangeException2("index");
        }

        // Example: for a buffer of length 5, index 3 with count 2 passes because 3 > 5 - 2 is
        // false, while count 3 throws. Comparing index with buffer.length - count keeps the check
        // from overflowing int when count is large.
        if (count < 0 || index > buffer.length - count) {
            throw new ArgumentOutOfRangeException2("count");
        }

        // Each character goes through writeChar, so a subclass that overrides only writeChar still
        // receives all text.
        while (count > 0) {
            writeChar(buffer[index]);
            --count;
            ++index;
        }
    }

    public void writeFormat(String format, Object arg0, Object arg1) {
        writeString(StringHelper.format(format, new Object[]{arg0, arg1}));
    }

    public void writeFormat(String format, Object arg0, Object arg1, Object arg2) {
        writeString(StringHelper.format(format, new Object[]{arg0, arg1, arg2}));
    }

    public void writeNewLine() {
        writeChars(newLine);
    }

    /**
     * The value and the line break are two separate calls, so without a wrapper another thread can
     * write between them.
     */
    public void writeBooleanLine(boolean value) {
        writeBoolean(value);
        writeNewLine();
    }

    public void writeCharLine(char value) {
        writeChar(value);
        writeNewLine();
    }

    public void writeCharsLine(char[] buffer) {
        writeChars(buffer);
        writeNewLine();
    }

    public void writeDecimalLine(BigDecimal value) {
        writeDecimal(value);
        writeNewLine();
    }

    public void writeDoubleLine(double value) {
        writeDouble(value);
        writeNewLine();
    }

    public void writeIntLine(int value) {
        writeInt(value);
        writeNewLine();
    }

    public void writeLongLine(long value) {
        writeLong(value);
        writeNewLine();
    }

    public void writeObjectLine(Object value) {
        writeObject(value);
        writeNewLine();
    }

    public void writeFloatLine(float value) {
        writeFloat(value);
        writeNewLine();
    }

    public void writeStringLine(String value) {
        writeString(value);
        writeNewLine();
    }

    public void writeFormatLine(String format, Object arg0) {
        writeFormat(format, arg0);
        writeNewLine();
    }

    public void writeFormatLine(String format, Object... args) {
        writeFormat(format, args);
        writeNewLine();
    }

    public void writeCharsLine(char[] buffer, int index, int count) {
        writeChars(buffer, index, count);
        writeNewLine();
    }

    public void writeFormatLine(String format, Object arg0, Object arg1) {
        writeFormat(format, arg0, arg1);
        writeNewLine();
    }

    public void writeFormatLine(String format, Object arg0, Object arg1, Object arg2) {
        writeFormat(format, arg0, arg1, arg2);
        writeNewLine();
    }

    /**
     * Shared writer whose overrides of writeString, writeChar and writeChars with index and count
     * do nothing, so text written through it is discarded; its encoding is
     * CharsetHolder.getDefault().
     */
    public static TextWriter EMPTY = new NullWriter();

    static final class NullWriter extends TextWriter {
        @Override
        public CharsetHolder getEncoding() {
            return CharsetHolder.getDefault();
        }

        @Override
        public void writeString(String value) {
        }

        @Override
        public void writeChar(char value) {
        }

        @Override
        public void writeChars(char[] buffer, int index, int count) {
        }

    }
}
