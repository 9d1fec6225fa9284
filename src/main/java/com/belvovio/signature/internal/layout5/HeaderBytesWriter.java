/*
 * Writes a fixed header to the operation's stream. It writes three int values, then a constant run
 * of 36 single bytes. The document being processed has no effect on it, and there are no branches,
 * so every call writes the same sequence.
 */
package com.belvovio.signature.internal.layout5;

final class HeaderBytesWriter extends AbstractOperation {

    @Override
    final void execute() throws Exception {

        // The ints and bytes are read back by position, so inserting, removing or reordering any
        // write shifts every later value.
        getStream().writeInt(1413564248);

        getStream().writeInt(48);
        getStream().writeInt(1);
        // From here on each value is written as one byte. The last write, -128 cast to byte, is
        // the only negative one.
        getStream().writeByte((byte) 1);
        getStream().writeByte((byte) 1);
        getStream().writeByte((byte) 1);
        getStream().writeByte((byte) 0);
        getStream().writeByte((byte) 2);
        getStream().writeByte((byte) 1);
        getStream().writeByte((byte) 2);
        getStream().writeByte((byte) 0);
        getStream().writeByte((byte) 3);
        getStream().writeByte((byte) 1);
        getStream().writeByte((byte) 4);
        getStream().writeByte((byte) 0);
        getStream().writeByte((byte) 4);
        getStream().writeByte((byte) 1);
        getStream().writeByte((byte) 8);
        getStream().writeByte((byte) 0);
        getStream().writeByte((byte) 21);
        getStream().writeByte((byte) 1);
        getStream().writeByte((byte) 16);
        getStream().writeByte((byte) 0);
        getStream().writeByte((byte) 22);
        getStream().writeByte((byte) 1);
        getStream().writeByte((byte) 32);
        getStream().writeByte((byte) 0);
        getStream().writeByte((byte) 23);
        getStream().writeByte((byte) 1);
        getStream().writeByte((byte) 64);
        getStream().writeByte((byte) 0);
        getStream().writeByte((byte) 6);
        getStream().writeByte((byte) 2);
        getStream().writeByte((byte) -128);
        getStream().writeByte((byte) 0);
        getStream().writeByte((byte) 0);
        getStream().writeByte((byte) 0);
        getStream().writeByte((byte) 0);
        getStream().writeByte((byte) 1);
    }
}
