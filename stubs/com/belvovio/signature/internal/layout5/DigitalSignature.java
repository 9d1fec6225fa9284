// Stand-in for the word-processing engine's DigitalSignature (internal.layout5): an XML digital signature of the document package, as Apache POI (poifs.crypt.dsig) reads and validates it.
package com.belvovio.signature.internal.layout5;

import java.util.Date;

/**
 * A signature found in a document. Signature type 1 is an XML digital signature (OOXML); the
 * stand-in reads no other kind.
 */
public class DigitalSignature {
    static final int XML_DSIG = 1;

    private final boolean valid;
    private final Date signTime;
    private final String comments;
    private final CertificateHolder certificateHolder;

    DigitalSignature(boolean valid, Date signTime, String comments, CertificateHolder certificateHolder) {
        this.valid = valid;
        this.signTime = signTime;
        this.comments = comments;
        this.certificateHolder = certificateHolder;
    }

    /** True when the signature's digests and signature value check out against the document. */
    public boolean isValid() {
        return valid;
    }

    /** The time the signer's computer gave when signing. */
    public Date getSignTime() {
        return signTime;
    }

    /** The signer's comments (purpose of signing); empty when none. */
    public String getComments() {
        return comments;
    }

    public int getSignatureType() {
        return XML_DSIG;
    }

    public CertificateHolder getCertificateHolder() {
        return certificateHolder;
    }

    /** The signing certificate's subject, e.g. "CN=Name, O=Company". */
    public String getSubjectName() {
        return certificateHolder != null && certificateHolder.getCertificate() != null
                ? certificateHolder.getCertificate().getSubjectX500Principal().toString() : null;
    }

    /** The signing certificate's issuer. */
    public String getIssuerName() {
        return certificateHolder != null && certificateHolder.getCertificate() != null
                ? certificateHolder.getCertificate().getIssuerX500Principal().toString() : null;
    }
}
