package com.belvovio.signature.options.sign.signaturecontext;

import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Tells a custom hash signer which digital signature it signs: the reason, contact and location
 * given in the sign options.
 */
public class SignatureContext
{
    private final String reason;

    /**
     * Gets the reason of the signature.
     */
    @Public
    public final String getReason()
    {
        return reason;
    }

    private final String contact;

    /**
     * Gets the contact info of the signature.
     */
    @Public
    public final String getContact()
    {
        return contact;
    }

    private final String location;

    /**
     * Gets the location of the signature.
     */
    @Public
    public final String getLocation()
    {
        return location;
    }

    /**
     * Initializes a new instance of the SignatureContext class from the sign options.
     *
     * @param options The sign options of the signature; null gives an empty context.
     */
    public SignatureContext(DigitalSignOptions options)
    {
        this.reason = options != null ? options.getReason() : null;
        this.contact = options != null ? options.getContact() : null;
        this.location = options != null ? options.getLocation() : null;
    }
}
