/*
 * Holds the fields of a signer info and encodes them as an ASN.1 tree. The full constructor stamps
 * version 1, and encode builds a sequence whose children come in a fixed order, leaving out
 * optional parts that are absent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.signing;

import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509CertificateCollection;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.tsp.CertificateId;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/// Signer info class
public class SignerInfo {
    private Asn1Object version;
    public Asn1Object getVersion(){
        return this.version;
    }
    private CertificateId issuer;
    public CertificateId getIssuer(){
        return this.issuer;
    }
    private Asn1Object digestAlgorithm;
    public Asn1Object getDigestAlgorithm(){
        return this.digestAlgorithm;
    }
    private Asn1Object authenticatedAttributes;
    public Asn1Object getAuthenticatedAttributes(){
        return this.authenticatedAttributes;
    }
    private Asn1Object unauthenticatedAttributes;
    public Asn1Object getUnauthenticatedAttributes(){
        return this.unauthenticatedAttributes;
    }

    private X509CertificateCollection certificates;
    public X509CertificateCollection getCertificates(){
        return this.certificates;
    }

    public SignerInfo(Stream data) {
    }

    ///<summary> Initializes a new instance of the SignerInfo class. </summary>
    public SignerInfo(CertificateId issuedBy, Asn1Object digestAlgorithm, Asn1Object authenticatedAttributes, Asn1Object
            unauthenticatedAttributes, X509CertificateCollection certificates) {
        // Tag 2 is an ASN.1 INTEGER; the single content byte 1 makes the version 1.
        this.version = new Asn1Object(2, new byte[] { 1 });
        this.issuer = issuedBy;
        this.digestAlgorithm = digestAlgorithm;
        this.authenticatedAttributes = authenticatedAttributes;
        this.unauthenticatedAttributes = unauthenticatedAttributes;
        this.certificates = certificates;
    }

    ///<summary> Encodes the object. </summary>
    ///<returns> An ASN.1 object. </returns>
    public Asn1Object encode() {

        // Tag 48 (0x30) is a constructed SEQUENCE; children are added in order: version, issuer,
        // digest algorithm, authenticated then unauthenticated attributes.
        Asn1Object signerInfo = new Asn1Object(48);
        signerInfo.addChild(this.version);
        // The issuer is not null-checked, so it must be set before encode is called.
        signerInfo.addChild(this.issuer.toAsn1());
        // A null digest algorithm or attribute set is left out rather than encoded as empty.
        if (this.digestAlgorithm != null) {
            signerInfo.addChild(this.digestAlgorithm);
        }
        if (this.authenticatedAttributes != null) {
            signerInfo.addChild(this.authenticatedAttributes);
        }
        // Unauthenticated attributes are written only when present, their tag class and number is
        // 1, and getInteger is not 0; otherwise they are dropped.
        if (this.unauthenticatedAttributes != null && this.unauthenticatedAttributes.getTagClassAndNumber() == 1 &&
                (this.unauthenticatedAttributes.getInteger() == 0) == false) {
            signerInfo.addChild(this.unauthenticatedAttributes);
        }

        if (this.certificates != null && this.certificates.size() > 0) {

            signerInfo.addChild(new com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object(48));
        }


        return signerInfo;
    }
}
