/*
 * Appends written characters and strings to a TextBuilder2, either supplied by the caller or
 * created empty, and toString returns everything written so far. Closing sets a flag that makes
 * each write method throw ObjectDisposedException, while toString still works because the builder
 * is kept. The format provider is stored in the syncRoot field.
 */
package com.belvovio.signature.internal.io4;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.compat.api.shared.ms.System.FormatProvider;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Serializable2;

@Serializable2
public class StringWriter2 extends TextWriter {
    private TextBuilder2 builder;
    private boolean closed;

    public StringWriter2() {
        this(new TextBuilder2());
    }

    public StringWriter2(FormatProvider formatProvider) {
        this(new TextBuilder2(), formatProvider);
    }

    public StringWriter2(TextBuilder2 sb) {
        this(sb, null);
    }

    public StringWriter2(TextBuilder2 sb, FormatProvider formatProvider) {
        if (sb == null) throw new ArgumentNullException("sb");

        this.builder = sb;
        this.syncRoot = formatProvider;
    }


    /**
     * Always the writer default, regardless of the builder's contents.
     */
    @Override
    public Encoding2 getEncoding() {
        return Encoding2.getWriterDefault();
    }

    @Override
    public void close() {
        disposeInternal(true);
        this.closed = true;
    }

    @Override
    protected void disposeInternal(boolean disposing) {
        super.disposeInternal(disposing);
        this.closed = true;
    }

    @Override
    public String toString() {
        return builder.toString();
    }

    @Override
    public void writeChar(char value) {
        if (this.closed) {
            throw new ObjectDisposedException("StringReader", "Cannot write to a closed StringWriter");
        }
        this.builder.append(value);
    }

    @Override
    public void writeString(String s) {
        if (this.closed) {
            throw new ObjectDisposedException("StringReader", "Cannot write to a closed StringWriter");
        }
        this.builder.append(s);
    }

    @Override
    public void writeChars(char[] buffer, int index, int count) {
        if (this.closed) {
            throw new ObjectDisposedException("StringReader", "Cannot write to a closed StringWriter");
        }

        if (buffer == null) {
            throw new ArgumentNullException("buffer");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException("index", "< 0");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "< 0");
        }
        // Compared as index > length - count so index + count cannot overflow; e.g. length 10,
        // index 8, count 3 gives 8 > 7 and throws.
        if (index > buffer.length - count) {
            throw new ArgumentException("index + count > buffer.Length");
        }

        this.builder.append(buffer, index, count);
    }
}
