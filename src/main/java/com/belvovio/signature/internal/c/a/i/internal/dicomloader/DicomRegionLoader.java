/*
 * Declares one operation that loads a rectangular region of a given frame of a DICOM image through
 * an ARGB32 partial pixel loader.
 */
package com.belvovio.signature.internal.c.a.i.internal.dicomloader;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.dicom.DicomImage;

interface DicomRegionLoader {
    void loadRegion(DicomImage image, Rectangle rectangle, int frame, IPartialArgb32PixelLoader pixelLoader);
}
