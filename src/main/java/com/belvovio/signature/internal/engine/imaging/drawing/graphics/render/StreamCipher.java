/*
 * Encrypts and decrypts a stream block by block with a repeating key: each block is as long as the
 * key, is rotated as a whole by a few bits, and is XORed with the key bytes at the same positions.
 * encrypt rotates right and then XORs; decrypt XORs and then rotates left by the same count,
 * undoing both steps in reverse order. Both rely on readBlock, which reads only what the stream
 * reports as available.
 */
package com.belvovio.signature.internal.engine.imaging.drawing.graphics.render;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Provides symmetric stream cipher encryption and decryption for binary streams.
 */
public final class StreamCipher {

    public static void encrypt(InputStream in, OutputStream out, byte[] key) throws IOException {
        byte[] block = new byte[key.length];
        byte[] result = new byte[key.length];
        // Operator precedence makes this key.length & 7, the key length mod 8; a multiple of 8
        // gives 0, which is raised to 1. A 5-byte key rotates by 5 bits, a 16-byte key by 1.
        int rotation = key.length & 8 - 1;
        if (rotation <= 0)
            rotation = 1;
        int bytesRead;
        while ((bytesRead = readBlock(in, block, key.length)) > 0) {
            // The rotation covers only the bytesRead bytes, so a short last block is rotated as a
            // shorter bit string.
            BitBuffer keyBuffer = new BitBuffer(block, bytesRead);
            keyBuffer.shiftRight(rotation);

            for (int i = 0; i < bytesRead; i++) {
                result[i] = (byte) (block[i] ^ (byte) key[i]);
            }
            out.write(result, 0, bytesRead);
        }
    }

    public static void decrypt(InputStream in, OutputStream out, byte[] key) throws IOException {
        byte[] block = new byte[key.length];
        byte[] result = new byte[key.length];
        int rotation = key.length & 8 - 1;
        if (rotation <= 0)
            rotation = 1;
        int bytesRead;
        while ((bytesRead = readBlock(in, block, key.length)) > 0) {
            for (int i = 0; i < bytesRead; i++) {
                result[i] = block[i];
                result[i] ^= (byte) key[i];
            }
            BitBuffer keyBuffer = new BitBuffer(result, bytesRead);
            keyBuffer.shiftLeft(rotation);
            // BitBuffer holds result itself rather than a copy, so getData returns the rotated
            // result array.
            out.write(keyBuffer.getData(), 0, bytesRead);
        }
    }

    /**
     * Zero-fills the block, then reads up to blockSize bytes while the stream reports bytes
     * available. It returns 0 when nothing is available, which ends the caller's loop.
     */
    private static int readBlock(InputStream in, byte[] block, int blockSize) throws IOException {
        Arrays.fill(block, (byte) 0);
        int available = Math.min(blockSize, in.available());
        if (available < 0)
            return available;
        int bytesRead = 0;
        while (available > 0 && in.available() > 0) {
            int readAmount = in.read(block, bytesRead, available);
            if (readAmount > 0) {
                bytesRead += readAmount;
                available -= readAmount;
            }
        }
        return bytesRead;
    }
}
