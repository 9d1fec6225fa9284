package com.belvovio.signature.options.verify;

import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents options for verifying certificate documents (.pfx, .cer).
 */
public class CertificateVerifyOptions extends VerifyOptions
{
    private boolean performChainValidation;

    /**
     * Gets a value indicating whether the certificate chain is validated.
     */
    @Public
    public final boolean getPerformChainValidation()
    {
        return performChainValidation;
    }

    @Public
    public final void setPerformChainValidation(boolean value)
    {
        performChainValidation = value;
    }

    /**
     * Initializes a new instance of the CertificateVerifyOptions class.
     */
    @Public
    public CertificateVerifyOptions()
    {
        // digital signature type
        super(SignatureType.Digital);
        setPerformChainValidation(false);
    }
}
