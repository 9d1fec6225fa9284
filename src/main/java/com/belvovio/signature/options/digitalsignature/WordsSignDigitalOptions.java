package com.belvovio.signature.options.digitalsignature;

import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.layout5.CertificateHolder;
import com.belvovio.signature.options.SignOptions;
import com.belvovio.signature.options.imagesignature.SignImageOptions;
import com.belvovio.signature.options.imagesignature.WordsSignImageOptions;
import com.belvovio.signature.utils.common.Public;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.UUID;

/**
 * Defines the digital signature parameters, for adding a signature to a Word document.
 */
public class WordsSignDigitalOptions extends SignDigitalOptions
{
    /**
     * Null means no signature line has been chosen; initialize sets it to null again during
     * construction.
     */
    private UUID signatureLineId = null;

    /**
     * WordsSignDigitalOptions constructor.
     */
    @Public
    public WordsSignDigitalOptions()
    {
        initialize();
    }

    /**
     * WordsSignDigitalOptions constructor with certificate file as parameter.
     *
     * @param certificateGuid The certificate file.
     */
    @Public
    public WordsSignDigitalOptions(String certificateGuid)
    {
        super(certificateGuid);
        initialize();
    }

    /**
     * WordsSignDigitalOptions constructor.
     *
     * @param certificateStream The certificate stream.
     */
    @Public
    public WordsSignDigitalOptions(InputStream certificateStream)
    {
        this(Stream.fromJava(certificateStream));
    }

    WordsSignDigitalOptions(Stream certificateStream)
    {
        super(certificateStream);
        initialize();
    }

    /**
     * WordsSignDigitalOptions constructor.
     *
     * @param certificateGuid The certificate file.
     * @param imageFile       The image file.
     */
    @Public
    public WordsSignDigitalOptions(String certificateGuid, String imageFile)
    {
        // Unlike the other format options, initialize runs before the image is set here. This is
        // harmless because initialize touches only the signature line ID.
        super(certificateGuid);
        this.initialize();
        this.setImageGuid(imageFile);
    }

    /**
     * WordsSignDigitalOptions constructor.
     *
     * @param certificateGuid The certificate file.
     * @param imageStream     The image stream.
     */
    @Public
    public WordsSignDigitalOptions(String certificateGuid, InputStream imageStream)
    {
        this(certificateGuid, Stream.fromJava(imageStream));
    }

    WordsSignDigitalOptions(String certificateGuid, Stream imageStream)
    {
        super(certificateGuid);
        this.initialize();
        loadImage(imageStream);
    }

    /**
     * WordsSignDigitalOptions constructor.
     *
     * @param certificateStream The certificate file.
     * @param imageFile         The image file.
     */
    @Public
    public WordsSignDigitalOptions(InputStream certificateStream, String imageFile)
    {
        this(Stream.fromJava(certificateStream), imageFile);
    }

    WordsSignDigitalOptions(Stream certificateStream, String imageFile)
    {
        super(certificateStream);
        this.initialize();
        this.setImageGuid(imageFile);
    }

    /**
     * WordsSignDigitalOptions constructor.
     *
     * @param certificateStream The certificate file.
     * @param imageStream       The image stream.
     */
    @Public
    public WordsSignDigitalOptions(InputStream certificateStream, InputStream imageStream)
    {
        this(Stream.fromJava(certificateStream), Stream.fromJava(imageStream));
    }

    WordsSignDigitalOptions(Stream certificateStream, Stream imageStream)
    {
        super(certificateStream);
        this.initialize();
        loadImage(imageStream);
    }

    private void initialize()
    {
        this.setSignatureLineId(null);
    }

    /**
     * The certificate holder is built first from the stored certificate guid or stream and the
     * password.
     */
    public CertificateHolder getCertificateHolder() throws Exception
    {
        CertificateHolder ret = getCertificateSource().createCertificateHolder((SignOptions) this, getPassword());
        // Fallback when the stored certificate yields no holder: the certificate carried by the
        // signature info is used if there is one. If neither source gives one, the result is null.
        if (ret == null && this.getSignature() != null && this.getSignature().getCertificate() != null)
        {
            // The signature's key store is re-imported from its stored bytes with the same
            // password as the stored certificate.
            ByteArrayOutputStream pfxData = new ByteArrayOutputStream();
            this.getSignature().getCertificate().store(pfxData, getPassword() == null ? new char[0] : getPassword().toCharArray());
            ret = CertificateHolder.create(pfxData.toByteArray(), getPassword());
        }
        return ret;
    }

    /**
     * Gets signature line ID.
     *
     * @return signatureLineId The ID of the signature line to be signed.
     */
    public final UUID getSignatureLineId()
    {
        // Null until a caller sets it; there is no other default.
        return signatureLineId;
    }

    /**
     * Sets signature line ID.
     *
     * @param value signatureLineId The ID of the signature line, prior to signing.
     */
    public final void setSignatureLineId(UUID value)
    {
        signatureLineId = value;
    }

    @Override
    public SignImageOptions createImageOptions()
    {
        return new WordsSignImageOptions();
    }    
}
