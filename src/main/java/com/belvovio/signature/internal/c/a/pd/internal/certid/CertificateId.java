/*
 * Wraps a CertId that identifies a certificate, either taking an existing CertId or building one
 * from a hash algorithm name, a certificate and a serial number. The building path parses the
 * certificate's raw data through SignedResponse and DER-encodes its issuer name. It also
 * DER-encodes the public key as the parameters of an AlgorithmValue and stores both encodings as
 * OCTET STRINGs in the new CertId. Equality and hashing delegate wholly to the wrapped CertId, and
 * a runtime failure while building is rethrown as OcspException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.certid;

import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Certificate2;
import com.belvovio.signature.internal.c.a.pd.internal.asn1.AlgorithmIdentifier;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.SafeKeyEntry;
import com.belvovio.signature.internal.c.a.pd.internal.identifiers.CertId;
import com.belvovio.signature.internal.c.a.pd.internal.digest.DerEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.ocspdata.SingleResponse;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

import java.math.BigInteger;

public final class CertificateId {
    private final CertId id;

    public CertId getIdentifier() {
        return this.id;
    }

    /**
     * Null is rejected up front so every accessor, equals and hashCode can dereference id without
     * checks.
     */
    public CertificateId(CertId certId) {
        if (certId == null) {
            throw new OcspException("The id parameter is null.");
        }
        this.id = certId;
    }

    /**
     * The algorithm name gets an empty tag-5 NULL parameter, and the serial's two's-complement
     * big-endian bytes become a tag-2 INTEGER; for example, serial 255 gives bytes 00 FF, so it
     * stays positive.
     */
    public CertificateId(String str, X509Certificate2 x509Certificate2, BigInteger bigInteger) {
        AlgorithmIdentifier algorithmIdentifier = new AlgorithmIdentifier(str, new Asn1Object(5, new byte[0]));
        byte[] byteArray = bigInteger.toByteArray();
        ArrayHelper.verify(ArrayHelper.copy(byteArray));
        this.id = createCertId(algorithmIdentifier, x509Certificate2, new Asn1Object(2, byteArray));
    }

    /**
     * Returns the content bytes of the issuer name hash field only; getData yields the full CertId
     * structure.
     */
    public byte[] getEncoded() {
        return this.id.getIssuerNameHash().getContentBytes();
    }

    public BigInteger getSerialNumber() {
        return BigInteger.valueOf(this.id.getSerialNumber().getInteger());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // A null result from tryCast, which covers objects of other types, makes the two unequal
        // instead of throwing.
        CertificateId certificateId = TypeConverter.tryCast(obj, CertificateId.class);
        if (certificateId == null) {
            return false;
        }
        return this.id.equals(certificateId.id);
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    /**
     * Wrapping RuntimeException means callers see only OcspException for any parse or encoding
     * failure in these steps.
     */
    private static CertId createCertId(AlgorithmIdentifier algorithmIdentifier, X509Certificate2 x509Certificate2, Asn1Object asn1Object) {
        try {
            SingleResponse singResp = new SignedResponse(new Asn1Object(x509Certificate2.getRawCertData())).getIssuer();
            DerEncoder derEncoder = new DerEncoder();
            byte[] encode = derEncoder.encode(singResp.getIssuerName());
            // The identifier is the rsaEncryption OID with a one-zero-byte NULL. Only the
            // AlgorithmValue's parameters, the SafeKeyEntry around the public key, are DER-encoded
            // into the key slot.
            byte[] encode2 = derEncoder.encode(new AlgorithmValue(new AlgorithmIdentifier("1.2.840.113549.1.1.1", new Asn1Object(5, new byte[]{0})), new SafeKeyEntry(x509Certificate2.getPublicKey())).getParameters().getEncoded());
            // Tag 4 is OCTET STRING; CertId receives the algorithm, the issuer-name encoding, the
            // key encoding and the serial INTEGER, in that order.
            return new CertId(algorithmIdentifier, new Asn1Object(4, encode), new Asn1Object(4, encode2), asn1Object);
        } catch (RuntimeException e) {
            throw new OcspException("Problem while creating ID.", e);
        }
    }

    public Asn1Object getData() {
        return this.id.toAsn1Object();
    }
}
