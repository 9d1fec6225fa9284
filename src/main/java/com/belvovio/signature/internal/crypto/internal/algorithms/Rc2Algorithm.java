package com.belvovio.signature.internal.crypto.internal.algorithms;

import com.belvovio.signature.internal.core.shared.base.internal.crypto.ErrorMessages;
import com.belvovio.signature.internal.core.shared.base.internal.crypto.RandomBytes;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.FormatException2;

/**
 * RC2 implementation
 */
public final class Rc2Algorithm extends Rc2Base {
    private boolean useLegacy;

    /**
     * Gets the effective size, in bits, of the key used by the RC2 algorithm.
     * @return effectiveKeySize
     */
    @Override
    public int getEffectiveKeySize() {
        return super.getEffectiveKeySize();
    }

    /**
     * Sets effective size, in bits, of the key used by the RC2 algorithm
     * @param value effectiveKeySize value
     */
    @Override
    public void setEffectiveKeySize(int value) {
        // Only a value equal to the key size is accepted; setKeySize already sets both to the same
        // value.
        if (value != keySize) {
            throw new FormatException2(ErrorMessages.get("Effective key size must match key size for compatibility"));
        }

        super.setEffectiveKeySize(value);
    }

    /**
     * Creates a symmetric decryptor object with the current Key property and initialization vector (IV).
     * @param key secret key to use for the symmetric algorithm
     * @param iv initialization vector to use for the symmetric algorithm
     * @return decryptor transform
     */
    @Override
    public CryptoTransform createDecryptor(byte[] key, byte[] iv) {
        // false selects decryption; createEncryptor passes true.
        return new BoundedCodeSymbology(this, false, key, iv);
    }

    /**
     * Creates a symmetric encryptor object with the current Key property and initialization vector (IV).
     * @param key secret key to use for the symmetric algorithm
     * @param iv initialization vector to use for the symmetric algorithm
     * @return encryptor transform
     */
    @Override
    public CryptoTransform createEncryptor(byte[] key, byte[] iv) {
        return new BoundedCodeSymbology(this, true, key, iv);
    }

    /**
     * Generates a random initialization vector (IV) to use for the algorithm.
     */
    @Override
    public void generateIV() {
        // Converts the block size in bits to bytes: 64 gives an 8-byte IV.
        iv = RandomBytes.generateIv(blockSize >> 3);
    }

    /**
     * Generates a random Key to use for the algorithm.
     */
    @Override
    public void generateKey() {
        // The default 128 bits gives a 16-byte key.
        key = RandomBytes.generate(keySize >> 3);
    }




    /**
     * Only stored and returned in this class.
     */
    public boolean getUseLegacy()
    {
        return useLegacy;
    }
    public void setUseLegacy(boolean value)
    {
        useLegacy = value;
    }

}
