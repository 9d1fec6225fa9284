/*
 * Holds four byte arrays (header, body, checksum and padding) with plain getters and setters.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

public class PacketData extends ArgumentValue {

    /**
     * All four start null; nothing here computes the checksum or checks any size against another.
     */
    private byte[] header, body, checksum, padding;

    public final byte[] getHeader() {
        return header;
    }

    public final void setHeader(byte[] value) {
        header = value;
    }

    public final byte[] getBody() {
        return body;
    }

    public final void setBody(byte[] value) {
        body = value;
    }

    public final byte[] getChecksum() {
        return checksum;
    }

    public final void setChecksum(byte[] value) {
        checksum = value;
    }

    public final byte[] getPadding() {
        return padding;
    }

    public final void setPadding(byte[] value) {
        padding = value;
    }
}
