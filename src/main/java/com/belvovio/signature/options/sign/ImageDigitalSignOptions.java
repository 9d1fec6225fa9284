package com.belvovio.signature.options.sign;

import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.DigitalSignature;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.internal.c.a.ms.System.Guid;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

import java.util.Date;

/**
 * Defines settings for digitally signing images.
 */
public class ImageDigitalSignOptions extends SignOptions {
    
    /**
     * Gets the password for pfx files.
     *
     * @return The password.
     */
    @Public
    public final String getPassword() {
        return password;
    }

    /**
     * Sets the password for pfx files.
     *
     * @param value the password.
     */
    @Public
    public final void setPassword(final String value) {
        password = value;
    }

    private String password;

    /**
     * Creates the default instance of ImageDigitalSignOptions class.
     */
    @Public
    public ImageDigitalSignOptions() {
        // Signature type 8 is the value DigitalSignOptions also sets.
        super(SignatureType.Digital);
    }

    /**
     * Creates the instance of ImageDigitalSignOptions class and sets the password for pfx files.
     *
     * @param password Password.
     */
    @Public
    public ImageDigitalSignOptions(final String password) {
        super(SignatureType.Digital);
        setPassword(password);
    }
    
    /**
     * Validate sign options.
     */
    @Override
    public void validate() throws Exception {
        super.validate();
        // A null or empty password, or one shorter than 4 characters, is rejected. For example,
        // "abc" fails and "abcd" passes.
        if (StringExtensions.isNullOrEmpty(getPassword()) || getPassword().length() < 4) {
            throw new BelvoVioSignatureException("Password must be at least 4 characters long.");
        }
    }

    /**
     * Create signature object
     *
     * @return Signature object
     */
    @Override
    public BaseSignature createSignature() throws Exception {
        // The signature gets only a new id, an invalid flag and the current time. No certificate
        // is attached here.
        DigitalSignature baseSignature = new DigitalSignature();
        baseSignature.setSignatureId(Guid.newGuid().toString());        
        baseSignature.setValid(false);
        baseSignature.setSignTime(new Date());
        return baseSignature;
    }
}
