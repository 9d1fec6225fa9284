package com.belvovio.signature.internal.io4;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.core.api.shared.ms.System.FormatProvider;
import com.belvovio.signature.internal.core.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.core.api.shared.ms.System.NoOpHelper;
import com.belvovio.signature.internal.core.api.shared.ms.System.Serializable2;
import com.belvovio.signature.internal.core.api.shared.ms.System.SingleUtils;
import com.belvovio.signature.internal.core.api.shared.ms.System.StringHelper;
import com.belvovio.signature.internal.core.api.shared.ms.System.SystemInfo;

/**
 * Represents a writer that can write a sequential series of characters.
 */
@Serializable2
public abstract class TextWriter implements IDisposable {

    /**
     * The newline string for this writer.
     */
    protected char[] newLine = StringHelper.toCharArray(SystemInfo.newLine);

    /**
     * Every text write ends in writeChar, one character at a time. Its base version discards the
     * character, so a subclass must override it, or writeChars, to produce output.
     */
    protected TextWriter() {
    }

    /**
     * Gets the character encoding in which the output is written.
     *
     * @return the encoding.
     */
    public abstract Encoding2 getEncoding();

    /**
     * Gets or sets the line terminator string used by the current TextWriter.
     *
     * @param value the NewLine value.
     */
    public void setNewLine(final String value) {
        // Null restores the platform line separator rather than storing an empty terminator.
        this.newLine = StringHelper.toCharArray(((value == null) ? SystemInfo.newLine : value));
    }

    /**
     * Releases the unmanaged resources used by this and optionally releases
     * the managed resources.
     *
     * @param disposing true to release both managed and unmanaged resources; false to
     * release only unmanaged resources.
     */
    protected void disposeInternal(final boolean disposing) {
        // The base writer holds nothing to release. Subclasses override this to free their
        // resources.
        if (disposing) {
            NoOpHelper.doNothing(this);
        }
    }

    /**
     * Releases all resources used by the TextWriter.
     */
    @Override
    public void dispose() {
        disposeInternal(true);
        NoOpHelper.doNothing(this);
    }

    /**
     * Clears all buffers for the current writer and causes any buffered data
     * to be written to the underlying device.
     */
    public void flush() {

    }

    /**
     * Creates a thread-safe wrapper around the specified TextWriter.
     *
     * @param writer the writer.
     * @return a wrapper.
     */
    public static TextWriter synchronizedWith(final TextWriter writer) {
        return synchronizedWith(writer, false);
    }

    /**
     * Creates a thread-safe wrapper around the specified TextWriter.
     *
     * @param writer the text writer.
     * @param closeWriter the flag indicating whether writer must be closed.
     * @return a wrapper.
     */
    static TextWriter synchronizedWith(final TextWriter writer, boolean closeWriter) {
        if (writer == null) {
            throw new ArgumentNullException("writer is null");
        }

        // An already synchronized writer is returned as is, so wrappers never nest. In that case
        // the closeWriter flag is ignored.
        if (writer instanceof SynchronizedTextWriter) {
            return writer;
        }

        return new SynchronizedTextWriter(writer, closeWriter);
    }

    /**
     * Closes the current writer and releases any system resources associated
     * with the writer.
     */
    public void close() {
        // This does the same as dispose minus its trailing no-op, so subclasses only need to
        // override disposeInternal.
        disposeInternal(true);
    }

    /**
     * Writes the text representation of a Boolean value to the text stream.
     *
     * @param value the Boolean value to write.
     */
    public void writeBoolean(final boolean value) {
        // Boolean.toString yields lowercase "true" or "false".
        writeString(Boolean.toString(value));
    }

    /**
     * Writes a char to the text stream.
     *
     * @param value The character to write.
     */
    public void writeChar(final char value) {
    }

    /**
     * Writes a character array to the text stream.
     *
     * @param buffer The character array to write to the text stream.
     */
    public void writeCharArray(final char[] buffer) {
        // A null array writes nothing. Passing null straight to writeChars would throw instead.
        if (buffer == null) {
            return;
        }

        writeChars(buffer, 0, buffer.length);
    }

    /**
     * Writes the text representation of an Integer value to the text stream.
     *
     * @param value
     * The Integer value to write.
     */
    public void writeInt(final int value) {
        writeString(Integer.toString(value));
    }

    /**
     * Writes the text representation of an object to the text stream.
     *
     * @param value
     * The value to write.
     */
    public void writeObject(Object value) {
        // A null object writes nothing, not even the text "null".
        if (value != null) {
            writeString(value.toString());
            return;
        }
    }

    /**
     * Writes the text representation of a single-precision floating-point
     * value to the text stream.
     *
     * @param value
     * The single-precision floating-point value to write
     */
    public void writeFloat(final float value) {
        // The invariant format keeps the output independent of the current locale.
        writeString(SingleUtils.toInvariantString(value));
    }

    /**
     * Writes a String value to the text stream.
     *
     * @param value
     * The value to write.
     */
    public void writeString(final String value) {
        // A null string writes nothing.
        if (value == null) {
            return;
        }
        writeCharArray(StringHelper.toCharArray(value));
    }

