package com.belvovio.signature.internal.pd.internal.imaging.internal.io;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.FormatProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Attribute2;

/**
 * Implements a <see cref="TextWriter"/> for writing information to a string. The
 * information is stored in an underlying <see cref="TextBuilder2"/>.
 * <p>
 * <c>StringWriterBuffered</c> is typically used to append data to an underlying
 * <see cref="TextBuilder2"/>, and then retrieve the builder to get the accumulated
 * data.
 * </p>
 */

@Attribute2
public class StringWriterBuffered extends TextWriter {

    /**
     * Gets the <see cref="TextBuilder2"/> that this writer is writing to.
     */
    private final TextBuilder2 buffer;

    /**
     * Indicates whether the writer was disposed.
     */
    private boolean disposed;

    /**
     * Creates an instance of the <see cref="StringWriterBuffered"/> class.
     */
    public StringWriterBuffered() {
        this(new TextBuilder2());
    }

    /**
     * Creates an instance of the <see cref="StringWriterBuffered"/> class with the specified
     * format provider.
     *
     * @param formatProvider An <see cref="FormatProvider"/> object that controls formatting.
     */
    public StringWriterBuffered(FormatProvider formatProvider) {
        this(new TextBuilder2(), formatProvider);
    }

    /**
     * Creates an instance of the <see cref="StringWriterBuffered"/> class that writes to the
     * specified <see cref="TextBuilder2"/>.
     *
     * @param sb The <c>TextBuilder2</c> to which to write.
     * @exception ArgumentNullException The <paramref name="sb"/> parameter cannot be <c>null</c>.
     */
    public StringWriterBuffered(TextBuilder2 sb) {
        this(sb, null);
    }

    /**
     * Creates an instance of the <see cref="StringWriterBuffered"/> class with the specified
     * <see cref="TextBuilder2"/> object and format provider.
     *
     * @param sb The <see cref="TextBuilder2"/> to which to write.
     * @param formatProvider An <see cref="FormatProvider"/> object that controls formatting.
     * @exception ArgumentNullException The <paramref name="sb"/> parameter cannot be <c>null</c>.
     */
    public StringWriterBuffered(TextBuilder2 sb, FormatProvider formatProvider) {
        if (sb == null) {
            throw new ArgumentNullException("sb");
        }

        // The caller's builder is stored as is, so text written here shows up in that builder and
        // through getBuffer. Null is rejected above, before this field is set.
        this.buffer = sb;
        // A null provider is allowed. The constructors that take no provider pass null here.
        this.internalFormatProvider = formatProvider;
    }

    /**
     * Gets the <see cref="Encoding2"/> in which the output is written.
     *
     * @return The Unicode encoding.
     */
    @Override
    public Encoding2 getEncoding() {
        // The writer holds characters, not bytes, so it always reports Unicode whatever text was
        // written.
        return Encoding2.getUnicodeEncoding();
    }

    @Override
    public void close() {
        // Close goes through dispose(true) so the base class cleanup runs. After this, every write
        // overload throws, but getBuffer and toString still return the text.
        this.dispose(true);
        this.disposed = true;
    }

    @Override
    protected void dispose(boolean disposing) {
        // Base cleanup runs first. The flag then makes every later write throw
        // ObjectDisposedException.
        super.dispose(disposing);
        this.disposed = true;
    }

    /**
     * Gets the underlying string builder.
     *
     * @return The underlying string builder.
     */
    public TextBuilder2 getBuffer() {
        return this.buffer;
    }

    /**
     * Returns a string containing the characters written so far.
     *
     * @return A string containing the characters written so far. If no characters have been
     * written, an empty string is returned.
     */
    @Override
    public String toString() {
        return this.buffer.toString();
    }

    /**
     * Writes a character to the string.
     *
     * @param value The character to write.
     */
    @Override
    public void write(char value) {
        // Each write overload checks the disposed flag before it touches the builder, so nothing
        // is ever appended after close.
        if (this.disposed) {
            throw new ObjectDisposedException("StringReader", "Cannot write to a closed StringWriter");
        }

        this.buffer.append(value);
    }

    /**
     * Writes a string to the string writer.
     *
     * @param value The string to write.
     */
    @Override
    public void write(String value) {
        if (this.disposed) {
            throw new ObjectDisposedException("StringReader", "Cannot write to a closed StringWriter");
        }

        this.buffer.append(value);
    }

    /**
     * Writes a section of an array of characters to the string writer.
     *
     * @param buffer The array containing the characters to write.
     * @param index The starting index of the characters to write.
     * @param count The number of characters to write.
     */
    @Override
    public void write(char[] buffer, int index, int count) {
        if (this.disposed) {
            throw new ObjectDisposedException("StringReader", "Cannot write to a closed StringWriter");
        }

        if (buffer == null) {
            throw new ArgumentNullException("buffer");
        }

        // The negative checks come first. The range test below needs count to be zero or more.
        if (index < 0) {
            throw new ArgumentOutOfRangeException("index", "< 0");
        }

        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "< 0");
        }

        // Written as index > length - count so that large values cannot overflow int. For example,
        // length 10, index 8 and count 3 give 8 > 7, which is rejected.
        if (index > buffer.length - count) {
            throw new ArgumentException("index + count > buffer.Length");
        }

        this.buffer.append(buffer, index, count);
    }

}
