package com.belvovio.signature.options.digitalsignature;

import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.options.imagesignature.SignImageOptions;
import com.belvovio.signature.options.imagesignature.SlidesSignImageOptions;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;

/**
 *
 * This class describes the parameters of digital signature that will be added to Slides document.
 */
public class SlidesSignDigitalOptions extends SignDigitalOptions
{
    /**
     * Reason, contact and location start as null; neither the constructors nor initialize set
     * them.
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
     * SlidesSignDigitalOptions constructor.
     */
    @Public
    public SlidesSignDigitalOptions()
    {
        // Every constructor calls initialize last, after the certificate and any image are loaded,
        // so these defaults apply to each new instance.
        initialize();
    }

    /**
     * SlidesSignDigitalOptions constructor with certificate file as parameter.
     *
     * @param certificateGuid The certificate file.
     */
    @Public
    public SlidesSignDigitalOptions(String certificateGuid)
    {
        super(certificateGuid);
        initialize();
    }

    /**
     * SlidesSignDigitalOptions constructor.
     *
     * @param certificateStream The certificate stream.
     */
    @Public
    public SlidesSignDigitalOptions(InputStream certificateStream)
    {
        this(Stream.fromJava(certificateStream));
    }

    SlidesSignDigitalOptions(Stream certificateStream)
    {
        super(certificateStream);
        initialize();
    }

    /**
     * SlidesSignDigitalOptions constructor.
     *
     * @param certificateGuid The certificate file.
     * @param imageFile       The image file.
     */
    @Public
    public SlidesSignDigitalOptions(String certificateGuid, String imageFile)
    {
        super(certificateGuid);
        this.setImageGuid(imageFile);
        initialize();
    }

    /**
     * SlidesSignDigitalOptions constructor.
     *
     * @param certificateGuid The certificate file.
     * @param imageStream     The image stream.
     */
    @Public
    public SlidesSignDigitalOptions(String certificateGuid, InputStream imageStream)
    {
        this(certificateGuid, Stream.fromJava(imageStream));
    }

    SlidesSignDigitalOptions(String certificateGuid, Stream imageStream)
    {
        super(certificateGuid);
        loadImage(imageStream);
        initialize();
    }

    /**
     * SlidesSignDigitalOptions constructor.
     *
     * @param certificateStream The certificate file.
     * @param imageFile         The image file.
     */
    @Public
    public SlidesSignDigitalOptions(InputStream certificateStream, String imageFile)
    {
        this(Stream.fromJava(certificateStream), imageFile);
    }

    SlidesSignDigitalOptions(Stream certificateStream, String imageFile)
    {
        super(certificateStream);
        this.setImageGuid(imageFile);
        initialize();
    }

    /**
     * SlidesSignDigitalOptions constructor.
     *
     * @param certificateStream Certificate stream.
     * @param imageStream       The image stream.
     */
    @Public
    public SlidesSignDigitalOptions(InputStream certificateStream, InputStream imageStream)
    {
        this(Stream.fromJava(certificateStream), Stream.fromJava(imageStream));
    }

    SlidesSignDigitalOptions(Stream certificateStream, Stream imageStream)
    {
        super(certificateStream);
        loadImage(imageStream);
        initialize();
    }

    private void initialize()
    {
        // Signatures go on the first slide unless the caller chooses another.
        this.setDocumentPageNumber(1);

        // A fresh Padding means getMargin never returns null on a new instance.
        this.setMargin(new Padding());
    }
    
    /**
     * Returns a new instance on every call, so callers can change the result without affecting
     * later calls.
     */
    @Override
    public SignImageOptions createImageOptions()
    {
        return new SlidesSignImageOptions();
    }    
}
