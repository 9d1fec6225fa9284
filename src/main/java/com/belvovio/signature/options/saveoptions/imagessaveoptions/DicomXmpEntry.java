package com.belvovio.signature.options.saveoptions.imagessaveoptions;

import com.belvovio.signature.utils.common.Public;

/**
 * One DICOM attribute value to write into the XMP metadata of a DICOM image.
 */
public class DicomXmpEntry
{
    private final int type;

    /**
     * Gets the attribute (a DicomXmpType value).
     */
    @Public
    public final int getType()
    {
        return type;
    }

    private final String value;

    /**
     * Gets the value of the attribute.
     */
    @Public
    public final String getValue()
    {
        return value;
    }

    /**
     * Initializes a new instance of the DicomXmpEntry class.
     *
     * @param type The attribute (a DicomXmpType value).
     * @param value The value.
     */
    @Public
    public DicomXmpEntry(int type, String value)
    {
        this.type = type;
        this.value = value;
    }
}
