package com.belvovio.signature.internal.c.a.pd.internal.crypto3;

import com.belvovio.signature.internal.c.a.pd.internal.asn1.AlgorithmOid;
import com.belvovio.signature.internal.c.a.pd.internal.asn1.Asn1EncodableVector;
import com.belvovio.signature.internal.c.a.pd.internal.asn1.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.asn1.Asn1Primitive;
import com.belvovio.signature.internal.c.a.pd.internal.asn1.DerSequence;
import com.belvovio.signature.internal.c.a.pd.internal.asn1.KeyDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.asn1.OctetString;
import com.belvovio.signature.internal.c.a.pd.internal.asn1.OctetStringDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.arrays.ByteArrays;

/**
 * The Class EncryptionKeyInfo.
 */
public class EncryptionKeyInfo extends Asn1Object {
    /**
     * The Constant DEFAULT_KEY.
     */
    private static final byte[] DEFAULT_KEY = new byte[]{-61, -25, -15, 117, -111, 65, 126, -111, -22, -14, -90, 55, 43, 109, 20, -98, -23, 8, -10, -68,
            -119, 40, 23, 92, 51, -44, 59, -121, 15, -49, 63,
            43, -123, -70, 62, 74, -104, 40, -121, 70, 65, -119,
            113, 52, -95, -120, -71, 107, 66, -60, 69, -30,
            43, 98, -102, -1, 21, 110, 111, -60, -62, -107,
            27, 102};
    /**
     * The algorithm oid.
     */
    private AlgorithmOid algorithmOid;
    /**
     * The key info.
     */
    private KeyInfo keyInfo;
    /**
     * The key.
     */
    private byte[] key;

    /**
     * Instantiates a new encryption key info.
     *
     * @param algorithmOid
     *            the algorithm oid
     */
    public EncryptionKeyInfo(AlgorithmOid algorithmOid) {
        // The key starts as DEFAULT_KEY, so toASN1Object leaves it out unless it is replaced.
        this.key = DEFAULT_KEY;
        this.algorithmOid = algorithmOid;
    }

    /**
     * Instantiates a new encryption key info.
     *
     * @param algorithmOid
     *            the algorithm oid
     * @param keyBytes
     *            the key
     */
    public EncryptionKeyInfo(AlgorithmOid algorithmOid, byte[] keyBytes) {

        this.key = DEFAULT_KEY;
        this.algorithmOid = algorithmOid;
        // A key equal to DEFAULT_KEY byte for byte is still left out when encoding. Unlike
        // getInstance, this constructor does not check the key length.
        this.key = ByteArrays.clone(keyBytes);
    }

    /**
     * Instantiates a new encryption key info.
     *
     * @param keyInfo
     *            the key info
     */
    public EncryptionKeyInfo(KeyInfo keyInfo) {
        // algorithmOid stays null here, so hasAlgorithmOid returns false and toASN1Object writes
        // keyInfo in its place.
        this.key = DEFAULT_KEY;
        this.keyInfo = keyInfo;
    }

    /**
     * Checks for algorithm oid.
     *
     * @return true, if successful
     */
    public boolean hasAlgorithmOid() {
        return algorithmOid != null;
    }

    /**
     * Gets the key info.
     *
     * @return the key info
     */
    public KeyInfo getKeyInfo() {
        return keyInfo;
    }

    /**
     * Gets a copy of the key.
     *
     * @return the key
     */
    public byte[] getKey() {
        return ByteArrays.clone(this.key);
    }

    /**
     * Gets a copy of the default key.
     *
     * @return the default key
     */
    public static byte[] getDefaultKey() {
        return ByteArrays.clone(DEFAULT_KEY);
    }

    /**
     * Gets the algorithm oid.
     *
     * @return the algorithm oid
     */
    public AlgorithmOid getAlgorithmOid() {
        return algorithmOid;
    }

    /**
     * Gets the instance.
     *
     * @param obj
     *            the obj
     * @return the instance
     */
    public static EncryptionKeyInfo getInstance(Object obj) {
        // An existing instance is returned as it is, not rebuilt.
        if (obj instanceof EncryptionKeyInfo) {
            return (EncryptionKeyInfo) obj;
        }

        if (obj != null) {
            KeyDecoder valueAsn = KeyDecoder.getInstance(obj);
            EncryptionKeyInfo item;
            // The type of the first element decides which constructor runs, and so which of the
            // two fields is set.
            if (valueAsn.getObjectAt(0) instanceof AlgorithmOid) {
                item = new EncryptionKeyInfo(AlgorithmOid.getInstance(valueAsn.getObjectAt(0)));
            } else {
                item = new EncryptionKeyInfo(KeyInfo.getInstance(valueAsn.getObjectAt(0)));
            }

            // The key is read only when the sequence has exactly two elements. Any other size
            // keeps DEFAULT_KEY.
            if (valueAsn.size() == 2) {
                item.key = OctetStringDecoder.getInstance(valueAsn.getObjectAt(1)).getOctets();
                // A decoded key must have the 64-byte length of DEFAULT_KEY, or parsing fails.
                if (item.key.length != DEFAULT_KEY.length) {
                    throw new IllegalArgumentException("object parse error");
                }
            }
            return item;
        }

        // A null input fails with the same message as a malformed one.
        throw new IllegalArgumentException("object parse error");
    }

    // / <summary>
    // / The default value for the key is an array of 64 bytes; the key is
    // / only encoded when it differs from the default.
    // / <pre>
    // / EncryptionKeyInfo : SEQUENCE {
    // / algorithmOID AlgorithmOID
    // / key OCTET STRING OPTIONAL
    // / }
    // / </pre>
    // / </summary>
    @Override
    public Asn1Primitive toASN1Object() {
        Asn1EncodableVector v = new Asn1EncodableVector();

        // Each constructor sets at most one of algorithmOid and keyInfo. algorithmOid wins if it
        // is set.
        if (algorithmOid != null) {
            v.add(algorithmOid);
        } else {
            v.add(keyInfo);
        }

        // Contents are compared, not references. An explicitly passed key equal to the default is
        // omitted, and getInstance restores it as DEFAULT_KEY, so the round trip keeps the value.
        if (!ByteArrays.areEqual(key, DEFAULT_KEY)) {
            v.add(new OctetString(key));
        }

        return new DerSequence(v);
    }

}
