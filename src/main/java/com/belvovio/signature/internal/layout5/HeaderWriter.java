/*
 * Writes a fixed header to the operation's stream: three int values followed by twenty single
 * bytes, the same sequence on every call.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Header writer.
 */
final class HeaderWriter extends AbstractOperation {

    /**
     * Writes contents.
     */
    @Override
    final void execute() throws Exception {
        // The write order fixes the layout of the output, so inserting, removing or reordering any
        // write shifts every later byte.
        getStream().writeInt(1413564248);
        getStream().writeInt(32);
        getStream().writeInt(1);

        // The bytes are grouped as written: three groups of four, then four pairs.
        getStream().writeByte((byte) 0x02);
        getStream().writeByte((byte) 0x01);
        getStream().writeByte((byte) 0x01);
        getStream().writeByte((byte) 0x0);

        getStream().writeByte((byte) 0x03);
        getStream().writeByte((byte) 0x01);
        getStream().writeByte((byte) 0x02);
        getStream().writeByte((byte) 0x00);

        getStream().writeByte((byte) 0x04);
        getStream().writeByte((byte) 0x01);
        getStream().writeByte((byte) 0x04);
        getStream().writeByte((byte) 0x00);

        getStream().writeByte((byte) 0x06);
        getStream().writeByte((byte) 0x02);

        getStream().writeByte((byte) 0x08);
        getStream().writeByte((byte) 0x00);

        getStream().writeByte((byte) 0x00);
        getStream().writeByte((byte) 0x00);

        getStream().writeByte((byte) 0x00);
        getStream().writeByte((byte) 0x01);
    }
}
