/*
 * Chooses the TIFF tag builder for an image and region from the options. An orientation other than
 * 0 always yields MinimalTiffTags. At orientation 0 the compression type detected from the options
 * picks one of four specialized builders, and any other detected value keeps the minimal one.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.factories;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.codec.utils.CompressionTypeDetector;
import com.belvovio.signature.internal.imaging.engine.core.formats.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.c.a.a.g.tiff3.BaselineTiffTags;
import com.belvovio.signature.internal.c.a.a.g.tiff3.GrayscaleTiffTags;
import com.belvovio.signature.internal.c.a.a.g.tiff3.MinimalTiffTags;
import com.belvovio.signature.internal.c.a.a.g.tiff3.PaletteTiffTags;
import com.belvovio.signature.internal.c.a.a.g.tiff3.RgbTiffTags;
import com.belvovio.signature.internal.c.a.a.g.tiff3.TiffTagsBuilder;

public final class ImageWriterFactory {
    public static TiffTagsBuilder create(TiffOptions2 options, RasterImage3 image, Rectangle2 rect) {
        if (options == null) {
            throw new ArgumentNullException2("options");
        }

        // The minimal builder is the fallback and is created before the checks; each builder
        // receives its own rect.copy() result, and null options throw before rect is touched.
        TiffTagsBuilder writer = new MinimalTiffTags(image, options, rect.copy());
        if (options.getOrientation() == 0) {
            // Detected values 1 to 4 map in order to baseline, grayscale, palette and RGB.
            switch (CompressionTypeDetector.detectCompression(options)) {
                case 1:
                    writer = new BaselineTiffTags(image, options, rect.copy());
                    break;
                case 2:
                    writer = new GrayscaleTiffTags(image, options, rect.copy());
                    break;
                case 3:
                    writer = new PaletteTiffTags(image, options, rect.copy());
                    break;
                case 4:
                    writer = new RgbTiffTags(image, options, rect.copy());
                    break;
            }
        }
        return writer;
    }
}
