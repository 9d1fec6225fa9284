/*
 * Reads data in fixed blocks of blockSize bytes through a BlockBuffer. A source that cannot seek
 * is first copied whole into a memory stream, so that reset and skip can move the position. read
 * fills caller arrays from the buffer. readByteAndIndex reads single bytes directly from the
 * stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fdf;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class BlockBitReader implements BitSource {
    /**
     * 256 * 16 = 4096 bytes per chunk when copying a source that cannot seek.
     */
    private static final int DEFAULT_BUFFER_SIZE = 256 * 16;

    private BlockBuffer buffer;
    private Stream stream;
    private int blockSize;

    public BlockBitReader(int blockSize, Stream stream) {
        this.blockSize = blockSize;
        if (!stream.canSeek()) {
            this.stream = new MemoryStream2();
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            int bytesRead;
            // Copies until read returns 0 or less, so the entire remaining source ends up in
            // memory.
            while ((bytesRead = stream.read(buffer, 0, buffer.length)) > 0) {
                this.stream.write(buffer, 0, bytesRead);
            }
        } else {
            this.stream = stream;
        }
        this.buffer = new BlockBuffer(this.stream);
        // Reading starts at the first byte no matter where the source stream was positioned.
        this.buffer.setPosition(0L);
    }

    @Override
    public void read(byte[] data) {
        // Copies as many bytes as readBytes returned, so data must be at least that long.
        byte[] tmp = buffer.readBytes(blockSize);
        System.arraycopy(tmp, 0, data, 0, tmp.length);
    }

    @Override
    public void read(int[] data) {
        byte[] tmp = buffer.readBytes(blockSize);
        for (int i = 0; i < tmp.length; i++) {
            // Each byte is widened with its sign, so 0xFF becomes -1 in the int array.
            data[i] = tmp[i];
        }
    }

    @Override
    public void readByteAndIndex(byte[] data, int[] index) {
        // Bypasses the block buffer and always reports index 7, meaning all eight bits of the
        // returned byte are unread.
        data[0] = (byte) stream.readByte();
        index[0] = 7;
    }

    @Override
    public boolean canRead() {
        return buffer.canRead();
    }

    @Override
    public boolean canSeek() {
        return buffer.canSeek();
    }

    @Override
    public void reset() {
        buffer.seek(0L, 0);
    }

    @Override
    public void skip(int count) {
        // Moves forward by whole blocks from the current position: count 3 with blockSize 8 moves
        // 24 bytes. The cast to long keeps the product from overflowing an int.
        buffer.seek((long) count * blockSize, 1);
    }

    @Override
    public void dispose() {
        // Each resource is nulled after release, so a second dispose call does nothing.
        if (buffer != null) {
            buffer.dispose();
            buffer.close();
            buffer = null;
        }
        if (stream != null) {
            stream.dispose();
            stream.close();
            stream = null;
        }
    }
}
