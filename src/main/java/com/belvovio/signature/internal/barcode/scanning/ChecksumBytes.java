/*
 * Holds a private copy of a byte payload, a mode value and the unsigned sum of the payload bytes,
 * computed once at construction.
 */
package com.belvovio.signature.internal.barcode.scanning;

import java.util.Arrays;

public class ChecksumBytes {
    public byte[] data;
    public int mode;
    public int checksum;

    /**
     * Masking with 255 reads each byte as 0 to 255. For example, bytes -1 and 2 sum to 255 + 2 =
     * 257.
     */
    protected static int checksum(byte[] bytes) {
        int sum = 0;

        for (int i = 0; i < bytes.length; ++i) {
            sum += bytes[i] & 255;
        }

        return sum;
    }

    /**
     * Only the low 8 bits of each int survive; for example, 300 becomes 44.
     */
    protected byte[] toBytes(int[] d) {
        byte[] b = new byte[d.length];

        for (int x = 0; x < b.length; ++x) {
            b[x] = (byte) d[x];
        }

        return b;
    }

    public ChecksumBytes(byte[] data, int mode) {
        this.data = Arrays.copyOf(data, data.length);
        this.mode = mode;
        this.checksum = checksum(this.data);
    }

    public ChecksumBytes(int[] data, int mode) {
        this.data = this.toBytes(data);
        this.mode = mode;
        this.checksum = checksum(this.data);
    }

    /**
     * The char mode is stored as its numeric code.
     */
    public ChecksumBytes(byte[] data, char mode) {
        this.data = Arrays.copyOf(data, data.length);
        this.mode = mode;
        this.checksum = checksum(this.data);
    }

    public ChecksumBytes(int[] data, char mode) {
        this.data = this.toBytes(data);
        this.mode = mode;
        this.checksum = checksum(this.data);
    }

    /**
     * The checksum is copied rather than recomputed, matching the copied data.
     */
    public ChecksumBytes(ChecksumBytes other) {
        this.data = Arrays.copyOf(other.data, other.data.length);
        this.mode = other.mode;
        this.checksum = other.checksum;
    }
}
