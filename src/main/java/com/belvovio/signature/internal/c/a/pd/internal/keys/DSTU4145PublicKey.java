/*
 * Represents a DSTU 4145 public key as a curve point together with its parameters. The point is
 * checked with KeyUtils.validatePoint against the parameters' curve, whichever constructor is
 * used. When decoding from SubjectPublicKeyInfo, the point bytes are read from an octet string,
 * reversed under the reversed OID, and decoded on the curve. getEncoded reuses a decoded key's
 * identifier; otherwise it builds a standard-OID identifier from named or explicit curve
 * parameters. Equality and hashing combine the point with the parameters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.keys;

import com.belvovio.signature.internal.c.a.pd.internal.asn1.OctetString;
import com.belvovio.signature.internal.c.a.pd.internal.asn1.OctetStringDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.dstu.CurveEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.dstu.DstuAlgorithmOids;
import com.belvovio.signature.internal.c.a.pd.internal.dstu.DstuPointCodec;
import com.belvovio.signature.internal.c.a.pd.internal.crypto3.EncryptionKeyInfo;
import com.belvovio.signature.internal.c.a.pd.internal.x509.AlgorithmIdentifier;
import com.belvovio.signature.internal.c.a.pd.internal.x509.SubjectPublicKeyInfo;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.DstuPublicKey;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.KeyAlgorithm;
import com.belvovio.signature.internal.c.a.pd.internal.ec.ECCurve.ExplicitCurve;
import com.belvovio.signature.internal.c.a.pd.internal.ec.PublicPoint;

import java.io.IOException;

public final class DSTU4145PublicKey extends DSTU4145KeyBase implements DstuPublicKey {
    private PublicPoint publicKey;

    public DSTU4145PublicKey(KeyAlgorithm algorithm, DSTU4145Parameters params, PublicPoint publicKey) {
        super(algorithm, params);

        // The point must lie on the curve of the supplied parameters; this runs after super has
        // stored them.
        this.publicKey = KeyUtils.validatePoint(
                this.getParameters().getDomainParameters().getCurve(),
                publicKey);
    }

    public DSTU4145PublicKey(KeyAlgorithm algorithm, byte[] encoded) {
        this(algorithm, SubjectPublicKeyInfo.getInstance(encoded));
    }

    public DSTU4145PublicKey(KeyAlgorithm algorithm, SubjectPublicKeyInfo publicKeyInfo) {
        // super decodes the parameters first, so getParameters is already usable when the point is
        // parsed below.
        super(algorithm, publicKeyInfo.getAlgorithmIdentifier());

        DSTU4145Parameters params = this.getParameters();
        this.publicKey = KeyUtils.validatePoint(
                params.getDomainParameters().getCurve(),
                parsePublicKey(params, publicKeyInfo));
    }

    private static PublicPoint parsePublicKey(DSTU4145Parameters params, SubjectPublicKeyInfo publicKeyInfo) {
        try {
            byte[] pointBytes = OctetStringDecoder.getInstance(publicKeyInfo.readPublicKey()).getOctets();

            // This algorithm identifier stores the point bytes in reverse order.
            if (publicKeyInfo.getAlgorithmIdentifier().getAlgorithm().equals(DstuAlgorithmOids.reversedOid)) {
                reverseBytes(pointBytes);
            }

            return DstuPointCodec.decodePoint(
                    params.getDomainParameters().getCurve(),
                    pointBytes);
        } catch (IOException e) {
            // Any read failure of the key structure surfaces as IllegalArgumentException.
            throw new IllegalArgumentException("Invalid info structure in DSTU4145 public key");
        }
    }

    public PublicPoint getPublicKey() {
        return publicKey;
    }

    public byte[] getEncoded() {
        // Keys decoded from SubjectPublicKeyInfo keep their original identifier, so they re-encode
        // with the same OID and, under the reversed OID, the same flipped byte order.
        if (this.algorithmIdentifier != null) {
            byte[] encodedPoint = DstuPointCodec.encodePoint(this.publicKey);
            if (this.algorithmIdentifier.getAlgorithm().equals(DstuAlgorithmOids.reversedOid)) {
                reverseBytes(encodedPoint);
            }

            return KeyUtils.encodePublicKeyInfo(
                    this.algorithmIdentifier,
                    new OctetString(encodedPoint));
        } else {
            DSTU4145Parameters params = this.getParameters();
            // A named curve is written by OID with its encryption parameters, always under the
            // standard OID, with the point bytes in unreversed order.
            if (params.getDomainParameters() instanceof DSTU4145NamedParams) {
                DSTU4145NamedParams namedParams = (DSTU4145NamedParams) params.getDomainParameters();
                EncryptionKeyInfo keyInfo = new EncryptionKeyInfo(
                        namedParams.getOid(),
                        params.getEncryptionParameters());

                byte[] encodedPoint = DstuPointCodec.encodePoint(publicKey);
                return KeyUtils.encodePublicKeyInfo(
                        new AlgorithmIdentifier(DstuAlgorithmOids.standardOid, keyInfo),
                        new OctetString(encodedPoint));
            } else if (params.getDomainParameters().getCurve() instanceof ExplicitCurve) {
                // An explicit curve is encoded in full, so the output carries every curve value
                // rather than a reference.
                CurveEncoding curveEncoding = new CurveEncoding(params.getDomainParameters());
                byte[] encodedPoint = DstuPointCodec.encodePoint(publicKey);

                return KeyUtils.encodePublicKeyInfo(
                        new AlgorithmIdentifier(DstuAlgorithmOids.standardOid, new EncryptionKeyInfo(curveEncoding)),
                        new OctetString(encodedPoint));
            }

            // Reached when the parameters are neither named nor on an explicit curve.
            throw new IllegalArgumentException("Unable to encode binary parameters");
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DSTU4145PublicKey)) return false;

        DSTU4145PublicKey pk = (DSTU4145PublicKey) o;
        // The points are compared with isEqualTo rather than equals, and the parameters must also
        // match.
        return this.publicKey.isEqualTo(pk.publicKey)
                && this.getParameters().equals(pk.getParameters());
    }

    @Override
    public int hashCode() {
        // Built from the same two parts that equals compares, so equal keys hash alike.
        return 31 * publicKey.hashCode() + this.getParameters().hashCode();
    }
}
