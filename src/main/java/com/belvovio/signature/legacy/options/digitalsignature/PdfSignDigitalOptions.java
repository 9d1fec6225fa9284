package com.belvovio.signature.legacy.options.digitalsignature;

import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.PKCS1;
import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.legacy.options.imagesignature.PdfSignImageOptions;
import com.belvovio.signature.legacy.options.imagesignature.SignImageOptions;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;

/**
 * Pdf digital signature signing options
 */
public class PdfSignDigitalOptions extends SignDigitalOptions {
    /**
     * Reason, contact and location are only stored here and start as null.
     */
    private String reason;
    private String contact;
    private String location;
    /**
     * The field itself defaults to false, but initialize() sets it to true, so every constructor
     * ends with the signature visible.
     */
    private boolean visible;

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
     * Gets or sets address that is responsible to create signature for PDF document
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
     * Gets or sets physical address of person responsible for signature creation of PDF document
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
     * Gets a value indicating whether certificate is visible. True by default
     */
    @Public
    public final boolean getVisible() {
        return visible;
    }

    @Public
    public final void setVisible(boolean value) {
        visible = value;
    }

    /**
     * Initializes a new instance of the {@link PdfSignDigitalOptions} class with default values
     */
    @Public
    public PdfSignDigitalOptions() {
        // Every constructor calls initialize() last, so these PDF defaults hold whatever the
        // certificate source is.
        initialize();
    }

    /**
     * Initializes a new instance of the {@link PdfSignDigitalOptions} class and loads certificate from file
     *
     * @param certificatePath
     */
    @Public
    public PdfSignDigitalOptions(String certificatePath) {
        super(certificatePath);
        initialize();
    }

    /**
     * Initializes a new instance of the {@link PdfSignDigitalOptions} class and loads certificate from stream
     *
     * @param certificateStream
     */
    @Public
    public PdfSignDigitalOptions(InputStream certificateStream) {
        this(Stream.E(certificateStream));
    }

    PdfSignDigitalOptions(Stream certificateStream) {
        super(certificateStream);
        initialize();
    }

    /**
     * Intializes a new instance of the {@link PdfSignDigitalOptions} class.
     * Loads certificate from file and image from GUID
     *
     * @param certificatePath
     * @param imageGuid
     */
    @Public
    public PdfSignDigitalOptions(String certificatePath, String imageGuid) {
        super(certificatePath);
        setImageGuid(imageGuid);
        initialize();
    }

    /**
     * Intializes a new instance of the {@link PdfSignDigitalOptions} class.
     * Loads certificate from file and image from stream
     *
     * @param certificatePath
     * @param imageStream
     */
    @Public
    public PdfSignDigitalOptions(String certificatePath, InputStream imageStream) {
        this(certificatePath, Stream.E(imageStream));
    }

    PdfSignDigitalOptions(String certificatePath, Stream imageStream) {
        super(certificatePath);
        // The image stream is loaded before initialize(). initialize() touches neither image nor
        // certificate, so the order is harmless.
        setStream(imageStream);
        initialize();
    }

    /**
     * Intializes a new instance of the {@link PdfSignDigitalOptions} class.
     * Loads certificate from stream and image from GUID
     *
     * @param certificateStream
     * @param imageGuid
     */
    @Public
    public PdfSignDigitalOptions(InputStream certificateStream, String imageGuid) {
        this(Stream.E(certificateStream), imageGuid);
    }

    PdfSignDigitalOptions(Stream certificateStream, String imageGuid) {
        super(certificateStream);
        setImageGuid(imageGuid);
        initialize();
    }

    /**
     * Intializes a new instance of the {@link PdfSignDigitalOptions} class.
     * Loads certificate and image from stream
     *
     * @param certificateStream
     * @param imageStream
     */
    @Public
    public PdfSignDigitalOptions(InputStream certificateStream, InputStream imageStream) {
        this(Stream.E(certificateStream), Stream.E(imageStream));
    }

    PdfSignDigitalOptions(Stream certificateStream, Stream imageStream) {
        super(certificateStream);
        setStream(imageStream);
        initialize();
    }

    /**
     * Inits default options
     */
    private void initialize() {
        // These defaults run after the base constructor, so they replace any visibility, margin or
        // alignment the base set up.
        setVisible(true);
        setMargin(new Padding());
        setHorizontalAlignment(0);
        setVerticalAlignment(0);
        c(true);
    }

    /**
     * Makes the {@link PKCS1} digital signature
     *
     * @return The {@link PKCS1}
     * @throws Exception
     */
    public PKCS1 createPkcs1() throws Exception {
        // The certificate holder builds the PKCS1 object from these options and the password. Any
        // failure there propagates to the caller as an exception.
        return getCertificateHolder().a(this, getPassword());
    }

    @Override
    public SignImageOptions createImageOptions() {
        // This overrides the base null so PDF image options are used for the visual part.
        return new PdfSignImageOptions();
    }
}
