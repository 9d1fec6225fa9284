package com.belvovio.signature.domain.signatures.metainfo;

import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.DigitalSignature;

import java.util.Date;

/**
 * Record of a digital signature: comments, validity, signing time and certificate thumbprint.
 */
public class DigitalSignatureMetaInfo extends SignatureMetaInfo {

    private String comments;
    private boolean valid;
    private Date signTime;
    private String thumbprint;

    public DigitalSignatureMetaInfo() {
    }

    public final String getComments() {
        return comments;
    }

    public final void setComments(String value) {
        comments = value;
    }

    public final boolean isValid() {
        return valid;
    }

    public final void setValid(boolean value) {
        valid = value;
    }

    public final Date getSignTime() {
        return signTime;
    }

    public final void setSignTime(Date value) {
        signTime = value;
    }

    /**
     * Gets the thumbprint of the signing certificate; empty when there was none.
     */
    public final String getThumbprint() {
        return thumbprint;
    }

    public final void setThumbprint(String value) {
        thumbprint = value;
    }

    /**
     * A digital signature with this record's id, bounds, comments, validity and signing time.
     */
    @Override
    public BaseSignature toSignature() {
        return fill(new DigitalSignature(getGUID()));
    }
}