    /**
     * Writes out a formatted object string, using the same semantics as
     * String.format.
     *
     * @param format
     * The formatting string
     * @param arg0
     * the object argument
     */
    public void writeFormat(String format, Object arg0) {
        writeString(StringHelper.format(format, new Object[] { arg0 }));
    }

    /**
     * Writes out a formatted string, using the same semantics as
     * String.format.
     *
     * @param format
     * The formatting string
     * @param arg
     * Object arguments
     */
    public void writeFormat(final String format, final Object ... arg) {
        writeString(StringHelper.format(format, arg));
    }

    /**
     * Writes a subarray of characters to the text stream.
     *
     * @param buffer The character array to write.
     * @param index The index of the first character to write.
     * @param count The number of characters to write.
     */
    public void writeChars(final char[] buffer, final int index, final int count) {
        if (buffer == null) {
            throw new ArgumentNullException("buffer");
        }

        // index may equal buffer.length only when count is 0.
        if (index < 0 || index > buffer.length) {
            throw new ArgumentOutOfRangeException("index");
        }

        // Subtraction avoids int overflow. With a length of 5, index 3 and count 3 gives 3 > 2,
        // which is rejected.
        if (count < 0 || (index > buffer.length - count)) {
            throw new ArgumentOutOfRangeException("count");
        }

        // i counts the remaining characters while j walks the buffer from index.
        for (int i = count, j = index; i > 0; i--) {
            this.writeChar(buffer[j]);
            j++;
        }
    }

    /**
     * Writes out a formatted object string, using the same semantics as
     * String.format.
     *
     * @param format
     * The formatting string
     * @param arg0
     * First object argument
     * @param arg1
     * Second object argument
     */
    public void writeFormat(String format, Object arg0, Object arg1) {
        writeString(StringHelper.format(format, new Object[] { arg0, arg1 }));
    }

    /**
     * Writes out a formatted object string, using the same semantics as
     * String.format.
     *
     * @param format
     * The formatting string
     * @param arg0
     * First object argument
     * @param arg1
     * Second object argument
     * @param arg2
     * Third object argument
     */
    public void writeFormat(String format, Object arg0, Object arg1, Object arg2) {
        writeString(StringHelper.format(format, new Object[] { arg0, arg1, arg2 }));
    }

    /**
     * Writes a line terminator to the text stream.
     */
    public void writeLine() {
        // Writes the terminator current at call time, as set by setNewLine.
        writeCharArray(this.newLine);
    }

    /**
     * Writes a Boolean value, followed by a line terminator, to the text
     * stream.
     *
     * @param value The value to write.
     */
    public void writeLine(final boolean value) {
        writeBoolean(value);
        writeLine();
    }

    /**
     * Writes a Integer value, followed by a line terminator, to the text
     * stream.
     *
     * @param value The value to write.
     */
    public void writeLine(final int value) {
        writeInt(value);
        writeLine();
    }

    /**
     * Writes a Object value, followed by a line terminator, to the text
     * stream.
     *
     * @param value The value to write.
     */
    public void writeLine(final Object value) {
        writeObject(value);
        writeLine();
    }

    /**
     * Writes a String value, followed by a line terminator, to the text
     * stream.
     *
     * @param value The value to write.
     */
    public void writeLine(final String value) {
        writeString(value);
        writeLine();
    }

    /**
     * Writes a formatted String, followed by a line terminator, to the text
     * stream.
     *
     * @param format
     * The formatted String value to write.
     * @param arg
     * Object argument
     */
    public void writeLine(final String format, final Object arg) {
        writeFormat(format, arg);
        writeLine();
    }

    /**
     * Writes a formatted String, followed by a line terminator, to the text
     * stream.
     *
     * @param format
     * The formatted String to write.
     * @param args
     * Object arguments
     */
    public void writeLine(final String format, final Object ... args) {
        writeFormat(format, args);
        writeLine();
    }

    /**
     * Writes a formatted Object String, followed by a line terminator, to the
     * text stream.
     *
     * @param format The formatted String to write.
     * @param arg0 First object argument
     * @param arg1 Second object argument
     */
    public void writeLine(final String format, final Object arg0, final Object arg1) {
        writeFormat(format, arg0, arg1);
        writeLine();
    }

    /**
     * Writes a formatted Object String, followed by a line terminator, to the
     * text stream.
     *
     * @param format
     * The formatted String to write.
     * @param arg0
     * First object argument
     * @param arg1
     * Second object argument
     * @param arg2
     * Third object argument
     */
    public void writeLine(final String format, final Object arg0, final Object arg1, final Object arg2) {
        writeFormat(format, arg0, arg1, arg2);
        writeLine();
    }

    /**
     * This writer discards all output. Overriding writeString and writeChars skips the
     * per-character loop. writeCharArray still reaches the empty writeChars.
     */
    static final class NullTextWriter extends TextWriter {

        @Override
        public Encoding2 getEncoding() {
            return Encoding2.getDefault();
        }

        @Override
        public void writeString(final String value) {

        }

        @Override
        public void writeChar(final char value) {

        }

        @Override
        public void writeChars(final char[] buffer, final int index, final int count) {

        }
    }

    /**
     * One shared instance; it keeps no state, so sharing it is harmless.
     */
    public static TextWriter nullWriter = new NullTextWriter();
    FormatProvider syncRoot;
}
