/*
 * Collects the metadata for one digital signing run from DigitalSignOptions and the signature
 * object it carries. The constructor sets defaults first, then fills contact, location and reason
 * from a PDF signature when it supplies non-empty values and from the options otherwise. It copies
 * PDF-only settings, takes comments and sign time from any signature, and finally replaces every
 * null text field with an empty string. The hash settings always come from the options, and every
 * field can still be changed through its setter afterwards.
 */
package com.belvovio.signature.domain.signatureinfo;

import com.belvovio.signature.domain.signatures.DigitalSignature;
import com.belvovio.signature.domain.signatures.PdfDigitalSignature;
import com.belvovio.signature.domain.structs.TimeStamp;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.options.sign.signhash.ICustomSignHash;

import java.util.Date;

public class DigitalSignatureInfo {
    private String comments;
    private Date signTime;
    private String authority;
    private String contactInfo;
    private String location;
    private String reason;

    private int type;
    private TimeStamp timeStamp;
    private boolean showProperties;
    private boolean useLtv;

    private ICustomSignHash customSignHash;
    private int hashAlgorithm;

    public final String getComments() {
        return comments;
    }
    public final void setComments(String value) {
        comments = value;
    }

    public final Date getSignTime() {
        return signTime;
    }
    public final void setSignTime(Date value) {
        signTime = value;
    }

    public final String getAuthority() {
        return authority;
    }
    public final void setAuthority(String value) {
        authority = value;
    }

    public final String getContactInfo() {
        return contactInfo;
    }
    public final void setContactInfo(String value) {
        contactInfo = value;
    }

    public final String getLocation() {
        return location;
    }
    public final void setLocation(String value) {
        location = value;
    }

    public final String getReason() {
        return reason;
    }
    public final void setReason(String value) {
        reason = value;
    }

    public final int getType() {
        return type;
    }
    public final void setType(int value) {
        type = value;
    }

    public final TimeStamp getTimeStamp() {
        // Getter and setter both pass the value through createCopy rather than handing over the
        // stored reference directly.
        return timeStamp.createCopy();
    }
    public final void setTimeStamp(TimeStamp value) {
        timeStamp = value.createCopy();
    }

    public final boolean getShowProperties() {
        return showProperties;
    }
    public final void setShowProperties(boolean value) {
        showProperties = value;
    }

    public final boolean getUseLtv() {
        return useLtv;
    }
    public final void setUseLtv(boolean value) {
        useLtv = value;
    }

    public final ICustomSignHash getCustomSignHash() {
        return customSignHash;
    }
    public final void setCustomSignHash(ICustomSignHash value) {
        customSignHash = value;
    }

    public final int getHashAlgorithm() {
        return hashAlgorithm;
    }
    public final void setHashAlgorithm(int value) {
        hashAlgorithm = value;
    }

    public DigitalSignatureInfo(DigitalSignOptions options) {
        // These defaults stay when no signature is given; type, time stamp and property display
        // also keep them for a signature that is not a PDF one.
        signTime = new Date();
        type = 0;
        timeStamp = new TimeStamp();
        showProperties = true;
        hashAlgorithm = 0;

        DigitalSignature value = options.getSignature();
        if (value != null) {
            if (Operators.is(value, PdfDigitalSignature.class)) {
                // Each of these three falls back to the options value when the PDF signature's own
                // value is null or empty.
                this.setContactInfo((StringExtensions.isNullOrEmpty(((PdfDigitalSignature) value).getContactInfo())) ? options.getContact() : ((PdfDigitalSignature) value).getContactInfo());
                this.setLocation((StringExtensions.isNullOrEmpty(((PdfDigitalSignature) value).getLocation())) ? options.getLocation() : ((PdfDigitalSignature) value).getLocation());
                this.setReason((StringExtensions.isNullOrEmpty(((PdfDigitalSignature) value).getReason())) ? options.getReason() : ((PdfDigitalSignature) value).getReason());

                this.setType(((PdfDigitalSignature) value).getType());
                this.setTimeStamp(((PdfDigitalSignature) value).getTimeStamp());
                this.setShowProperties(((PdfDigitalSignature) value).getShowProperties());
                // useLtv is copied only in the PDF branch; otherwise it keeps its default of
                // false.
                this.setUseLtv(options.getUseLtv());
            } else {
                this.setContactInfo(options.getContact());
                this.setLocation(options.getLocation());
                this.setReason(options.getReason());
            }
            this.setComments(value.getComments());
            // Replaces the current-time default for any non-null signature, whatever its type.
            this.setSignTime(value.getSignTime());
        } else {
            this.setContactInfo(options.getContact());
            this.setLocation(options.getLocation());
            this.setReason(options.getReason());
        }
        // Authority is never assigned earlier in the constructor, so it always ends as the empty
        // string here.
        this.setAuthority((this.getAuthority() == null) ? StringExtensions.Empty : this.getAuthority());
        this.setContactInfo((this.getContactInfo() == null) ? StringExtensions.Empty : this.getContactInfo());
        this.setLocation((this.getLocation() == null) ? StringExtensions.Empty : this.getLocation());
        this.setReason((this.getReason() == null) ? StringExtensions.Empty : this.getReason());
        this.setComments((this.getComments() == null) ? StringExtensions.Empty : this.getComments());

        // Taken from the options on every path, even when a signature supplies its own values.
        this.setCustomSignHash(options.getCustomSignHash());
        this.setHashAlgorithm(options.getHashAlgorithm());
    }
}
