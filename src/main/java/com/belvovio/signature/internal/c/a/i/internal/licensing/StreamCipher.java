/*
 * Encodes a stream in chunks of secret.length bytes by rotating each chunk right as one bit string
 * and then XORing it with the secret; decode XORs first and rotates left by the same count, which
 * undoes it. The count is secret.length mod 8 with 0 replaced by 1, so a 16-byte secret rotates by
 * 1 and a 5-byte secret by 5. Both sides read through readFully, so chunk boundaries match and
 * only the last chunk may be shorter, using the start of the secret.
 */
package com.belvovio.signature.internal.c.a.i.internal.licensing;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public final class StreamCipher {
    public static void encode(InputStream inputStream, OutputStream outputStream, byte[] secret) throws IOException {
        byte[] data = new byte[secret.length];
        byte[] result = new byte[secret.length];
        int bitsRotation = secret.length & 0x07;
        if (bitsRotation <= 0) {
            bitsRotation = 1;
        }

        int bytesRead;
        while ((bytesRead = readFully(inputStream, data, secret.length)) > 0) {
            BitRotator bitRotator = new BitRotator(data, bytesRead);
            bitRotator.rotateRight(bitsRotation);

            for (int i = 0; i < bytesRead; i++) {
                result[i] = (byte)(data[i] ^ secret[i]);
            }

            outputStream.write(result, 0, bytesRead);
        }
    }

    public static void decode(InputStream inputStream, OutputStream outputStream, byte[] secret) throws IOException {
        byte[] data = new byte[secret.length];
        byte[] result = new byte[secret.length];
        int bitsRotation = secret.length & 0x07;
        if (bitsRotation <= 0) {
            bitsRotation = 1;
        }

        int bytesRead;
        while ((bytesRead = readFully(inputStream, data, secret.length)) > 0) {
            for (int i = 0; i < bytesRead; i++) {
                result[i] = data[i];
                result[i] ^= secret[i];
            }

            BitRotator bitRotator = new BitRotator(result, bytesRead);
            bitRotator.rotateLeft(bitsRotation);

            outputStream.write(bitRotator.getData(), 0, bytesRead);
        }
    }

    /**
     * Loops because one read may return fewer bytes than asked; it returns fewer than length only
     * at end of stream, and a return of 0 there ends the caller's loop. The buffer is zeroed
     * first.
     */
    private static int readFully(InputStream stream, byte[] buffer, int length) throws IOException {
        Arrays.fill(buffer, (byte)0);

        if (length < 0) {
            return length;
        }

        int bytesRemaining = length;
        int result = 0;
        while (bytesRemaining > 0) {
            int read = stream.read(buffer, result, bytesRemaining);
            if (read < 0) {
                break;
            }

            result += read;
            bytesRemaining -= read;
        }

        return result;
    }

    private StreamCipher() {
    }
}
