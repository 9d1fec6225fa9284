/*
 * A block that holds raw bytes and writes them out unchanged.
 */
package com.belvovio.signature.internal.resources;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;

class BinaryBlock extends Block {
    private final byte[] data;

    BinaryBlock(BlockType type, BlockType name, int language, byte[] data) {
        super(type, name, language);
        // The array reference is stored as given, so later changes the caller makes to it show up
        // in getData and write.
        this.data = data;
    }

    /**
     * @return the data
     */
    public byte[] getData() {
        return data;
    }

    @Override
    public void write(AsyncStream stream) {
        stream.write(data, 0, data.length);
    }
}
