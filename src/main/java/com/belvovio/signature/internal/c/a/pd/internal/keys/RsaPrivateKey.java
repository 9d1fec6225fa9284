/*
 * Holds an RSA private key, with modulus, both exponents and the CRT values, built from components
 * or parsed from an encoded PrivateKeyInfo or a bare RSA private key structure. Getters for the
 * private components pass through checked, which applies the thread check, the private-key
 * permission and the destroyed check. getAlgorithm, getModulus and getPublicExponent apply only
 * the destroyed check. destroy nulls the components once, guarded by the atomic flag, and the hash
 * fixed at construction becomes -1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.keys;

import com.belvovio.signature.internal.c.a.pd.internal.asn1.KeyDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.pkcs.PrivateKeyInfo;
import com.belvovio.signature.internal.c.a.pd.internal.pkcs.RsaPrivateKeyStructure;
import com.belvovio.signature.internal.c.a.pd.internal.x509.AlgorithmIdentifier;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.KeyAlgorithm;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.ProtectedKey;
import com.belvovio.signature.internal.c.a.pd.internal.access.KeyAccessToken;

import java.io.IOException;
import java.math.BigInteger;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.security.auth.Destroyable;

/**
 * RSA private key holder.
 */
public final class RsaPrivateKey extends RsaKeyBase implements ProtectedKey, Destroyable {
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    private BigInteger publicExponent;
    private BigInteger privateExponent;
    private BigInteger p;
    private BigInteger q;
    private BigInteger pExponent;
    private BigInteger qExponent;
    private BigInteger crtCoefficient;
    private int hash;

    public RsaPrivateKey(KeyAlgorithm algorithm, BigInteger modulus, BigInteger publicExponent, BigInteger privateExponent, BigInteger p, BigInteger q, BigInteger pExponent, BigInteger qExponent, BigInteger crtCoefficient) {
        super(algorithm, modulus);
        this.publicExponent = publicExponent;
        this.privateExponent = privateExponent;
        this.p = p;
        this.q = q;
        this.pExponent = pExponent;
        this.qExponent = qExponent;
        this.crtCoefficient = crtCoefficient;
        hash = computeHashCode();
    }

    /**
     * The public exponent and CRT values are set to zero rather than left null, so computeHashCode
     * does not meet null.
     */
    public RsaPrivateKey(KeyAlgorithm algorithm, BigInteger modulus, BigInteger privateExponent) {
        super(algorithm, modulus);
        this.privateExponent = privateExponent;
        publicExponent = BigInteger.ZERO;
        p = BigInteger.ZERO;
        q = BigInteger.ZERO;
        pExponent = BigInteger.ZERO;
        qExponent = BigInteger.ZERO;
        crtCoefficient = BigInteger.ZERO;
        hash = computeHashCode();
    }

    public RsaPrivateKey(KeyAlgorithm algorithm, byte[] encoded) {
        this(algorithm, toPrivateKeyInfo(encoded));
    }

    public RsaPrivateKey(KeyAlgorithm algorithm, PrivateKeyInfo privateKeyInfo) {
        this(algorithm, privateKeyInfo.getAlgorithmIdentifier(), fromPrivateKeyInfo(privateKeyInfo));
    }

    /**
     * Bytes that are not a PrivateKeyInfo are decoded as a bare key and wrapped with
     * DEFAULT_ALGORITHM_IDENTIFIER. If that fails too, the error carries the message and cause of
     * the first failure, not the second.
     */
    private static PrivateKeyInfo toPrivateKeyInfo(byte[] encoded) {
        try {
            return PrivateKeyInfo.getInstance(encoded);
        } catch (IllegalArgumentException e) {
            // in case it's a private key, but no information on the encapsulating algorithm.
            try {
                return new PrivateKeyInfo(DEFAULT_ALGORITHM_IDENTIFIER, KeyDecoder.decode(encoded));
            } catch (IOException ioException) {
                throw new IllegalArgumentException("Unable to parse private key: " + e.getMessage(), e);
            }
        }
    }

    /**
     * An IOException from parsing becomes an IllegalArgumentException, so the public constructors
     * need no throws clause.
     */
    private static RsaPrivateKeyStructure fromPrivateKeyInfo(PrivateKeyInfo privateKeyInfo) {
        try {
            return RsaPrivateKeyStructure.getInstance(privateKeyInfo.parsePrivateKey());
        } catch (IOException e) {
            throw new IllegalArgumentException("Unable to parse private key: " + e.getMessage(), e);
        }
    }

    private RsaPrivateKey(KeyAlgorithm algorithm, AlgorithmIdentifier algorithmIdentifier, RsaPrivateKeyStructure rsaPrivateKey) {
        // The modulus passes through KeyUtils.checkModulus before it reaches the superclass.
        super(algorithm, algorithmIdentifier, KeyUtils.checkModulus(rsaPrivateKey.getModulus()));
        publicExponent = rsaPrivateKey.getPublicExponent();
        privateExponent = rsaPrivateKey.getPrivateExponent();
        p = rsaPrivateKey.getP();
        q = rsaPrivateKey.getQ();
        pExponent = rsaPrivateKey.getPExponent();
        qExponent = rsaPrivateKey.getQExponent();
        crtCoefficient = rsaPrivateKey.getCrtCoefficient();
        hash = computeHashCode();
    }

