/*
 * Decodes a protobuf-style binary message held in a byte array. Callers loop on readTag, dispatch
 * on the field number and wire type, read values with the typed readers, and skip unwanted fields
 * with skipField. Every reader advances the shared position cursor, so calls must follow the order
 * of the bytes in the data. Nested messages are bounded by readAndPushLimit, which saves the
 * current limit on limitStack. Once the cursor reaches the inner end, readTag restores that saved
 * limit and reports field number 0. The packed readers fill and return one reused list.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.ms.system.ArrayUtil;
import com.belvovio.signature.internal.shapes4.ms.system.ByteConverter;

class BinaryReader {
    private final int fixed32WireType = 0x04;
    private final int fixed64WireType = 0x08;
    private final int lengthDelimitedWireType = 0x05;
    private final int maxVarintBytes = 10;
    private final int maxVarint64Bytes = 10;
    private byte[] buffer;
    /**
     * Read cursor into buffer; each reader advances it past the bytes it consumes.
     */
    int position;
    /**
     * End offset of the message being read; it starts at the buffer length and is narrowed by
     * pushLimit for nested messages.
     */
    int limit;
    /**
     * Saved outer limits used as a stack: pushLimit appends one, and readTag removes the last one.
     */
    CategoryIndexes limitStack;
    /**
     * The same tag object is returned by every readTag call, so its fields change on the next
     * call; copy them before reading further.
     */
    private ParseState2 reusableTag;
    /**
     * List refilled by the packed readers; passing null to the constructor gives a fresh one
     * instead.
     */
    private PackedValueList unknownFields;

    BinaryReader(byte[] binData, PackedValueList unknownFields) {
        this.buffer = binData;
        limit = buffer.length;
        limitStack = new CategoryIndexes();
        reusableTag = new ParseState2();
        this.unknownFields = unknownFields;
        if (unknownFields == null)
            this.unknownFields = new PackedValueList();
    }

    /**
     * Compares against the whole buffer rather than the current limit, so it stays false at the
     * end of a nested message that is followed by more data.
     */
    boolean isAtEnd() {
        return position >= buffer.length;
    }

    /**
     * The tag varint splits into a field number (the high bits) and a wire type (the low three
     * bits); for example, byte 0x12 gives field 2 and wire type 2. At or past the limit it returns
     * field 0 to end the current message loop, popping one saved limit if there is one so that the
     * outer message resumes.
     */
    ParseState2 readTag() {
        if (position >= limit) {
            // we are either exactly at the end (no more tags) or exceeded it
            if (limitStack.size() > 0) {
                int top = limitStack.size() - 1;
                limit = limitStack.get(top);
                limitStack.removeAt(top);
            }
            reusableTag.fieldNumber = 0;
            return reusableTag;
        }
        int val = readVarint32();
        reusableTag.fieldNumber = val >> 3;
        reusableTag.wireType = (val & 0x07);
        return reusableTag;
    }

    /**
     * Advances past one value according to its wire type: the varint bytes, 8 bytes, 4 bytes, or a
     * length prefix plus that many bytes; any other wire type throws.
     */
    void skipField(int wiretype) {
        switch (wiretype) {
            case 0:
                //varint
                skipRawVarint();
                break;
            case 1:
                //64 bit
                position += 8;
                break;
            case 5:
                //32 bit
                position += 4;
                break;
            case 2:
                //length delimited,
                int len = readVarint32();
                //skip len bytes;
                position += len;
                break;
            default:
                throw ProtoUtil.malformedException;
        }
    }

    /**
     * Stops after the first byte below 0x80; if ten bytes in a row all have the high bit set, it
     * throws.
     */
    private void skipRawVarint() {
        for (int i = 0; i < maxVarintBytes; i++) {
            // if the next byte has high bit set, continue, else terminate
            if ((buffer[position++] & 0xff) < 0x80)
                return;
        }
        throw ProtoUtil.malformedException;
    }

    public double readDouble() {
        double result = ByteConverter.toDouble(buffer, position);
        position += 8;
        return result;
    }

    public float readFloat() {
        float result = ByteConverter.toFloat(buffer, position);
        position += 4;
        return result;
    }

    /**
     * Signed and unsigned 64-bit reads both go through readVarint64, since a Java long holds the
     * same bits either way.
     */
    public long readInt64() {
        return readVarint64();
    }

    public int readInt32() {
        return readVarint32();
    }

    /**
     * Any nonzero varint of up to ten bytes counts as true.
     */
    public boolean readBool() {
        return readVarint64() != 0;
    }

    /**
     * The length counts bytes, not characters, so the cursor moves by size even when multibyte
     * characters give a shorter string.
     */
    public String readString() {
        int size = readVarint32();
        String result = Encoding.getUTF8().decode(buffer, position, size);
        position += size;
        return result;
    }

    /**
     * Length-prefixed form of readRawBytes: a varint size comes first, then that many bytes are
     * copied into a new array.
     */
    byte[] readBytes() {
        int size = readVarint32();
        byte[] result = new byte[size];
        ArrayUtil.copy(buffer, position, result, 0, (int) result.length);
        position += size;
        return result;
    }

    byte[] readRawBytes(int size) {
        byte[] result = new byte[size];
        ArrayUtil.copy(buffer, position, result, 0, (int) result.length);
        position += size;
        return result;
    }

    public long readUInt64() {
        return readVarint64();
    }

    /**
     * Reads a byte length, then decodes varints until the cursor reaches position plus that
     * length. The returned list is the shared unknownFields, cleared first, so a later packed read
     * overwrites it. Example: length 3 followed by bytes 01 AC 02 gives the values 1 and 300.
     */
    PackedValueList readPackedInt32s() {
        int len = readVarint32();
        unknownFields.clear();
        // Local end offset that shadows the field, so the current message limit is left untouched.
        int limit = position + len;
        while (position < limit)
            unknownFields.add(readInt32());
        return unknownFields;
    }

    /**
     * Works like readPackedInt32s but with 64-bit varints, and clears and returns the same shared
     * list.
     */
    PackedValueList readPackedInt64s() {
        int len = readVarint32();
        unknownFields.clear();
        int limit = position + len;
        while (position < limit)
            unknownFields.add(readInt64());
        return unknownFields;
    }

    public int readUInt32() {
        return readVarint32();
    }

    public int readSInt32() {
        int val = readVarint32();
        int res = ProtoUtil.decodeZigZag32(val);
        return res;
    }

    int readAndPushLimit() {
        int bytes = readVarint32();
        pushLimit(bytes);
        return bytes;
    }

    /**
     * Saves the outer limit before replacing it. Example: at position 10 with bytes 5, the limit
     * becomes 15, and the first readTag at 15 restores the saved limit and returns field 0.
     */
    void pushLimit(int bytes) {
        limitStack.add(limit);
        limit = position + bytes;
    }

    /**
     * Base-128 decoding with the low group first: each byte adds its low seven bits at the next
     * shift of 7, and a byte below 0x80 ends the value. Example: 0x96 0x01 gives 0x16 | (1 << 7) =
     * 150.
     */
    long readVarint64() {
        long b = buffer[position++] & 0xff;
        if (b < 0x80)
            return b;
        long result = b & 0x7f;
        int shift = 7;
        do {
            b = buffer[position++] & 0xff;
            result |= (long) (b & 0x7f) << shift;
            if (b < 0x80)
                return result;
            shift += 7;
        } while (shift < 64);
        return result;
    }

    /**
     * Unrolled form of the same base-128 decoding that keeps the low 32 bits. Example: 0xAC 0x02
     * gives 0x2C | (2 << 7) = 300.
     */
    int readVarint32() {
        int b = buffer[position++] & 0xff;
        if (b < 0x80)
            return b;
        int result = b & 0x7f;
        int b1;
        if ((b1 = buffer[position++] & 0xff) < 0x80) {
            result |= b1 << 7;
        } else {
            result |= (b1 & 0x7f) << 7;
            if ((b1 = buffer[position++] & 0xff) < 0x80) {
                result |= b1 << 14;
            } else {
                result |= (b1 & 0x7f) << 14;
                if ((b1 = buffer[position++] & 0xff) < 0x80) {
                    result |= b1 << 21;
                } else {
                    result |= (b1 & 0x7f) << 21;
                    b1 = buffer[position++] & 0xff;
                    // Bits of the fifth byte that land beyond bit 31 are shifted out of the int,
                    // so only its low four bits remain.
                    result |= (b1 & 0x7f) << 28;
                    if ((b1) < 0x80)
                        return result;
                    // Discard upper 32 bits.
                    for (int i = 0; i < 5; i++) {
                        b1 = buffer[position++] & 0xff;
                        if (b1 < 0x80)
                            return result;
                    }
                    // Reached only when all ten bytes carry the high bit.
                    throw ProtoUtil.malformedException;
                }
            }
        }
        return result;
    }
}
