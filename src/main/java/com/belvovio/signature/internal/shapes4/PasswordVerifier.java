/*
 * Holds password protection data and checks candidates against it in one of three ways. A set
 * password uses a salted hash with a spin count, a 20-byte verifier holds a SHA-1 digest, and
 * otherwise a 16-bit legacy hash sits in the first four bytes of verifier. setLegacyHash switches
 * to the legacy form by clearing password and salt. copyFrom shares the other instance's arrays
 * rather than copying them.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.document.runtime.system.StringUtil;
import com.belvovio.signature.internal.vendor.office.document.runtime.system.ByteConverter;
import com.belvovio.signature.internal.vendor.office.document.security.cryptography.HashAlgorithm;

class PasswordVerifier
{
    String password;
    byte[] verifier;
    byte[] salt;
    int spinCount;
    
    PasswordVerifier() {
        super();
        // Default iteration count passed to PasswordHashVerifier unless copyFrom brings in another
        // value.
        this.spinCount = 100000;
    }
    
    boolean requiresPassword() {
        // Only the low 16 bits of the stored int decide whether a legacy verifier counts, so a
        // stored 0x10000 needs no password.
        return !StringUtil.isNullOrEmpty(this.password) || (this.verifier != null && (ByteConverter.toInt(this.verifier, 0) & 0xFFFF) != 0x0);
    }
    
    int getLegacyHash() {
        int legacyHash = 0;
        // Yields 0 whenever a password is set or no verifier exists.
        if (this.password == null && this.verifier != null) {
            legacyHash = ByteConverter.toInt(this.verifier, 0);
        }
        return legacyHash;
    }
    
    void setLegacyHash(final int i) {
        this.verifier = ByteConverter.getBytes(i);
        this.password = null;
        this.salt = null;
    }
    
    void copyFrom(final PasswordVerifier passwordVerifier) {
        this.password = passwordVerifier.password;
        this.verifier = passwordVerifier.verifier;
        this.salt = passwordVerifier.salt;
        this.spinCount = passwordVerifier.spinCount;
    }
    
    boolean verifyPassword(final String s) {
        if (this.password == null) {
            final int legacyHash = this.getLegacyHash();
            if (s != null && !"".equals(s)) {
                // A 20-byte verifier holds a SHA-1 digest of the UTF-16 password
                if (this.verifier != null && this.verifier.length == 20) {
                    try {
                        final byte[] hash = new HashAlgorithm("SHA1").computeHash(Encoding.getUnicode().encode(s));
                        for (int i = 0; i < hash.length; ++i) {
                            if (hash[i] != this.verifier[i]) {
                                return false;
                            }
                        }
                        return true;
                    }
                    catch (final Exception ex) {
                        // Any exception while hashing counts as a mismatch.
                        return false;
                    }
                }
                // Both the computed hash and the stored int are cut to 16 bits before
                // comparing, so upper bits set in the verifier are ignored.
                if ((legacyHash & 0xFFFF) == (LegacyPasswordHasher.hashPassword(s) & 0xFFFF)) {
                    return true;
                }
                return false;
            }
            // A null or empty candidate passes only when the stored int is 0, as when there is no
            // verifier at all. A 20-byte verifier is also judged here by its first four bytes.
            return legacyHash == 0;
        }
        // When password is non-null, the check goes to PasswordHashVerifier with the stored salt
        // and spin count.
        return PasswordHashVerifier.verify(s, this.password, this.verifier, this.salt, this.spinCount);
    }
}
