/*
 * Wraps a javax.crypto Cipher created for a transformation string, using
 * SecurityProviders.provider when one is set and the default provider lookup otherwise. init must
 * be called before any doFinal variant, since an uninitialised Cipher rejects them. The doFinal
 * methods pass straight through to the matching Cipher overloads.
 */
package com.belvovio.signature.internal.shapes4;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.belvovio.signature.internal.lib.cells.shapes4.crypto.provider.SecurityProviders;

class CipherWrapper {

    private Cipher cypher;
    private String algorithm;

    CipherWrapper(String algorithm) throws Exception {
        this.algorithm = algorithm;
        if (SecurityProviders.provider == null) {
            cypher = Cipher.getInstance(algorithm);
        } else {
            cypher = Cipher.getInstance(algorithm, SecurityProviders.provider);
        }
    }

    void init(boolean mode, byte[] key, byte[] iv) throws Exception {
        String algorithmName;
        // The key spec needs only the algorithm part: "AES/CBC/PKCS5Padding" yields "AES", while a
        // bare "AES" is used as is.
        int ind = algorithm.indexOf('/');

        if (ind < 0) {
            algorithmName = algorithm;
        } else {
            algorithmName = algorithm.substring(0, ind);
        }

        SecretKeySpec keyKeySpec = new SecretKeySpec(key, algorithmName);

        int cipherMode = mode ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
        // A null iv initialises the cipher without parameters, which suits modes that take no IV.
        if (iv == null) {
            cypher.init(cipherMode, keyKeySpec);
        } else {
            IvParameterSpec paramSpec = new IvParameterSpec(iv);
            cypher.init(cipherMode, keyKeySpec, paramSpec);
        }
    }

    byte[] doFinal(byte[] bytes) throws Exception {
        return cypher.doFinal(bytes);
    }

    int doFinalInto(byte[] bytes, int offset, int length, byte[] output) throws Exception {
        return cypher.doFinal(bytes, offset, length, output);
    }

    int doFinalOffset(byte[] bytes, int inOffset, int length, byte[] output, int outOffset)
            throws Exception {
        return cypher.doFinal(bytes, inOffset, length, output, outOffset);
    }
}
