/*
 * Packs a sparse row of typed cell values into one growable byte array and reads, finds, replaces
 * and appends them in place. Bytes 0–3 hold the used size minus 4, bytes 4–7 the index passed to
 * the constructor, bytes 8–9 a two-byte counter, and records follow from offset 10. Each record
 * starts with a header byte: its low three bits give the value type, and bit 8 says a two-byte
 * index follows; without that bit the index is the previous record's plus one. Lookups walk the
 * records from offset 10, and every change goes through resizeRecord, which moves the tail and
 * keeps the size header current.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ByteWriter;
import com.belvovio.signature.internal.embedded.office.cells.system.runtime.ByteConverter;

class RecordBuffer {
    /**
     * Starts at 80 bytes; resizeRecord grows it to at least double and shrinks it to half, so the
     * array is usually longer than getSize.
     */
    byte[] data = new byte[80];

    /**
     * Allocates a new array of the other buffer's full length, spare capacity included, and fills
     * it, so later edits to either buffer do not reach the other.
     */
    void copyFrom(RecordBuffer other) {
        this.data = new byte[other.data.length];
        System.arraycopy(other.data, 0, this.data, 0, this.data.length);
    }

    /**
     * With byte 0 set to 6 and bytes 1–3 zero, the size header reads 6 and getSize gives 10, the
     * offset where every scan begins; rowIndex goes into bytes 4–7.
     */
    RecordBuffer(int rowIndex) {
        this.data[0] = (byte) 6;
        System.arraycopy(ByteConverter.getBytes(rowIndex), 0, this.data, 4, 4);
    }

    /**
     * Returns the four-byte value at offset 4, which only the constructor writes, with its
     * rowIndex.
     */
    int getLength() {
        return ByteConverter.toInt32(this.data, 4);
    }

    /**
     * Copies the first two bytes of ByteConverter.getBytes(value) into offsets 8–9; writeValue and
     * appendRecord call it with the index of a record they add.
     */
    void setCounter(int value) {
        System.arraycopy(ByteConverter.getBytes(value), 0, this.data, 8, 2);
    }

    /**
     * Adds one to the two-byte counter at offsets 8–9, with byte 8 as the low byte: bytes 255, 3
     * become 0, 4 through the carry branch.
     */
    private void incrementCounter() {
        if ((this.data[8] & 255) == 255) {
            this.data[8] = (byte) 0;
            this.data[9]++;
            return;
        }
        this.data[8]++;
    }

    /**
     * The stored value counts the bytes after the four-byte size field, so adding 4 gives the
     * offset just past the last record.
     */
    int getSize() {
        return ByteConverter.toInt32(this.data, 0) + 4;
    }

    /**
     * True once at least one record exists past the ten-byte header.
     */
    boolean hasContent() {
        return getSize() > 10;
    }

    /**
     * Scans for the column in columnHolder.format and writes a column back into it. The scan
     * starts at hintFlags with the previous column taken as colDelta - 1, or at offset 10 with
     * column -1 when hintFlags is negative. Without forSeek it returns the exact record, or the
     * first record past the target (storing that record's column), or -1 at the end (storing last
     * column + 1). With forSeek it returns the exact record or the last one before the target,
     * storing its column, and gives -1 with column -1 when none precedes. forRead keeps types 0
     * and 5–7 from matching.
     */
    int findPosition(CellValue2 columnHolder, int hintFlags, short colDelta, boolean forRead, boolean forSeek) {
        short currentCol;
        int prevPos;
        int pos;
        int pos2 = hintFlags;
        if (pos2 < 0) {
            pos2 = 10;
            currentCol = -1;
        } else {
            currentCol = (short) (colDelta - 1);
        }
        int end = getSize();
        int prevPos2 = -1;
        short prevCol = -1;
        int pos3 = pos2;
        int pos4 = pos3;
        while (pos4 < end) {
            int pos5 = pos4 + 1;
            // Bit 8 means the next two bytes carry the column explicitly, so prevPos skips them to
            // reach the value.
            if ((this.data[pos4] & 255 & 8) != 0) {
                currentCol = ByteConverter.toInt16(this.data, pos5);
                // In seek mode an explicit jump past the target ends the scan before the value is
                // looked at, returning the last record remembered.
                if (forSeek && currentCol > columnHolder.format) {
                    columnHolder.format = prevCol;
                    return prevPos2;
                }
                prevPos = pos5 + 1 + 1;
            } else {
                prevPos = pos5;
                currentCol = (short) (currentCol + 1);
            }
            // The first record past the target ends the search: target 5 with records at columns
            // 2, 3 and 7 returns the offset of 7 and stores 7, or in seek mode returns the offset
            // of 3 and stores 3.
            if (currentCol > columnHolder.format) {
                if (forSeek) {
                    columnHolder.format = prevCol;
                    return prevPos2;
                }
                columnHolder.format = currentCol;
                return pos4;
            }
            // Only type 1 (eight bytes) and type 2 (a string) have value bytes after the header;
            // the other types keep their value in the header's high bits or have none.
            switch (this.data[pos4] & 255 & 7) {
                case 1:
                    if (currentCol == columnHolder.format) {
                        return pos4;
                    }
                    if (forSeek) {
                        prevCol = currentCol;
                        prevPos2 = pos4;
                    }
                    prevPos += 8;
                    break;
                case 2:
                    if (currentCol == columnHolder.format) {
                        return pos4;
                    }
                    if (forSeek) {
                        prevCol = currentCol;
                        prevPos2 = pos4;
                    }
                    // Layout after the header: a two-byte character count, a flag byte, then count
                    // bytes when the flag is 0 or count * 2 otherwise; an empty string still has
                    // its flag byte. Example: 3 characters, flag 1 → 2 + 1 + 6 = 9 bytes.
                    int strLen = ByteConverter.toUInt16(this.data, prevPos) & 65535;
                    if (strLen == 0) {
                        pos = prevPos + 2 + 1;
                    } else {
                        int pos7 = prevPos + 2;
                        pos = pos7 + 1 + (this.data[pos7] == 0 ? strLen : strLen << 1);
                    }
                    pos4 = pos;
                    continue;
                case 3:
                case 4:
                    if (currentCol == columnHolder.format) {
                        return pos4;
                    }
                    if (forSeek) {
                        prevCol = currentCol;
                        prevPos2 = pos4;
                    }
                    pos4 = prevPos;
                    continue;
                // Types 0 and 5–7 carry no value bytes; during a read they are stepped over
                // without being matched or remembered.
                default:
                    if (!forRead) {
                        if (currentCol == columnHolder.format) {
                            return pos4;
                        }
                        if (forSeek) {
                            prevCol = currentCol;
                            prevPos2 = pos4;
                        }
                    }
                    pos4 = prevPos;
                    continue;
            }
            pos4 = prevPos;
        }
        // End of records: seek mode returns the last record before the target or -1; otherwise -1
        // with format set to the column a record appended here would get.
        if (forSeek) {
            columnHolder.format = prevCol;
            return prevPos2;
        }
        columnHolder.format = (short) (currentCol + 1);
        return -1;
    }

    /**
     * Decodes the record at offset hintFlags into columnHolder; an implicit column is the holder's
     * previous format plus one, so a caller walking records in order must pass the same holder
     * each time. Returns the offset of the next record.
     */
    int readRecord(int hintFlags, CellValue2 columnHolder) {
        int pos;
        if ((this.data[hintFlags] & 255 & 8) != 0) {
            columnHolder.format = ByteConverter.toInt16(this.data, hintFlags + 1);
            pos = hintFlags + 3;
        } else {
            columnHolder.format = (short) (columnHolder.format + 1);
            pos = hintFlags + 1;
        }
        return readValue(hintFlags, pos, columnHolder);
    }

    /**
     * Maps header type codes to out.type: 1 → 1 with a Double, 2 → 4 with a String, 3 → 3 with a
     * decoded width, 4 → 2 with a Boolean, anything else → 0 with null. Returns the offset just
     * past the value.
     */
    private int readValue(int recordPos, int valuePos, CellValue2 out) {
        switch (this.data[recordPos] & 255 & 7) {
            case 1:
                out.type = 1;
                out.value = ByteConverter.toDouble(this.data, valuePos);
                return valuePos + 8;
            case 2:
                out.type = 4;
                int strLen = ByteConverter.toUInt16(this.data, valuePos) & 65535;
                int pos = valuePos + 2;
                // An empty string still occupies its flag byte, so the offset moves past it.
                if (strLen == 0) {
                    out.value = "";
                    valuePos = pos + 1;
                } else if (this.data[pos] == 0) {
                    // one byte per character: widen to UTF-16 little endian
                    byte[] buf = new byte[strLen << 1];
                    int src = pos + 1;
                    int j = 0;
                    while (j < strLen) {
                        buf[j << 1] = this.data[src];
                        j++;
                        src++;
                    }
                    out.value = Encoding.getUnicode().getString(buf, 0, strLen * 2);
                    valuePos = src;
                } else {
                    // Nonzero flag: the characters are already two bytes each and are decoded
                    // straight from the buffer.
                    valuePos = pos + 1;
                    out.value = Encoding.getUnicode().getString(this.data, valuePos, strLen << 1);
                    valuePos += strLen << 1;
                }
                return valuePos;
            case 3:
                out.type = 3;
                // The width code sits in the header's high nibble: a header of 0x33 gives code 3
                // and width 23.
                out.value = ByteWriter.box(decodeWidth((byte) ((((this.data[recordPos] & 255) & 240) >> 4) & 255)));
                return valuePos;
            case 4:
                out.type = 2;
                // Any set bit of the high nibble reads as true; writeValue and appendRecord set
                // only bit 16.
                out.value = Boolean.valueOf((this.data[recordPos] & 255 & 240) != 0);
                return valuePos;
            default:
                out.type = 0;
                out.value = null;
                return valuePos;
        }
    }

    public RecordReader createReader(int valuePos, int recordPos) {
        return new RecordReader(this, valuePos, recordPos);
    }

    /**
     * Walks records from offset 10, carrying the running index through getRecordLength. On a hit
     * it returns true, with the record's offset in outPos and outExactIndex set when that record
     * stores no explicit index. Otherwise it returns false with outPos at the first record past
     * rowIndex or at the end. Example: records at 2, 3, 7; rowIndex 8 → outPos = end and
     * outExactIndex true since 8 - 7 = 1; rowIndex 5 → outPos at record 7 and outExactIndex false
     * since 7 - 3 = 4.
     */
    boolean findRecordIndex(int rowIndex, int[] outPos, boolean[] outExactIndex) {
        int pos = 10;
        int end = getSize();
        int prevRow = -1;
        int currentRow = -1;
        outPos[0] = end;
        outExactIndex[0] = false;
        while (pos < end) {
            // A one-element array lets getRecordLength both read the previous index and hand back
            // the updated one.
            int[] temp = {currentRow};
            int recordLength = getRecordLength(pos, temp);
            currentRow = temp[0];
            if (currentRow == rowIndex) {
                outPos[0] = pos;
                outExactIndex[0] = (this.data[pos] & 255 & 8) == 0;
                return true;
            } else if (currentRow > rowIndex) {
                outPos[0] = pos;
                outExactIndex[0] = currentRow - prevRow == 1;
                return false;
            } else {
                prevRow = currentRow;
            }
            pos += recordLength;
        }
        // Past the end, a new record can leave out its index only when it is exactly one more than
        // the last; an empty buffer has prevRow -1, so only index 0 qualifies.
        outExactIndex[0] = rowIndex - prevRow == 1;
        return false;
    }

    /**
     * Sets the value at index colDelta, replacing an existing record or inserting one where
     * findRecordIndex points. resizeRecord first makes the slot exactly computeValueSize bytes,
     * then the header and value are written into it. val must fit type: 1 Double, 2 String, 3 Byte
     * width, 4 Boolean; other types store only the header.
     */
    void writeValue(int colDelta, int type, Object val) {
        int length;
        int[] pos = {0};
        boolean[] exactIndex2 = {false};
        boolean exists = findRecordIndex(colDelta, pos, exactIndex2);
        int pos0 = pos[0];
        boolean lastRecordIndexWasExact = exactIndex2[0];
        if (exists) {
            // Replacing: the old record's full length is what resizeRecord takes out.
            length = getHeaderSize(pos0);
        } else {
            length = 0;
            // Only a newly added record sets the counter to its index; a replaced one leaves it as
            // it was.
            setCounter(colDelta);
        }
        resizeRecord(pos0, length, computeValueSize(lastRecordIndexWasExact, type, val));
        int index = pos0 + 1;
        this.data[pos0] = (byte) type;
        // A record that cannot follow its predecessor implicitly gets bit 8 and a two-byte index,
        // the three-byte header computeValueSize counted for it.
        if (!lastRecordIndexWasExact) {
            this.data[pos0] |= 8;
            System.arraycopy(ByteConverter.getBytes(colDelta), 0, this.data, index, 2);
            index += 2;
        }
        switch (type) {
            case 1:
                System.arraycopy(ByteConverter.getBytes(((Double) val).doubleValue()), 0, this.data, index, 8);
                return;
            case 2:
                String s = (String) val;
                // The count is the String's length; the flag byte written next tells readers
                // whether each character takes one or two bytes.
                System.arraycopy(ByteConverter.getBytes(s.length()), 0, this.data, index, 2);
                int index2 = index + 2;
                this.data[index2] = 0;
                byte[] buf = CompressedStringReader.encode(s);
                if (buf != null) {
                    // Flag 1 marks two-byte characters: 3 characters encoded to 6 bytes set it.
                    // When encode returns null nothing follows the flag, and computeValueSize
                    // reserves no character bytes in that case either.
                    if (buf.length != s.length()) {
                        this.data[index2] = 1;
                    }
                    System.arraycopy(buf, 0, this.data, index2 + 1, buf.length);
                    return;
                }
                return;
            case 3:
                // Masking with 15 keeps the type and index-flag bits and clears an earlier width
                // before the new code is or-ed in.
                this.data[pos0] = (byte) (this.data[pos0] & 15);
                this.data[pos0] |= (byte) ((encodeWidth(((Byte) val).byteValue()) & 255) << 4);
                return;
            case 4:
                if (((Boolean) val).booleanValue()) {
                    this.data[pos0] |= 16;
                    return;
                }
                // False clears the whole high nibble, the bits readValue tests.
                this.data[pos0] = (byte) (this.data[pos0] & 15);
                return;
            default:
                return;
        }
    }

    /**
     * Same size rule as getHeaderSize, but also advances the running index in rowIndex[0], taking
     * an explicit index or adding one. Example: an implicit string record with count 4 and flag 1
     * is 1 + 3 + 8 = 12 bytes.
     */
    int getRecordLength(int recordPos, int[] rowIndex) {
        int pos = 1;
        if ((this.data[recordPos] & 255 & 8) != 0) {
            rowIndex[0] = ByteConverter.toInt16(this.data, recordPos + 1);
            pos = 1 + 2;
        } else {
            rowIndex[0] = rowIndex[0] + 1;
        }
        switch (this.data[recordPos] & 255 & 7) {
            case 1:
                return pos + 8;
            case 2:
                int strLen = ByteConverter.toUInt16(this.data, recordPos + pos) & 65535;
                if (this.data[recordPos + pos + 2] == 1) {
                    strLen *= 2;
                }
                return pos + 3 + strLen;
            default:
                return pos;
        }
    }

    /**
     * Full byte length of the record at pos, header included; writeValue uses it as the size to
     * replace.
     */
    int getHeaderSize(int pos) {
        int headerSize = 1;
        if ((this.data[pos] & 255 & 8) != 0) {
            headerSize = 1 + 2;
        }
        switch (this.data[pos] & 255 & 7) {
            case 1:
                return headerSize + 8;
            case 2:
                int strLen = ByteConverter.toUInt16(this.data, pos + headerSize) & 65535;
                if (this.data[pos + headerSize + 2] == 1) {
                    strLen *= 2;
                }
                return headerSize + 3 + strLen;
            default:
                return headerSize;
        }
    }

    /**
     * Bytes a new record will take: 1 header byte, 2 more when isInline is false, plus 8 for a
     * number or 3 plus the encoded characters for a string. Example: explicit-index "ab" encoded
     * to 2 bytes → 3 + 3 + 2 = 8.
     */
    int computeValueSize(boolean isInline, int type, Object val) {
        int length = 1;
        if (!isInline) {
            length = 1 + 2;
        }
        switch (type) {
            case 1:
                return length + 8;
            case 2:
                byte[] buf = CompressedStringReader.encode((String) val);
                int length2 = length + 3;
                if (buf != null) {
                    length2 += buf.length;
                }
                return length2;
            default:
                return length;
        }
    }

    /**
     * Appends a record whose value comes from raw bytes at data2[valuePos], in the same string
     * layout as this buffer; since lookups stop at the first larger index, records are appended in
     * rising index order. A gap other than one from prevRowIndex forces an explicit index. Types 3
     * and 4 take their width or flag from the single byte at valuePos, and only 1 counts as true.
     */
    void appendRecord(int prevRowIndex, int rowIndex, int type, byte[] data2, int valuePos) {
        int recordLength = 1;
        if (rowIndex - prevRowIndex != 1) {
            recordLength = 1 + 2;
        }
        switch (type) {
            case 1:
                recordLength += 8;
                break;
            case 2:
                // A nonzero flag byte means two bytes per character, so the characters take strLen
                // twice.
                int strLen = ByteConverter.toUInt16(data2, valuePos) & 65535;
                if (data2[valuePos + 2] != 0) {
                    recordLength += 3 + strLen + strLen;
                    break;
                } else {
                    recordLength += 3 + strLen;
                    break;
                }
        }
        int endOfRecords = getSize();
        // Growing at the end moves no bytes; resizeRecord only updates the size header and
        // capacity.
        resizeRecord(endOfRecords, 0, recordLength);
        int headerPos = endOfRecords + 1;
        this.data[endOfRecords] = (byte) type;
        if (rowIndex - prevRowIndex != 1) {
            this.data[endOfRecords] |= 8;
            System.arraycopy(ByteConverter.getBytes(rowIndex), 0, this.data, headerPos, 2);
            // An explicit index resets the counter to it; a consecutive record adds one, except
            // index 0, which leaves the counter untouched.
            setCounter(rowIndex);
            headerPos += 2;
        } else if (rowIndex != 0) {
            incrementCounter();
        }
        switch (type) {
            case 1:
                System.arraycopy(data2, valuePos, this.data, headerPos, 8);
                return;
            case 2:
                int strLen2 = ByteConverter.toUInt16(data2, valuePos) & 65535;
                if (data2[valuePos + 2] == 0) {
                    // Copies the count, flag and characters unchanged.
                    System.arraycopy(data2, valuePos, this.data, headerPos, strLen2 + 3);
                    return;
                } else {
                    System.arraycopy(data2, valuePos, this.data, headerPos, strLen2 + 3 + strLen2);
                    return;
                }
            case 3:
                this.data[endOfRecords] |= (byte) ((encodeWidth(data2[valuePos]) & 255) << 4);
                return;
            case 4:
                if (data2[valuePos] == 1) {
                    this.data[endOfRecords] |= 16;
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Changes the record at recordPos from oldLength to newLength bytes and moves everything after
     * it; the slot's own bytes are left for the caller to overwrite. The size header is written
     * first, so in the grow and shrink branches the copy of bytes before recordPos carries it into
     * the new array. Growth allocates at least twice the capacity: capacity 80, size 78, 10 more
     * bytes → 88 needed, 160 allocated. It shrinks to half when the new size is above 80 but under
     * a third of capacity: capacity 300, new size 90 → 150.
     */
    void resizeRecord(int recordPos, int oldLength, int newLength) {
        int diff = newLength - oldLength;
        if (diff != 0) {
            int end = getSize();
            int newSize = end + diff;
            System.arraycopy(ByteConverter.getBytes(newSize - 4), 0, this.data, 0, 4);
            if (newSize > this.data.length) {
                if (newSize < this.data.length * 2) {
                    newSize = this.data.length * 2;
                }
                byte[] newData = new byte[newSize];
                int oldEnd = recordPos + oldLength;
                System.arraycopy(this.data, 0, newData, 0, recordPos);
                if (oldEnd < end) {
                    // Only a record with bytes after it needs its tail moved; appending at the end
                    // skips this copy.
                    System.arraycopy(this.data, oldEnd, newData, recordPos + newLength, end - oldEnd);
                }
                this.data = newData;
            } else if (newSize > 80 && newSize < this.data.length / 3) {
                byte[] newData2 = new byte[this.data.length / 2];
                int oldEnd2 = recordPos + oldLength;
                System.arraycopy(this.data, 0, newData2, 0, recordPos);
                if (oldEnd2 < end) {
                    System.arraycopy(this.data, oldEnd2, newData2, recordPos + newLength, end - oldEnd2);
                }
                this.data = newData2;
            } else {
                // In-place shift; System.arraycopy handles the overlapping ranges in either
                // direction.
                System.arraycopy(this.data, recordPos + oldLength, this.data, recordPos + newLength, end - (recordPos + oldLength));
            }
        }
    }

    /**
     * Turns one of seven widths into a code 0–6 for the header's high nibble; any other width
     * gives 0, the same code as width 0. Example: 23 → 3, stored as 0x30 once shifted.
     */
    static byte encodeWidth(byte width) {
        switch (width) {
            case 0:
                return 0;
            case 7:
                return 1;
            case 15:
                return 2;
            case 23:
                return 3;
            case 29:
                return 4;
            case 36:
                return 5;
            case 42:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Inverse of encodeWidth; 6 and every code not listed, negatives included, give 42. Example: 3
     * → 23.
     */
    static byte decodeWidth(byte code) {
        switch (code) {
            case 0:
                return 0;
            case 1:
                return 7;
            case 2:
                return 15;
            case 3:
                return 23;
            case 4:
                return 29;
            case 5:
                return 36;
            default:
                return 42;
        }
    }
}
