/*
 * Builds a record of type 90 that holds a run of keyed values, where each CellValue2's format
 * field serves as its key. A four-byte header stores the last key, the first key and two bytes of
 * recordId, and then every key in the range gets a slot. Non-string values and gaps take nine
 * bytes; strings take a four-byte header plus their encoded bytes. calculateSize sizes the body
 * and build fills it, splitting into UnicodeStringRecord chunks of at most 8224 bytes when the
 * body is larger. write emits the main record followed by any chunks. keys must be non-empty and
 * are read in ascending key order.
 */
package com.belvovio.signature.internal.vendor.cells.shapes4;

import com.belvovio.signature.internal.vendor.cells.shapes4.common.system.ByteConverter;
import com.belvovio.signature.internal.vendor.cells.shapes4.common.system.StringBuilderUtil;
import com.belvovio.signature.internal.vendor.cells.shapes4.common.system.collections.ListUtil;
import com.belvovio.signature.internal.dateformat.util.ByteWriter;

import java.util.ArrayList;

class StringTableRecord extends RecordBase {
    /**
     * chunks stays null unless the body exceeds 8224 bytes; write then emits each chunk after the
     * main record.
     */
    private ArrayList chunks;
    /**
     * remaining counts body bytes not yet assigned to a finished record.
     */
    private int remaining = 0;

    StringTableRecord() {
        setRecordType(90);
    }

    // every entry takes 9 bytes; strings take a 4-byte header plus their encoded characters
    int calculateSize(ArrayList keys) {
        short startKey = ((CellValue2) keys.get(0)).format;
        short endKey = ((CellValue2) keys.get(keys.size() - 1)).format;
        // Keys 3, 4 and 6 give a range of 4 slots, or 36 bytes, with the gap at key 5 included.
        int range = (endKey - startKey + 1);
        int size = range * 9;

        for (int i = 0; i < keys.size(); i++) {
            CellValue2 value = (CellValue2) keys.get(i);
            if (value.type != 4)
                continue;

            // A string gives back its nine-byte slot. When isLatin1 holds, "abc" then takes 4 + 3
            // bytes; otherwise it takes 4 + 6.
            size -= 9;
            String str = StringBuilderUtil.asString(value.value);
            if (CompressedStringReader.isLatin1(str))
                size += 4 + str.length();
            else
                size += 4 + str.length() * 2;
        }

        // Adds the four header bytes, so keys 3, 4 and 6 with no strings come to 40.
        size += 4;
        return size;
    }

    private RecordBase startNewChunk(RecordBase record, int[] index) {
        // Closes the current record at index[0] bytes, subtracts those bytes from remaining, and
        // resets the caller's offset to 0 through the one-element array.
        record.setDataLength((short) index[0]);
        remaining -= index[0];
        index[0] = 0;

        UnicodeStringRecord newRecord = new UnicodeStringRecord();
        byte[] data = null;
        // The new chunk is sized to what is left, capped at 8224 bytes.
        if (remaining < 8224)
            data = new byte[remaining];
        else
            data = new byte[8224];

        newRecord.setData(data);
        ListUtil.appendChunk(this.chunks, newRecord);
        return newRecord;
    }

