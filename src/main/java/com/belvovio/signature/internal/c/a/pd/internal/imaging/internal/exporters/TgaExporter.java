/*
 * Exporter registered under the format name "Tga" that writes each page by saving it as a
 * PngImage2. The page becomes a PngImage2, either as it is or by wrapping, and then goes through
 * writeImageData. writeImageData checks that the required parts are present before calling save.
 * Direct export is reported as unavailable and batch export as pending.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.FormatException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.imaging.pdf.internal.png.PngImage2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class TgaExporter extends ImageExporterBase2 {
    /**
     * For internal use only.
     */
    @Override
    protected String getFormatName() {
        return "Tga";
    }

    /**
     * Runs validateImage before save, so an incomplete image raises an exception before save is
     * called.
     */
    public final void writeImageData(PngImage2 image, BaseStream stream) {
        validateImage (image);

        image.save(stream);
    }

    /**
     * Throws ArgumentNullException for a null image and FormatException for a missing part. The
     * header chunk and palette data are required for every image. The image specification,
     * metadata and its image data are checked only when getCompressionMethod() is not 0. With
     * method 0, those three may be null.
     */
    private static void validateImage (PngImage2 image) {
        if (image == null)
            throw new ArgumentNullException("image");

        if (image.getHeaderChunk() == null)
            throw new FormatException("Header is null.");

        if (image.getCompressionMethod() != 0) {
            if (image.getHeaderChunk().getImageSpecification() == null)
                throw new FormatException("ImageSpecification is null.");

            if (image.getMetadata() == null)
                throw new FormatException("ImageOrColorMapData null.");

            if (image.getMetadata().getImageData() == null)
                throw new FormatException("ImageData is null.");
        }

        if (image.getPaletteData() == null)
            throw new FormatException("Footer is null.");
    }


    /**
     * For internal use only.
     */
    @Override
    protected boolean canExportDirectly(Image2 image, ImageOptions imageOptions) {
        return false;
    }

    /**
     * For internal use only.
     */
    @Override
    protected boolean isBatchExportPending() {
        return true;
    }

    /**
     * For internal use only.
     */
    @Override
    protected void writeDirect(Image2 image, BaseStream stream, ImageOptions imageOptions, Rectangle2 bounds) {
        throw new NotSupportedException();
    }

    /**
     * For internal use only.
     */
    @Override
    protected void drawPage(ImageExporterBase.PageContext ctx, RasterImage3 image, BaseStream stream, ImageOptions imageOptions, Rectangle2 bounds) {
        // A page that already is a PngImage2 is written as is; any other raster page is first
        // wrapped in a new PngImage2.
        if (TypeHelper.isInstance(image, PngImage2.class))
            writeImageData((PngImage2) image, stream);
        else
            writeImageData(new PngImage2(image), stream);
    }
}
