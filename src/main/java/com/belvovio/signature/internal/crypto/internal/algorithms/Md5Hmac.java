/*
 * Configures the HMAC base with the MD5 hash and a 128-bit hash size, using an 8-byte random key
 * when no key is given.
 */
package com.belvovio.signature.internal.crypto.internal.algorithms;

import com.belvovio.signature.internal.core.shared.base.internal.crypto.RandomBytes;

/**
 * HMAC with MD5 hash
 */
public class Md5Hmac extends HmacAlgorithm {
    /**
     * Constructor
     */
    public Md5Hmac() {
        this(RandomBytes.generate(8));
    }

    /**
     * Constructor
     * @param key key
     */
    public Md5Hmac(byte[] key) {
        setHashName("MD5");
        hashSize = 128;
        // Must follow setHashName, because setKey hashes any key longer than the 64-byte block
        // with the hash chosen there.
        setKey(key);
    }
}
