package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

/**
 * Entry with length-prefixed attribute value.
 *
 */
final class LengthPrefixedEntry {

    /**
     * Key data bytes.
     */
    private byte[] data;

    /**
     * String value.
     */
    private String value;

    /**
     * Creates a new entry reading from stream.
     *
     * @param reader   Reader to read from
     * @param location Value passed on to the string reader
     * @throws Exception If reading fails
     */
    LengthPrefixedEntry(BaseReader reader, int location) throws Exception {
        // Both 16-bit lengths precede both payloads, so writeEntry must emit them in the same
        // order: two lengths, then data, then the string.
        short dataLength = reader.readInt16();
        short valueLength = reader.readInt16();

        data = reader.readBytes(dataLength);
        value = MergeUtil.readString(reader, valueLength, location);
    }

    /**
     * Writes the entry to a stream.
     *
     * @param writer   Writer to write to
     * @param location Value passed on to the string writer
     * @throws Exception If writing fails
     */
    final void writeEntry(ByteSink writer, int location) throws Exception {
        // Data longer than 32767 bytes wraps to a negative length in this cast.
        writer.writeInt16((short) data.length);
        // The stored value length is one more than the character count. The constructor passes it
        // unchanged to readString, so both sides must agree on that extra unit.
        writer.writeInt16((short) (this.value.length() + 1));
        writer.writeBytes(data);
        MergeUtil.writeString(writer, value, location, false);
    }
}
