/*
 * Writes images as metafiles along two routes. writeImage handles a whole WmfImage2, written
 * through BinaryRecordWriter, or an EmfRasterBase, rasterized and replayed by ElementRenderer into
 * a 96 dpi MetafileSession. renderFrame renders a page built by ImageCodecBase into a session
 * sized to the page's pixels, using the depth of the image stored by prepareExport. When the
 * options are checked, both routes write to a temporary file first and then copy it to the target
 * under the name image.wmf.
 */
package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.contentstream.ContentStreamBuilder;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.c.a.a.g.render2.ElementRenderer;
import com.belvovio.signature.internal.c.a.a.g.render2.WmfImage2;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.codec.core.graphics.checking.Checkable;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRasterBase;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.core.streaming.StreamUtils;
import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.FileStream2;
import com.belvovio.signature.internal.metafile2.MetafileSession;
import com.belvovio.signature.internal.tiff3.LegacyPageSettings;

public class WmfCodec extends ImageCodecBase {
    /**
     * Set in prepareExport and read by renderFrame for the metafile depth, so prepareExport must
     * come first.
     */
    private Image2 source;

    @Override
    protected String getFormatName() {
        return "Wmf";
    }

    @Override
    protected boolean canExportImage(Image2 exportingImage, ImageOptionsBase2 imageOptionsBase) {
        // Whole-image export is offered only for WmfImage2 and EmfRasterBase images.
        return TypeUtils.isInstance(exportingImage, WmfImage2.class) || TypeUtils.isInstance(exportingImage, EmfRasterBase.class);
    }

    @Override
    protected boolean exportsWholeImage() {
        return true;
    }

    @Override
    protected void writeImage(Image2 image, ColorSpace2 colorSpace, ImageOptionsBase2 optionsBase, Rectangle2 exportArea) {
        ColorSpace2 output = colorSpace;
        String fileName = StringUtils.EMPTY;
        // The options must implement Checkable, or this cast throws ClassCastException.
        boolean isSecured = ((Checkable) optionsBase).isChecked();
        if (isSecured) {
            fileName = PathUtils.getTempFileName();
            output = new FileStream2(fileName, 2);
        }
        try {
            // Other image types write nothing here; if isChecked is also set, the empty temporary
            // file is still copied out below.
            if (TypeUtils.isInstance(image, WmfImage2.class)) {
                StreamSlice slice = new StreamSlice(output.toInputStream());
                try {
                    new BinaryRecordWriter(slice).writeDrawing((WmfImage2) image);
                } finally {
                    slice.close();
                }
            } else if (TypeUtils.isInstance(image, EmfRasterBase.class)) {
                // roundHalfEven(96.0) is 96, so sessions here always use 96 dpi.
                int dpi = TypeUtils.toInt(MathHelper.roundHalfEven(96.0));
                MetafileSession metafileSession = new MetafileSession(image.getBounds(), dpi);
                metafileSession.setDepth(image.getDepth());
                // The options' format is cast to LegacyPageSettings before rasterizing.
                ContentStreamBuilder contentBuilder = TypeUtils.castTo(image, EmfRasterBase.class).rasterize(TypeUtils.castTo(optionsBase.getFormat(), LegacyPageSettings.class));
                new ElementRenderer(contentBuilder, metafileSession).render();
                EmfRasterBase metafile = metafileSession.getMetafile();
                try {
                    metafile.renderTo(output);
                } finally {
                    metafile.close();
                }
            }
            if (isSecured) {
                // Rewinds the temporary stream so the copy starts from its first byte.
                output.setPosition(0);
                StreamUtils.copyWithName(output, colorSpace, "image.wmf");
            }
        } finally {
            try {
                // Only a temporary stream is released, disposed and deleted; the caller's stream
                // stays open, and any failure during this cleanup is ignored.
                if (output != colorSpace) {
                    StreamUtils.release(output);
                    output.dispose();
                    FileOperations.deleteFile(fileName);
                }
            } catch (Throwable ex) {
            }
        }
    }

    @Override
    protected void prepareExport(Image2 image, ColorSpace2 colorSpace, ImageOptionsBase2 imageOptionsBase, PageExportState pageIterator, Rectangle2 exportArea, boolean animationEnabled) {
        source = image;
    }

    @Override
    protected void renderFrame(PageExportState exportState, PageSize2 page, ColorSpace2 stream, ImageOptionsBase2 imageOptionsBase, Rectangle2 bounds) {
        ColorSpace2 output = stream;
        String fileName = StringUtils.EMPTY;
        boolean isSecured = ((Checkable) imageOptionsBase).isChecked();
        if (isSecured) {
            fileName = PathUtils.getTempFileName();
            output = new FileStream2(fileName, 2);
        }
        try {
            int dpi = TypeUtils.toInt(MathHelper.roundHalfEven(96.0));
            // Unlike writeImage, the session bounds start at the origin and take the page's pixel
            // size rather than the image bounds.
            Rectangle2 bounds2 = new Rectangle2(0, 0, page.getPixelWidth(), page.getPixelHeight());
            MetafileSession metafileSession = new MetafileSession(bounds2, dpi);
            metafileSession.setDepth(source.getDepth());
            new ElementRenderer(page, metafileSession).render();
            EmfRasterBase metafile = metafileSession.getMetafile();
            try {
                metafile.renderTo(output);
            } finally {
                metafile.close();
            }
            if (isSecured) {
                output.setPosition(0);
                StreamUtils.copyWithName(output, stream, "image.wmf");
            }
        } finally {
            try {
                if (output != stream) {
                    StreamUtils.release(output);
                    output.dispose();
                    FileOperations.deleteFile(fileName);
                }
            } catch (Throwable ex) {
            }
        }
    }
}
