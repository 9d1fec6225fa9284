/*
 * Parses a PKCS#8 PrivateKeyInfo into its version, algorithm OID, raw key bytes and optional
 * attributes. toRsaPrivateKey reads those key bytes as an RSA private key sequence. It resizes
 * each component to lengths derived from the modulus before building an RsaPrivateKey.
 */
package com.belvovio.signature.internal.c.a.pd.internal.crypto;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.RsaParameters;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.RsaPrivateKey;

/**
 * Represents ASN.1 sequence for a private key info
 * 
 */
class PrivateKeyInfo {
    /**
     * Gets the PKCS#8 version
     */
    private int version;

    public int getVersion() {
        return this.version;
    }

    /**
     * Gets the key algorithm OID
     */
    private String algorithmOid;

    public String getAlgorithmOid() {
        return this.algorithmOid;
    }

    /**
     * Gets list of attributes
     */
    private GenericList<Asn1Object> attributes = new GenericList<Asn1Object>();

    public GenericList<Asn1Object> getAttributes() {
        return this.attributes;
    }

    /**
     * Gets the key data
     */
    private byte[] keyData;

    public byte[] getKeyData() {
        return this.keyData;
    }

    /**
     * Drops at most one leading zero octet, the one DER adds to a positive integer whose high bit
     * is set. data must be non-empty. For 00 C1 02 the result is C1 02.
     */
    private byte[] stripLeadingZero(byte[] data) {
        int index = data[0] == 0 ? 1 : 0;
        byte[] r = new byte[data.length - index];
        ArrayHelper.copy(ArrayHelper.wrap(data), index, ArrayHelper.wrap(r), 0, r.length);
        return r;
    }

    /**
     * Fits a big-endian integer to length octets. Equal sizes return the same array, and longer
     * input goes to stripLeadingZero.
     */
    private byte[] normalizeLength(byte[] data, int length) {
        // Shorter values are left-padded with zero octets to the full length
        if (data.length == length) {
            return data;
        }

        if (data.length > length) {
            return stripLeadingZero(data);
        }

        // Example: 127 data octets with length 128 give a 128-octet array with the data copied at
        // offset 1. The copy count simplifies to data.length.
        byte[] rv = new byte[length];
        ArrayHelper.copy(ArrayHelper.wrap(data), 0, ArrayHelper.wrap(rv), length - data.length, length - (length - data.length));
        return rv;
    }

    /**
     * Converts to RSA private key
     */
    public RsaPrivateKey toRsaPrivateKey() {
        // The key data must be a sequence of at least nine children. The indexes used below are
        // the modulus at 1, public exponent at 2, private exponent at 3, primes at 4 and 5,
        // exponents at 6 and 7, and coefficient at 8; index 0 is not read.
        Asn1Object source = new Asn1Object(getKeyData());
        if (source.getCount() < 9) {
            throw new CssException("Invalid private key, too less parameters");
        }

        RsaParameters rv = new RsaParameters();
        rv.modulus = stripLeadingZero(source.getChild(1).getContentBytes());
        // The modulus length sets the target sizes. A 2048-bit modulus stored in 257 octets with a
        // leading zero gives rl = 256 and halfRl = 128, so d is sized to 256 octets and the five
        // CRT values to 128.
        int rl = rv.modulus.length;
        int halfRl = rl >> 1;
        rv.d = normalizeLength(source.getChild(3).getContentBytes(), rl);
        rv.dp = normalizeLength(source.getChild(6).getContentBytes(), halfRl);
        rv.dq = normalizeLength(source.getChild(7).getContentBytes(), halfRl);
        // The public exponent is only stripped, never padded.
        rv.exponent = stripLeadingZero(source.getChild(2).getContentBytes());
        rv.inverseQ = normalizeLength(source.getChild(8).getContentBytes(), halfRl);
        rv.p = normalizeLength(source.getChild(4).getContentBytes(), halfRl);
        rv.q = normalizeLength(source.getChild(5).getContentBytes(), halfRl);

        RsaPrivateKey r = RsaPrivateKey.create();
        r.setParameters(rv.getParameters());
        return r;
    }

    /**
     * Initializing constructor
     * 
     * @param encoded DER encoded private key info
     */
    public PrivateKeyInfo(byte[] encoded) {
        Asn1Object privateKeyInfo = new Asn1Object(encoded);
        // The version is the first content byte, read unsigned. The algorithm OID comes from the
        // first child of the AlgorithmIdentifier, and the key bytes are the content of the third
        // child.
        this.version = privateKeyInfo.getChild(0).getContentBytes()[0] & 0xff;
        this.algorithmOid = privateKeyInfo.getChild(1).getChild(0).getObjectIdentifier();
        this.keyData = privateKeyInfo.getChild(2).getContentBytes();
        // Attributes are optional. When a fourth child exists, each of its children is added in
        // order.
        if (privateKeyInfo.getCount() > 3) {
            Asn1Object attrbs = privateKeyInfo.getChild(3);
            for (int i = 0; i < attrbs.getCount(); i++) {
                this.attributes.addItem(attrbs.getChild(i));
            }
        }
    }
}
