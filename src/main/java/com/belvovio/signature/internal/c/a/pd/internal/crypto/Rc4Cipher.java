/*
 * Implements the RC4 stream cipher: a 256-byte state is permuted from the key, and then a
 * keystream byte is XORed into each input byte. Because XOR undoes itself, decrypt simply calls
 * transform with the same key.
 */
package com.belvovio.signature.internal.c.a.pd.internal.crypto;

/**
 * RC4 computer cipher class.
 */
public class Rc4Cipher
{
    /**
     * Transforms the target.
     *
     * @param buffer    Target to be encrypted.
     * @param sharedKey Key for encryption.
     * @return The target in an encrypted form.
     */
    public static byte[] transform(byte[] buffer, byte[] sharedKey)
    {
        // Null or empty input returns an empty array before the key is used. Otherwise the key
        // must be non-null and non-empty, because its length is used as a modulus.
        if (null == buffer || 0 == buffer.length)
        {
            return new byte[0];
        }

        byte[] state = new byte[256];
        for (int x = 0; x < 256; x++)
        {
            state[x] = (byte) x;
        }

        int i = 0;
        int j = 0;
        // Key scheduling: the key bytes repeat cyclically through i % key length, while j
        // accumulates mod 256 and each step swaps state[i] with state[j].
        for (i = 0; i < 256; i++)
        {
            j = (j + (sharedKey[i % sharedKey.length] & 0xFF) + (state[i] & 0xFF)) & 0xFF;
            byte temp = state[i];
            state[i] = state[j];
            state[j] = temp;
        }

        i = j = 0;
        byte k = 0;

        byte[] ciphertext = new byte[buffer.length];
        // Each step advances i, adds state[i] into j and swaps the two entries. It then XORs the
        // byte at state[(state[i] + state[j]) & 0xFF] into the output, and the input array is left
        // unchanged.
        for (int n = 0; n < buffer.length; n++)
        {
            i = (i + 1) & 0xFF;
            j = (j + (state[i] & 0xFF)) & 0xFF;
            byte temp = state[j];
            state[j] = state[i];
            state[i] = temp;
            k = state[(state[i] & 0xFF) + (state[j] & 0xFF) & 0xFF];
            ciphertext[n] = (byte) ((buffer[n] & 0xFF) ^ (k & 0xFF));
        }

        return ciphertext;
    }

    public static byte[] decrypt(byte[] data, byte[] customerKey)
    {
        return transform(data, customerKey);
    }
}
