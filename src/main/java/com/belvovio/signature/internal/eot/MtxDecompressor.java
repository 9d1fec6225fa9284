/*
 * Checks for null, then runs a fresh MtxDecoder on the bytes and returns its result; null input
 * throws ArgumentNullException2.
 */
package com.belvovio.signature.internal.eot;

import com.belvovio.signature.internal.ported.runtime.core.system.exceptions.ArgumentNullException2;

public class MtxDecompressor {
    public static byte[] decompress(byte[] data) {
        if (data != null) {
            return new MtxDecoder().decompress(data);
        }
        throw new ArgumentNullException2("data");
    }
}
