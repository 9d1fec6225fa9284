/*
 * Writes a fixed header of thirteen ints to the underlying stream.
 */
package com.belvovio.signature.internal.layout5;

final class BitmapHeaderWriter extends BufferedStream {

    final void write(int totalSize) throws Exception {
        getStream().writeInt(1178814803);
        getStream().writeInt(20);
        getStream().writeInt(16);
        getStream().writeInt(2);
        getStream().writeInt(0);
        // This is the only value that comes from the caller; every other value is the same on
        // every call.
        getStream().writeInt(totalSize);
        getStream().writeInt(0);
        getStream().writeInt(40);
        getStream().writeInt(0);
        getStream().writeInt(0x28);
        getStream().writeInt(8);
        getStream().writeInt(65537);
        getStream().writeInt(0);
    }
}
