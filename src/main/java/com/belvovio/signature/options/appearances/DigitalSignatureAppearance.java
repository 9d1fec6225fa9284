package com.belvovio.signature.options.appearances;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * Digital signature line appearance
 *
 */
@SuppressWarnings({"UnusedDeclaration", "deprecation"})
public final class DigitalSignatureAppearance extends SignatureAppearance {
    private String signer;

    /**
     * Gets a value indicating signer name
     */

    @Public
    public final String getSigner() {
        return signer;
    }

    /**
     * Sets a value indicating signer name
     */

    @Public
    public final void setSigner(String value) {
        signer = value;
    }

    private String title;

    /**
     * Gets a value indicating signature title
     */

    @Public
    public final String getTitle() {
        return title;
    }

    /**
     * Sets a value indicating signature title
     */

    @Public
    public final void setTitle(String value) {
        title = value;
    }

    private String email;

    /**
     * Gets a value indicating signer's email
     */

    @Public
    public final String getEmail() {
        return email;
    }

    /**
     * Sets a value indicating signer's email
     */

    @Public
    public final void setEmail(String value) {
        email = value;
    }

    /**
     * Initializes a new instance of the DigitalSignatureAppearance class
     */

    @Public
    public DigitalSignatureAppearance() {
        // All three strings start as StringExtensions.Empty instead of null until a setter is
        // called.
        setSigner(StringExtensions.Empty);
        setTitle(StringExtensions.Empty);
        setEmail(StringExtensions.Empty);
    }

    /**
     * Initializes a new instance of the DigitalSignatureAppearance class with
     * specified signer, title and email
     */

    @Public
    public DigitalSignatureAppearance(String signer, String title, String email) {
        // this() runs first, so any argument passed here, including null, replaces the defaults.
        this();
        setSigner(signer);
        setTitle(title);
        setEmail(email);
    }

    /**
     * Converts the value of this object to its equivalent string
     * representation.
     */

    @Override
    @Public
    public String toString() {
        // The label reads "SignatureLineAppearance" even though the class is
        // DigitalSignatureAppearance. getSignOptions() is null until bound.
        return StringExtensions.format(
                "SignatureLineAppearance. Options {0}.{1}.{2}.{3}",
                getSignOptions(), getSigner(), getTitle(), getEmail());
    }
}
