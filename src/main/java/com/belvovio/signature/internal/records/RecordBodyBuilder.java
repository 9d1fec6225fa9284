/*
 * Builds the byte body of an xrecord. toBytes walks the entries, writing each one as a two-byte
 * group code followed by a value encoded according to its category, and then appends the binary
 * 310 and 311 blocks when they are non-empty. Every piece is collected by appendBytes into one
 * growing array, which toBytes returns. Subclasses change the encoding by overriding writeRecord
 * or writeAnsiString. The buffer is never reset, so calling toBytes a second time appends to the
 * earlier output.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.property.BinaryValue;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyValue;
import com.belvovio.signature.internal.cad.dwg.DwgDataType;
import com.belvovio.signature.internal.cad.entities.XRecordObject;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.lib.core.imaging.parameters.PropertyFactory;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Iterator;

class RecordBodyBuilder {
    /**
     * Supplies the encoding properties used when turning strings into bytes.
     */
    protected Document2 writerContext;
    private byte[] buffer;
    private XRecordObject records;

    public RecordBodyBuilder(XRecordObject records, Document2 writerContext) {
        this.records = records;
        this.writerContext = writerContext;
        // Starting empty means an xrecord with no entries and no binary data yields a zero-length
        // array.
        buffer = new byte[0];
    }

    public final byte[] toBytes() {
        Iterator iterator = records.getEntries().getIterator();
        try {
            while (iterator.hasNext()) {
                PropertyValue property = (PropertyValue) iterator.next();
                // The group code always comes before the value, including for chunked data, whose
                // first chunk then needs no code of its own.
                writeCode(property.getCode());
                writeRecord(property);
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Empty arrays are skipped; the array must be non-null, because its length is read.
        if (records.getBinaryData310().length > 0) {
            BinaryValue binPct = new BinaryValue(310, records.getBinaryData310(), records.getBinaryData310().length);
            writeCode(binPct.getCode());
            writeRecord(binPct);
        }

        if (records.getBinaryData311().length > 0) {
            BinaryValue binPct = new BinaryValue(311, records.getBinaryData311(), records.getBinaryData311().length);
            writeCode(binPct.getCode());
            writeRecord(binPct);
        }

        return buffer;
    }

    protected void writeRecord(PropertyValue property) {

        // The value layout depends only on the category the group code maps to, not on which
        // PropertyValue subclass is passed in.
        DwgDataType valueType = PropertyFactory.categoryOf(property.getCode());
        switch (valueType) {
            case Comment:
            case String:
            case String255:
            case StringEx:
            case ArbitraryText:
                writeAnsiString(property.getValue());
                break;
            // Hex binary chunks are split into pieces of up to 127 bytes by writeChunked.
            case StringHexBinaryChunk:
                writeChunked(property.getCode(), property.getBinaryData());
                break;
            // Handles and ids are held as hex text and written as their parsed 64-bit value.
            case StringHexHandle:
            case StringHexIds:
                appendString(property.getValue());
                break;

            // Numeric and boolean values are copied unchanged from getBinaryData.
            case DoublePrecision3DPoint:
            case DoublePrecisionScalarFloat:
            case DoublePrecisionFloat:
            case Long:
            case Int64:
            case Int32:
            case Int16:
            case BooleanFlag:
                appendBytes(property.getBinaryData());
                break;
            // Any other category writes no value bytes; toBytes has already appended the group
            // code.
            default:
                break;
        }
    }

    private void writeCode(int code) {
        // The code is narrowed to a 16-bit short, so each code takes exactly two bytes.
        appendBytes(ByteUtils.shortToBytes((short) code));
    }

    /**
     * Each call allocates a new array and copies both parts, so the cost grows with the body size
     * built so far.
     */
    protected final void appendBytes(byte[] bytesToAppend) {
        int oldBufferSize = buffer.length;

        byte[] newBuf = new byte[oldBufferSize + bytesToAppend.length];
        System.arraycopy(buffer, 0, newBuf, 0, buffer.length);
        System.arraycopy(bytesToAppend, 0, newBuf, buffer.length, bytesToAppend.length);

        buffer = newBuf;
    }

    protected final void appendString(String str) {
        // Parses hex text, e.g. "2A" becomes 42, and appends the eight bytes of that 64-bit value.
        appendBytes(BitConverter2.int64ToBytes(ValueConverter.parseInt64(str, 16)));
    }

    protected void writeChunked(int code, byte[] data) {
        int length = data.length;
        // E.g. 300 bytes give pack127 = 2 and packRest = 46, producing [127][127
        // bytes][code][127][127 bytes][code][46][46 bytes].
        int pack127 = length / 127;
        int packRest = length % 127;
        byte[] codeBytes = ByteUtils.shortToBytes((short) code);

        MemoryStream2 localBuffer = new MemoryStream2();
        try {
            int offset = 0;
            int byteCount = 127;
            for (int i = 1; i <= pack127; i++) {
                localBuffer.writeByte((byte) byteCount);
                localBuffer.write(data, offset, byteCount);
                // Codes only separate chunks, so none is written after the last full chunk; the
                // remainder branch adds one if a partial chunk follows.
                if (i != pack127) {
                    localBuffer.write(codeBytes, 0, 2);
                }
                offset += byteCount;
            }

            // Empty data writes nothing at all, leaving only the group code that the caller
            // emitted.
            if (packRest != 0) {
                if (pack127 > 0) {
                    localBuffer.write(codeBytes, 0, 2);
                }
                localBuffer.writeByte((byte) packRest);
                localBuffer.write(data, offset, packRest);
            }

            appendBytes(localBuffer.toArray());
        } finally {
            if (localBuffer != null) {
                localBuffer.dispose();
            }
        }
    }

    protected void writeAnsiString(String string) {
        MemoryStream2 localBuffer = new MemoryStream2();
        try {
            byte[] data = ByteUtils.encodeString(string, writerContext.getProperties());

            // The prefix is string.length() cast to byte, which counts characters, not encoded
            // bytes; e.g. a 300-character string records 44. A zero byte then precedes the encoded
            // data.
            localBuffer.writeByte((byte) string.length());
            localBuffer.writeByte((byte) 0);
            localBuffer.write(data, 0, data.length);

            appendBytes(localBuffer.toArray());
        } finally {
            if (localBuffer != null) {
                localBuffer.dispose();
            }
        }
    }
}
