/*
 * Writes raster pages as TGA. renderRaster, called by MultipageExporter after rasterizing, writes
 * a TgaImage as it is or first wraps any other raster in a new TgaImage sharing the source's load
 * context. writeTga validates the header parts before any data is written. canExportWhole returns
 * false for every image, and exportSingleImage throws NotSupportedException.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.tga.TgaImage;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.FormatException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/** Converts images to the Tga format and validates the header structure. */
public class TgaExporter extends MultipageExporter {
    @Override
    protected String getFormatName() {
        return "Tga";
    }

    public final void writeTga(TgaImage image, Stream stream) {
        // Validation runs first, so a missing part throws before any bytes reach the stream.
        validateTga(image);
        image.writeData(stream);
    }

    @Override
    protected boolean canExportWhole(Image image, ImageOptionsBase options) {
        return false;
    }

    @Override
    protected boolean isSinglePageOnly() {
        return true;
    }

    @Override
    protected void exportSingleImage(Image image, Stream stream, ImageOptionsBase options, Rectangle region) {
        // Whole-image export is not supported for this format.
        throw new NotSupportedException();
    }

    /** Write the image directly when it is already a TGA image, otherwise convert it first. */
    @Override
    protected void renderRaster(PageState pageState, RasterImage rasterImage, Stream stream, ImageOptionsBase options, Rectangle region) {
        if (TypeHelper.isInstance(rasterImage, TgaImage.class)) {
            writeTga((TgaImage) rasterImage, stream);
        } else {
            // Non-TGA rasters are converted through the TgaImage constructor, and the new image is
            // given the source's load context.
            TgaImage tgaImage = new TgaImage(rasterImage);
            tgaImage.attachContext(rasterImage.loadContext);
            writeTga(tgaImage, stream);
        }
    }


    private static void validateTga(TgaImage image) {
        if (image == null)
            throw new ArgumentNullException("image");
        if (image.getHeader() == null)
            throw new FormatException("Header is null.");

        // Image type 0 needs only a header and a developer area; any other type also needs the
        // image specification, the image ID section and its image data. Example: a type 2 image
        // with no image ID section throws FormatException "ImageOrColorMapData null.".
        if (image.getImageType() != 0) {
            if (image.getHeader().getImageSpecification() == null)
                throw new FormatException("ImageSpecification is null.");
            if (image.getImageIdSection() == null)
                throw new FormatException("ImageOrColorMapData null.");
            if (image.getImageIdSection().getImageData() == null)
                throw new FormatException("ImageData is null.");
        }
        // The developer area is required for every image type and is reported as the footer.
        if (image.getDeveloperArea() == null)
            throw new FormatException("Footer is null.");
    }
}
