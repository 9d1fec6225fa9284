// Stand-in for the embedded imaging engine's DicomImageInfo (the attributes of a DICOM file), which no served package reads.
package com.belvovio.signature.internal.c.a.i.fileformats.dicom;

/**
 * The attributes of a DICOM file, one "Name: value" line each. DICOM cannot be loaded here, so
 * there are none.
 */
public final class DicomImageInfo {
    DicomImageInfo() {
    }

    public String[] getDicomInfo() {
        return new String[0];
    }
}
