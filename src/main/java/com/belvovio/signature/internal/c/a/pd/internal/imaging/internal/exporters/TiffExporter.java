/*
 * Multi-frame TIFF exporter that writes the header once and then one frame per page into a single
 * stream. beginExport checks the options, wraps the output in a DataWriter and writes the header
 * through a writer set to the chosen byte order. drawPage appends each frame through that shared
 * writer. endExport disposes the DataWriter. The two fields are set only by beginExport, so it
 * must run before any drawPage.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.exif.ExifData2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamFactory;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffFrame2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;

/*package*/ class TiffExporter extends ImageExporterBase2 {
    /**
     * Wrapper around the output stream, created in beginExport and disposed in endExport.
     */
    private DataWriter stream;
    /**
     * Byte-order-aware writer over stream, shared by the header and by every frame.
     */
    private StreamWriter2 tiffWriter;

    /**
     * For internal use only.
     */
    @Override
    protected String getFormatName() {
        return "Tiff";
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
        return false;
    }

    /**
     * For internal use only.
     */
    @Override
    protected void writeDirect(Image2 image, BaseStream stream, ImageOptions imageOptions, Rectangle2 bounds) {
        throw new NotImplementedException();
    }

    /**
     * For internal use only.
     */
    @Override
    protected void drawPage(ImageExporterBase.PageContext ctx, RasterImage3 image, BaseStream stream, ImageOptions imageOptions, Rectangle2 bounds) {
        // Color map and XMP data are carried over only when the page is a TiffFrame2; other pages
        // pass null for both.
        ExifData2 colorMap = null;
        XmpMetadata xmp = null;
        if (TypeHelper.isInstance(image, TiffFrame2.class)) {
            colorMap = ((TiffFrame2) image).getColorMap();
            xmp = image.getXmpData();
        }
        // The flag is true only for the last exported frame. With 3 exported frames, frame indices
        // 0 and 1 pass false and index 2 passes true. The plain cast of the options relies on
        // beginExport having already rejected anything that is not TiffOptions2.
        TiffFrame2.writeFrame(
                image,
                this.tiffWriter,
                (ctx.getFrameIndex() == (ctx.getExportedCount() - 1)),
                (TiffOptions2) imageOptions,
                colorMap,
                xmp,
                bounds);
    }

    /**
     * For internal use only.
     */
    @Override
    protected void beginExport(Image2 image, BaseStream stream, ImageOptions imageOptions, ImageExporterBase.PageContext ctx, Rectangle2 containerBounds, boolean multiPageOptionsSupported) {
        // A non-TiffOptions2 options object makes asType yield null here, which is turned into an
        // ArgumentException.
        TiffOptions2 options = TypeHelper.asType(imageOptions, TiffOptions2.class);
        if (options == null)
            throw new ArgumentException("Expected TiffOptions.", "optionsBase");
        // Sets the white point on the caller's options object from the image background color
        // before any frame is written.
        options.setWhitePoint(image.getBackgroundColor());
        this.stream = new DataWriter(stream);
        this.tiffWriter = StreamFactory.createWriter(this.stream, options.getByteOrder());
        // Header starts with the byte order value from the options followed by 42. writeLong then
        // writes 8. All three values go through tiffWriter, so they follow the selected byte
        // order.
        short[] header = {(short) options.getByteOrder(), 42};
        this.tiffWriter.writeShorts(header);
        this.tiffWriter.writeLong(8L);
    }

    /**
     * For internal use only.
     */
    @Override
    protected void endExport(boolean multiPageOptionsSupported, ImageExporterBase.PageContext ctx) {
        this.stream.dispose();
    }
}
