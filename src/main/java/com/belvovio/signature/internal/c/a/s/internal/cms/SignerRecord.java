/*
 * Holds the outcome of one computeSignature call: the tag-2 hex key identifier, the signing
 * certificate, the signer's digest algorithm and attribute collections, the signer info version
 * and the Bouncy Castle SignerInformation found in the generated message. The package-private
 * constructor keeps creation inside this package, where CmsSigningEngine builds one record per
 * signature.
 */
package com.belvovio.signature.internal.c.a.s.internal.cms;

import com.belvovio.signature.internal.c.a.s.internal.asn1.AttributeCollection;
import com.belvovio.signature.internal.c.a.s.internal.asn1.ObjectIdentifier;
import com.belvovio.signature.internal.c.a.s.internal.certificates.CertificateEntry;

import org.bouncycastle.cms.SignerInformation;

public final class SignerRecord {
    private TaggedValue sid;
    private CertificateEntry certificate;
    private ObjectIdentifier digestAlgorithm;
    /**
     * CmsSigningEngine passes a new, empty collection here.
     */
    private SignerInfoCollection certChain;
    private AttributeCollection signedAttributes;
    private AttributeCollection unsignedAttributes;
    private int version;
    private SignerInformation signerInformation;

    SignerRecord(
            TaggedValue sid,
            CertificateEntry certificate,
            ObjectIdentifier digestAlgorithm,
            SignerInfoCollection certChain,
            AttributeCollection signedAttributes,
            AttributeCollection unsignedAttributes,
            int version,
            SignerInformation signerInformation
    ) {
        this.sid = sid;
        this.certificate = certificate;
        this.digestAlgorithm = digestAlgorithm;
        this.certChain = certChain;
        this.signedAttributes = signedAttributes;
        this.unsignedAttributes = unsignedAttributes;
        this.version = version;
        this.signerInformation = signerInformation;
    }

}
