// Stand-in for the embedded archive engine's stream utilities (c.l), on java.io.
package com.belvovio.signature.internal.a.a.a.a.c;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copying, reading whole and quiet closing of streams.
 */
public final class l {
    private l() {
    }

    /**
     * Copies everything left in {@code input} to {@code output}.
     *
     * @return the number of bytes copied
     */
    public static long b(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        long count = 0;
        int n;
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Reads everything left in {@code input}.
     */
    public static byte[] q(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        b(input, output);
        return output.toByteArray();
    }

    /**
     * Closes {@code closeable}, ignoring null and any IOException.
     */
    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // closing quietly
            }
        }
    }
}
