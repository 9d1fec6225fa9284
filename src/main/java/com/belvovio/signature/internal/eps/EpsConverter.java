/*
 * Converts between binary and interchange EPS images by re-parsing one image's data with the other
 * format, then carrying the raster preview across. In each direction the source image is pinned
 * only long enough to take its preview and is unpinned afterwards.
 */
package com.belvovio.signature.internal.eps;

import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.fileformats.eps.EpsBinaryImage;
import com.belvovio.signature.internal.c.a.i.fileformats.eps.EpsInterchangeImage;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PinnedImage;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/**
 * Allows conversion of EPS image file formats
 */
public final class EpsConverter {
    private EpsConverter() {
    }

    /**
     * Binary EPS to Interchange EPS file conversion
     */
    public static EpsInterchangeImage toInterchangeImage(EpsBinaryImage binaryImage) {
        EpsFormat interchangeFormat = new EpsInterchangeFormat();
        EpsInterchangeImage interchangeImage;
        // The binary image's file data goes through the interchange format's load, which returns
        // null unless that data begins with the interchange signature.
        MemoryStream stream = new MemoryStream(binaryImage.getFileData());
        try {
            interchangeImage = TypeHelper.safeCast(interchangeFormat.load(stream), EpsInterchangeImage.class);
        } finally {
            stream.dispose();
        }

        // The pin taken by getPinnedImage is released once the preview has been handed to the new
        // image.
        PinnedImage pinned = binaryImage.getPinnedImage((ImageOptionsBase) null);
        interchangeImage.setPreview(pinned.getImage());
        pinned.setPinned(false);
        return interchangeImage;
    }

    /**
     * This function converts Interchange EPS format to Binary EPS format
     */
    public static EpsBinaryImage toBinaryImage(EpsInterchangeImage rasterImage) {
        MemoryStream stream = new MemoryStream(Encoding2.getTextEncoding().getBytes(rasterImage.getPostScriptText()));
        EpsBinaryImage binaryImage;
        try {
            // parseHeader throws if the PostScript text has no non-empty %! version line.
            binaryImage = (EpsBinaryImage) EpsFormat.parseHeader(stream, EpsBinaryImage.create());
        } finally {
            stream.dispose();
        }

        // No WMF or TIFF bytes are supplied, so the binary image carries only the PostScript text
        // and the preview set below.
        binaryImage.load(rasterImage.getPostScriptText(), (byte[]) null, (byte[]) null);

        PinnedImage pinned = rasterImage.getPinnedImage((ImageOptionsBase) null);
        binaryImage.setPreview(pinned.getImage());
        pinned.setPinned(false);
        return binaryImage;
    }
}
