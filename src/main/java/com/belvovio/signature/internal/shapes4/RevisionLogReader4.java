/*
 * Parses revision log records from a binary reader into a RevisionLogCollection. read loops over
 * compact-int record types, filling the collection's own fields from a log record and appending a
 * RevisionLog with a parsed RevisionHeader for each header record. Each payload is read as a sized
 * byte array and decoded at fixed offsets.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.system.ByteConverter;

class RevisionLogReader4 {

    private RevisionLogCollection logs;
    private BinaryReader2 reader;
    private byte data[];
    private int recordType;

    RevisionLogReader4(RevisionLogCollection logs) {
        this.logs = logs;
    }

    void read(BinaryReader2 reader) throws Exception {
        this.reader = reader;
        boolean finished = false;
        // Only type 403 ends the loop; 398 and 411 are parsed, and other types trigger no read
        // beyond the type value itself.
        while (!finished) {
            recordType = reader.readCompactInt();

            switch (recordType) {
                case 398:
                    readRevisionLog();
                    break;
                case 411:
                    readRevisionHeader();
                    break;
                case 403:
                    finished = true;
                    break;
            }
        }
    }

    private void readRevisionLog() throws Exception {
        // Layout after the flags byte and one skipped byte: two 16-byte GUIDs at 2 and 18, ints at
        // 34 and 38, a flags byte at 42 and a 16-bit value at 44, so a payload needs at least 46
        // bytes.
        int idx = 2;
        data = reader.readSizedBytes();
        int val = data[0] & 0xff;
        if ((val & 2) != 0)
            logs.flagged = true;

        logs.firstGuid = new byte[16];
        System.arraycopy(data, idx, logs.firstGuid, 0, 16);
        idx += 16;
        logs.secondGuid = new byte[16];
        System.arraycopy(data, idx, logs.secondGuid, 0, 16);
        idx += 16;
        logs.firstId = ByteConverter.toInt32(data, idx);
        idx += 4;
        logs.secondId = ByteConverter.toInt32(data, idx);
        idx += 4;
        val = data[idx] & 0xff;
        logs.lowBitClear = ((val & 1) == 0);
        logs.secondBitSet = ((val & 2) != 0);
        idx += 2;
        logs.trailingValue = ByteConverter.toInt16(data, idx);
    }

    static DateTime readDateTime(byte data[], int idx) {
        short yr = ByteConverter.toInt16(data, idx);
        // The year is 16-bit, then six bytes are each read unsigned; callers advance 8 bytes past
        // it.
        return new DateTime(yr, data[idx + 2] & 0xff, data[idx + 3] & 0xff, data[idx + 4] & 0xff, data[idx + 5] & 0xff, data[idx + 6] & 0xff);
    }

    private void readRevisionHeader() throws Exception {
        // The log is added to the collection before its payload is parsed, so it stays there even
        // if parsing throws.
        RevisionLog log = new RevisionLog(this.logs);
        this.logs.add(log);

        RevisionHeader rh = new RevisionHeader();
        log.header = rh;

        // Fields start at 14: GUID, 8-byte date, short and two ints reach offset 48 before the
        // names.
        int idx = 14;
        data = reader.readSizedBytes();
        rh.guid = new byte[16];
        System.arraycopy(data, idx, rh.guid, 0, 16);
        idx += 16;

        rh.dateTime = readDateTime(data, idx);
        idx += 8;
        rh.shortValue = ByteConverter.toInt16(data, idx);
        idx += 2;
        rh.firstNumber = ByteConverter.toInt32(data, idx);
        idx += 4;
        rh.secondNumber = ByteConverter.toInt32(data, idx);
        idx += 4;

        rh.primaryName = UnicodeStringWriter.readUnicodeString(data, idx);
        // Each string takes a 4-byte prefix plus 2 bytes per char; e.g. a 3-char name advances 10,
        // a null one 4.
        idx += 4 + (rh.primaryName == null ? 0 : rh.primaryName.length() * 2);

        rh.secondaryName = UnicodeStringWriter.readUnicodeString(data, idx);
        idx += 4 + (rh.secondaryName == null ? 0 : rh.secondaryName.length() * 2);

        // count-prefixed list of 16-bit values
        int cref = ByteConverter.toInt32(data, idx);
        idx += 4;
        if (cref > 0) {
            // Rejects counts the remaining bytes can't hold; with 10 bytes left at most 5 values
            // fit, so 6 throws. A count of zero or less leaves the array null.
            if (cref > (data.length - idx) / 2)
                throw new IndexOutOfBoundsException("Value count exceeds record length: " + cref);
            rh.wordValues = new int[cref];
            for (int i = 0; i < cref; i++) {
                rh.wordValues[i] = ByteConverter.toUInt16(data, idx) & 0xFFFF;
                idx += 2;
            }
        }

        // count-prefixed list of 32-bit values
        cref = ByteConverter.toInt32(data, idx);
        idx += 4;
        if (cref > 0) {
            if (cref > (data.length - idx) / 4)
                throw new IndexOutOfBoundsException("Value count exceeds record length: " + cref);
            rh.intValues = new int[cref];
            for (int i = 0; i < cref; i++) {
                rh.intValues[i] = ByteConverter.toInt32(data, idx);
                idx += 4;
            }
        }
    }
}
