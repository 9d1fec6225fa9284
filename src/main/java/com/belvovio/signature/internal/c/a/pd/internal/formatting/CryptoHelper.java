/*
 * Builds a symmetric decryptor with a 128-bit block from a raw key and copies a stream through it
 * into a destination stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting;

import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.ICryptoTransform;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.SymmetricCipher;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.CryptoStream;

public class CryptoHelper {
    public static ICryptoTransform createDecryptor(byte[] decryptionKey) {
        SymmetricCipher cipher = new SymmetricCipher();
        cipher.setBlockSize(128);
        // The key size in bits follows the key length: a 16-byte key gives 128, and a 32-byte key
        // gives 256.
        cipher.setKeySize(decryptionKey.length * 8);
        cipher.setKey(decryptionKey);
        // The key doubles as the IV.
        cipher.setIV(decryptionKey);
        cipher.setMode(2);
        cipher.setPadding(1);
        return cipher.createDecryptor();
    }

    public static void decryptStream(Stream inputStream, Stream destinationStream, ICryptoTransform decryptor) {
        // The CryptoStream wraps inputStream with the decryptor, and copyStream pulls decrypted
        // bytes from it into destinationStream until the source is exhausted.
        CryptoStream csDecrypt = new CryptoStream(inputStream, decryptor, 0);
        CommonUtils.copyStream(csDecrypt, destinationStream);
    }
}
