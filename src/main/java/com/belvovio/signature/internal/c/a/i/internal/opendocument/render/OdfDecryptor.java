/*
 * Turns an encrypted, deflate-compressed stream into a readable in-memory stream. decrypt hashes
 * the UTF-8 password and decodes the Base64 salt and initialization vector. It passes them to
 * decryptStream, which derives the cipher key and decrypts the whole input into memory. decrypt
 * then inflates that plaintext into a second memory stream, positioned at 0, that the caller owns.
 */
package com.belvovio.signature.internal.c.a.i.internal.opendocument.render;

import com.belvovio.signature.internal.shaded.engine.imaging.internal.zip.DeflateStream;
import com.belvovio.signature.internal.c.a.i.internal.core.Convert;
import com.belvovio.signature.internal.c.a.i.internal.cryptography.CryptoStream;
import com.belvovio.signature.internal.c.a.i.internal.cryptography.HashAlgorithm;
import com.belvovio.signature.internal.c.a.i.internal.cryptography.PasswordDeriveBytes;
import com.belvovio.signature.internal.c.a.i.internal.cryptography.SymmetricCipher;
import com.belvovio.signature.internal.c.a.i.internal.streams.MemoryStream;
import com.belvovio.signature.internal.c.a.i.internal.streams.StreamUtils;
import com.belvovio.signature.internal.c.a.i.internal.text.Encoding;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public final class OdfDecryptor {
    /**
     * Decrypts the stream with a key derived from the hashed password, then inflates the decrypted data.
     */
    public static Stream decrypt(Stream stream, String password, String salt, String initVector, int iterationCount) {
        byte[] passwordBytes = Encoding.getUTF8().getBytes(password);
        HashAlgorithm hashAlgorithm = HashAlgorithm.create();
        byte[] passwordHash = hashAlgorithm.computeHash(passwordBytes);
        Stream decrypted = decryptStream(stream, passwordHash, Convert.fromBase64String(salt), Convert.fromBase64String(initVector), iterationCount);
        // The flag is cleared just before the return, at which point ownership of result passes to
        // the caller.
        boolean disposeResult = true;
        MemoryStream result = new MemoryStream();

        try {
            DeflateStream deflateStream = new DeflateStream(decrypted, 1);

            try {
                StreamUtils.copy(deflateStream, result);
                result.setPosition(0L);
                disposeResult = false;
                return result;
            } finally {
                deflateStream.dispose();
            }
        } finally {
            decrypted.dispose();
            // the result is only released when it could not be filled
            if (disposeResult) {
                result.dispose();
            }
        }
    }

    private static Stream decryptStream(Stream stream, byte[] passwordHash, byte[] salt, byte[] initVector, int iterationCount) {
        MemoryStream output = new MemoryStream();
        SymmetricCipher cipher = new SymmetricCipher();

        Stream result;
        try {
            cipher.setKeySize(256);
            cipher.setBlockSize(128);
            cipher.setPadding(5);
            PasswordDeriveBytes keyDerivation = new PasswordDeriveBytes(passwordHash, salt, iterationCount);
            // The key length follows the cipher's key size: 256 bits / 8 = 32 bytes are taken from
            // the sequence derived from the password hash, the salt and the iteration count.
            byte[] key = keyDerivation.getBytes(cipher.getKeySize() / 8);
            cipher.setKey(key);
            cipher.setIV(initVector);
            cipher.setMode(1);
            CryptoStream cryptoStream = new CryptoStream(output, cipher.createDecryptor(), 1);
            StreamUtils.copy(stream, cryptoStream);
            // Processes the last buffered block and its padding; without this call the tail of the
            // plaintext would not reach output.
            cryptoStream.flushFinalBlock();
            // Rewound so that the DeflateStream in decrypt reads from the first byte.
            output.setPosition(0L);
            result = output;
        } finally {
            // Only the cipher is released here, because output is handed back to the caller.
            cipher.dispose();
        }

        return result;
    }

    private OdfDecryptor() {
    }
}
