package com.belvovio.signature.legacy.options.digitalsignature;

import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.IO.Path;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.legacy.domain.helpers.f;
import com.belvovio.signature.legacy.domain.signatures.digital.DigitalSignature;
import com.belvovio.signature.legacy.options.imagesignature.SignImageOptions;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;

/**
 * Base for the format-specific digital options. Every constructor goes through the no-argument
 * one, so a certificate holder and a DigitalSignature exist before any certificate is loaded.
 */
public abstract class SignDigitalOptions extends SignImageOptions {
    /**
     * Gets or sets password of certificate
     */
    private String password;

    @Public
    public final String getPassword() {
        return password;
    }

    @Public
    public final void setPassword(String value) {
        password = value;
    }

    /**
     * Gets the detailed signature specification (optional properties and attributes)
     */
    private DigitalSignature signature;

    @Public
    public final DigitalSignature getSignature() {
        return signature;
    }

    @Public
    public final void setSignature(DigitalSignature value) {
        signature = value;
    }

    /**
     * Gets or sets certificate file path
     */
    @Public
    public final String getCertificateFilePath() {
        // The certificate path is not kept in a field of its own. It lives as the holder's GUID,
        // so path and loaded data share one holder.
        return getCertificateHolder().getGuid();
    }

    @Public
    public final void setCertificateFilePath(String value) {
        getCertificateHolder().setGuid(value);
    }

    /**
     * Gets the certificate stream data
     */
    @Public
    public final InputStream getCertificateStream() {
        return Stream.toJava(getCertificateData());
    }

    Stream getCertificateData() {
        return getCertificateHolder().n();
    }

    /**
     * Sets the certificate stream data
     */
    @Public
    public final void setCertificateStream(InputStream certificateStream) {
        loadCertificate(Stream.E(certificateStream));
    }

    void loadCertificate(Stream valueStream) {
        getCertificateHolder().a(valueStream);
    }

    /**
     * SignDigitalOptions constructor
     */
    @Public
    public SignDigitalOptions() {
        // The holder must exist first, because the path and stream constructors write into it
        // right after calling this().
        setCertificateHolder(new f());
        setSignature(new DigitalSignature());
        setType(8);
    }

    /**
     * Initializes a new instance of the SignDigitalOptions class based on a file path.
     */
    @Public
    public SignDigitalOptions(String certificatePath) {
        this();
        setCertificateFilePath(certificatePath);
    }

    /**
     * Initializes a new instance of the SignDigitalOptions class based on a stream object.
     */
    @Public
    public SignDigitalOptions(InputStream certificateStream) {
        this(Stream.E(certificateStream));
    }

    SignDigitalOptions(Stream certificateStream) {
        this();
        loadCertificate(certificateStream);
    }

    /**
     * Initializes a new instance of the SignDigitalOptions class based on a file path.
     */
    @Public
    public SignDigitalOptions(String certificatePath, String imageGuid) {
        this(certificatePath);
        setImageGuid(imageGuid);
    }

    /**
     * Initializes a new instance of the SignDigitalOptions class based on a file path and an image stream.
     */
    @Public
    public SignDigitalOptions(String certificatePath, InputStream imageStream) {
        this(certificatePath, Stream.E(imageStream));
    }

    SignDigitalOptions(String certificatePath, Stream imageStream) {
        this(certificatePath);
        setStream(imageStream);
    }

    /**
     * Initializes a new instance of the SignDigitalOptions class based on a stream object.
     */
    @Public
    public SignDigitalOptions(InputStream certificateStream, String imageGuid) {
        this(Stream.E(certificateStream), imageGuid);
    }

    SignDigitalOptions(Stream certificateStream, String imageGuid) {
        this(certificateStream);
        setImageGuid(imageGuid);
    }

    /**
     * Initializes a new instance of the SignDigitalOptions class based on a stream object.
     */
    @Public
    public SignDigitalOptions(InputStream certificateStream, InputStream imageStream) {
        this(Stream.E(certificateStream), Stream.E(imageStream));
    }

    SignDigitalOptions(Stream certificateStream, Stream imageStream) {
        this(certificateStream);
        setStream(imageStream);
    }

    /**
     * Makes digital signature
     */
    public com.belvovio.signature.internal.shapes4.DigitalSignature createDigitalSignature() throws Exception {
        // A null signature specification is allowed. In that case fixed fallbacks supply the
        // comments and the signing time.
        String comments = this.getSignature()!= null ? this.getSignature().getComments() : StringExtensions.Empty;
        DateTime signedAt = this.getSignature()!=null ? this.getSignature().getSignDateTime() : DateTime.getNow();
        // The holder does the signing with these options, the password, the comments and the time.
        return getCertificateHolder().a(this, getPassword(), comments, signedAt);
    }

    ///Gets digital certificate holder
    private f certificateHolder;

    final f getCertificateHolder() {
        return this.certificateHolder;
    }
    private void setCertificateHolder(f value) {
        this.certificateHolder = value;
    }

    /**
     * Release resources
     */
    @Override
    public void release() {
        super.release();
        // Base resources are released first and the certificate holder's after them.
        if (this.getCertificateHolder() != null){
            this.getCertificateHolder().release();
        }
    }

    /**
     * Validates the object.
     */
    @Override
    public void validate() {
        // This is reported only when no certificate data is loaded as well. A certificate supplied
        // by stream therefore passes whatever the path check says.
        if (StringExtensions.isNullOrEmpty(getCertificateFilePath()) && getCertificateData() == null) {
            fail("BELVOVIO.SIGNATURE.OPTIONS.VALIDATION.CERTIFICATEISMISSING");
        }
    }

    /**
     * Creates the image option object.
     */
    public SignImageOptions createImageOptions() {
        // The base returns null and the format subclasses override it. Callers must handle null
        // for any subclass that does not override.
        return null;
    }

    /**
     * Return a string that represents the current object.
     */
    @Public
    @Override
    public String toString() {
        return ObjectExtensions.getType(this) + ":Certificate=" + Path.getFileName(getCertificateFilePath()) + ".Pwd=" + (getPassword() == null ? "null" : "***");
    }
}
