/*
 * Holds a DSA private value with its domain parameters, either from the value directly or parsed
 * from a PKCS#8 PrivateKeyInfo whose octet string carries the value least-significant byte first.
 * getEncoded reverses the bytes back and rebuilds the PrivateKeyInfo, so decoding and encoding
 * undo each other. Reading the value needs the private-key permission and fails once destroy has
 * run. destroy clears the fields once, guarded by the atomic flag, and resets to -1 the hash that
 * was fixed at construction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.keys;

import com.belvovio.signature.internal.c.a.pd.internal.asn1.OctetStringDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.asn1.OctetString;
import com.belvovio.signature.internal.c.a.pd.internal.dsa.DsaAlgorithms;
import com.belvovio.signature.internal.c.a.pd.internal.dsa.DsaParameterStructure;
import com.belvovio.signature.internal.c.a.pd.internal.pkcs.PrivateKeyInfo;
import com.belvovio.signature.internal.c.a.pd.internal.x509.AlgorithmIdentifier;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.KeyAlgorithm;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.ProtectedKey;
import com.belvovio.signature.internal.c.a.pd.internal.access.KeyAccessToken;

import java.io.IOException;
import java.math.BigInteger;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * DSA private key holder.
 */
public final class DsaPrivateKey extends AbstractKey<KeyType> implements ProtectedKey {
    /**
     * Set once by destroy; getAndSet there makes a second destroy call do nothing.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    private int hash;
    private BigInteger privateValue;

    public DsaPrivateKey(KeyAlgorithm algorithm, KeyParameterSpec<KeyType> keyParams, BigInteger privateValue) {
        super(algorithm, keyParams);
        this.privateValue = privateValue;
        hash = computeHashCode();
    }

    public DsaPrivateKey(KeyAlgorithm algorithm, byte[] encoded) {
        this(algorithm, PrivateKeyInfo.getInstance(encoded));
    }

    public DsaPrivateKey(KeyAlgorithm algorithm, PrivateKeyInfo privateKeyInfo) {
        // The superclass constructor checks that the identifier carries the DSA OID and extracts
        // p, q and g before the private value is parsed.
        super(algorithm, DsaAlgorithms.ID_DSA, privateKeyInfo.getAlgorithmIdentifier());
        privateValue = extractPrivateValue(privateKeyInfo);
        hash = computeHashCode();
    }

    /**
     * Reverses the octets and reads them as unsigned. For example, octets 01 02 become 02 01,
     * giving 513, and a single octet 80 gives 128 rather than a negative number.
     */
    private static BigInteger extractPrivateValue(PrivateKeyInfo privateKeyInfo) {
        try {
            byte[] privateValueBytes = OctetStringDecoder.getInstance(privateKeyInfo.parsePrivateKey()).getOctets();
            byte[] privateValueArray = new byte[privateValueBytes.length];

            for (int i = 0; i != privateValueBytes.length; i++) {
                privateValueArray[i] = privateValueBytes[privateValueBytes.length - 1 - i];
            }

            return new BigInteger(1, privateValueArray);
        } catch (IOException e) {
            throw new IllegalArgumentException("Unable to parse DSA private key: " + e.getMessage(), e);
        }
    }

    @Override
    public final KeyAlgorithm getAlgorithm() {
        KeyUtils.checkDestroyed(this);
        return super.getAlgorithm();
    }

    @Override
    public final KeyParameterSpec<KeyType> getKeyParams() {
        KeyUtils.checkDestroyed(this);
        return super.getKeyParams();
    }

    public final byte[] getEncoded() {
        byte[] valueBytes = getPrivateValue().toByteArray();
        byte[] littleEndian;
        // toByteArray adds a leading zero byte when the top bit is set, so 128 gives 00 80. The
        // output is one byte shorter in that case, and because the loop reads from the end and
        // stops before index 0, the zero never reaches it: 128 encodes as the single octet 80.
        if (valueBytes[0] == 0) {
            littleEndian = new byte[valueBytes.length - 1];
        } else {
            littleEndian = new byte[valueBytes.length];
        }

        // the private value is encoded in reversed byte order
        for (int i = 0; i != littleEndian.length; i++) {
            littleEndian[i] = valueBytes[valueBytes.length - 1 - i];
        }

        KeyParameterSpec params = getKeyParams();

        // Without a generator, the parameter structure is built from p and q only.
        if (params.getG() != null) {
            return KeyUtils.getEncodedPrivateKeyInfo(new AlgorithmIdentifier(DsaAlgorithms.ID_DSA, new DsaParameterStructure(params.getP(), params.getQ(), params.getG())), new OctetString(littleEndian));
        } else {
            return KeyUtils.getEncodedPrivateKeyInfo(new AlgorithmIdentifier(DsaAlgorithms.ID_DSA, new DsaParameterStructure(params.getP(), params.getQ())), new OctetString(littleEndian));
        }

    }

    /**
     * Because destroy sets its flag before clearing the field, reading first and checking
     * afterwards means a cleared value is caught by the destroyed check rather than returned.
     */
    public BigInteger getPrivateValue() {
        KeyUtils.checkPermission(KeyAccessToken.PRIVATE_KEY_ACCESS);
        BigInteger value = privateValue;
        KeyUtils.checkDestroyed(this);
        return value;
    }

    /**
     * Destroying also requires the thread check and the private-key permission. The flag is set
     * before the fields are cleared, so readers that check afterwards fail.
     */
    public void destroy() {
        checkAccess();
        KeyUtils.checkPermission(KeyAccessToken.PRIVATE_KEY_ACCESS);
        if (!destroyed.getAndSet(true)) {

            privateValue = null;
            hash = -1;
            super.clear();
        }
    }

    public boolean isDestroyed() {
        return destroyed.get();
    }

    /**
     * Returns the value fixed at construction, or -1 after destroy, without recomputing it.
     */
    @Override
    public int hashCode() {
        checkAccess();
        return hash;
    }

    private int computeHashCode() {
        int hash = privateValue.hashCode();
        hash = 31 * hash + getKeyParams().hashCode();
        return hash;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Equality covers only the private value and the domain parameters; the algorithm is not
     * compared, and the other key's thread check must pass too.
     */
    @Override
    public boolean equals(Object o) {
        checkAccess();
        if (this == o) {
            return true;
        }

        if (!(o instanceof DsaPrivateKey)) {
            return false;
        }

        DsaPrivateKey pOther = (DsaPrivateKey) o;
        pOther.checkAccess();
        return KeyUtils.isEqual((Object) privateValue, (Object) pOther.privateValue)
                && KeyUtils.isEqual(this.keyParams, pOther.keyParams);
    }
}
