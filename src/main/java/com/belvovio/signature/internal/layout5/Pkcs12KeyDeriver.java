/*
 * Derives a key by hashing salted input once and then rehashing the digest together with a counter
 * for a set number of rounds. initFromPassword hashes the salt followed by the password bytes,
 * initFromKey hashes the salt followed by a name derived from a key size, and both take missing
 * settings from a parameters object or fall back to defaults. A static table maps hash names to
 * ids, and only the id registered for SHA-512 picks a different digest in deriveKey.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.CertificateUtil;
import com.belvovio.signature.internal.document.layout.words.internal.DigestProvider;
import com.belvovio.signature.internal.document.layout.internal.DocumentContext2;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class Pkcs12KeyDeriver implements Cloneable {
    byte[] key;
    byte[] salt;
    // Hash algorithm id.
    int hashAlgorithm;
    // Number of hash iterations.
    int iterationCount;

    // Default salt (placeholder value).
    private static byte[] defaultSalt = new byte[16];

    final void initFromKey(int keySize, Pkcs12KeyDeriver parameters) {
        // A hash id that is not positive falls back to 4, the id registered for SHA-1; a
        // parameters object with no derived key gets 50000 rounds, otherwise its iteration count
        // is used as is.
        hashAlgorithm = (parameters.hashAlgorithm > 0 ? parameters.hashAlgorithm : 4);
        iterationCount = (parameters.isEmpty() ? 50000 : parameters.iterationCount);
        salt = (parameters.salt != null ? parameters.salt : defaultSalt);

        // The salt goes at offset 0 and the encoded name at offset 16 of a 32-byte buffer; bytes
        // not written stay zero.
        byte[] data = new byte[32];
        System.arraycopy(salt, 0, data, 0, salt.length);

        String algorithm;
        // The name is built from keySize by ObjectUtil.toHashName and then normalized.
        algorithm = NumberParser.normalize(ObjectUtil.toHashName(keySize));

        // Write the text bytes after the salt.
        byte[] algoBytes;
        System.arraycopy(algoBytes = TextEncoding.current().getBytes(algorithm), 0, data, 16, algoBytes.length);

        key = deriveKey(hashAlgorithm, data, iterationCount);
    }

    final void initFromPassword(String password, Pkcs12KeyDeriver parameters) {
        hashAlgorithm = (parameters.hashAlgorithm > 0 ? parameters.hashAlgorithm : 4);
        // Unlike initFromKey, the 50000 default applies here whenever the given iteration count is
        // not positive.
        iterationCount = (parameters.iterationCount > 0 ? parameters.iterationCount : 50000);
        salt = (parameters.salt != null ? parameters.salt : defaultSalt);

        byte[] passwordBytes;
        passwordBytes = TextEncoding.current().getBytes(password);

        // The password bytes start at offset 16, so the buffer is 16 bytes plus the length of the
        // encoded password.
        byte[] data = new byte[16 + passwordBytes.length];
        System.arraycopy(salt, 0, data, 0, salt.length);
        System.arraycopy(passwordBytes, 0, data, 16, passwordBytes.length);

        key = deriveKey(hashAlgorithm, data, iterationCount);
    }

    final Pkcs12KeyDeriver copy() {
        // Object.clone copies references, so the copy shares the key and salt arrays with this
        // object.
        return (Pkcs12KeyDeriver) memberwiseClone();
    }

    static int hashIdOf(String hash) {
        return hashIds.idOf(hash, 15);
    }

    static String hashNameOf(int id) {
        return hashIds.nameOf(id);
    }

    private static DocumentContext2 hashIds;

    private static byte[] deriveKey(int hashAlgorithm, byte[] data, int iterationCount) {
        int digest;
        // Only the id registered for SHA-512, which is 14, selects digest code 5; every other id,
        // SHA-1's 4 included, selects code 1.
        if (hashAlgorithm == hashIdOf("SHA-512")) {
            digest = 5;
        } else {
            digest = 1;
        }

        DigestProvider engine;
        int resultSize;
        resultSize = (engine = CertificateUtil.getDigest(digest)).getDigestSize();

        byte[] resultBlock;
        // The first block is the digest of the input data; with zero rounds it is the returned
        // key.
        resultBlock = ObjectUtil.digest(engine, data);

        // Repeatedly hash the previous digest followed by the iteration counter.
        byte[] nextBlock = new byte[resultSize + 4];

        // Each round hashes the previous digest followed by the round number i written at offset
        // resultSize; for a 64-byte digest the block is 68 bytes with i at offset 64, and the key
        // is as long as one digest.
        for (int i = 0; i < iterationCount; i++) {
            System.arraycopy(resultBlock, 0, nextBlock, 0, resultBlock.length);

            ArrayUtil.writeInt(i, nextBlock, resultSize);

            resultBlock = ObjectUtil.digest(engine, nextBlock);
        }

        return resultBlock;
    }

    final boolean isEmpty() {
        // A null key means no key has been derived yet.
        if (key == null) {
            return true;
        }

        return false;
    }

    private Object memberwiseClone() {
        {
            try {
                return clone();
            } catch (CloneNotSupportedException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    static {
        // Filled once when the class loads; hashIdOf and hashNameOf only read it.
        hashIds = new DocumentContext2();

        hashIds.register("MD2", 1);
        hashIds.register("MD4", 2);
        hashIds.register("MD5", 3);
        hashIds.register("RIPEMD-128", 6);
        hashIds.register("RIPEMD-160", 7);
        hashIds.register("SHA-1", 4);
        hashIds.register("SHA-256", 12);
        hashIds.register("SHA-384", 13);
        hashIds.register("SHA-512", 14);
        hashIds.register("WHIRLPOOL", 15);
    }
}
