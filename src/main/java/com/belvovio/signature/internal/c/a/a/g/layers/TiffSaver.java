package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.imaging.engine.core.formats.tiff.streams.TiffWriter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.tiff5.TiffFrame3;
import com.belvovio.signature.internal.c.a.a.c.items.ItemCollection;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.imaging.codec.endian.ByteOrderFactory;
import com.belvovio.signature.internal.imaging.engine.core.impl.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.engine.core.impl.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Exports images into tiff stream
 */
public class TiffSaver extends AbstractImageSaver {
    private StreamSlice tiffStream;
    private TiffWriter tiffWriter;

    /**
     * Returns a format of the save operation.
     */
    @Override
    protected String getFormatName() {
        return "Tiff";
    }

    /**
     * Returns a value determining if image can be exporter.
     *
     * @param image The image.
     * @param options The exporting options.
     * @return true if image can be exporter;otherwise, false.
     */
    @Override
    protected boolean canExportImage(Image2 image, ImageOptionsBase2 options) {
        return false;
    }

    @Override
    protected boolean exportsWholeImage() {
        return false;
    }

    /**
     * Exports the image into the stream.
     *
     * @param image The image.
     * @param stream The destination stream.
     * @param imageOptions The exporting options.
     * @param desRect Desired area to be rendered.
     */
    @Override
    protected void writeImage(Image2 image, ColorSpace2 stream, ImageOptionsBase2 imageOptions, Rectangle2 desRect) {
        throw new NotSupportedException2(); // pages are written by writeRasterImage
    }

    /**
     * Writes the raster image as a tiff frame.
     *
     * @param pageExportData A data of page export.
     * @param rasterImage The raster image.
     * @param stream The output stream.
     * @param imageOptions The image options.
     * @param desRect Desired area to be rendered.
     */
    @Override
    public void writeRasterImage(ImageExporterBase.PageExportState pageExportData, RasterImage3 rasterImage, ColorSpace2 stream, ImageOptionsBase2 imageOptions, Rectangle2 desRect) {
        ItemCollection rasterMetadata = null;
        XmpMetadata tiffMetadata = null;
        if (TypeUtils.isInstance(rasterImage, TiffFrame3.class)) {
            rasterMetadata = ((TiffFrame3) rasterImage).getMetadata();
            tiffMetadata = rasterImage.getImageStore();
        }

        TiffFrame3.writeImage(rasterImage, tiffWriter, pageExportData.getPageIndex() == pageExportData.getCount() - 1, (TiffOptions2) imageOptions, rasterMetadata, tiffMetadata, desRect);
    }

    /**
     * Prepares export of the image.
     *
     * @param image The image.
     * @param stream The stream.
     * @param imageOptions The options.
     * @param pageExportData A data of page export
     * @param desRect Desired area to be rendered.
     * @param multiPageOperation Whether multi page operation is supported.
     */
    @Override
    protected void prepareExport(Image2 image, ColorSpace2 stream, ImageOptionsBase2 imageOptions, ImageExporterBase.PageExportState pageExportData, Rectangle2 desRect, boolean multiPageOperation) {
        TiffOptions2 tiffOptions = TypeUtils.as(imageOptions, TiffOptions2.class);
        if (tiffOptions == null) {
            throw new ArgumentException2("Expected TiffOptions.", "optionsBase");
        }

        tiffStream = new StreamSlice(stream.toInputStream());
        tiffWriter = ByteOrderFactory.createWriter(tiffStream, tiffOptions.getByteOrder());

        short[] signature = new short[] { (short) tiffOptions.getByteOrder(), (short) 42 };
        tiffWriter.writeSShortArray(signature);

        tiffWriter.writeULong(8);
    }

    /**
     * Finishes the export operation.
     *
     * @param multiPageOperation Whether exporting a multi-page image.
     * @param pageExportData A data of page export
     */
    @Override
    protected void finishExport(boolean multiPageOperation, ImageExporterBase.PageExportState pageExportData) {
        tiffStream.dispose();
    }
}
