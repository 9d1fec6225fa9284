/*
 * Writes all pages of an image as frames of a single DICOM stream. prepareExport records the
 * export area as the starting bounds, and the first page grows those bounds by its offset area and
 * creates one DicomWriter for the whole export. Every page, including the first, is then appended
 * as a frame, and finishExport finishes the writer. Calls must come in that order, because
 * finishExport uses the writer that page 0 created.
 */
package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageDataInfo;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.dicom2.DicomWriter;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.imaging.engine.core.codec.common.DefaultOptionsFactory;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.core.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.tiff3.PaletteSettings;

/**
 * The dicom encoder (single frame and multiple frames encoders).
 */
class DicomCodec extends AbstractImageSaver {
    /**
     * Created on page 0 and shared by every later writeImage and by finishExport.
     */
    private DicomWriter decoder;
    /**
     * Overall image area, set from the export area in prepareExport and possibly widened on page
     * 0.
     */
    private Rectangle2 bounds = new Rectangle2();

    @Override
    protected String getFormatName() {
        return "Dicom";
    }

    @Override
    protected boolean canExportImage(Image2 image, ImageOptionsBase2 imageOptionsBase) {
        return false;
    }

    @Override
    protected boolean exportsWholeImage() {
        return false;
    }

    @Override
    protected void writeImage(Image2 image, ColorSpace2 colorSpace, ImageOptionsBase2 optionsBase, Rectangle2 exportArea) {
        throw new NotSupportedException3();
    }

    @Override
    protected void prepareExport(Image2 source, ColorSpace2 stream, ImageOptionsBase2 optionsBase, PageExportState pageIterator, Rectangle2 exportArea, boolean animationEnabled) {
        exportArea.copyTo(bounds);
    }

    @Override
    protected void finishExport(boolean success, PageExportState pageIterator) {
        decoder.finish();
    }

    @Override
    public void writeImage(PageExportState pageIterator, RasterImage3 rasterImage, ColorSpace2 colorSpace, ImageOptionsBase2 imageOptionsBase, Rectangle2 exportArea) {
        if (pageIterator.getPageIndex() == 0) {
            if (TypeUtils.isInstance(rasterImage, ImageDataInfo.class)) {
                ImageDataInfo pageInfo = (ImageDataInfo) rasterImage;
                // Shifts the area by the page's offset; for example, area (0, 0, 100, 50) with
                // offsets 10 and 5 becomes (10, 5, 100, 50), ending at right 110 and bottom 55.
                exportArea = new Rectangle2(exportArea.getLeft() + pageInfo.getOffsetX(), exportArea.getTop() + pageInfo.getOffsetY(), exportArea.getWidth(), exportArea.getHeight());
            }
            // Bounds keep their origin and grow only right and down: bounds (0, 0, 100, 50) and
            // the shifted area above give width 110 - 0 = 110 and height 55 - 0 = 55. Later pages
            // do not widen them, since the writer already holds its copy.
            if (exportArea.getRight() > bounds.getRight() || exportArea.getBottom() > bounds.getBottom()) {
                bounds = new Rectangle2(bounds.toPoint().copy(),
                        new Size2(MathHelper.max(exportArea.getRight(), bounds.getRight()) - bounds.getLeft(),
                                MathHelper.max(exportArea.getBottom(), bounds.getBottom()) - bounds.getTop()));
            }
            PaletteSettings options = TypeUtils.castTo(imageOptionsBase, PaletteSettings.class);
            options = DefaultOptionsFactory.applyDefaults(options);
            // The frame count comes from the page count, and the options have defaults applied
            // before the writer receives them.
            decoder = new DicomWriter(colorSpace.toInputStream(), bounds.copy(), getImage().getColorModel(), options, pageIterator.getCount());
            decoder.write();
        }
        decoder.writeFrame(rasterImage);
    }
}
