package com.belvovio.signature.internal.common.graphics.imaging.internal.postscript;

import com.belvovio.signature.internal.common.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.common.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.common.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.components.rendering.engine.internal.buffers.GrowableByteBuffer;
import com.belvovio.signature.internal.common.graphics.imaging.internal.primitives.StringExtensions;
import com.belvovio.signature.internal.common.graphics.imaging.internal.sources.PostScriptSource;
import com.belvovio.signature.internal.components.rendering.engine.internal.readers.ReaderBase;
import com.belvovio.signature.internal.components.rendering.engine.internal.readers.StreamReader2;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/// <summary>
/// PostScript reader.
/// </summary>
public class PsTokenizer extends ReaderBase {

    private final PostScriptSource source;
    /**
     * One buffer is reused for every token and reset at the start of readToken, so a token's text
     * must be taken before the next read.
     */
    private final GrowableByteBuffer buffer = new GrowableByteBuffer(512);

    /// <summary>
    /// Initializes a new instance of the <see cref="PsTokenizer"/> class.
    /// </summary>
    /// <param name="psSource">The PostScript source.</param>
    /// <exception cref="ArgumentNullException"><paramref name="psSource"/> is null.</exception> 
    public PsTokenizer(final PostScriptSource psSource) {
        if (psSource == null) {
            throw new ArgumentNullException("psSource");
        }
        this.source = psSource;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="PsTokenizer"/> class.
    /// </summary>
    /// <param name="postscript">The content of PostScript file.</param>
    public PsTokenizer(String postscript) {
        // The bytes fed to the tokenizer depend on the default encoding used here.
        this(new MemoryStream(Encoding2.getDefaultEncoding().getBytes(postscript)));
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="PsTokenizer"/> class.
    /// </summary>
    /// <param name="stream">The stream.</param>
    public PsTokenizer(Stream stream) {
        // The StreamReader2 is passed on as the PostScriptSource through the first constructor.
        this(new StreamReader2(stream));
    }

    /// <summary>
    /// Gets the current position.
    /// </summary>
    /// <returns></returns>
    @Override
    public int getPosition() {
        return source.getPosition();
    }

    /// <summary>
    /// Sets the current position.
    /// </summary>
    /// <param name="position">The position.</param>
    @Override
    public void setPosition(int position) {
        source.setPosition(position);
    }

    /// <summary>
    /// Gets the length of source.
    /// </summary>
    /// <returns></returns>
    @Override
    public int length() {
        return source.length();
    }

    /// <summary>
    /// Reads the next token from the source.
    /// </summary>
    /// <returns>The token.</returns>
    public final String readToken() {
        GrowableByteBuffer buffer = this.buffer;

        buffer.reset();
        int b = readNonWhitespace();
        // The first byte stays in the buffer. readBracketedString reads the opening bracket from
        // index 0, and readWord appends after it.
        buffer.writeByte(b);
        switch (b) {
            default:
                return readWord();
            case -1: // EOF
                return null;
            case 0x28: // string
            case 0x7B: // procedure/body
                return readBracketedString();
            case 0x2F: // name
                // A name needs at least one byte after the slash. "/abc" takes 'a' here and then
                // reads "bc" as a word.
                b = readByte();
                buffer.writeByte(b);
                if (b < 0) {
                    throw new ArgumentException("Unexpected end of file");
                }
                return readWord();
            case 0x3C: // hex string or dict
                return readAngleToken();
            case 0x3E: // dict
                b = readByte();
                buffer.writeByte(b);
                if (b < 0) {
                    throw new ArgumentException("Unexpected end of file");
                }

                // ">>" is returned as a single dictionary-end token. Any other following byte is
                // already buffered, and the word continues from it.
                return b == 0x3E ? buffer.toString() : readWord();
            case 0x5B: // array
            case 0x5D: // array
                // Square brackets are always one-character tokens.
                return buffer.toString();
        }
    }

    /// <summary>
    /// Reads the next line of characters from the source.
    /// </summary>
    /// <param name="buffer">The buffer.</param>
    /// <param name="offset">The position in the buffer at which to place the read data.</param>
    /// <returns>The length of read data.</returns>
    public final int readLine(byte[] buffer, final int offset) {
        // Leading CR and LF bytes are skipped, so blank lines are never returned and 0 comes back
        // only at end of data. Terminators are not copied, and the buffer must have room from
        // offset for the longest line.
        int count = 0;
        final byte cr = (byte) '\r';
        final byte lf = (byte) '\n';
        int b;
        do {
            b = readByte();
            if (b == -1) {
                return count;
            }
        } while (b == cr || b == lf);
        buffer[offset] = (byte) b;
        ++count;
        for (; ; ) {
            b = readByte();
            if (b == -1) {
                return count;
            }

            if (b == cr) {
                b = readByte();
                if (b != lf) {
                    // A lone CR is followed by a byte that belongs to the next line, so the
                    // position steps back one. At end of data nothing was consumed, so the
                    // position stays.
                    setPosition(getPosition() - (b == -1 ? 0 : 1));
                }
                return count;
            }
            if (b == lf) {
                return count;
            }

            buffer[offset + count] = (byte) b;
            ++count;
        }
    }

    /// <summary>
    /// Reads the specified number of bytes from the source starting from the specified position.
    /// </summary>
    /// <param name="buffer">The buffer.</param>
    /// <param name="position">The position in the buffer at which to place the read data.</param>
    /// <param name="count">The number of bytes to read from the source.</param>
    /// <returns>The length of read data.</returns>
    @Override
    public int read(byte[] buffer, final int position, final int count) {
        return source.read(buffer, position, count);
    }

    /// <summary>
    /// Reads the next byte from the source.
    /// </summary>
    /// <returns>The next byte read from the source.</returns>
    @Override
    public int readByte() {
        return source.readByte();
    }

    /// <summary>
    /// Peeks the next byte from the source.
    /// </summary>
    /// <returns>The next byte from the source, or -1 if the end of the source is reached.</returns>
    @Override
    public int peekByte() {
        return source.peekByte();
    }

    /// <summary>
    /// Reads the specified string from the source.
    /// </summary>
    /// <param name="length">The length.</param>
    /// <param name="text">The text.</param>
    /// <returns><see langword="true"/> if the string was successfully read.</returns>
    @Override
    public boolean readString(int length, String[] text) {
        return source.readString(length, text);
    }

    /// <summary>
    /// Reads an additional input data.
    /// </summary>
    /// <returns>String additional preparation data.</returns>
    public final String readRemaining() {
        TextBuilder2 builder = new TextBuilder2();
        int i;
        while ((i = readByte()) >= 0) {
            // Each byte becomes the char with the same value, 0 to 255.
            builder.append((char) i);
        }
        return builder.toString();
    }

    /// <summary>
    /// Skips whitespace characters
    /// </summary>
    public final void skipWhitespace() {
        // Unlike readNonWhitespace, this does not skip % comments. Whitespace here means NUL, tab,
        // LF, FF, CR and space.
        int b;
        while ((b = readByte()) >= 0) {
            switch (b) {
                case 0x00: // whitespace
                case 0x09: // whitespace
                case 0x0A: // whitespace
                case 0x0C: // whitespace
                case 0x0D: // whitespace
                case 0x20: // whitespace
                    break;
                default:
                    unreadOne();
                    return;
            }
        }
    }

    private String readAngleToken() {
        GrowableByteBuffer buffer = this.buffer;

        int b = readByte();
        buffer.writeByte(b);
        switch (b) {
            case -1: // EOF
                // A "<" at end of data throws, whereas an unterminated "(" or "{" returns null.
                throw new ArgumentException("Invalid encoded string");

            case 0x3C: // dict
                return buffer.toString();

            // "<~" starts an ASCII85 string that runs up to "~>".
            case 0x7E: // ascii85
                return readAscii85String();

            case 0x3E: // empty hex string
                return buffer.toString();

            default: // hex string
                return readBracketedString();
        }
    }

    /**
     * The token includes the closing "~>". It returns null if the data ends first, and throws if a
     * '~' is followed by anything other than '>'.
     */
    private String readAscii85String() {
        GrowableByteBuffer buffer = this.buffer;
        boolean isValid = false;
        for (; ; ) {
            int b = readByte();
            if (b == -1) {
                break;
            }
            buffer.writeByte(b);

            if (b != 0x7E) {
                continue;
            }

            b = readByte();
            if (b != 0x3E) {
                throw new ArgumentException("Invalid ASCII85 string");
            }
            buffer.writeByte(b);
            isValid = true;
            break;
        } // for
        return isValid ? buffer.toString() : null;
    }

    private String readBracketedString() {
        GrowableByteBuffer buffer = this.buffer;

        // Index 0 holds the opening byte written by readToken or readAngleToken.
        final char open = (char) buffer.byteAt(0);
        final int close;

        switch (open) {
            case '(':
                close = ')';
                break;
            case '{':
                close = '}';
                break;
            case '<':
                close = '>';
                break;

            default:
                throw new NotSupportedException(StringExtensions.format("Opening brace '{0}' is not supported", new Object[]{Character.valueOf(open)}));
        }

        // already read a single opening brace
        int opened = 1;
        for (; ; ) {
            int b = readByte();
            if (b < 0) {
                return null;
            }

            // In a literal string a backslash escapes the next byte, which is not counted.
            if (open == '(' && b == '\\') {
                buffer.writeByte(b);
                b = readByte();
                if (b < 0) {
                    return null;
                }
                buffer.writeByte(b);
                continue;
            }

            // Only brackets of the same kind are counted, so "(a(b)c)" comes back as one token.
            // Data ending before the brackets balance yields null.
            if (b == open) {
                ++opened;
            } else if (b == close) {
                --opened;
            }

            // The closing byte is written before the loop exits, so it is part of the token.
            buffer.writeByte(b);

            if (opened <= 0) {
                break;
            }
        }

        return buffer.toString();
    }

    private int readNonWhitespace() {
        int b;
        for (; ; ) {
            b = readByte();
            switch (b) {
                default:
                    return b;
                case -1: // EOF
                    return b;
                case 0x25: // comment 
                    // A comment runs to the end of its line and scanning then continues, so
                    // comments never become tokens.
                    skipComment();
                    break;
                case 0x00: // whitespace
                case 0x09: // whitespace
                case 0x0A: // whitespace
                case 0x0C: // whitespace
                case 0x0D: // whitespace
                case 0x20: // whitespace
                    break;
            }
        }
    }

    private void skipComment() {
        for (; ; ) {
            final int b = readByte();
            if (b < 0) {
                return;
            } else if (b == 0x0A) {
                return;
            } else if (b == 0x0D) {
                final int n = readByte();
                // CR LF is consumed as one terminator. Any other byte after a CR is stepped back
                // over.
                setPosition(getPosition() - (n == 0x0A ? 0 : 1));
                return;
            }
        }
    }

    @SuppressWarnings("fallthrough")
    private String readWord() {
        int b;
        while ((b = readByte()) >= 0) {
            switch (b) {
                default:
                    buffer.writeByte(b);
                    continue;
                case 0x25: // comment 
                case 0x28: // string
                case 0x29: // string
                case 0x2F: // name
                case 0x3C: // hex string
                case 0x3E: // dict
                case 0x5B: // array
                case 0x5D: // array
                case 0x7B: // procedure
                case 0x7D: // procedure
                    // The delimiter is pushed back so that it starts the next token, while
                    // whitespace is consumed. "abc/def" yields "abc" and then "/def".
                    source.unreadOne();
                    //fall through
                case 0x00: // whitespace
                case 0x09: // whitespace
                case 0x0A: // whitespace
                case 0x0C: // whitespace
                case 0x0D: // whitespace
                case 0x20: // whitespace
                    return buffer.toString();
            }
        }
        // End of data also ends a word.
        return buffer.toString();
    }
}
