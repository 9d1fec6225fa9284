/*
 * Maps a code to a one-byte value from raw table bytes in one of two layouts: format 0 indexes the
 * array directly, and format 3 scans range records while caching the last range found. Other
 * formats map every code to 0.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class CmapSubtable {

    private byte[] data;
    private byte format;
    /**
     * Cache of the last matched format 3 range; the length stays 0 until a match, so the first
     * lookup always scans.
     */
    public long segmentStart;
    public long segmentLength;
    public byte cachedByte;
    private FontContext owner;

    public CmapSubtable() {
    }

    CmapSubtable(FontContext context) {
        owner = context;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        data = value;
    }

    public byte getFormat() {
        return format;
    }

    public void setFormat(byte value) {
        format = value;
    }

    FontContext getOwner() {
        return owner;
    }

    public byte lookupByte(int code) {
        byte result = 0;
        switch (format) {
            case 0:
                result = data[code];
                break;

            case 3: {
                // reuse the segment found by the previous lookup
                if ((((long) code - (segmentStart & 0xFFFFFFFFL)) & 0xFFFFFFFFL) < (segmentLength & 0xFFFFFFFFL)) {
                    result = cachedByte;
                    break;
                }
                int end = data.length;
                long startCode = 0;
                // Skips the first two bytes; the first range starts at 0, and each record is a
                // value byte plus a big-endian end code that is exclusive and also starts the next
                // range.
                int paramIndex = 2;
                do {
                    if (code < (startCode & 0xFFFFFFFFL)) {
                        break;
                    }
                    byte segmentValue = data[paramIndex];
                    paramIndex++;
                    long endCode = (data[paramIndex] & 0xFF) << 8 & 0xFFFF | data[paramIndex + 1] & 0xFF & 0xFFFF;
                    paramIndex += 2;
                    // With records value 1 ending at 10 and value 2 ending at 20, code 12 passes
                    // the first and matches the second, returning 2 and caching start 10, length
                    // 10; a code at or past the last end returns 0.
                    if (code < (endCode & 0xFFFFFFFFL)) {
                        result = segmentValue;
                        segmentStart = startCode;
                        segmentLength = (endCode & 0xFFFFFFFFL) - (startCode & 0xFFFFFFFFL);
                        cachedByte = segmentValue;
                        break;
                    }
                    startCode = endCode;
                } while (paramIndex < end);
                break;
            }
            default:

                break;
        }
        return result;
    }
}
