/*
 * Builds a symmetric-algorithm decryptor from one key and runs a stream through a decrypting
 * CryptoStream. The key's length in bytes sets the key size in bits: a 16-byte key gives 128. The
 * same key array is also passed as the IV. decryptStream copies the whole decrypted input to the
 * output.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts2;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.CryptoStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.CryptoTransform;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.SymmetricAlgorithm;

public class CryptoHelper
{
    public static CryptoTransform createDecryptor(byte[] key)
    {
        SymmetricAlgorithm provider = new SymmetricAlgorithm();

        provider.setBlockSize(128);
        provider.setKeySize(key.length * 8);
        provider.setKey(key);
        provider.setIV(key);
        provider.setMode(2);
        provider.setPadding(1);

        return provider.createDecryptor();
    }

    public static void decryptStream(Stream input, Stream output, CryptoTransform decoder)
    {
        // The CryptoStream wraps the input with the given transform, and BitTest.copyStream drains
        // it into the output.
        BitTest.copyStream(new CryptoStream(input, decoder, 0), output);
    }
}
