/*
 * Holds a byte array with a flag saying whether it is compressed; getData returns the stored array
 * itself.
 */
package com.belvovio.signature.internal.layout5;

final class RtfBinaryData {
    private byte[] data;
    private boolean compressed;

    RtfBinaryData(byte[] data, boolean compressed) {
        this.data = data;
        this.compressed = compressed;
    }

    final byte[] getData() {
        return data;
    }

    final boolean isCompressed() {
        return compressed;
    }
}
