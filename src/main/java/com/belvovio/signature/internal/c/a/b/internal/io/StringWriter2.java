package com.belvovio.signature.internal.c.a.b.internal.io;

import com.belvovio.signature.internal.arrayutil.Converter;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ObjectDisposedException2;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.ms.System.Text.StringBuilderHelper;

/**
 * <p>
 * Implements a {@link TextWriter} for writing information to a String2.
 * </p>
 * <p/>
 * <p>
 * Related tags: StringReader2
 * </p>
 *
 * @see StringReader2
 */
@FormatInfoMarker
public class StringWriter2 extends TextWriter {
    /** String builder containing content to write. */
    private final StringBuilderHelper builder;
    /** Writer's closed state. */
    private boolean closed;

    /**
     * <p>
     * Initializes a new instance of the {@link StringWriter2} class.
     * </p>
     */
    public StringWriter2() {
        this(new StringBuilderHelper());
    }

    /**
     * <p>
     * Initializes a new instance of the {@link StringWriter2} class.
     * </p>
     *
     * @param formatProvider
     *         An object that supplies culture-specific format information.
     */
    public StringWriter2(Converter formatProvider) {
        this(new StringBuilderHelper(), formatProvider);
    }

    /**
     * <p>
     * Initializes a new instance of the {@link StringWriter2} class.
     * </p>
     *
     * @param sb
     *         The {@link StringBuilderHelper} object that receives the output.
     */
    public StringWriter2(StringBuilderHelper sb) {
        // A null formatProvider is accepted.
        this(sb, null);
    }

    /**
     * <p>
     * Initializes a new instance of the {@link StringWriter2} class that writes to the specified {@link StringBuilderHelper} object.
     * </p>
     *
     * @param sb
     *         The {@link StringBuilderHelper} object that receives the output.
     * @param formatProvider
     *         An object that supplies culture-specific format information.
     */
    public StringWriter2(StringBuilderHelper sb, Converter formatProvider) {
        // The builder is used directly, so writes appear in sb as well as in toString.
        if (sb == null) {
            throw new ArgumentNullException2("sb");
        }

        builder = sb;
        this.formatProvider = formatProvider;
    }

    /**
     * <p>
     * Gets the Unicode character encoding.
     * </p>
     *
     * @return The Unicode character encoding.
     */
    @Override
    public CharsetHolder getEncoding() {
        // Fixed, since characters go to the builder and are never encoded.
        return CharsetHolder.getUnicode();
    }

    /**
     * <p>
     * Closes the current {@link StringWriter2}.
     * </p>
     */
    @Override
    public void flushWriter() {
        flushInternal(true);
        closed = true;
    }

    /**
     * <p>
     * Releases the current {@link StringWriter2} and marks it closed.
     * </p>
     *
     * @param disposing
     *         Flag for disposed or closed writer.
     */
    @Override
    protected void flushInternal(boolean disposing) {
        // Once closed, every write throws. toString and getBuilder keep working, so the text can
        // still be read after closing.
        super.flushInternal(disposing);
        closed = true;
    }

    /**
     * <p>
     * Get the current StringBuilder object being used.
     * </p>
     *
     * @return StringBuilder object used.
     */
    public StringBuilderHelper getBuilder() {
        return builder;
    }

    /**
     * <p>
     * Gets the string that has been written so far.
     * </p>
     *
     * @return String instance with written characters.
     */
    @Override
    public String toString() {
        return builder.toString();
    }

    /**
     * <p>
     * Writes one character to the String2.
     * </p>
     *
     * @param value
     *         Character to be written.
     */
    @Override
    public void writeChar(char value) {
        if (closed) {
            throw new ObjectDisposedException2("StringReader", "Cannot write to a closed StringWriter");
        }

        builder.append(value);
    }

    /**
     * <p>
     * Writes the string to the {@link StringBuilderHelper}.
     * </p>
     *
     * @param value
     *         String to be written.
     */
    @Override
    public void writeString(String value) {
        if (closed) {
            throw new ObjectDisposedException2("StringReader", "Cannot write to a closed StringWriter");
        }

        builder.append(value);
    }

    /**
     * <p>
     * Writes a part of the char array to the String2.
     * </p>
     *
     * @param buffer
     *         Character array to be written.
     * @param index
     *         The index in buffer at which data begins.
     * @param count
     *         The number of characters to write.
     */
    @Override
    public void writeChars(char[] buffer, int index, int count) {
        // The closed check comes first, so a closed writer throws ObjectDisposedException2 even
        // when the arguments are bad.
        if (closed) {
            throw new ObjectDisposedException2("StringReader", "Cannot write to a closed StringWriter");
        }

        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }

        if (index < 0) {
            throw new ArgumentOutOfRangeException2("index", "< 0");
        }

        if (count < 0) {
            throw new ArgumentOutOfRangeException2("count", "< 0");
        }

        // The subtraction keeps index + count from overflowing; count is already non-negative
        // here.
        if (index > buffer.length - count) {
            throw new ArgumentException2("index + count > buffer.Length");
        }

        builder.append(buffer, index, count);
    }
}
