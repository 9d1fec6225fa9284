/*
 * Wraps a GOST elliptic-curve private scalar with its key parameters. It decodes from PKCS#8
 * PrivateKeyInfo, where the key is either an ASN.1 INTEGER or a little-endian octet string. It
 * encodes back as a 32-byte little-endian octet string. destroy takes effect once: it nulls the
 * value, sets the cached hash to -1 and clears the base fields. Reading the value needs the
 * PRIVATE_KEY_ACCESS permission and fails once the key is destroyed. destroy and equals first call
 * checkAccess.
 */
package com.belvovio.signature.internal.c.a.pd.internal.keys;

import com.belvovio.signature.internal.c.a.pd.internal.asn1.AsnValue;
import com.belvovio.signature.internal.c.a.pd.internal.asn1.IntegerValue;
import com.belvovio.signature.internal.c.a.pd.internal.asn1.OctetString;
import com.belvovio.signature.internal.c.a.pd.internal.asn1.OctetStringDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.gost3410.DsaAlgorithms;
import com.belvovio.signature.internal.c.a.pd.internal.gost3410.DsaParameterStructure;
import com.belvovio.signature.internal.c.a.pd.internal.pkcs.PrivateKeyInfo;
import com.belvovio.signature.internal.c.a.pd.internal.x509.AlgorithmIdentifier;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.KeyAlgorithm;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.ProtectedKey;
import com.belvovio.signature.internal.c.a.pd.internal.security.KeyAccessToken;

import java.io.IOException;
import java.math.BigInteger;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ECGOST3410PrivateKey extends AbstractKey<DSTU4145KeyParams> implements ProtectedKey {
    /**
     * The atomic flag makes concurrent destroy calls clear the state exactly once.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * Cached at construction because privateValue and the parameters are nulled on destroy; after
     * that, hashCode returns -1.
     */
    private int hash;
    private BigInteger privateValue;

    public ECGOST3410PrivateKey(KeyAlgorithm algorithm, KeyParameterSpec<DSTU4145KeyParams> keyParams, BigInteger privateValue) {
        super(algorithm, keyParams);

        this.privateValue = privateValue;
        this.hash = computeHashCode();
    }

    public ECGOST3410PrivateKey(KeyAlgorithm algorithm, byte[] bs) {
        this(algorithm, PrivateKeyInfo.getInstance(bs));
    }

    public ECGOST3410PrivateKey(KeyAlgorithm algorithm, PrivateKeyInfo privateKeyInfo) {
        super(algorithm, DsaAlgorithms.ecGost3410, privateKeyInfo.getPrivateKeyAlgorithm());
        this.privateValue = parsePrivateKey(privateKeyInfo);
        this.hash = computeHashCode();
    }

    private static BigInteger parsePrivateKey(PrivateKeyInfo privateKeyInfo) {
        try {
            AsnValue keyValue = privateKeyInfo.readPrivateKey();
            if (keyValue instanceof IntegerValue) {
                // The INTEGER form is taken as is, with no byte reordering.
                return IntegerValue.getInstance(keyValue).getValue();
            }

            byte[] integer = OctetStringDecoder.getInstance(keyValue).getOctets();

            // The octet string form holds the value in little-endian order.
            byte[] reversed = new byte[integer.length];

            // Example: octets {0x01, 0x02} become {0x02, 0x01}, read as unsigned 0x0201 = 513.
            for (int i = 0; i != integer.length; i++) {
                reversed[i] = integer[integer.length - 1 - i];
            }

            return new BigInteger(1, reversed);
        } catch (IOException e) {
            throw new IllegalArgumentException("Unable to parse ECGOST3410 private key: " + e.getMessage(), e);
        }
    }

    public final byte[] getEncoded() {
        KeyParameterSpec<DSTU4145KeyParams> keyParams = this.getKeyParams();
        // Always 32 bytes, regardless of how small the value is.
        byte[] p = new byte[32];
        // Goes through getPrivateValue, so encoding also needs the permission and fails after
        // destroy.
        this.copyKeyBytes(p, 0, this.getPrivateValue());

        AlgorithmIdentifier identifier;
        // With a public-key parameter set, all three sets are written into the identifier; without
        // one, the identifier carries only the OID.
        if (keyParams.getPublicKeyParamSet() != null) {
            DsaParameterStructure parameters = new DsaParameterStructure(
                    keyParams.getPublicKeyParamSet(),
                    keyParams.getDigestParamSet(),
                    keyParams.getEncryptionParamSet());

            identifier = new AlgorithmIdentifier(DsaAlgorithms.ecGost3410, parameters);
        } else {
            identifier = new AlgorithmIdentifier(DsaAlgorithms.ecGost3410);
        }

        return KeyUtils.encodePrivateKeyInfo(
                identifier,
                new OctetString(p));
    }

    // Writes the value as 32 little-endian bytes.
    private void copyKeyBytes(byte[] bs, int off, BigInteger value) {
        // toByteArray is big-endian and may carry a leading 0x00 sign byte, giving 33 bytes for a
        // 256-bit value with its top bit set. Reading from the end takes the low 32 bytes, so that
        // sign byte is dropped.
        byte[] bytes = value.toByteArray();
        if (bytes.length < 32) {
            // Shorter values are left-padded with zeros. Example: 0x0102 yields output bytes 0x02,
            // 0x01 and then thirty zeros.
            byte[] tmp = new byte[32];
            System.arraycopy(bytes, 0, tmp, tmp.length - bytes.length, bytes.length);
            bytes = tmp;
        }

        for (int i = 0; i != 32; i++) {
            bs[off + i] = bytes[bytes.length - 1 - i];
        }
    }

    @Override
    public final KeyAlgorithm getAlgorithm() {
        KeyUtils.checkDestroyed(this);
        return super.getAlgorithm();
    }

    @Override
    public final KeyParameterSpec<DSTU4145KeyParams> getKeyParams() {
        KeyParameterSpec<DSTU4145KeyParams> spec = super.getKeyParams();
        KeyUtils.checkDestroyed(this);
        return spec;
    }

    public BigInteger getPrivateValue() {
        // The permission is checked before the destroyed state, so a caller without permission
        // fails even on a live key.
        KeyUtils.checkPermission(KeyAccessToken.PRIVATE_KEY_ACCESS);
        BigInteger r = this.privateValue;
        KeyUtils.checkDestroyed(this);
        return r;
    }

    public void destroy() {
        checkAccess();
        KeyUtils.checkPermission(KeyAccessToken.PRIVATE_KEY_ACCESS);

        // getAndSet makes repeat calls no-ops, though each repeat call still passes the access and
        // permission checks first.
        if (!destroyed.getAndSet(true)) {
            privateValue = null;
            hash = -1;

            super.clear();
        }
    }

    public boolean isDestroyed() {
        return destroyed.get();
    }

    @Override
    public int hashCode() {
        return hash;
    }

    private int computeHashCode() {
        // Used only from the constructors, while the value and parameters are still set;
        // getKeyParams would fail once the key is destroyed.
        return 31 * privateValue.hashCode() + getKeyParams().hashCode();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public boolean equals(Object o) {
        checkAccess();

        if (this == o) {
            return true;
        }

        if (!(o instanceof ECGOST3410PrivateKey)) {
            return false;
        }

        ECGOST3410PrivateKey k = (ECGOST3410PrivateKey) o;
        // Access is checked on the other key too, after the type test and before any values are
        // compared.
        k.checkAccess();
        return KeyUtils.isEqual((Object) privateValue, (Object) k.privateValue)
                && KeyUtils.isEqual(keyParams, k.keyParams);
    }
}