    void build(int recordId, ArrayList keys) {
        remaining = calculateSize(keys);
        // A body of 8224 bytes or fewer fits in one record and takes the else branch; a larger one
        // is written chunk by chunk.
        if (remaining > 8224) {
            data = new byte[8224];
            RecordBase record = this;
            byte[] buffer = data;
            this.chunks = new ArrayList();
            int offset = 4;

            // Keys are stored as single bytes, so only their low eight bits are kept.
            data[0] = (byte) ((CellValue2) keys.get(keys.size() - 1)).format;
            data[1] = (byte) ((CellValue2) keys.get(0)).format;
            System.arraycopy(ByteConverter.toBytes(recordId), 0, data, 2, 2);
            // keyIndex starts one below the first key, so the first key opens no gap.
            int keyIndex = ((CellValue2) keys.get(0)).format - 1;

            for (int i = 0; i < keys.size(); i++) {
                CellValue2 key = (CellValue2) keys.get(i);
                // skip the empty entries of missing keys
                for (int gap = keyIndex + 1; gap < key.format; gap++) {
                    // If a gap slot would cross the buffer end, a new chunk is opened first. Gap
                    // bytes stay zero because new arrays start zeroed.
                    if (offset + 9 > buffer.length) {
                        int[] position = new int[] { offset };
                        record = startNewChunk(record, position);
                        offset = position[0];
                        buffer = record.getData();
                    }
                    offset += 9;
                }
                keyIndex = key.format;

                if (key.type == 4) {
                    String str = StringBuilderUtil.asString(key.value);
                    byte[] encoded = CompressedStringReader.encode(str);

                    // A string whose header and bytes would overflow the buffer starts in a new
                    // chunk.
                    if ((offset + 4 + encoded.length) > buffer.length) {
                        int[] position = new int[] { offset };
                        record = startNewChunk(record, position);
                        offset = position[0];
                        buffer = record.getData();
                    }

                    // The byte at offset + 3 is overwritten below with the flag: 0 when encoded
                    // has one byte per character, 1 otherwise.
                    buffer[offset] = 2;
                    System.arraycopy(ByteConverter.toBytes(str.length()), 0, buffer, offset + 1, 2);
                    buffer[offset + 3] = 0x00;

                    if (encoded != null) {
                        offset += 3;
                        int charPosition = 0;
                        int remainBuffer = buffer.length - offset;
                        // remainData counts the flag byte too, so a 5-byte encoding needs 6 bytes
                        // of room.
                        int remainData = encoded.length - charPosition + 1;
                        boolean isUnpaired = encoded.length == str.length();

                        // When the string fits, the flag and encoded bytes go in place and the
                        // loop moves on to the next key.
                        if (remainBuffer >= remainData) {
                            buffer[offset] = (byte) (isUnpaired ? 0 : 1);
                            offset++;
                            System.arraycopy(encoded, 0, buffer, offset, encoded.length);
                            offset += encoded.length;
                            continue;
                        } else {
                            // the string does not fit: spread its characters over continuation records
                            boolean isLoop = true;
                            while (remainBuffer < remainData) {
                                if (isLoop) {
                                    buffer[offset] = (byte) (isUnpaired ? 0 : 1);
                                    offset++;
                                    remainBuffer--;
                                    // When encoded has one byte per character, an odd amount of
                                    // room is reduced by one, so that copy takes an even number of
                                    // bytes.
                                    if (isUnpaired && remainBuffer % 2 != 0)
                                        remainBuffer--;
                                    isLoop = false;
                                }

                                System.arraycopy(encoded, charPosition, buffer, offset, remainBuffer);
                                charPosition += remainBuffer;

                                // The current record ends after the copied part, and the rest of
                                // the string continues at offset 0 of the next chunk.
                                int[] position = new int[] { offset + remainBuffer };
                                record = startNewChunk(record, position);
                                int additionalOffset = position[0];
                                buffer = record.getData();

                                offset = 0;
                                remainBuffer = buffer.length - offset;
                                remainData = encoded.length - charPosition;
                            }

                            // Copies what is left of the string into the last chunk opened.
                            System.arraycopy(encoded, charPosition, buffer, offset, remainData);
                            charPosition += remainData;
                            offset += remainData;
                        }
                    } else {
                        continue;
                    }
                } else if (offset + 9 > buffer.length) {
                    int[] position = new int[] { offset };
                    record = startNewChunk(record, position);
                    offset = position[0];
                    buffer = record.getData();
                }

                // A null value leaves its nine-byte slot zero.
                if (key.value == null) {
                    offset += 9;
                    continue;
                }

                // Type 0 leaves the slot zero. Types 1 and 6 write marker 1 and a double, type 2
                // writes marker 4 and 1 for true, and type 3 writes marker 16 and the byte value.
                // Strings that were split arrive here but match no case.
                switch (key.type) {
                    case 0:
                        offset += 9;
                        break;
                    case 2:
                        buffer[offset] = 4;
                        if ((boolean) key.value)
                            buffer[offset + 1] = 1;

                        offset += 9;
                        break;
                    case 1:
                        buffer[offset] = 1;
                        ByteWriter.writeDouble(buffer, offset + 1, (double) key.value);
                        offset += 9;
                        break;
                    case 6:
                        buffer[offset] = 1;
                        // Type 6 holds an int that is widened to a double, so 7 is written as 7.0.
                        ByteWriter.writeDouble(buffer, offset + 1, (double) (int) key.value);
                        offset += 9;
                        break;
                    case 3:
                        buffer[offset] = 16;
                        buffer[offset + 1] = (byte) key.value;
                        offset += 9;
                }
            }
        } else {
            // The whole body fits, so it is filled in one array sized exactly by calculateSize.
            this.setDataLength((short) remaining);
            data = new byte[remaining];
            int currentOffset = 4;

            data[0] = (byte) ((CellValue2) keys.get(keys.size() - 1)).format;
            data[1] = (byte) ((CellValue2) keys.get(0)).format;
            // data[1] is read back unsigned, so a first key of 200 gives keyIndex 199 rather than
            // a negative value.
            int keyIndex = (data[1] & 0xFF) - 1;
            System.arraycopy(ByteConverter.toBytes(recordId), 0, data, 2, 2);

            for (int i = 0; i < keys.size(); i++) {
                CellValue2 key = (CellValue2) keys.get(i);
                // skip the empty entries of missing keys
                if (keyIndex + 1 != key.format) {
                    // Skips missing slots in one step: with keyIndex 4 and key 7, (7 - 4 - 1) * 9
                    // = 18 bytes stay zero.
                    int offsetTemp = (key.format - keyIndex - 1) * 9;
                    currentOffset += offsetTemp;
                }

                keyIndex = key.format;
                if (key.value == null) {
                    currentOffset += 9;
                    continue;
                }

                switch (key.type) {
                    case 0:
                        currentOffset += 9;
                        break;

                    case 6:
                        data[currentOffset] = 1;
                        double numberValue = (int) key.value;
                        ByteWriter.writeDouble(data, currentOffset + 1, numberValue);
                        currentOffset += 9;
                        break;

                    case 1:
                        data[currentOffset] = 1;
                        ByteWriter.writeDouble(data, currentOffset + 1, ((Double) key.value).doubleValue());
                        currentOffset += 9;
                        break;

                    case 2:
                        data[currentOffset] = 4;
                        if ((boolean) key.value)
                            data[currentOffset + 1] = 1;
                        currentOffset += 9;
                        break;

                    case 3:
                        data[currentOffset] = 16;
                        data[currentOffset + 1] = (Byte) key.value;
                        currentOffset += 9;
                        break;

                    case 4:
                        String str = StringBuilderUtil.asString(key.value);
                        data[currentOffset] = 2;
                        byte[] encoded = CompressedStringReader.encode(str);

                        // A null encoding writes only the four header bytes, with the character
                        // count left zero.
                        if (encoded == null) {
                            data[currentOffset + 3] = 0x00;
                            currentOffset += 4;
                            break;
                        }

                        // The flag is 0 when encoded has one byte per character and 1 otherwise;
                        // "abc" encoded in 3 bytes gets 0.
                        if (encoded.length == str.length()) {
                            System.arraycopy(ByteConverter.toBytes(str.length()), 0, data, currentOffset + 1, 2);
                            data[currentOffset + 3] = 0x00;
                            System.arraycopy(encoded, 0, data, currentOffset + 4, encoded.length);
                        } else {
                            System.arraycopy(ByteConverter.toBytes(str.length()), 0, data, currentOffset + 1, 2);
                            data[currentOffset + 3] = 0x01;
                            System.arraycopy(encoded, 0, data, currentOffset + 4, encoded.length);
                        }
                        currentOffset += 4 + encoded.length;
                        break;
                }
            }
        }
    }

    @Override
    void write(DataWriter writer) throws Exception {
        // Writes the type and body length as shorts, then exactly getDataLength bytes of data. In
        // the split case, that length was set when the first chunk was started.
        writer.writeShort(getRecordType());
        writer.writeShort(getDataLength());
        writer.writeBytes(data, 0, getDataLength());

        if (this.chunks != null) {
            for (int i = 0; i < this.chunks.size(); i++)
                ((UnicodeStringRecord) this.chunks.get(i)).write(writer);
        }
    }
}
