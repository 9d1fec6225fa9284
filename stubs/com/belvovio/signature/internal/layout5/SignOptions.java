// Stand-in for the word-processing engine's SignOptions (internal.layout5): what DigitalSignatureUtil.sign writes besides the signature.
package com.belvovio.signature.internal.layout5;

import java.util.Date;
import java.util.UUID;

/**
 * Comments and sign time of a new signature, the signature line it signs (and the picture of the
 * handwritten signature shown there), and the password of an encrypted document.
 */
public class SignOptions {
    private String comments = "";
    private Date signTime = new Date();
    private UUID signatureLineId;
    private byte[] signatureLineImage;
    private String decryptionPassword;

    public String getComments() {
        return comments;
    }

    public void setComments(String value) {
        comments = value;
    }

    public Date getSignTime() {
        return signTime;
    }

    public void setSignTime(Date value) {
        signTime = value;
    }

    public UUID getSignatureLineId() {
        return signatureLineId;
    }

    public void setSignatureLineId(UUID value) {
        signatureLineId = value;
    }

    public byte[] getSignatureLineImage() {
        return signatureLineImage;
    }

    public void setSignatureLineImage(byte[] value) {
        signatureLineImage = value;
    }

    public String getDecryptionPassword() {
        return decryptionPassword;
    }

    public void setDecryptionPassword(String value) {
        decryptionPassword = value;
    }
}
