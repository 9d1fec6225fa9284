/*
 * Encrypts or decrypts a whole byte array in one call with AES in CBC mode through CipherWrapper;
 * the transformation asks for no padding, so the data must already fill whole cipher blocks.
 */
package com.belvovio.signature.internal.shapes4;

class AesCbcCipher
{
    public static byte[] encrypt(byte[] iv, byte[] key, byte[] data) throws Exception
    {
        CipherWrapper cipher = new CipherWrapper("AES/CBC/NoPadding");
        cipher.init(true, key, iv);
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] iv, byte[] key, byte[] data) throws Exception
    {
        CipherWrapper cipher = new CipherWrapper("AES/CBC/NoPadding");
        cipher.init(false, key, iv);
        return cipher.doFinal(data);
    }
}
