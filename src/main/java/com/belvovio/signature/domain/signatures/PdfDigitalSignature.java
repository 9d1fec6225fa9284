package com.belvovio.signature.domain.signatures;

import com.belvovio.signature.domain.rendering.CertificateSignatureProvider;
import com.belvovio.signature.domain.structs.TimeStamp;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Signature;
import com.belvovio.signature.internal.c.a.pd.SignatureField;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;
import java.security.KeyStore;

/**
 * Definition of the PDF specific Digital signature object.
 */
public class PdfDigitalSignature extends DigitalSignature {
    private String contactInfo;
    private String location;
    private String reason;
    private int type = 0;
    private TimeStamp timeStamp = new TimeStamp();
    private boolean showProperties;

    /**
     * Gets the document information.
     */
    @Public
    public final String getContactInfo() {
        return contactInfo;
    }

    /**
     * Sets the document information.
     *
     * @param value Information to set
     */
    @Public
    public final void setContactInfo(String value) {
        contactInfo = value;
    }

    /**
     * Gets the location where the document was signed.
     */
    @Public
    public final String getLocation() {
        return location;
    }

    /**
     * Sets the location where the document was signed.
     *
     * @param value Location to set
     */
    @Public
    public final void setLocation(String value) {
        location = value;
    }

    /**
     * Gets the reason for signing the document.
     */
    @Public
    public final String getReason() {
        return reason;
    }

    /**
     * Sets the reason for signing the document.
     *
     * @param value Reason to set
     */
    @Public
    public final void setReason(String value) {
        reason = value;
    }

    /**
     * Gets the digital signature type.
     */
    @Public
    public final int getType() {
        return type;
    }

    /**
     * Sets the digital signature type.
     *
     * @param value Type to set
     */
    @Public
    public final void setType(int value) {
        type = value;
    }

    /**
     * Get the PDFDocument TimeStamp .
     */
    @Public
    public final TimeStamp getTimeStamp() {
        return timeStamp;
    }

    /**
     * Set the PDFDocument TimeStamp .
     *
     * @param value Timestamp to set
     */
    @Public
    public final void setTimeStamp(TimeStamp value) {
        // A null value throws NullPointerException. The getter returns the held instance, so
        // changes made through it take effect directly.
        timeStamp = value.createCopy();
    }

    /**
     * Get flag indicating if the signature properties (reason, date) should be displayed on the document.
     */
    @Public
    public final boolean getShowProperties() {
        return showProperties;
    }

    /**
     * Set flag indicating if the signature properties (reason, date) should be displayed on the document.
     */
    @Public
    public final void setShowProperties(boolean value) {
        showProperties = value;
    }

    @Public
    public PdfDigitalSignature() {
    }

    /**
     * Initializes a new instance of the PdfDigitalSignature class.
     *
     * @param certificate Certificate to use for signature.
     */
    @Public
    public PdfDigitalSignature(KeyStore certificate) {
        super(certificate);
    }

    @Override
    @Public
    public boolean equals(Object obj) {
        // Adds contact info, location and reason to the comparison. Type, timestamp and the
        // show-properties flag are not compared.
        boolean result = super.equals(obj);

        /// getting the type
        if (result) {
            PdfDigitalSignature digitalSignature = Operators.as(obj, PdfDigitalSignature.class);
            if ((result = digitalSignature != null)) {
                result = StringExtensions.equals(this.getContactInfo(), digitalSignature.getContactInfo());
            }
            if (result) {
                result = StringExtensions.equals(this.getLocation(), digitalSignature.getLocation());
            }
            if (result) {
                result = StringExtensions.equals(this.getReason(), digitalSignature.getReason());
            }
        }

        return result;
    }

    @Override
    @Public
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    @Public
    public Object deepClone() {
        return new PdfDigitalSignature(this);
    }

    /**
     * PdfDigitalSignature constructor
     *
     * @param pdfSign pdfSignatureField
     */
    public PdfDigitalSignature(SignatureField pdfSign) {
        // The implicit super() has already applied the DigitalSignature defaults, so a field
        // without a signature keeps them.
        Signature pdfSignature = pdfSign.getSignature();
        if (pdfSignature != null)
        {
            setComments(StringExtensions.Empty);

            setContactInfo(pdfSignature.getContactInfo());
            setLocation(pdfSignature.getLocation());
            setReason(pdfSignature.getReason());
            setSignTime(pdfSignature.getDate());

            try {
                // From here on, any RuntimeException leaves the object marked not valid.
                setValid(pdfSignature.verify());

                InputStream certInput = pdfSign.extractCertificate();
                try {
                    // createKeyStore fills in the certificate name on this temporary signature,
                    // and the name is then copied onto this object.
                    DigitalSignature x509digitalSignature = new DigitalSignature();
                    setCertificate(CertificateSignatureProvider.createKeyStore(certInput, StringExtensions.Empty, x509digitalSignature));
                    setCertificateName(x509digitalSignature.getCertificateName());

                    // The thumbprint is recomputed only after both KeyStore and name are set,
                    // because the lookup uses them.
                    setThumbprint(computeThumbprint());
                } catch (Exception e) {
                    // A certificate that fails to load marks the signature not valid even when
                    // verification succeeded.
                    setValid(false);
                }
            } catch (RuntimeException exc)
            {
                setValid(false);
            }
        }
    }

    /**
     * PdfDigitalSignature cloner constructor
     *
     * @param from The PdfDigitalSignature
     */
    PdfDigitalSignature(PdfDigitalSignature from) {
        // The base cloner copies KeyStore, comments, validity and sign time. Type, timestamp and
        // show-properties keep their defaults: 0, a new TimeStamp and false.
        super(from);
        setComments(from.getComments());
        setContactInfo(from.getContactInfo());
        setLocation(from.getLocation());
        setReason(from.getReason());
    }
}
