/*
 * Sets up an Hmac named MD5 with a 128-bit hash size, keyed by the seed or by
 * KeyGenerator.generateKey(8).
 */
package com.belvovio.signature.internal.c.a.s.internal.asn1;

public class Md5 extends Hmac {
    public Md5() {
        this(com.belvovio.signature.internal.compat.internal.util.KeyGenerator.generateKey(8));
    }

    public Md5(byte[] seed) {
        setHashName("MD5");
        hashSizeValue = 128;
        setKey(seed);
    }
}
