/*
 * Writes one page of a raster image as a BMP stream. renderRaster validates the BmpOptions and
 * builds a BmpImage2 header, seeding it from the options' own BitmapInfoHeader or from their
 * compression and bit depth. It then sets size, compression, depth and resolution from the render
 * bounds and options, and passes image, header and palette to BmpImage.a, which writes through a
 * StreamContainer that is flushed and closed here. Whole-image export is declined and
 * exportSingleImage throws, so renderRaster is the only method here that produces output.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.ResolutionSetting;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.bmp.BitmapCompression;
import com.belvovio.signature.internal.c.a.i.fileformats.bmp.BitmapInfoHeader;
import com.belvovio.signature.internal.c.a.i.fileformats.bmp.BmpImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.BmpOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BmpImage2;
import com.belvovio.signature.internal.c.a.i.internal.operators.Image2;
import com.belvovio.signature.internal.c.a.i.internal.pixels.DoubleConverter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class BmpExporter extends MultipageExporter {
    @Override
    protected String getFormatName() {
        return "Bmp";
    }

    @Override
    protected boolean canExportWhole(Image image, ImageOptionsBase imageOptions) {
        return false;
    }

    @Override
    protected boolean isSinglePageOnly() {
        return true;
    }

    @Override
    protected void exportSingleImage(Image image, Stream stream, ImageOptionsBase imageOptions, Rectangle renderBounds) {
        throw new NotImplementedException();
    }

    @Override
    protected void renderRaster(ImageExporterBase.PageState state, RasterImage image, Stream stream, ImageOptionsBase imageOptions, Rectangle renderBounds) {
        BmpOptions bmpOptions = Image2.asType(imageOptions, BmpOptions.class);
        // Depths of 8 or less need a palette, and this check is what lets the 1/4/8 branch below
        // call getPalette().getEntriesCount() without a null palette. A depth such as 2 passes
        // this check and is rejected later by the switch default.
        if (bmpOptions.getBitsPerPixel() <= 8 && bmpOptions.getPalette() == null) {
            throw new ArgumentException("Palette must be specified for images with 8 bits per pixel or less.", "optionsBase");
        }
        StreamContainer container = new StreamContainer(stream);
        try {
            // Whichever way the header is seeded, the reset and the setters that follow overwrite
            // its size, compression and depth with the values for this render.
            BmpImage2 bmp = Image2.isType(bmpOptions.c(), BitmapInfoHeader.class) ? new BmpImage2(bmpOptions.c()) : new BmpImage2(bmpOptions.getCompression(), bmpOptions.getBitsPerPixel());
            bmp.resetToDefaults();
            bmp.setHeight(renderBounds.getHeight());
            bmp.setWidth(renderBounds.getWidth());
            bmp.setCompression(bmpOptions.getCompression());
            // The mask keeps the depth within the unsigned 16-bit range of the BMP header's
            // bit-count field.
            bmp.setBitsPerPixel(bmpOptions.getBitsPerPixel() & 65535);
            // Compression codes 0, 3 and 6 always pass. Any other code is rejected only when the
            // header built above reports neither a palette nor compression.
            if (bmpOptions.getCompression() != 0 && bmpOptions.getCompression() != 3 && bmpOptions.getCompression() != 6 && !bmp.isPalettized() && !bmp.isCompressed()) {
                throw new NotImplementedException(StringFormatter.concat(new String[]{ "Unsupported compression type specified: ", BitmapCompression.toString(BitmapCompression.class, bmpOptions.getCompression()), ". ", "Supported compression types are RGB, Bitfield, DXT, RLE4 & RLE8 for 4 & 8 bit images." }));
            }
            ResolutionSetting rs = bmpOptions.getResolutionSettings();
            if (rs != null) {
                // Both resolutions are rounded before they are stored. A null setting leaves
                // whatever values resetToDefaults put in the header.
                bmp.setXPelsPerMeter(Image2.toInt(MathUtils.round(DoubleConverter.convert(rs.getHorizontalResolution()))));
                bmp.setYPelsPerMeter(Image2.toInt(MathUtils.round(DoubleConverter.convert(rs.getVerticalResolution()))));
            }
            // Cases 1 and 4 fall through to 8, so all palettized depths share one offset rule.
            // Depths 16, 24 and 32 clear the colour counts instead.
            switch (bmpOptions.getBitsPerPixel()) {
                case 1: 
                case 4: 
                // pixel data follows the 14-byte file header, the 40-byte info header and the palette
                case 8: bmp.setDataOffset((bmpOptions.getPalette().getEntriesCount() * 4L + 14L + 40L) & 4294967295L);
                break;
                case 16: 
                case 24: 
                case 32: bmp.setColorsUsed(0L);
                bmp.setColorsImportant(0L);
                break;
                default:
                throw new ArgumentOutOfRangeException("optionsBase", StringFormatter.format("Invalid BitsPerPixel value is specified: {0}. Expected value: 1, 4, 8, 16, 24, 32.", new Object[]{ bmpOptions.getBitsPerPixel() }));
            }
            // The header must be fully configured before this call, because it is passed here
            // together with the image, container, palette and bounds.
            BmpImage.a(image, container, bmp, bmpOptions.getPalette(), renderBounds);
            // The flush happens while holding the container's sync root. The finally block closes
            // the container whether writing succeeded or threw.
            synchronized (container.getSyncRoot()) {
                container.flush();
            }
        }
         finally {
            container.close();
        }
    }
}
