// Stand-in for the embedded imaging engine's DicomImage (a DICOM image), which no served package reads.
package com.belvovio.signature.internal.c.a.i.fileformats.dicom;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;

import java.io.InputStream;

/**
 * A DICOM image. No served package reads DICOM, so the constructor (like Image.load) refuses the
 * data with ImageLoadException and no instance is ever made; the members are there for the
 * library's DICOM pages and XMP entries.
 */
public final class DicomImage extends Image {
    /**
     * @throws ImageLoadException always: DICOM images cannot be loaded
     */
    public DicomImage(InputStream stream) {
        throw new ImageLoadException("Cannot open the image: DICOM images are not supported (only PNG, JPEG, BMP, GIF and TIFF images are).");
    }

    /**
     * The pages (frames) of the image.
     */
    public DicomPage[] getDicomPages() {
        return new DicomPage[0];
    }

    /**
     * The attributes of the DICOM file.
     */
    public DicomImageInfo getFileInfo() {
        return new DicomImageInfo();
    }

    /**
     * The stream the image was read from.
     */
    public Stream getDataStreamContainer() {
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
