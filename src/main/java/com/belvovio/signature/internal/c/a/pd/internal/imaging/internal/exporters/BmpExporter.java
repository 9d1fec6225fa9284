/*
 * Writes each exported frame to the stream as one uncompressed or RLE-encoded bitmap. drawPage
 * checks the options, fills a BitmapImage header from the frame size, compression, bit depth and
 * resolution, and then hands the frame to BmpImage2.writePixelData. Unlike the APNG exporter, it
 * keeps no state between calls and reports a pending batch export.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imageoptions.BmpOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bmp.BitmapImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ResolutionConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class BmpExporter extends ImageExporterBase2 {
    @Override
    protected String getFormatName() {
        return "Bmp";
    }

    @Override
    protected boolean canSave(Image2 image, ImageOptions optionsBase) {
        return false;
    }

    @Override
    protected boolean isBatchExportPending() {
        return true;
    }

    @Override
    protected void saveUnsupported(Image2 image, BaseStream stream, ImageOptions optionsBase,
                                   Rectangle2 imageSize) {
        throw new NotImplementedException();
    }

    @Override
    protected void drawPage(ExportProcess.PageContext context, RasterImage3 frame, BaseStream stream,
                            ImageOptions optionsBase, Rectangle2 imageSize) {
        BmpOptions options = TypeHelper.cast(optionsBase, BmpOptions.class);
        // Depths of 8 bits or less store palette indices, so a palette is required. Otherwise the
        // data-offset step and the pixel writer would have no palette to read.
        if (options.getBitsPerPixel() <= 8 && options.getPalette() == null) {
            throw new ArgumentException(
                    "You should specify palette for images with 8 bits per pixel or less.", "optionsBase");
        }

        // The writer is closed in the finally block, so it is released even when validation or
        // pixel writing throws.
        DataWriter bitmapWriter = new DataWriter(stream);
        try {
            BitmapImage dib = new BitmapImage();
            dib.setDefaults();
            dib.setHeight(imageSize.getHeight());
            dib.setWidth(imageSize.getWidth());
            dib.setCompression(options.getCompression());
            // The mask keeps only the low 16 bits of the depth for the header field.
            dib.setBitCount(options.getBitsPerPixel() & 0xffff);
            // Compression value 0 passes without checks. Any other value is accepted only when the
            // header, after setCompression and setBitCount, reports it as RLE or compressed.
            if (options.getCompression() != 0L && !dib.isRle() && !dib.isCompressed()) {
                throw new NotImplementedException(
                        "Compression other than RGB && RLE4 and DXT and 8 for 4 and 8 bit images are not supported.");
            }

            if (options.getResolutionSettings() != null) {
                // Resolution is converted per axis, then rounded to the nearest integer for the
                // pels-per-meter fields. When no resolution settings are given, the values from
                // setDefaults stay in place.
                dib.setXPelsPerMeter(TypeHelper.toInt32(MathUtils.round(
                        ResolutionConverter.convert(options.getResolutionSettings().getHorizontalResolution()))));
                dib.setYPelsPerMeter(TypeHelper.toInt32(MathUtils.round(
                        ResolutionConverter.convert(options.getResolutionSettings().getVerticalResolution()))));
            }

            switch (options.getBitsPerPixel()) {
                case 1:
                case 4:
                case 8:
                    // File header (14 bytes) + info header (40 bytes) + 4 bytes per palette entry.
                    dib.setDataOffset(options.getPalette().getEntriesCount() * 4L + 14L + 40L & 4294967295L);
                    break;
                case 16:
                case 24:
                case 32:
                    // Palette-free depths record that no colour table entries are used or
                    // important.
                    dib.setClrUsed(0L);
                    dib.setClrImportant(0L);
                    break;
                default:
                    // Only depths 1, 4, 8, 16, 24 and 32 are accepted, and any other depth is
                    // rejected before pixel data is written.
                    throw new ArgumentOutOfRangeException("optionsBase",
                            "You have specified wrong bits per pixel value.");
            }

            BmpImage2.writePixelData(frame, bitmapWriter, dib, options.getPalette(), imageSize.Clone());
            // The flush runs under the writer's sync root, so all buffered pixel bytes reach the
            // stream before the writer is closed.
            synchronized (bitmapWriter.getSyncRoot()) {
                bitmapWriter.flush();
            }
        } finally {
            bitmapWriter.close();
        }

    }
}
