/*
 * Adds the PDF-only signature details (authority, contact information, location and reason) to the
 * certificate, validity and sign time kept by DigitalSignature. The first two constructors only
 * pass through to the base. The third fills an instance from a signature field read out of a PDF
 * document.
 */
package com.belvovio.signature.domain.signatures.digital;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.Signature;
import com.belvovio.signature.internal.c.a.pd.SignatureField;
import com.belvovio.signature.utils.common.Public;

import java.security.KeyStore;

/**
 * Represents the Contact information for the PDF digital signature.
 */
public class PDFDigitalSignature extends DigitalSignature {
    private String authority;
    private String contactInfo;
    private String location;
    private String reason;

    /**
     * Gets the authority.
     */
      @Public
      public final String getAuthority() {
        return authority;
    }

    /**
     * Sets the authority.
     */
      @Public
      public final void setAuthority(String value) {
        authority = value;
    }

    /**
     * Gets the contact information.
     */
      @Public
      public final String getContactInfo() {
        return contactInfo;
    }

    /**
     * Sets the contact information.
     */
      @Public
      public final void setContactInfo(String value) {
        contactInfo = value;
    }

    /**
     * Gets the location.
     */
      @Public
      public final String getLocation() {
        return location;
    }

    /**
     * Sets the location.
     */
      @Public
      public final void setLocation(String value) {
        location = value;
    }

    /**
     * Gets the reason.
     */
      @Public
      public final String getReason() {
        return reason;
    }

    /**
     * Sets the reason.
     */
      @Public
      public final void setReason(String value) {
        reason = value;
    }

    /**
     * Default constructor.
     */
      @Public
      public PDFDigitalSignature() {
        super();
    }

    /**
     * Default constructor.
     *
     * @param certificate
     *            Certificate to sign with.
     */
      @Public
      public PDFDigitalSignature(KeyStore certificate) {
        super(certificate);
    }

    /**
     * super() runs implicitly, so init(null) first sets a null certificate, empty comments,
     * invalid, type 0 and the current time. A field without a signature keeps those defaults and
     * leaves all four PDF strings null.
     */
    public PDFDigitalSignature(SignatureField signatureField) {
        Signature signature = signatureField.getSignature();
        if (signature != null) {
            setAuthority(signature.getAuthority());
            setComments(StringExtensions.Empty);
            setContactInfo(signature.getContactInfo());
            // The validity flag is whatever the signature's verify() returns at construction time;
            // it is not rechecked later.
            setValid(signature.verify());
            setLocation(signature.getLocation());
            setReason(signature.getReason());
            // The PDF date goes through setSignTime, which converts it with DateTime.fromJava and
            // replaces the time stamped by init.
            setSignTime(signature.getDate());
        }
    }
}
