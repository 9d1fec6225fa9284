/*
 * Serializes a scenario into a record of type 175 made of the header, name, user, comment,
 * input-cell positions, input values and a trailing block of cellCount*2 zero bytes. The size is
 * computed first. Data is capped at 8224 bytes, and whatever does not fit goes into
 * UnicodeStringRecord continuations, which write emits after the record's own header and data.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.model.system.lang.ByteConverter;
import com.belvovio.signature.internal.cells.engine.model.system.lang.StringUtil;
import com.belvovio.signature.internal.cells.engine.model.system.lang.collections.ListUtil;
import java.util.ArrayList;
import java.util.Arrays;

class ScenarioRecord3 extends RecordBase {
    ArrayList continuations;

    ScenarioRecord3(Scenario data) {
        byte[] commentBytes = null;
        byte[] userBytes = null;
        setRecordType(175);
        // Seven fixed bytes: cell count, locked, hidden and the three string lengths.
        int headerSize = 7;
        byte[] nameBytes = CompressedStringReader.toBytes(data.name);
        // The name takes one extra byte for its flag, and the user and comment strings each take
        // three bytes beyond their encoded bytes.
        headerSize += nameBytes.length + 1;
        if (!StringUtil.isNullOrEmpty(data.getUser())) {
            userBytes = CompressedStringReader.toBytes(data.getUser());
            headerSize += userBytes.length + 3;
        }
        if (!StringUtil.isNullOrEmpty(data.getComment())) {
            commentBytes = CompressedStringReader.toBytes(data.getComment());
            headerSize += commentBytes.length + 3;
        }
        int cellCount = data.getInputCells().getCount();
        // Each input cell costs four bytes of position plus two in the trailing block, then three
        // bytes plus one per character for its value, with the characters counted twice when the
        // value cannot be compressed. For example, a compressible value "12" adds 5, so that cell
        // totals 11.
        int totalSize = headerSize + cellCount * 6;
        for (int i = 0; i < cellCount; ++i) {
            ScenarioInputCell cell = data.getInputCells().get(i);
            totalSize = totalSize + 3 + cell.value.length();
            if (CompressedStringReader.isCompressible(cell.value)) {
                continue;
            }
            totalSize += cell.value.length();
        }
        // Only the first 8224 bytes go in the main record; continuations carry the rest.
        if (totalSize > 8224) {
            this.setDataLength((short) 8224);
            this.data = new byte[8224];
        } else {
            this.setDataLength((short) totalSize);
            this.data = new byte[this.getDataLength()];
        }
        System.arraycopy(ByteConverter.getBytes(cellCount), 0, this.data, 0, 2);
        this.data[2] = (byte) (data.isLocked() ? 1 : 0);
        this.data[3] = (byte) (data.isHidden() ? 1 : 0);
        // Length bytes store character counts truncated to one byte; the comment count comes
        // before the user count, although the user string is written first.
        this.data[4] = (byte) data.name.length();
        this.data[5] = (byte) (data.getComment() != null ? data.getComment().length() : 0);
        this.data[6] = (byte) (data.getUser() != null ? data.getUser().length() : 0);
        int nameOffset = 7;
        // The flag is 0 when the encoded name has one byte per character and 1 otherwise.
        this.data[nameOffset] = (byte) (nameBytes.length == data.name.length() ? 0 : 1);
        System.arraycopy(nameBytes, 0, this.data, nameOffset + 1, nameBytes.length);
        int offset = nameOffset + (nameBytes.length + 1);
        if (userBytes != null) {
            CompressedStringReader.write(this.data, offset, userBytes, data.getUser());
            offset += 3 + userBytes.length;
        }
        if (commentBytes != null) {
            CompressedStringReader.write(this.data, offset, commentBytes, data.getComment());
            offset += 3 + commentBytes.length;
        }
        for (int i = 0; i < cellCount; ++i) {
            ScenarioInputCell cell = data.getInputCells().get(i);
            System.arraycopy(ByteConverter.getBytes(cell.row), 0, this.data, offset, 2);
            System.arraycopy(ByteConverter.getBytes(cell.column), 0, this.data, offset + 2, 2);
            offset += 4;
        }
        // Cell values that do not fit into the record spill over into continuation records.
        byte[] buffer = this.data;
        for (int i = 0; i < cellCount; ++i) {
            ScenarioInputCell cell = data.getInputCells().get(i);
            byte[] valueBytes = CompressedStringReader.toBytes(cell.value);
            int entrySize = 3 + (valueBytes == null ? 0 : valueBytes.length);
            // When an entry does not fit, totalSize becomes the number of bytes still to place,
            // starting with this entry. Leaving the main record fixes its length at the current
            // offset and opens a buffer of at most 8224 bytes; for example, a total of 9000 with
            // offset 8200 gives an 800-byte buffer.
            if (offset + entrySize > buffer.length) {
                totalSize -= offset;
                if (buffer == this.data) {
                    this.setDataLength((short) offset);
                    if (totalSize > 8224) {
                        buffer = new byte[8224];
                    } else {
                        buffer = new byte[totalSize];
                    }
                } else {
                    // A full continuation buffer is saved as a record of offset bytes, and filling
                    // restarts at offset 0.
                    UnicodeStringRecord continuation = new UnicodeStringRecord();
                    continuation.setData(buffer, 0, offset);
                    if (this.continuations == null) {
                        this.continuations = new ArrayList();
                    }
                    ListUtil.add(this.continuations, continuation);
                }
                offset = 0;
            }
            CompressedStringReader.write(buffer, offset, valueBytes, cell.value);
            offset += entrySize;
        }
        // The trailing block is only reserved, never written. If it overflows, the part that fits
        // stays in the current buffer and the rest goes into a new zero-filled buffer; for
        // example, offset 8220 in 8224 bytes with 3 cells leaves 6-4=2 bytes for the new buffer.
        if (offset + cellCount * 2 > buffer.length) {
            int remaining = cellCount * 2 - (buffer.length - offset);
            if (buffer == this.data) {
                this.setDataLength((short) 8224);
            } else {
                UnicodeStringRecord continuation = new UnicodeStringRecord();
                continuation.setBuffer(buffer);
                if (this.continuations == null) {
                    this.continuations = new ArrayList();
                }
                ListUtil.add(this.continuations, continuation);
            }
            buffer = new byte[remaining];
            offset = remaining;
        } else {
            offset += cellCount * 2;
        }
        // If everything fit in the main record, there are no continuations to add.
        if (this.data == buffer) {
            return;
        }
        UnicodeStringRecord continuation = new UnicodeStringRecord();
        continuation.setData(buffer, 0, offset);
        if (this.continuations == null) {
            this.continuations = new ArrayList();
        }
        ListUtil.add(this.continuations, continuation);
    }

    @Override
    void write(DataWriter writer) throws Exception {
        // The header is two bytes of record type followed by two bytes of data length.
        byte[] header = new byte[4];
        System.arraycopy(ByteConverter.getBytes(this.getRecordType()), 0, header, 0, 2);
        System.arraycopy(ByteConverter.getBytes(this.getDataLength()), 0, header, 2, 2);
        writer.write(header);
        if (this.data != null && this.data.length != 0) {
            // Only the first getDataLength bytes of data are written, which drops the unused tail
            // left when values moved into continuations.
            writer.write(Arrays.copyOf(this.data, this.getDataLength()));
        }
        if (this.continuations != null) {
            for (int i = 0; i < this.continuations.size(); ++i) {
                ((UnicodeStringRecord) this.continuations.get(i)).write(writer);
            }
        }
    }
}
