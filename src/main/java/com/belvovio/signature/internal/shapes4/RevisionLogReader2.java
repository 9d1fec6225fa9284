/*
 * Reads a sequence of records, each introduced by a compact-int type, into a
 * RevisionLogCollection. It stops at type 403, or at a type 399 block whose leading flag is zero.
 * A 399 with a nonzero flag gives the collection a new cached value list, each 400 adds one cached
 * value to it, and each 401 is skipped using its var-int length.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.ByteConverter;

class RevisionLogReader2 {
    private RevisionLogCollection logs;
    private int recordType;
    private byte[] recordData;
    private int recordLength;
    private BinaryReader2 reader;

    RevisionLogReader2(RevisionLogCollection logs) {
        this.logs = logs;
    }

    void read(BinaryReader2 reader) throws Exception {
        this.reader = reader;

        while (true) {
            this.recordType = this.reader.readCompactInt();
            // Other types read no payload, and the loop moves straight on to the next type.
            switch (this.recordType) {
                case 399:
                    this.recordData = this.reader.readSizedBytes();
                    if (ByteConverter.readFlag(this.recordData, 0) == 0) {
                        return;
                    }

                    this.logs.cachedValues = new CachedValueList();
                    break;
                case 400:
                    this.readRecord();
                    break;
                case 401:
                    this.recordLength = this.reader.readVarInt();
                    this.reader.skip(this.recordLength);
                    break;
                case 403:
                    return;
            }
        }
    }

    /**
     * Payload layout: a 32-bit int at offset 0, 16 raw bytes at 4, an 8-byte date-time at 20 and a
     * Unicode string from 28. The value is added to the list before its fields are filled.
     */
    private void readRecord() throws Exception {
        this.recordData = this.reader.readSizedBytes();
        CachedValue cachedValue = new CachedValue();
        this.logs.cachedValues.add(cachedValue);
        int offset = 0;
        cachedValue.length = ByteConverter.toInt32(this.recordData, offset);
        offset += 4;
        cachedValue.bytes = new byte[16];
        System.arraycopy(this.recordData, offset, cachedValue.bytes, 0, 16);
        offset += 16;
        cachedValue.timestamp = RevisionLogReader4.readDateTime(this.recordData, offset);
        offset += 8;
        cachedValue.label = UnicodeStringWriter.readUnicodeString(this.recordData, offset);
    }
}
