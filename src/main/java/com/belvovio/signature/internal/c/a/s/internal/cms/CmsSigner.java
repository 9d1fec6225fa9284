package com.belvovio.signature.internal.c.a.s.internal.cms;

import com.belvovio.signature.internal.c.a.s.internal.asn1.AttributeCollection;
import com.belvovio.signature.internal.c.a.s.internal.asn1.ObjectIdentifier;
import com.belvovio.signature.internal.c.a.s.internal.certificates.CertificateEntry;
import com.belvovio.signature.internal.c.a.s.internal.certificates.CertificateList;

/**
 * Defines a digital signer and its associated cryptographic information
 * for signing a CMS/PKCS #7 message.
 */
public final class CmsSigner {
    private CertificateEntry certificate;
    private CertificateList chainBuilder;
    private ObjectIdentifier digestAlgorithm;
    /**
     * Both versions default to 1. signatureVersion is only ever written through its setter.
     */
    private int version = 1;
    private int signatureVersion = 1;
    private AttributeCollection signedAttributes;
    private AttributeCollection unsignedAttributes;

    /**
     * Creates a new instance of the CmsSigner class.
     */
    public CmsSigner() {
        this.signedAttributes = new AttributeCollection();
        this.unsignedAttributes = new AttributeCollection();
        this.chainBuilder = new CertificateList();
        // Default digest algorithm; replace it with setDigestAlgorithm before signing if another
        // is needed.
        this.digestAlgorithm = new ObjectIdentifier("1.3.14.3.2.26");
    }

    /**
     * Creates a new instance of the CmsSigner class using the specified signing certificate.
     *
     * @param certificate signing certificate.
     */
    public CmsSigner(CertificateEntry certificate) {
        // Delegates first so the attribute collections, chain list and default digest exist before
        // the certificate is set.
        this();
        this.certificate = certificate;
    }

    /**
     * Gets the signed attributes of the CMS/PKCS #7 message.
     *
     * @return signed attributes
     */
    public AttributeCollection getSignedAttributes() {
        // Returns the live collection, so callers add attributes to it directly. The chain and
        // unsigned-attribute getters behave the same way.
        return this.signedAttributes;
    }

    /**
     * Gets a {@link CertificateEntry} object that represents the certificate to enclose for a signer.
     *
     * @return an object that represents the certificate to enclose for a signer.
     */
    public CertificateEntry getCertificate() {
        return this.certificate;
    }

    /**
     * Gets the certificates of the chain to include in the CMS/PKCS #7 message.
     *
     * @return chain certificates
     */
    public CertificateList getCertChain() {
        return this.chainBuilder;
    }

    /**
     * Gets an hashing algorithm object identifier.
     *
     * @return hashing algorithm object identifier
     */
    public ObjectIdentifier getDigestAlgorithm() {
        return this.digestAlgorithm;
    }

    /**
     * Sets a hashing algorithm object identifier.
     *
     * @param value hashing algorithm object identifier.
     */
    public void setDigestAlgorithm(ObjectIdentifier value) {
        this.digestAlgorithm = value;
    }

    /**
     * Sets a signature version value.
     *
     * @param value signature version value.
     */
    public void setSignatureVersion(int value) {
        this.signatureVersion = value;
    }

    /**
     * Gets the unsigned attributes of the CMS/PKCS #7 message.
     *
     * @return unsigned attributes
     */
    public AttributeCollection getUnsignedAttributes() {
        return this.unsignedAttributes;
    }
}