    /**
     * The value is read before the destroyed check, so a read that races destroy fails the check
     * instead of returning cleared state; getModulus and getPublicExponent follow the same order.
     */
    @Override
    public KeyAlgorithm getAlgorithm() {
        KeyAlgorithm algorithm = super.getAlgorithm();
        KeyUtils.checkDestroyed(this);
        return algorithm;
    }

    @Override
    public BigInteger getModulus() {
        BigInteger modulus = super.getModulus();
        KeyUtils.checkDestroyed(this);
        return modulus;
    }

    public BigInteger getPublicExponent() {
        BigInteger exponent = publicExponent;
        KeyUtils.checkDestroyed(this);
        return exponent;
    }

    /**
     * The field is evaluated as the argument before checked runs its checks, keeping the same
     * read-then-check order.
     */
    public BigInteger getPrivateExponent() {
        return checked(privateExponent);
    }

    public BigInteger getP() {
        return checked(p);
    }

    public BigInteger getQ() {
        return checked(q);
    }

    public BigInteger getPExponent() {
        return checked(pExponent);
    }

    public BigInteger getQExponent() {
        return checked(qExponent);
    }

    public BigInteger getCrtCoefficient() {
        return checked(crtCoefficient);
    }

    /**
     * publicExponent is read directly, while the other values go through getters that repeat the
     * checks already made here.
     */
    public final byte[] getEncoded() {
        checkAccess();
        KeyUtils.checkDestroyed(this);
        KeyUtils.checkPermission(KeyAccessToken.PRIVATE_KEY_ACCESS);
        return KeyUtils.getEncodedPrivateKeyInfo(algorithmIdentifier, new RsaPrivateKeyStructure(getModulus(), publicExponent, getPrivateExponent(), getP(), getQ(), getPExponent(), getQExponent(), getCrtCoefficient()));
    }

    /**
     * getAndSet makes the clearing run once; a later call passes the access checks and then does
     * nothing.
     */
    public void destroy() {
        checkAccess();
        KeyUtils.checkPermission(KeyAccessToken.PRIVATE_KEY_ACCESS);
        if (!destroyed.getAndSet(true)) {
            publicExponent = null;
            privateExponent = null;
            crtCoefficient = null;
            qExponent = null;
            pExponent = null;
            q = null;
            p = null;
            hash = -1;
            super.clear();
        }
    }

    public boolean isDestroyed() {
        checkAccess();
        return destroyed.get();
    }

    /**
     * Compares the inherited algorithm field and each private component; the modulus is not
     * compared directly, and the other key must pass its own thread check.
     */
    @Override
    public boolean equals(Object o) {
        checkAccess();
        if (this == o) {
            return true;
        }

        if (!(o instanceof RsaPrivateKey)) {
            return false;
        }

        RsaPrivateKey pOther = (RsaPrivateKey) o;
        pOther.checkAccess();
        return KeyUtils.isEqual((Object) algorithm, (Object) pOther.algorithm)
                && KeyUtils.isEqual((Object) privateExponent, (Object) pOther.privateExponent)
                && KeyUtils.isEqual((Object) publicExponent, (Object) pOther.publicExponent)
                && KeyUtils.isEqual((Object) p, (Object) pOther.p)
                && KeyUtils.isEqual((Object) q, (Object) pOther.q)
                && KeyUtils.isEqual((Object) pExponent, (Object) pOther.pExponent)
                && KeyUtils.isEqual((Object) qExponent, (Object) pOther.qExponent)
                && KeyUtils.isEqual((Object) crtCoefficient, (Object) pOther.crtCoefficient);
    }

    /**
     * Returns the value fixed at construction, or -1 after destroy.
     */
    @Override
    public int hashCode() {
        checkAccess();
        return hash;
    }

    /**
     * Mixes the modulus and the seven other values with multiplier 31, wrapping on int overflow.
     * With the two-argument constructor the zero fields hash to 0, leaving 31^7 times the modulus
     * hash plus 31^5 times the private exponent hash.
     */
    private int computeHashCode() {
        int hash = getModulus().hashCode();
        hash = 31 * hash + publicExponent.hashCode();
        hash = 31 * hash + privateExponent.hashCode();
        hash = 31 * hash + p.hashCode();
        hash = 31 * hash + q.hashCode();
        hash = 31 * hash + pExponent.hashCode();
        hash = 31 * hash + qExponent.hashCode();
        hash = 31 * hash + crtCoefficient.hashCode();
        return hash;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * The thread check runs first, then the private-key permission, then the destroyed check, so a
     * destroyed key still reports a thread or permission failure first.
     */
    private void assertAccess() {
        checkAccess();
        KeyUtils.checkPermission(KeyAccessToken.PRIVATE_KEY_ACCESS);
        KeyUtils.checkDestroyed(this);
    }

    private BigInteger checked(BigInteger value) {
        assertAccess();
        return value;
    }

}
