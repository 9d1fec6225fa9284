/*
 * Computes a SHA-1 or SHA-256 digest of a byte array, with the HashAlgorithm constant choosing the
 * hasher.
 */
package com.belvovio.signature.internal.licensing.aspose;

import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.SHA256;
import com.belvovio.signature.internal.licensing.aspose.helpers.Sha1Hasher;

public class HashHelper {

    public enum HashAlgorithm {
        Sha1,
        Sha256;

        /**
         * Returns a copy, so callers cannot change the array they hold.
         */
        public static HashAlgorithm[] getValues() {
            return values().clone();
        }
    }

    /**
     * A null algorithm makes the enum switch throw NullPointerException; each call builds a new
     * hasher, so no state is shared between calls.
     */
    public static byte[] computeHash(HashAlgorithm hashAlgorithm, byte[] data) {
        switch (hashAlgorithm) {
            case Sha1:
                return new Sha1Hasher().computeHash(data);
            case Sha256:
                return SHA256.create().computeHash(data);
            default:
                throw new IllegalArgumentException("Unsupported algorithm");
        }
    }
}
