/*
 * Encrypts and decrypts strings by handing the work to one of four symmetric algorithm classes,
 * chosen by an integer code from SymmetricAlgorithmType. The type code, key and salt are plain
 * mutable fields. Each encode or decode call builds a new algorithm object from their current
 * values, so a setter change applies from the next call on and no algorithm instance is kept
 * between calls.
 */
package com.belvovio.signature.legacy.domain.extensions.encryption;

import com.belvovio.signature.domain.extensions.encryption.IDataEncryption;
import com.belvovio.signature.legacy.domain.a.SymmetricAlgorithm;
import com.belvovio.signature.legacy.domain.a.DesAlgorithm;
import com.belvovio.signature.legacy.domain.a.Rc2Algorithm;
import com.belvovio.signature.legacy.domain.a.RijndaelAlgorithm;
import com.belvovio.signature.legacy.domain.a.TripleDesAlgorithm;
import com.belvovio.signature.utils.common.Public;

final public class SymmetricEncryption implements IDataEncryption {

    private int algorithmType;

    @Public
    public final int getAlgorithmType() {
        return algorithmType;
    }

    @Public
    public final void setAlgorithmType(int value) {
        algorithmType = value;
    }

    private String key;

    @Public
    public final String getKey() {
        return key;
    }

    @Public
    public final void setKey(String value) {
        key = value;
    }

    private String salt;

    @Public
    public final String getSalt() {
        return salt;
    }

    @Public
    public final void setSalt(String value) {
        salt = value;
    }

    @Public
    public SymmetricEncryption(int algorithmType, String key, String salt) {
        this.setAlgorithmType(algorithmType);
        this.setKey(key);
        this.setSalt(salt);
    }

    @Public
    public SymmetricEncryption(int algorithmType, String key) {
        // Fills in a fixed default salt. It is the same literal that the annotation's salt()
        // default holds, so leaving the salt out gives the same value on either path.
        this(algorithmType, key, "70a7c497d77d4253b8012ba124f907c9");
    }

    /**
     * Maps the type code to an algorithm built from the current key and salt. A code outside the
     * four constants, such as 7 or -1, matches no case and leaves algorithm null. The null check
     * then falls back to Rijndael, so an unknown type never throws here.
     */
    private IDataEncryption createAlgorithm() {
        SymmetricAlgorithm algorithm = null;
        switch (this.getAlgorithmType()) {
            case SymmetricAlgorithmType.Rijndael:
                algorithm = new RijndaelAlgorithm(this.getKey(), this.getSalt());
                break;
            case SymmetricAlgorithmType.TripleDES:
                algorithm = new TripleDesAlgorithm(this.getKey(), this.getSalt());
                break;
            case SymmetricAlgorithmType.DES:
                algorithm = new DesAlgorithm(this.getKey(), this.getSalt());
                break;
            case SymmetricAlgorithmType.RC2:
                algorithm = new Rc2Algorithm(this.getKey(), this.getSalt());
                break;

            default:
                break;
        }

        if (algorithm == null) {
            algorithm = new RijndaelAlgorithm(this.getKey(), this.getSalt());
        }

        return algorithm;
    }

    /**
     * Encode string
     *
     * @param plainData Plain data to be encrypted
     * @return Encoded string
     */
    @Override
    @Public
    public final String encode(String plainData) {
        // A new algorithm is built on each call. Decoding with a different type, key or salt than
        // encoding used therefore runs a differently configured algorithm.
        return this.createAlgorithm().encode(plainData);
    }

    /**
     * Decode string
     *
     * @param encodedData Encoded data to be decrypted
     * @return Decoded string
     */
    @Override
    @Public
    public final String decode(String encodedData) {
        return this.createAlgorithm().decode(encodedData);
    }
}
