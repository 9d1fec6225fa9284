package com.belvovio.signature.options.digitalsignature;

import com.belvovio.signature.domain.helpers.CertificateHolder2;
import com.belvovio.signature.domain.signatures.digital.DigitalSignature;
import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.IO.Path;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.options.imagesignature.SignImageOptions;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;

/**
 * This class defines the parameters of digital signature that will be added to the document
 */
public abstract class SignDigitalOptions extends SignImageOptions
{
    /**
     * The password is used when the certificate is opened to create a signature, PKCS#1 signer or
     * certificate holder.
     */
    private String password;

    /**
     * Gets the certificate password.
     *
     * @return the password.
     */
    @Public
    public final String getPassword()
    {
        return password;
    }

    /**
     * Sets the password.
     *
     * @param value The password.
     */
    @Public
    public final void setPassword(String value)
    {
        password = value;
    }

    /**
     * The no-arg constructor sets a new DigitalSignature here, but setSignature accepts null and
     * createSignature handles that case.
     */
    private DigitalSignature signature;

    /**
     * Gets digital signature info.
     *
     * @return Signature information.
     */
    @Public
    public final DigitalSignature getSignature()
    {
        return signature;
    }

    /**
     * Sets the digital signature info.
     *
     * @param value Signature information.
     */
    @Public
    public final void setSignature(DigitalSignature value)
    {
        signature = value;
    }

    /**
     * Gets certificate distinguished name. Could be path to file or resource name for remote stores.
     *
     * @return the certificate value.
     */
    @Public
    public final String getCertificateGuid()
    {
        // The guid and the stream are both kept in the certificate holder rather than in this
        // class, so reads and writes go through getCertificateSource.
        return getCertificateSource().getGuid();
    }

    /**
     * Sets certificate distinguished name. Could be path to file or resource name for remote stores.
     *
     * @param value The certificate value.
     */
    @Public
    public final void setCertificateGuid(String value)
    {
        getCertificateSource().setGuid(value);
    }

    /**
     * Gets Certificate stream.
     *
     * @return Certificate stream.
     */
    @Public
    public final InputStream getCertificateStream()
    {
        // Converts the holder's internal Stream to a Java InputStream on each call.
        return Stream.toJava(getCertificateStreamInternal());
    }

    Stream getCertificateStreamInternal()
    {
        return getCertificateSource().getStream();
    }

    /**
     * Sets Certificate stream.
     *
     * @param value The certificate stream.
     */
    @Public
    public final void setCertificateStream(InputStream value)
    {
        this.loadCertificate(Stream.fromJava(value));
    }

    void loadCertificate(Stream value)
    {
        getCertificateSource().setStream(value);
    }

    /**
     * SignDigitalOptions constructor.
     */
    @Public
    public SignDigitalOptions()
    {
        // Every other constructor chains to this one, and setCertificate is private and called
        // only here, so the holder exists before any constructor sets a guid or loads a stream.
        this.setCertificate(new CertificateHolder2());
        this.setSignature(new DigitalSignature());
        this.setType(8);
    }

    /**
     * SignDigitalOptions constructor with certificate file as parameter.
     */
    @Public
    public SignDigitalOptions(String certificateGuid)
    {
        // this() must run first, because setCertificateGuid writes into the holder it creates.
        this();
        this.setCertificateGuid(certificateGuid);
    }

    /**
     * SignDigitalOptions constructor with certificate stream as parameter.
     *
     * @param certificateStream The certificate stream.
     */
    @Public
    public SignDigitalOptions(InputStream certificateStream)
    {
        this(Stream.fromJava(certificateStream));
    }

    SignDigitalOptions(Stream certificateStream)
    {
        this();
        // As above, the holder must exist before the stream can be loaded into it.
        this.loadCertificate(certificateStream);
    }

    /**
     * SignDigitalOptions constructor.
     *
     * @param certificateGuid The certificate file.
     * @param imageFile       The image file.
     */
    @Public
    public SignDigitalOptions(String certificateGuid, String imageFile)
    {
        this(certificateGuid);
        this.setImageGuid(imageFile);
    }

    /**
     * SignDigitalOptions constructor.
     *
     * @param certificateGuid The certificate file.
     * @param imageStream     The image stream.
     */
    @Public
    public SignDigitalOptions(String certificateGuid, InputStream imageStream)
    {
        this(certificateGuid, Stream.fromJava(imageStream));
    }

    SignDigitalOptions(String certificateGuid, Stream imageStream)
    {
        this(certificateGuid);
        loadImage(imageStream);
    }

    /**
     * SignDigitalOptions constructor.
     *
     * @param certificateStream Certificate stream
     * @param imageFile         Image file
     */
    @Public
    public SignDigitalOptions(InputStream certificateStream, String imageFile)
    {
        this(Stream.fromJava(certificateStream), imageFile);
    }

    SignDigitalOptions(Stream certificateStream, String imageFile)
    {
        this(certificateStream);
        this.setImageGuid(imageFile);
    }

    /**
     * SignDigitalOptions constructor.
     *
     * @param certificateStream Certificate stream.
     * @param imageStream       Image stream.
     */
    @Public
    public SignDigitalOptions(InputStream certificateStream, InputStream imageStream)
    {
        this(Stream.fromJava(certificateStream), Stream.fromJava(imageStream));
    }

    SignDigitalOptions(Stream certificateStream, Stream imageStream)
    {
        this(certificateStream);
        loadImage(imageStream);
    }

    public com.belvovio.signature.internal.shapes4.DigitalSignature createSignature() throws Exception
    {
        // With no signature info set, the comments are empty and the sign time is the current time
        // when the signature is created.
        String comments = getSignature() != null ? getSignature().getComments() : StringExtensions.Empty;
        DateTime signTime = getSignature() != null ? getSignature().getSignTimeValue() : DateTime.getNow();
        return getCertificateSource().createDigitalSignature(this, getPassword(), comments, signTime);
    }

    private CertificateHolder2 certificate;

    final CertificateHolder2 getCertificateSource()
    {
        return certificate;
    }

    private void setCertificate(CertificateHolder2 value)
    {
        certificate = value;
    }

    @Override
    public void release()
    {
        // The base class resources are released first, then the certificate holder if it is set.
        super.release();
        if (getCertificateSource() != null)
        {
            getCertificateSource().release();
        }
    }

    @Override
    public void validate()
    {
        // Validation fails only when both sources are absent: a non-empty guid or a non-null
        // stream is enough on its own.
        if (StringExtensions.isNullOrEmpty(this.getCertificateGuid()) && this.getCertificateStreamInternal() == null)
        {
            throwValidationError("BELVOVIO.SIGNATURE.OPTIONS.VALIDATION.CERTIFICATEISMISSING");
        }
    }

    /**
     * The base class has no image options; each format subclass overrides this to return its own
     * type.
     */
    public SignImageOptions createImageOptions()
    {
        return null;
    }
    
    @Override
    @Public
    public String toString()
    {
        StringBuilder ret = new StringBuilder();
        // Only the file-name part of the guid is shown, so a guid of certs/a.pfx appears as
        // Certificate=a.pfx.
        ret.append(ObjectExtensions.getType(this)).append(":").append("Certificate=").append(Path.getFileName(getCertificateGuid())).append(".").append("Pwd=").append(getPassword() == null ? "null" : "***");
        return ret.toString();
    }    
}
