package com.belvovio.signature.legacy.options.digitalsignature;

import com.belvovio.signature.internal.c.a.g.t;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.legacy.options.SignOptions;
import com.belvovio.signature.legacy.options.imagesignature.SignImageOptions;
import com.belvovio.signature.legacy.options.imagesignature.WordsSignImageOptions;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;
import java.util.UUID;

/**
 * Word digital options. These add an optional signature line ID, which stays null when none is
 * chosen.
 */
public class WordsSignDigitalOptions extends SignDigitalOptions {
    private UUID signatureLineId = null;

    /**
     * Initializes a new instance of the {@link WordsSignDigitalOptions} class with default values
     */
    @Public
    public WordsSignDigitalOptions() {
        initialize();
    }

    /**
     * Initializes a new instance of the {@link WordsSignDigitalOptions} class and loads certificate from file
     *
     * @param certificatePath
     */
    @Public
    public WordsSignDigitalOptions(String certificatePath) {
        super(certificatePath);
        initialize();
    }

    /**
     * Initializes a new instance of the {@link WordsSignDigitalOptions} class and loads certificate from stream
     *
     * @param certificateStream
     */
    @Public
    public WordsSignDigitalOptions(InputStream certificateStream) {
        this(Stream.E(certificateStream));
    }

    WordsSignDigitalOptions(Stream certificateStream) {
        super(certificateStream);
        initialize();
    }

    /**
     * Intializes a new instance of the {@link WordsSignDigitalOptions} class.
     * Loads certificate from file and image from GUID
     *
     * @param certificatePath
     * @param imageGuid
     */
    @Public
    public WordsSignDigitalOptions(String certificatePath, String imageGuid) {
        super(certificatePath);
        // Unlike the other formats, initialize() runs before the image is set. It only clears the
        // signature line ID, so the order does not affect the image.
        initialize();
        setImageGuid(imageGuid);
    }

    /**
     * Intializes a new instance of the {@link WordsSignDigitalOptions} class.
     * Loads certificate from file and image from stream
     *
     * @param certificatePath
     * @param imageStream
     */
    @Public
    public WordsSignDigitalOptions(String certificatePath, InputStream imageStream) {
        this(certificatePath, Stream.E(imageStream));
    }

    WordsSignDigitalOptions(String certificatePath, Stream imageStream) {
        super(certificatePath);
        initialize();
        setStream(imageStream);
    }

    /**
     * Intializes a new instance of the {@link WordsSignDigitalOptions} class.
     * Loads certificate from stream and image from GUID
     *
     * @param certificateStream
     * @param imageGuid
     */
    @Public
    public WordsSignDigitalOptions(InputStream certificateStream, String imageGuid) {
        this(Stream.E(certificateStream), imageGuid);
    }

    WordsSignDigitalOptions(Stream certificateStream, String imageGuid) {
        super(certificateStream);
        initialize();
        setImageGuid(imageGuid);
    }

    /**
     * Intializes a new instance of the {@link WordsSignDigitalOptions} class.
     * Loads certificate and image from stream
     *
     * @param certificateStream The certificate stream
     * @param imageStream   The signature image
     */
    @Public
    public WordsSignDigitalOptions(InputStream certificateStream, InputStream imageStream) {
        this(Stream.E(certificateStream), Stream.E(imageStream));
    }

    WordsSignDigitalOptions(Stream certificateStream, Stream imageStream) {
        super(certificateStream);
        initialize();
        setStream(imageStream);
    }

    private void initialize() {
        // This matches the field initializer, so every constructor ends with no signature line
        // chosen.
        setSignatureLineId(null);
    }

    /**
     * Returns digital signature
     *
     * @return The {@link t}
     * @throws Exception
     */
    public t getWordsSignature() throws Exception {
        // The certificate holder is tried first, with these options and the password.
        t signature = getCertificateHolder().a((SignOptions) this, getPassword());
        // If the holder gives nothing, the certificate attached to getSignature() is encoded and
        // loaded with the same password. Null is returned when neither source yields a signature.
        if (signature == null && getSignature() != null && getSignature().getCertificate() != null)
            signature = t.B(getSignature().getCertificate().getCertificate("").getEncoded(), getPassword());
        return signature;
    }

    /**
     * Gets signature line ID inside of document to sign
     *
     * @return signatureLineId
     */
    public final UUID getSignatureLineId() {
        // Null means no signature line inside the document is targeted.
        return signatureLineId;
    }

    /**
     * Sets the ID to set signature line inside of document to sign
     *
     * @param signatureLineId Signature line ID
     */
    public final void setSignatureLineId(UUID signatureLineId) {
        this.signatureLineId = signatureLineId;
    }

    @Override
    public SignImageOptions createImageOptions() {
        return new WordsSignImageOptions();
    }
}
