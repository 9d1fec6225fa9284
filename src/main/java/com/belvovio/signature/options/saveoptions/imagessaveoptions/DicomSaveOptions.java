package com.belvovio.signature.options.saveoptions.imagessaveoptions;

import com.belvovio.signature.utils.common.Public;

import java.util.ArrayList;
import java.util.List;

/**
 * Save options of DICOM images: the image is saved as DICOM, and the given entries replace the
 * values of the same attributes in its XMP metadata.
 */
public class DicomSaveOptions extends ImageSaveOptions
{
    private List<DicomXmpEntry> xmpEntries;

    /**
     * Gets the attribute values to write into the XMP metadata; never null.
     */
    @Public
    public final List<DicomXmpEntry> getXmpEntries()
    {
        return xmpEntries;
    }

    @Public
    public final void setXmpEntries(List<DicomXmpEntry> value)
    {
        xmpEntries = value != null ? value : new ArrayList<DicomXmpEntry>();
    }

    /**
     * Initializes a new instance of the DicomSaveOptions class without XMP entries.
     */
    @Public
    public DicomSaveOptions()
    {
        super();
        setXmpEntries(null);
    }
}
