/*
 * Parses the fixed header of an LZX-compressed section from a byte array. After four skipped bytes
 * it expects the four-byte signature LZXC, followed by three ints: version, window size and frame
 * size. fromBytes is the only way to build an instance, and the two sizes are then read through
 * the getters.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;

final class LzxSectionHeader {

    private int windowSize;
    private int frameSize;

    private LzxSectionHeader(int windowSize, int frameSize) {
        this.windowSize = windowSize;
        this.frameSize = frameSize;
    }

    final int getWindowSize() {
        return windowSize;
    }

    final int getFrameSize() {
        return frameSize;
    }

    static LzxSectionHeader fromBytes(byte[] headerBytes) throws Exception {
        BaseReader reader = new BaseReader(new MemoryStream2(headerBytes));

        // Skip the 4 bytes in front of the 'LZXC' signature.
        reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() + 4);

        String signature = new String(reader.readBytes(4));

        // A header without this signature throws here and never yields an object.
        if (!"LZXC".equals(signature)) {
            throw new IllegalStateException("Expected section compressed data start signature 'LZXC' here but got something else.");
        }

        // The version is kept only long enough to decide whether frameSize needs rescaling.
        int version = reader.readInt();
        int windowSize = reader.readInt();
        int frameSize = reader.readInt();

        // Version 2 stores the frame size shifted right by 15 bits.
        if (version == 2) {
            // Example: a stored frame size of 2 in a version 2 header becomes 2 << 15 = 65536.
            // Headers of any other version keep the value as stored.
            frameSize = frameSize << 15;
        }

        return new LzxSectionHeader(windowSize, frameSize);
    }
}
