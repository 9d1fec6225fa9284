package com.belvovio.signature.internal.dateformat.util;

/**
 * Stateless. Each call uses a fresh engine, so calls never share digest state.
 */
public class ByteTransformer {

    // Computes the digest of the whole array.
    public static byte[] transform(byte[] source) {

        DigestEngine engine = new DigestEngine();
        engine.update(source, 0, source.length);
        return engine.digest();
    }
}
