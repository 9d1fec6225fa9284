/*
 * Chooses which tag writer builds the TIFF directory. A TiffStandardWriter is built first and
 * returned when the fill order is non-zero or when ImageLayoutClassifier.classify gives a value
 * outside 1 to 4. With fill order 0, results 1 to 4 select the base, gray, palette and RGB tag
 * writers in turn. Null options throw ArgumentNullException, and a null bounds fails with
 * NullPointerException at bounds.Clone().
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.writerfactory;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tifftags.TiffBaseTagWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tifftags.TiffDirectoryBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tifftags.TiffGrayTagWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tifftags.TiffPaletteTagWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tifftags.TiffRgbTagWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tifftags.TiffStandardWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffsupport.ImageLayoutClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;

/**
 * Factory for object that writes tag section of the Tiff.
 */
public final class TiffWriterFactory {
    private TiffWriterFactory() {
    }

    public static TiffDirectoryBase create(TiffOptions2 options, RasterImage3 image, Rectangle2 bounds) {
        if (options == null) {
            throw new ArgumentNullException("options");
        }

        final TiffDirectoryBase directoryWriter = new TiffStandardWriter(image, options, bounds.Clone());
        // Fill order is checked first, and classify is consulted only for 0. This is the same
        // value that TiffCompressionWriterFactory maps to TiffBasicWriter.
        if (options.getFillOrder() != 0) {
            return directoryWriter;
        }

        // Example: with fill order 0 and a classify result of 3, a TiffPaletteTagWriter is
        // returned and the standard writer built above goes unused.
        switch (ImageLayoutClassifier.classify(options)) {
            case 1: {
                return new TiffBaseTagWriter(image, options, bounds.Clone());
            }
            case 2: {
                return new TiffGrayTagWriter(image, options, bounds.Clone());
            }
            case 3: {
                return new TiffPaletteTagWriter(image, options, bounds.Clone());
            }
            case 4: {
                return new TiffRgbTagWriter(image, options, bounds.Clone());
            }
            default: {
                // A classify result such as 0 or 5 lands here and falls back to the standard
                // writer.
                return directoryWriter;
            }
        }
    }
}
