/*
 * Reads binary DXF records. Each record is a group code followed by a value, and PropertyFactory
 * picks the value's width or form from the code; every record comes back as a BinaryValue.
 * Fixed-size values go through one shared 255-byte buffer. Strings are zero-terminated bytes
 * decoded with the current code page and the options' fallback settings, and binary chunks are
 * length-prefixed pieces joined while the code repeats. readRecord throws when the stream runs
 * out, while tryReadRecord returns null for the same cases. The two share the group-code field and
 * a peek flag, so a code read ahead by one call is used by the next.
 */
package com.belvovio.signature.internal.cad.dwgseed;

import com.belvovio.signature.internal.drawing.text.CodePage;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.cad.lib.core.api.errors.ReadException;
import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyValue;
import com.belvovio.signature.internal.cad.dwg.DwgDataType;
import com.belvovio.signature.internal.cad.dwg.DwgValueType;
import com.belvovio.signature.internal.c.a.a.e.c.property.BinaryValue;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.CharsetOptions;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.EscapeDecoder;
import com.belvovio.signature.internal.cad.lib.core.imaging.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.EndOfStreamException2;
import com.belvovio.signature.internal.mapping.ArrayUtils;
import com.belvovio.signature.internal.cad.lib.core.imaging.parameters.PropertyFactory;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class TokenReader implements RecordReader {
    /**
     * Code of the record being read. The group-code readers set it, and it becomes the code of the
     * returned value.
     */
    protected int groupCode;
    private final StreamSlice stream;
    /**
     * Scratch space for every fixed read and chunk, overwritten by each read. 255 bytes covers the
     * largest chunk, because a chunk length comes from one unsigned byte (0 to 255).
     */
    private final byte[] buffer = new byte[255];
    /**
     * True when the code that follows a run of binary chunks is already in groupCode, so the next
     * record call must not read another code.
     */
    private boolean hasPeeked;
    private CharsetOptions context;
    /**
     * Code page for decoding strings. It starts as the options' source encoding and changes only
     * through setCharset.
     */
    private CodePage encoding;

    public TokenReader(StreamSlice stream, CharsetOptions context) {
        this.stream = stream;
        this.encoding = context.getSourceEncoding();
        this.context = context;
    }

    @Override
    public final void flush() {
        // Moves the stream to offset 22, just past the 22-byte sentinel that
        // DxfFormatDetector.isBinaryFormat checks, so the next read is a group code.
        stream.seek(22L, 0);
    }

    @Override
    public final PropertyValue readRecord() {
        // A code read ahead by a chunk run is used instead of reading a new one.
        if (!this.hasPeeked) {
            readGroupCode();
        } else {
            hasPeeked = false;
        }


        // The data category picks the value layout; for example, a category mapped to Integer
        // consumes 4 bytes after the code.
        DwgDataType dataType = PropertyFactory.categoryOf(this.groupCode);
        DwgValueType parameterType = PropertyFactory.toParameterType(dataType);
        switch (parameterType) {
            case Boolean: {
                int length = 1;
                readBytes(length);
                return new BinaryValue(this.groupCode, buffer, length);
            }
            case Short: {
                int length = 2;
                readBytes(length);
                return new BinaryValue(this.groupCode, buffer, length);
            }
            case Integer: {
                int length = 4;
                readBytes(length);
                return new BinaryValue(this.groupCode, buffer, length);
            }
            case Long:
            case Double: {
                int length = 8;
                readBytes(length);
                return new BinaryValue(this.groupCode, buffer, length);
            }
            case String:
                switch (dataType) {
                    case String:
                    case String255:
                    case StringEx:
                    case StringHexHandle:
                    case StringHexIds:
                    case ArbitraryText: {
                        String result = readString();
                        return new BinaryValue(this.groupCode, result);
                    }
                    case Comment: {
                        // Group 999 is rejected here, whereas tryReadRecord returns null for it.
                        throw new PclInvalidCharException("The comment group, 999, is not used in binary DXF files.");
                    }
                }
                break;
            case Binary:
                switch (dataType) {
                    case StringHexBinaryChunk: {
                        // The starting code is kept because readGroupCode overwrites groupCode at
                        // the end of every chunk.
                        int currentGroupCode = this.groupCode;
                        MemoryStream2 buffer = new MemoryStream2();
                        try {
                            // consecutive chunks with the same group code are joined into one value
                            do {
                                // Each chunk is a length byte followed by that many bytes, so
                                // chunks of 3 and 2 bytes under the same code give one 5-byte
                                // value.
                                int length = readByte();
                                readBytes(length);
                                buffer.write(this.buffer, 0, length);
                                readGroupCode();
                            } while ((this.groupCode == currentGroupCode));
                            // The loop stopped on a different code, and this flag makes the next
                            // readRecord or tryReadRecord start from it.
                            hasPeeked = true;

                            byte[] array = buffer.toArray();
                            return new BinaryValue(currentGroupCode, array, array.length);
                        } finally {
                            if (buffer != null) {
                                buffer.dispose();
                            }
                        }
                    }
                }
                break;
        }

        // Reached for any value type not handled above, and for String or Binary types outside the
        // listed categories.
        throw new ReadException(StringUtils.format("Can`t read a {0} code value", new Object[]{this.groupCode}));
    }

    @Override
    public final PropertyValue tryReadRecord() {
        // Returns null when fewer than two code bytes remain.
        if (!this.hasPeeked) {
            if (!tryReadGroupCode()) {
                return null;
            }
        } else {
            hasPeeked = false;
        }



        DwgDataType dataType = PropertyFactory.categoryOf(this.groupCode);
        DwgValueType parameterType = PropertyFactory.toParameterType(dataType);
        switch (parameterType) {
            case Boolean: {
                int length = 1;
                // Any short read returns null, and the stream is not moved back, so bytes already
                // consumed stay consumed.
                if (!tryReadBytes(length)) {
                    return null;
                }
                return new BinaryValue(this.groupCode, buffer, length);
            }
            case Short: {
                int length = 2;
                if (!tryReadBytes(length)) {
                    return null;
                }
                return new BinaryValue(this.groupCode, buffer, length);
            }
            case Integer: {
                int length = 4;
                if (!tryReadBytes(length)) {
                    return null;
                }
                return new BinaryValue(this.groupCode, buffer, length);
            }
            case Long:
            case Double: {
                int length = 8;
                if (!tryReadBytes(length)) {
                    return null;
                }
                return new BinaryValue(this.groupCode, buffer, length);
            }
            case String:
                switch (dataType) {
                    case String:
                    case String255:
                    case StringEx:
                    case StringHexHandle:
                    case StringHexIds:
                    case ArbitraryText: {
                        String result = tryReadString();
                        if (result == null) {
                            return null;
                        }


                        return new BinaryValue(this.groupCode, result);
                    }
                    case Comment: {
                        // Comments are skipped as null rather than thrown, so a caller sees them
                        // the same way as the end of data.
                        return null;
                    }
                }
                break;
            case Binary:
                switch (dataType) {
                    case StringHexBinaryChunk: {
                        int currentGroupCode = this.groupCode;
                        MemoryStream2 buffer = new MemoryStream2();
                        try {
                            do {
                                if (!tryReadBytes(1)) {
                                    return null;
                                }
                                // The length byte is masked to 0 to 255.
                                int length = this.buffer[0] & 0xff;

                                if (!tryReadBytes(length)) {
                                    return null;
                                }
                                buffer.write(this.buffer, 0, length);

                                // If the stream ends after a chunk, the chunks collected so far
                                // are discarded and null is returned.
                                if (!tryReadGroupCode()) {
                                    return null;
                                }
                            } while ((this.groupCode == currentGroupCode));
                            hasPeeked = true;
                            byte[] array = buffer.toArray();
                            return new BinaryValue(currentGroupCode, array, array.length);
                        } finally {
                            if (buffer != null) {
                                buffer.dispose();
                            }
                        }
                    }
                }
                break;
        }

        // Any other type combination also yields null.
        return null;
    }

    @Override
    public final void setCharset(CodePage encoding) {
        // Once the encoding is UTF-8, whether it came from the options or from DxfHeaderReader
        // after a version of 1021 or later, later code-page changes are ignored.
        if (this.encoding != CodePage.Utf8) {
            this.encoding = encoding;
        }
    }

    /**
     * Reads a two-byte code and widens it when needed. For example, a read value of 0x12FF
     * followed by the byte 0x04 becomes 0x12 or 0x0400, which is 0x0412 (1042). It throws at end
     * of stream.
     */
    protected void readGroupCode() {
        groupCode = readShort();
        // a low byte of 0xff means the code continues in the next byte
        if ((groupCode & 0xff) == 0xff) {
            int hi = readByte();
            groupCode >>= 8;
            groupCode |= hi << 8;
        }
    }

    /**
     * Returns the stream's next byte, throwing EndOfStreamException2 where the stream returns -1.
     */
    protected final int readByte() {
        int value = stream.readByte();
        if (value == -1) {
            throw new EndOfStreamException2();
        }
        return value;
    }

    /**
     * Reads two bytes into the shared buffer and converts them with BitConverter2.readInt16,
     * replacing whatever the buffer held before.
     */
    protected final short readShort() {
        readBytes(2);
        return (short) BitConverter2.readInt16(buffer, 0);
    }

    /**
     * Non-throwing counterpart of readGroupCode. A false result means the stream ended inside the
     * code, and groupCode may already have been changed.
     */
    private boolean tryReadGroupCode() {
        if (!tryReadBytes(2)) {
            return false;
        }
        groupCode = BitConverter2.readInt16(buffer, 0);

        // Same extension rule as readGroupCode: one extra byte supplies the high byte.
        if ((groupCode & 0xff) == 0xff) {
            if (!tryReadBytes(1)) {
                return false;
            }

            int hi = buffer[0] & 0xff;

            groupCode >>= 8;
            groupCode |= hi << 8;
        }

        return true;
    }

    /**
     * Throws when a single read call delivers fewer bytes than asked. The message gives the
     * shortfall, so 3 bytes read out of 4 reports 1.
     */
    private void readBytes(int count) {
        int bytesRead = stream.read(buffer, 0, count);
        if (bytesRead != count) {
            throw new EndOfStreamException2(StringUtils.format("Can't read {0} bytes.", new Object[]{count - bytesRead}));
        }
    }

    /**
     * Makes a single read call, and a partial read counts as failure.
     */
    private boolean tryReadBytes(int count) {
        return stream.read(buffer, 0, count) == count;
    }

    /**
     * Collects bytes up to the zero terminator, which is consumed but not kept; a zero right away
     * gives an empty array to decode. It throws if the stream ends before a terminator.
     */
    private String readString() {
        ItemList2 data = new ItemList2<>();

        int item = stream.readByte();
        while (item != 0) {
            if (item == -1) {
                throw new EndOfStreamException2("Can't read 1 byte.");
            }
            data.addItem((byte) item);
            item = stream.readByte();
        }

        // The fallback encoding, count and enabled flag are read from the options on each call, so
        // later option changes apply.
        return EscapeDecoder.decodeBytes(ArrayUtils.toByteArray(data), encoding, context.getFallbackEncoding(), context.getCount(), context.isEnabled());
    }

    /**
     * Same as readString, but returns null when the stream ends before the terminator.
     */
    private String tryReadString() {
        ItemList2 data = new ItemList2<>();

        int item = stream.readByte();
        while (item != 0) {
            if (item == -1) {
                return null;
            }
            data.addItem((byte) item);
            item = stream.readByte();
        }

        return EscapeDecoder.decodeBytes(ArrayUtils.toByteArray(data), encoding, context.getFallbackEncoding(), context.getCount(), context.isEnabled());
    }
}
