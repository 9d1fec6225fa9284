/*
 * Returns a byte value for a position in data, either directly or from run-length ranges,
 * depending on mode; modes other than 0 and 3 return 0. In range mode the public segment fields
 * hold the last matched run and are refreshed only on a miss.
 */
package com.belvovio.signature.internal.io.model;

public class SegmentReader {

    private byte[] data;
    private byte mode;

    public long segmentStart;
    public long segmentLength;
    public byte segmentValue;

    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] tempData) {
        this.data = tempData;
    }

    public final byte getMode() {
        return this.mode;
    }

    public final void setMode(byte tempMode) {
        this.mode = tempMode;
    }

    public final byte valueAt(int position) {
        byte result = 0;
        int v = 0;
        switch (mode) {
            // one value byte per position
            case 0:
                result = this.data[position];
                break;
            // ranges of a value byte followed by a big-endian end position; the last hit range is cached
            case 3:
                // Unsigned 32-bit test: position minus segmentStart is below segmentLength only
                // inside the cached run; positions before the start wrap to large values and miss,
                // and length 0 never hits.
                if ((position - (this.segmentStart & 0xffffffffL) & 0xffffffffL) < (this.segmentLength & 0xffffffffL)) {
                    result = this.segmentValue;
                    break;
                }
                int data_length = this.data.length;
                long value_start = 0;
                long value_start_next;
                // Scanning begins at byte 2; after those two bytes, data must be whole three-byte
                // entries, or the indexing below throws.
                int i = v + 2;
                do {
                    if (position < (value_start & 0xffffffffL)) {
                        break;
                    }
                    byte rle_type = this.data[i];
                    i++;
                    // Unsigned 16-bit big-endian end, e.g. bytes 0x01 0x2C give 300.
                    value_start_next = ((this.data[i] & 0xff) << 8 & 0xffff | this.data[i + 1] & 0xff) & 0xffffffffL;
                    i += 2;

                    // A run covers [value_start, value_start_next); e.g. entries (5, end 10), (7,
                    // end 20) and position 12 return 7 and cache start 10, length 10.
                    if (position < (value_start_next & 0xffffffffL)) {
                        result = rle_type;
                        this.segmentStart = value_start;
                        this.segmentLength = (value_start_next & 0xffffffffL) - (value_start & 0xffffffffL) & 0xffffffffL;
                        this.segmentValue = rle_type;
                        break;
                    }
                    value_start = value_start_next;
                }
                while ((i < data_length));
                break;
        }
        // Stays 0 when no run covers the position, and nothing is cached then.
        return result;
    }

}
