/*
 * Represents an RSA public key by its modulus, held in the base class, and its public exponent. It
 * is built either from the two numbers directly or by parsing the key data of a public key info.
 * Both paths pass the modulus and exponent through RsaKeyUtils.checkModulus first. Equality and
 * hashing use only the modulus and exponent, so keys with different algorithm types but equal
 * numbers compare equal.
 */
package com.belvovio.signature.internal.document.layout.internal;

import java.io.IOException;
import java.math.BigInteger;

public final class RsaPublicKey extends RsaKeyBase implements TextMap.PublicKey {
    private final BigInteger publicExponent;

    public RsaPublicKey(Algorithm type, BigInteger modulus, BigInteger publicExponent) {
        super(type, RsaKeyUtils.checkModulus(modulus, publicExponent));
        this.publicExponent = publicExponent;
    }

    public RsaPublicKey(Algorithm type, PublicKeyInfo key) {
        // Parsing runs before delegation; a parse failure becomes an IllegalArgumentException that
        // carries the IOException as its cause.
        this(type, key.getAlgorithmInfo(), parsePublicKey(key));
    }

    private static RsaKeyStructure parsePublicKey(PublicKeyInfo key) {
        try {
            return RsaKeyStructure.getInstance(key.getPublicKeyData());
        } catch (IOException e) {
            throw new IllegalArgumentException("Unable to parse public key: " + e.getMessage(), e);
        }
    }

    private RsaPublicKey(Algorithm type, KeyAlgorithmInfo keyInfo, RsaKeyStructure key) {
        super(type, keyInfo, RsaKeyUtils.checkModulus(key.getModulus(), key.getPublicExponent()));
        this.publicExponent = key.getPublicExponent();
    }

    public final BigInteger getPublicExponent() {
        return this.publicExponent;
    }

    public final byte[] getEncoded() {
        // Encoding rebuilds the key structure from the modulus and exponent and pairs it with the
        // stored algorithm info.
        return RsaKeyUtils.encode(this.algorithmInfo, new RsaKeyStructure(this.getModulus(), this.publicExponent));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof RsaPublicKey) {
            RsaPublicKey otherKey = (RsaPublicKey) obj;

            return this.getModulus().equals(otherKey.getModulus())
                    && this.publicExponent.equals(otherKey.publicExponent);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes as the modulus hash times 31 plus the exponent hash, over the
        // same fields that equals compares.
        int hashCode = this.getModulus().hashCode();
        return hashCode * 31 + this.publicExponent.hashCode();
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }
}
