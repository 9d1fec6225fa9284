// Stand-in for the embedded imaging engine's DicomPage (one frame of a DICOM image), which no served package reads.
package com.belvovio.signature.internal.c.a.i.fileformats.dicom;

import com.belvovio.signature.internal.c.a.i.Image;

/**
 * One frame of a DICOM image. DICOM images cannot be loaded, so no instance is ever made.
 */
public final class DicomPage extends Image {
    private DicomPage() {
    }

    /**
     * The index of the frame in its image, from 0.
     */
    public int getIndex() {
        return 0;
    }

    /**
     * The image holding the frame.
     */
    public DicomImage getContainer() {
        return null;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }
}
