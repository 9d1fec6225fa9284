package com.belvovio.signature.legacy.options.digitalsignature;

import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.legacy.options.imagesignature.SignImageOptions;
import com.belvovio.signature.legacy.options.imagesignature.SlidesSignImageOptions;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;

/**
 * Digital options for slides. Reason, contact and location are only stored here and start as null.
 */
public class SlidesSignDigitalOptions extends SignDigitalOptions {
    private String reason;
    private String contact;
    private String location;

    /**
     * Gets or sets reason when signature was added
     */
    @Public
    public final String getReason() {
        return reason;
    }

    @Public
    public final void setReason(String value) {
        reason = value;
    }

    /**
     * Gets or sets address that is responsible to create signature for digital document
     */
    @Public
    public final String getContact() {
        return contact;
    }

    @Public
    public final void setContact(String value) {
        contact = value;
    }

    /**
     * Gets or sets physical address of person responsible for signature creation of digital document
     */
    @Public
    public final String getLocation() {
        return location;
    }

    @Public
    public final void setLocation(String value) {
        location = value;
    }

    /**
     * Initializes a new instance of the {@link SlidesSignDigitalOptions} class with default values
     */
    @Public
    public SlidesSignDigitalOptions() {
        // initialize() runs after the base constructor in every constructor, so page 1 and a new
        // margin are the defaults for any certificate source.
        initialize();
    }

    /**
     * Initializes a new instance of the {@link SlidesSignDigitalOptions} class and loads certificate from file
     *
     * @param certificatePath
     */
    @Public
    public SlidesSignDigitalOptions(String certificatePath) {
        super(certificatePath);
        initialize();
    }

    /**
     * Initializes a new instance of the {@link SlidesSignDigitalOptions} class and loads certificate from stream
     *
     * @param certificateStream
     */
    @Public
    public SlidesSignDigitalOptions(InputStream certificateStream) {
        this(Stream.E(certificateStream));
    }

    SlidesSignDigitalOptions(Stream certificateStream) {
        super(certificateStream);
        initialize();
    }

    /**
     * Initializes a new instance of the {@link SlidesSignDigitalOptions} class.
     * Loads certificate from file and image from GUID
     *
     * @param certificatePath
     * @param imageGuid
     */
    @Public
    public SlidesSignDigitalOptions(String certificatePath, String imageGuid) {
        super(certificatePath);
        // The image GUID is set before initialize(). That is harmless, because initialize()
        // changes only the page number and margin.
        setImageGuid(imageGuid);
        initialize();
    }

    /**
     * Initializes a new instance of the {@link SlidesSignDigitalOptions} class.
     * Loads certificate from file and image from stream
     *
     * @param certificatePath
     * @param imageStream
     */
    @Public
    public SlidesSignDigitalOptions(String certificatePath, InputStream imageStream) {
        this(certificatePath, Stream.E(imageStream));
    }

    SlidesSignDigitalOptions(String certificatePath, Stream imageStream) {
        super(certificatePath);
        setStream(imageStream);
        initialize();
    }

    /**
     * Intializes a new instance of the {@link SlidesSignDigitalOptions} class.
     * Loads certificate from stream and image from GUID
     *
     * @param certificateStream
     * @param imageGuid
     */
    @Public
    public SlidesSignDigitalOptions(InputStream certificateStream, String imageGuid) {
        this(Stream.E(certificateStream), imageGuid);
    }

    SlidesSignDigitalOptions(Stream certificateStream, String imageGuid) {
        super(certificateStream);
        setImageGuid(imageGuid);
        initialize();
    }

    /**
     * Intializes a new instance of the {@link SlidesSignDigitalOptions} class.
     * Loads certificate and image from stream
     *
     * @param certificateStream
     * @param imageStream
     */
    @Public
    public SlidesSignDigitalOptions(InputStream certificateStream, InputStream imageStream) {
        this(Stream.E(certificateStream), Stream.E(imageStream));
    }

    SlidesSignDigitalOptions(Stream certificateStream, Stream imageStream) {
        super(certificateStream);
        setStream(imageStream);
        initialize();
    }

    /**
     * Inits default options
     */
    private void initialize() {
        // Page 1 is the default target until the caller sets another.
        this.setDocumentPageNumber(1);
        // A new Padding is made for each instance, so no two options objects share one margin.
        this.setMargin(new Padding());
    }

    @Override
    public SignImageOptions createImageOptions() {
        // This overrides the base null so slide image options are used for the visual part.
        return new SlidesSignImageOptions();
    }
}
