package com.belvovio.signature.options.search;

import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents options for searching the metadata of certificate documents (.pfx, .cer).
 */
public class CertificateSearchOptions extends SearchOptions
{
    private String text;

    /**
     * Gets the text a metadata value must match.
     */
    @Public
    public final String getText()
    {
        return text;
    }

    @Public
    public final void setText(String value)
    {
        text = value;
    }

    private int matchType;

    /**
     * Gets the text match type (a TextMatchType value); 0 is exact.
     */
    @Public
    public final int getMatchType()
    {
        return matchType;
    }

    @Public
    public final void setMatchType(int value)
    {
        matchType = value;
    }

    /**
     * Initializes a new instance of the CertificateSearchOptions class.
     */
    @Public
    public CertificateSearchOptions()
    {
        // metadata signature type
        super(SignatureType.Metadata);
        setText(StringExtensions.Empty);
        setMatchType(0);
    }

    /**
     * Initializes a new instance of the CertificateSearchOptions class.
     *
     * @param text The text a metadata value must match.
     */
    @Public
    public CertificateSearchOptions(String text)
    {
        this();
        setText(text);
    }
}
