/*
 * Writes the raster frames of an image as an animated PNG through the writer held in apngWriter.
 * beginExport must run first: it checks that the options are ApngOptions and creates the writer
 * over the output stream, and renderRaster and endExport both use these fields. renderRaster does
 * the writer setup while apngWriter.a() returns 0, then turns each frame's timing, offset and
 * disposal into values for the writer. endExport calls apngWriter.b().
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.IAnimationFrame;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.apng.ApngImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.ApngOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.d;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class ApngExporter extends MultipageExporter {
    private com.belvovio.signature.internal.c.a.i.internal.bq.c apngWriter;
    private ApngOptions options;

    @Override
    protected String getFormatName() {
        return "Apng";
    }

    @Override
    protected boolean canExportWhole(Image image, ImageOptionsBase optionsBase) {
        // Reports false for every image, and exportSingleImage below throws NotSupportedException
        // on any call.
        return false;
    }

    @Override
    protected boolean isSinglePageOnly() {
        return false;
    }

    @Override
    protected void exportSingleImage(Image image, Stream stream, ImageOptionsBase optionsBase, Rectangle size) {
        throw new NotSupportedException();
    }

    @Override
    protected void renderRaster(ImageExporterBase.PageState pageState, RasterImage image, Stream stream,
            ImageOptionsBase optionsBase, Rectangle size) {
        // The setup block runs only while apngWriter.a() returns 0. It passes the options, the
        // image being rendered and its size, then the total export count and the play count.
        if (this.apngWriter.a() == 0) {
            apngWriter.a(this.options, image, size);

            int numPlays = options.getNumPlays();
            // A negative play count in the options is replaced by the count stored in the source
            // image when d.b accepts getCurrentImage() as an ApngImage, and by 0 otherwise.
            if (numPlays < 0) {
                if (d.b(getCurrentImage(), ApngImage.class)) {
                    ApngImage srcImage = (ApngImage) getCurrentImage();
                    numPlays = srcImage.getNumPlays();
                } else {
                    numPlays = 0;
                }
            }
            apngWriter.a(pageState.getExportCount(), numPlays);
        }

        // Images that d.b does not accept as IAnimationFrame keep these defaults: the options'
        // default frame time truncated to int, offset 0,0, dispose 1 and blend 0.
        int frameTime = (int) options.getDefaultFrameTime();
        int frameLeft = 0;
        int frameTop = 0;
        int disposeOperation = 1;
        int blendOperation = 0;
        if (d.b(image, IAnimationFrame.class)) {
            IAnimationFrame animImage = (IAnimationFrame) image;
            frameTime = animImage.getFrameTime();
            frameLeft = animImage.getFrameLeft();
            frameTop = animImage.getFrameTop();
            // Disposal method 0 gives dispose 0 with blend 1, and method 2 gives dispose 2 with
            // blend 0. Any other value, say 3, keeps dispose 1 and blend 0.
            switch (animImage.getDisposalMethod()) {
            case 0:
                disposeOperation = 0;
                blendOperation = 1;
                break;
            case 2:
                disposeOperation = 2;
                break;
            }
        }
        this.apngWriter.a(image, frameTime, frameLeft, frameTop, (byte) disposeOperation, (byte) blendOperation);
    }

    @Override
    protected void beginExport(Image image, Stream stream, ImageOptionsBase optionsBase, ImageExporterBase.PageState pageState,
            Rectangle bounds, boolean autoScale) {
        this.options = (ApngOptions) ((optionsBase instanceof ApngOptions) ? optionsBase : null);
        if (this.options == null) {
            throw new ArgumentException("Expected ApngOptions.", "optionsBase");
        }
        this.apngWriter = new com.belvovio.signature.internal.c.a.i.internal.bq.c(stream);
    }

    @Override
    protected void endExport(boolean success, ImageExporterBase.PageState pageState) {
        this.apngWriter.b();
    }
}
