package com.belvovio.signature.options.verify;

import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents options for verifying the digital signature embedded into a raster image.
 */
public class ImageDigitalVerifyOptions extends VerifyOptions
{
    private String password;

    /**
     * Gets the password the image was signed with.
     */
    @Public
    public final String getPassword()
    {
        return password;
    }

    @Public
    public final void setPassword(String value)
    {
        password = value;
    }

    private int detectionThresholdPercent;

    /**
     * Gets the share (0 to 100) of the signature data that must be found for the image to count as
     * signed.
     */
    @Public
    public final int getDetectionThresholdPercent()
    {
        return detectionThresholdPercent;
    }

    @Public
    public final void setDetectionThresholdPercent(int value)
    {
        detectionThresholdPercent = value;
    }

    private boolean useFullDataExtraction;

    /**
     * Gets a value indicating whether all signature data is extracted, which also reports the
     * detected percent.
     */
    @Public
    public final boolean getUseFullDataExtraction()
    {
        return useFullDataExtraction;
    }

    @Public
    public final void setUseFullDataExtraction(boolean value)
    {
        useFullDataExtraction = value;
    }

    private int detectedPercent;

    /**
     * Gets the share of the signature data found by a full data extraction.
     */
    @Public
    public final int getDetectedPercent()
    {
        return detectedPercent;
    }

    public final void setDetectedPercent(int value)
    {
        detectedPercent = value;
    }

    /**
     * Initializes a new instance of the ImageDigitalVerifyOptions class: a threshold of 75 percent
     * and no full data extraction.
     */
    @Public
    public ImageDigitalVerifyOptions()
    {
        // digital signature type
        super(SignatureType.Digital);
        setDetectionThresholdPercent(75);
        setUseFullDataExtraction(false);
    }

    /**
     * Initializes a new instance of the ImageDigitalVerifyOptions class.
     *
     * @param password The password the image was signed with.
     */
    @Public
    public ImageDigitalVerifyOptions(String password)
    {
        this();
        setPassword(password);
    }

    /**
     * The password must have at least 4 characters, as for signing, and the threshold must lie in
     * 0 to 100.
     */
    @Override
    public void validate() throws Exception
    {
        super.validate();
        if (StringExtensions.isNullOrEmpty(getPassword()) || getPassword().length() < 4)
        {
            throw new BelvoVioSignatureException("Password must be at least 4 characters long.");
        }
        if (getDetectionThresholdPercent() < 0 || getDetectionThresholdPercent() > 100)
        {
            throw new BelvoVioSignatureException("Detection threshold must be between 0 and 100 percent.");
        }
    }
}
