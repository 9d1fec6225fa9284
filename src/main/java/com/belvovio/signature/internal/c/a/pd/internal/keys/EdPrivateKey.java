/*
 * Holds an Ed25519 or Ed448 private key as raw bytes, with an optional public key and encoding
 * parameters, built from raw bytes or parsed from a PKCS#8 PrivateKeyInfo. The raw and public keys
 * are copied on the way in and on the way out, so callers never share the internal arrays, and
 * destroy wipes both arrays in place. Access follows KeyBase's thread-mode rule, and the raw key
 * and encoding also need the private-key permission. The hash mixes the algorithm and the raw key
 * and is fixed at construction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.keys;

import com.belvovio.signature.internal.c.a.pd.internal.asn1.EdParameters;
import com.belvovio.signature.internal.c.a.pd.internal.asn1.OctetStringDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.asn1.OctetString;
import com.belvovio.signature.internal.c.a.pd.internal.edwards.EdAlgorithms;
import com.belvovio.signature.internal.c.a.pd.internal.pkcs.PrivateKeyInfo;
import com.belvovio.signature.internal.c.a.pd.internal.x509.AlgorithmIdentifier;
import com.belvovio.signature.internal.c.a.pd.internal.gost.KeyTypes;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.KeyAlgorithm;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.ProtectedKey;
import com.belvovio.signature.internal.c.a.pd.internal.access.KeyAccessToken;
import com.belvovio.signature.internal.c.a.pd.internal.util.ByteArrays;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.security.auth.Destroyable;

/**
 * Ed private key holder.
 */
public final class EdPrivateKey extends EdKeyBase implements ProtectedKey, Destroyable {
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    private final byte[] rawKey;
    /**
     * True only when a public key was supplied or read from the encoding; a derived public key
     * leaves it false, so getEncoded omits it.
     */
    private boolean hasPublicKey;
    private byte[] publicKey;
    private EdParameters parameters;
    private int hash;

    public EdPrivateKey(KeyAlgorithm algorithm, byte[] rawKey, byte[] publicKey) {
        super(algorithm);
        this.rawKey = ByteArrays.copy(rawKey);
        // The hash depends only on the algorithm and the raw key, so it can be computed before the
        // public key is settled.
        this.hash = computeHashCode();
        this.parameters = null;

        if (publicKey == null) {
            // Derive public key
            this.hasPublicKey = false;
            // Derived from the argument rather than the copy; the result serves getPublicKey but
            // is not written on encoding.
            this.publicKey = KeyTypes.derivePublicKey(algorithm, rawKey);

        } else {
            this.hasPublicKey = true;
            this.publicKey = ByteArrays.copy(publicKey);
        }
    }

    public EdPrivateKey(byte[] encoded) throws IOException {
        this(PrivateKeyInfo.getInstance(encoded));
    }

    public EdPrivateKey(PrivateKeyInfo keyInfo) throws IOException {
        // Any OID other than the Ed448 one is treated as Ed25519, and the size check below then
        // requires 32 bytes.
        super(EdAlgorithms.ID_ED448.equals(keyInfo.getAlgorithmIdentifier().getAlgorithm()) ? KeyTypes.EdDsa.ED448 : KeyTypes.EdDsa.ED25519);

        this.rawKey = ByteArrays.copy(OctetStringDecoder.getInstance(keyInfo.parsePrivateKey()).getOctets());

        if (keyInfo.hasPublicKey()) {
            hasPublicKey = true;
            publicKey = ByteArrays.copy(keyInfo.getPublicKeyData().getOctets());
        }

        // An Ed448 raw key must be 57 bytes and an Ed25519 key 32 bytes; any other length throws
        // IllegalArgumentException.
        if (EdAlgorithms.ID_ED448.equals(keyInfo.getAlgorithmIdentifier().getAlgorithm())) {
            // Ed448
            if (rawKey.length != 57) {
                throw new IllegalArgumentException("raw key data incorrect size");
            }
        } else {
            // Ed25519
            if (rawKey.length != 32) {
                throw new IllegalArgumentException("raw key data incorrect size");
            }
        }
        // Kept so that getEncoded writes the same parameters back.
        this.parameters = keyInfo.getParameters();
        this.hash = computeHashCode();
    }

    /**
     * The copy is taken before the destroyed check; since destroy sets its flag before wiping, a
     * key wiped during the call fails the check rather than returning zeroed bytes.
     */
    public byte[] getRawKey() {
        checkAccess();
        KeyUtils.checkPermission(KeyAccessToken.PRIVATE_KEY_ACCESS);
        byte[] key = ByteArrays.copy(rawKey);
        KeyUtils.checkDestroyed(this);
        return key;
    }

    /**
     * Needs neither the thread check nor the permission, only the destroyed check, and copies
     * first for the same reason as getRawKey.
     */
    public byte[] getPublicKey() {
        byte[] key = ByteArrays.copy(publicKey);
        KeyUtils.checkDestroyed(this);
        return key;
    }

    /**
     * The raw key is fetched through getRawKey, which repeats the thread and permission checks and
     * adds the destroyed check.
     */
    public byte[] getEncoded() {
        checkAccess();
        KeyUtils.checkPermission(KeyAccessToken.PRIVATE_KEY_ACCESS);
        byte[] pubEnc = null;
        if (hasPublicKey) {
            pubEnc = publicKey;
        }


        final EdParameters eParams = parameters;
        if (getAlgorithm().equals(KeyTypes.EdDsa.ED448)) {
            return KeyUtils.encodePrivateKeyInfo(new AlgorithmIdentifier(EdAlgorithms.ID_ED448), new OctetString(getRawKey()), eParams, pubEnc);
        } else {
            return KeyUtils.encodePrivateKeyInfo(new AlgorithmIdentifier(EdAlgorithms.ID_ED25519), new OctetString(getRawKey()), eParams, pubEnc);
        }

    }

    /**
     * rawKey is final and cannot be nulled, so its bytes are overwritten instead; getAndSet makes
     * a repeated call do nothing. Unlike the RSA and DSA keys, no permission is required here.
     */
    public void destroy() {
        checkAccess();
        if (!destroyed.getAndSet(true)) {
            ByteArrays.wipe(rawKey);

            if (publicKey != null) {
                ByteArrays.wipe(publicKey);
            }

            publicKey = null;
            hasPublicKey = false;
            parameters = null;
            hash = -1;
            super.clear();
        }
    }

    public boolean isDestroyed() {
        checkAccess();
        return destroyed.get();
    }

    @Override
    public boolean equals(Object o) {
        checkAccess();
        if (this == o) {
            return true;
        }

        if (!(o instanceof EdPrivateKey)) {
            return false;
        }

        EdPrivateKey pk = (EdPrivateKey) o;
        pk.checkAccess();

        // Comparing the stored hashes first turns away most unequal keys cheaply; the public key
        // and the parameters take no part in equality.
        return hash == pk.hash
                && KeyUtils.isEqual(getAlgorithm(), pk.getAlgorithm())
                && ByteArrays.areEqual(rawKey, pk.rawKey);
    }

    @Override
    public int hashCode() {
        checkAccess();
        return hash;

    }

    private int computeHashCode() {
        int hash = getAlgorithm().hashCode();

        hash = 31 * hash + ByteArrays.arrayHashCode(rawKey);

        return hash;
    }
}
