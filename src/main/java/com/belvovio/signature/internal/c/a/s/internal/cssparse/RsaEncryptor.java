/*
 * Computes input to the power exponent modulo modulus, reading every byte array as an unsigned
 * big-endian number; null or empty input gives an empty array.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import java.math.BigInteger;

class RsaEncryptor
{
    BigInteger modulus;
    BigInteger exponent;

    public RsaEncryptor(byte[] mod, byte[] exp)
    {
        modulus = new BigInteger(1, mod);
        exponent = new BigInteger(1, exp);
    }

    public byte[] transform(byte[] input)
    {
        if (input == null || input.length < 1)
            return new byte[0];
        
        BigInteger data = new BigInteger(1, input);
        BigInteger encrypted = data.modPow(exponent, modulus);
        // Output length varies, since toByteArray drops leading zeros and may add a sign byte.
        return encrypted.toByteArray();
    }

    public BigInteger getModulus()
    {
        return modulus;
    }
}
