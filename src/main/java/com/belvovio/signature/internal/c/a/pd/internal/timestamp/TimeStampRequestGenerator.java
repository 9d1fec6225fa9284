/*
 * Builds TimeStampRequest objects from a digest OID, an imprint and an optional nonce, all wrapped
 * in a SignerInfo. The certificate-request flag and the certificates are held in fields and passed
 * into every request built later, so they must be set before generate is called. The policy field
 * is always null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.timestamp;

import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Certificate;
import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509CertificateCollection;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.OidEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.tsp.CertificateId;
import com.belvovio.signature.internal.c.a.pd.internal.signing.SignerInfo;
import com.belvovio.signature.internal.c.a.pd.internal.timestamp2.TimestampException;

import java.math.BigInteger;

public class TimeStampRequestGenerator {

    private final Asn1Object policy = null;
    private Asn1Object certReqFlag;
    private final X509CertificateCollection certificates = new X509CertificateCollection();

    public void setCertReq(boolean certReq) {
        // True is encoded as the byte -1 (0xFF) and false as 0. Until this method is called,
        // certReqFlag stays null and is passed on as null.
        int cert = certReq ? -1 : 0;
        // tag 1: BOOLEAN
        certReqFlag = new Asn1Object(1, new byte[]{(byte) cert});
    }

    public void addCertificate(String algorithmOid, boolean algorithmNull, Asn1Object certObject) {
        addCertificate(algorithmOid, algorithmNull, certObject.getEncoded());
    }

    /**
     * Certificates go into the one collection the generator owns. They therefore accumulate across
     * calls, and each later generate call passes this same collection.
     */
    public void addCertificate(String algorithmOid, boolean algorithmNull, byte[] encPublicKey) {
        certificates.addItem(new X509Certificate(encPublicKey));
    }

    public TimeStampRequest generate(String digestAlgorithmOid, byte[] imprint) {
        return generate(digestAlgorithmOid, imprint, null);
    }

    public TimeStampRequest generate(String digestAlgorithmOid, byte[] imprint, BigInteger nonce) {
        // A null OID throws TimestampException before any encoding takes place.
        if (digestAlgorithmOid == null) {
            throw new TimestampException("No digest algorithm specified.");
        }

        // tag 6: OBJECT IDENTIFIER
        Asn1Object algID = new Asn1Object(6, OidEncoder.encode(digestAlgorithmOid));
        // The OID object is wrapped once more and then paired with the imprint to form the message
        // imprint.
        Asn1Object algIdentifier = new Asn1Object(algID);
        CertificateId messageImprint = new CertificateId(algIdentifier, imprint);
        // tag 2: INTEGER
        Asn1Object asn1Nonce = nonce == null ? null : new Asn1Object(2, nonce.toByteArray());

        // A null nonce leaves the nonce slot null. Otherwise, BigInteger.toByteArray gives
        // big-endian two's-complement bytes; for example, 256 becomes 0x01 0x00.
        return new TimeStampRequest(
                new SignerInfo(
                        messageImprint,
                        policy,
                        asn1Nonce,
                        certReqFlag,
                        certificates));
    }
}
