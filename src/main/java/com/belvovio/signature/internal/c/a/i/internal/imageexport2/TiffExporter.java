/*
 * Writes the raster frames of an image into one TIFF stream through a TiffStreamWriter.
 * beginExport requires TiffOptions, wraps the output stream in a StreamContainer, creates the
 * writer and calls its b method once. renderRaster then passes each frame to TiffFrame.a with that
 * writer, and endExport closes the container.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.exif.ExifData;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffFrame;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamFactory;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamWriter;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.aD;
import com.belvovio.signature.internal.c.a.i.internal.hashing.d;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.c.a.i.xmp.XmpPacketWrapper;

public class TiffExporter extends MultipageExporter {
    private TiffStreamWriter tiffWriter;

    @Override
    protected String getFormatName() {
        return "Tiff";
    }

    @Override
    protected boolean canExportWhole(Image image, ImageOptionsBase optionsBase) {
        return false;
    }

    @Override
    protected boolean isSinglePageOnly() {
        return false;
    }

    @Override
    protected void exportSingleImage(Image image, Stream stream, ImageOptionsBase optionsBase, Rectangle size) {
        // Throws NotImplementedException on every call; canExportWhole above reports false for
        // every image.
        throw new NotImplementedException();
    }

    @Override
    protected void renderRaster(ImageExporterBase.PageState pageState, RasterImage image, Stream stream,
            ImageOptionsBase optionsBase, Rectangle size) {
        // EXIF and XMP data are carried over only for images that d.b accepts as TiffFrame; other
        // images are written with null for both.
        ExifData exifData = null;
        XmpPacketWrapper xmpPacket = null;
        if (d.b(image, TiffFrame.class)) {
            exifData = ((TiffFrame) image).getExifData();
            xmpPacket = image.getXmpData();
        }

        // The third argument marks the last frame: with an export count of 3, it is true only at
        // export index 2.
        TiffFrame.a(image,
                this.tiffWriter,
                pageState.getExportIndex() == pageState.getExportCount() - 1,
                (TiffOptions) optionsBase,
                exifData,
                xmpPacket,
                size);
    }

    /**
     * Created in beginExport and closed in endExport whatever the success flag says; the writer
     * itself gets no separate close call.
     */
    private StreamContainer streamContainer;

    @Override
    protected void beginExport(Image image, Stream stream, ImageOptionsBase optionsBase, ImageExporterBase.PageState pageState,
            Rectangle bounds, boolean autoScale) {
        TiffOptions tiffOptions = (TiffOptions) ((optionsBase instanceof TiffOptions) ? optionsBase : null);
        if (tiffOptions == null) {
            throw new ArgumentException("Expected TiffOptions.", "optionsBase");
        }
        // The image's background color is handed to the options before the writer is created.
        tiffOptions.a(image.getBackgroundColor());

        this.streamContainer = new StreamContainer(stream);
        // uncompressed is true whenever aD.a(tiffOptions) differs from d.a(TiffOptions.class).
        boolean uncompressed = aD.a(tiffOptions) != d.a(TiffOptions.class);
        this.tiffWriter = TiffStreamFactory.getTiffWriter(this.streamContainer, tiffOptions.getByteOrder(), uncompressed);
        this.tiffWriter.b();
    }

    @Override
    protected void endExport(boolean success, ImageExporterBase.PageState pageState) {
        this.streamContainer.close();
    }
}
