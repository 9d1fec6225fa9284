/*
 * Mutable holder for the certificate, reason, location, date and hash algorithm code given to
 * PdfSaveOptions for signing; it stores what it is given without checks.
 */
package com.belvovio.signature.internal.c.a.d;

public class PdfDigitalSignatureDetails {
    private X509Certificate2 certificate;
    private String reason;
    private String location;
    /**
     * The constructor always assigns this field, so DateTime.DEFAULT is replaced by the argument,
     * null included.
     */
    private DateTime signatureDate = DateTime.DEFAULT;
    /**
     * Meant to hold a code from PdfDigitalSignatureHashAlgorithm, though any int is accepted here
     * and by setHashAlgorithm.
     */
    private int hashAlgorithm;

    public PdfDigitalSignatureDetails(X509Certificate2 certificate, String reason,
                                      String location, DateTime signatureDate, int hashAlgorithm) {
        this.certificate = certificate;
        this.reason = reason;
        this.location = location;
        this.signatureDate = signatureDate;
        this.hashAlgorithm = hashAlgorithm;
    }

    public X509Certificate2 getCertificate() {
        return certificate;
    }

    public void setCertificate(X509Certificate2 value) {
        certificate = value;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String value) {
        reason = value;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        location = value;
    }

    public DateTime getSignatureDate() {
        return signatureDate;
    }

    public void setSignatureDate(DateTime value) {
        signatureDate = value;
    }

    public int getHashAlgorithm() {
        return hashAlgorithm;
    }

    public void setHashAlgorithm(int value) {
        hashAlgorithm = value;
    }
}
