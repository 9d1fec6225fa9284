package com.belvovio.signature.options.digitalsignature;

import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.PKCS1;
import com.belvovio.signature.options.imagesignature.PdfSignImageOptions;
import com.belvovio.signature.options.imagesignature.SignImageOptions;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;

/**
 * This class describes the parameters of digital signature that will be added to PDF document.
 *
 */
public class PdfSignDigitalOptions extends SignDigitalOptions
{
    /**
     * Reason, contact and location start as null; no constructor sets them.
     */
    private String reason;

    /**
     * Gets reason.
     *
     * @return the reason.
     */
    @Public
    public final String getReason()
    {
        return reason;
    }

    /**
     * Sets reason.
     *
     * @param value the reason.
     *
     */
    @Public
    public final void setReason(String value)
    {
        reason = value;
    }

    private String contact;

    /**
     * Gets contact details.
     *
     * @return the contact details.
     */
    @Public
    public final String getContact()
    {
        return contact;
    }

    /**
     * Sets contact details.
     *
     * @param value Contact details.
     */
    @Public
    public final void setContact(String value)
    {
        contact = value;
    }

    private String location;

    /**
     * Gets location.
     *
     * @return the location.
     */
    @Public
    public final String getLocation()
    {
        return location;
    }

    /**
     * Sets location.
     *
     * @param value The location.
     *
     */
    @Public
    public final void setLocation(String value)
    {
        location = value;
    }

    /**
     * The field alone would default to false; initialize sets it to true to match the documented
     * default.
     */
    private boolean visible;

    /**
     * Determines whether signature is visible. Default value is true.
     *
     * @return the visible parameter.
     */
    @Public
    public final boolean getVisible()
    {
        return visible;
    }

    /**
     * Determines whether signature is visible. Default value is true.
     *
     * @param value The visible parameter.
     */
    @Public
    public final void setVisible(boolean value)
    {
        visible = value;
    }

    /**
     * PdfSignDigitalOptions constructor.
     */
    @Public
    public PdfSignDigitalOptions()
    {
        // Every constructor ends with initialize, after the certificate and any image are loaded,
        // so its values override anything set earlier in construction.
        initialize();
    }

    /**
     * PdfSignDigitalOptions constructor with certificate file as parameter.
     *
     * @param certificateGuid The certificate file.
     */
    @Public
    public PdfSignDigitalOptions(String certificateGuid)
    {
        super(certificateGuid);
        initialize();
    }

    /**
     * PdfSignDigitalOptions constructor.
     *
     * @param certificateStream The certificate stream.
     */
    @Public
    public PdfSignDigitalOptions(InputStream certificateStream)
    {
        this(Stream.fromJava(certificateStream));
    }

    PdfSignDigitalOptions(Stream certificateStream)
    {
        super(certificateStream);
        initialize();
    }

    /**
     * PdfSignDigitalOptions constructor.
     *
     * @param certificateGuid The certificate file.
     * @param imageFile       The image file.
     */
    @Public
    public PdfSignDigitalOptions(String certificateGuid, String imageFile)
    {
        super(certificateGuid);
        this.setImageGuid(imageFile);
        initialize();
    }

    /**
     * PdfSignDigitalOptions constructor.
     *
     * @param certificateGuid The certificate file.
     * @param imageStream     The image stream.
     */
    @Public
    public PdfSignDigitalOptions(String certificateGuid, InputStream imageStream)
    {
        this(certificateGuid, Stream.fromJava(imageStream));
    }

    PdfSignDigitalOptions(String certificateGuid, Stream imageStream)
    {
        super(certificateGuid);
        loadImage(imageStream);
        initialize();
    }

    /**
     * PdfSignDigitalOptions constructor.
     *
     * @param certificateStream The certificate file.
     * @param imageFile         The image file.
     */
    @Public
    public PdfSignDigitalOptions(InputStream certificateStream, String imageFile)
    {
        this(Stream.fromJava(certificateStream), imageFile);
    }

    PdfSignDigitalOptions(Stream certificateStream, String imageFile)
    {
        super(certificateStream);
        this.setImageGuid(imageFile);
        initialize();
    }

    /**
     * PdfSignDigitalOptions constructor.
     *
     * @param certificateStream The certificate file.
     * @param imageStream       The image stream.
     */
    @Public
    public PdfSignDigitalOptions(InputStream certificateStream, InputStream imageStream)
    {
        this(Stream.fromJava(certificateStream), Stream.fromJava(imageStream));
    }

    PdfSignDigitalOptions(Stream certificateStream, Stream imageStream)
    {
        super(certificateStream);
        loadImage(imageStream);
        initialize();
    }

    private void initialize()
    {
        // Visible and appearance-enabled both start true, margin is a fresh Padding, and both
        // alignments start at 0.
        this.setVisible(true);
        this.setMargin(new Padding());
        this.setHorizontalAlignment(0);
        this.setVerticalAlignment(0);
        setAppearanceEnabled(true);
    }

    /**
     * The certificate holder builds the PKCS#1 signer from these options and the stored password,
     * and any failure it raises reaches the caller unchanged.
     */
    public PKCS1 createPkcs1Signer() throws Exception
    {
        return getCertificateSource().createPkcs1(this, getPassword());
    }
    
    @Override
    public SignImageOptions createImageOptions()
    {
        return new PdfSignImageOptions();
    }
}
