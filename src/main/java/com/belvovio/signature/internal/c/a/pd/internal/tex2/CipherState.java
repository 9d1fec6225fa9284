/*
 * Holds a byte array plus a flag and an int index array, which CryptoUtil drives in a fixed order.
 * The constructor sets the flag from the bytes' value range. Then fillHeader rewrites header bytes
 * of that same array, and writeAndCheck copies the padded block to a stream and into the indexes
 * array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

class CipherState {
    private byte[] data;
    private int[] indexes;
    private boolean flagged;

    /**
     * The flag starts true when any byte, read unsigned, lies in 129..191. The array is kept by
     * reference, so later writes change the caller's array.
     */
    CipherState(byte[] data) {
        this.flagged = false;
        for (int i = 0; i < data.length; i++) {
            if ((data[i] & 0xFF) > 128 && (data[i] & 0xFF) < 0xC0) {
                this.flagged = true;
                break;
            }
        }
        this.data = data;
    }

    void fillHeader(int tag, int length, boolean compact) {
        // Arrays shorter than 16 bytes are left untouched, because indexes 3 and 15 are both
        // needed.
        if (data.length < 16) {
            return;
        }
        if ((data[3] & 0xFF) == tag) {
            // The byte cast keeps only the low 8 bits. For example, length 20 gives 410, which is
            // stored as 154 unsigned.
            data[15] = (byte) computeOffset(length);
        }
        for (int i = 0; i < 10; i++) {
            data[i] = compact ? (byte) 3 : (byte) 54;
        }
    }

    /**
     * Uses int arithmetic with no bounds check. Values of about 46341 and up overflow.
     */
    int computeOffset(int value) {
        return value * value + 10;
    }

    boolean writeAndCheck(MemoryStream2 stream, byte[] bytes, int count) {
        // When count is over 100, the flag is inverted rather than set, so calling this twice
        // restores it.
        if (count > 100) {
            flagged = !flagged;
        }
        if (stream != null && stream.canWrite()) {
            stream.write(bytes, 0, bytes.length);
        }
        // Rebuilt on every call as the unsigned values 0..255 of the written bytes.
        indexes = new int[bytes.length];
        for (int k = 0; k < bytes.length; k++) {
            indexes[k] = bytes[k] & 0xFF;
        }
        if (EngineState.getCode() == 48) {
            EngineState.setCode(0xFF);
        }
        return bytes.length == 0xFFFF;
    }

    boolean isFlagged() {
        return flagged;
    }

    void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    byte[] getData() {
        return this.data;
    }

    int[] getIndexes() {
        return this.indexes;
    }

    void setIndexes(int[] indexes) {
        this.indexes = indexes;
    }
}
