// Stand-in for the embedded imaging engine's DicomOptions, on plain Java.
package com.belvovio.signature.internal.c.a.i.imageoptions;

import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;

/**
 * Selects DICOM as the target format. No served package writes DICOM, so creating or saving an image
 * with these options raises NotSupportedException.
 */
public class DicomOptions extends ImageOptionsBase {
    public DicomOptions() {
    }
}
