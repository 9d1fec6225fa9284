/*
 * Chooses the TiffTagWriterBase that will emit tags for a region of a raster image: a
 * DefaultTiffTagWriter unless the options use file standard 0 and their pixel format classifies as
 * 1 to 4, in which case a format-specific writer replaces it.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffwriter;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.tiffwriter.BaselineTiffTagWriter;
import com.belvovio.signature.internal.c.a.i.internal.tiffbuilders.DefaultTiffTagWriter;
import com.belvovio.signature.internal.tiffwriter.GrayscaleTiffTagWriter;
import com.belvovio.signature.internal.tiffwriter.PaletteTiffTagWriter;
import com.belvovio.signature.internal.tiffwriter.RgbTiffTagWriter;
import com.belvovio.signature.internal.tiffwriter.TiffTagWriterBase;
import com.belvovio.signature.internal.imaging.internal.tiffutils.TiffPixelFormat;

public final class TiffWriterFactory {

    public static TiffTagWriterBase create(TiffOptions tiffOptions, RasterImage image, Rectangle bounds) {
        // Only the options are null-checked here; image and bounds are passed on as given.
        if (tiffOptions == null) throw new ArgumentNullException("options");

        // The default writer is built first and stays the result when the standard is not 0 or the
        // classification matches no case, so it is constructed even when later replaced.
        TiffTagWriterBase w = new DefaultTiffTagWriter(image, tiffOptions, bounds.Clone());

        // Only file standard 0 gets a writer chosen by the pixel format.
        if (tiffOptions.getFileStandard() == 0) {
            // Classification 1 to 4 selects the baseline, grayscale, palette or RGB writer; each
            // is given its own Clone of bounds, like the default.
            switch (TiffPixelFormat.classifyBitmapFormat(tiffOptions)) {
                case 1:
                    w = new BaselineTiffTagWriter(image, tiffOptions, bounds.Clone());
                    break;
                case 2:
                    w = new GrayscaleTiffTagWriter(image, tiffOptions, bounds.Clone());
                    break;
                case 3:
                    w = new PaletteTiffTagWriter(image, tiffOptions, bounds.Clone());
                    break;
                case 4:
                    w = new RgbTiffTagWriter(image, tiffOptions, bounds.Clone());
                    break;
            }
        }

        return w;
    }

    private TiffWriterFactory() {
    }
}
