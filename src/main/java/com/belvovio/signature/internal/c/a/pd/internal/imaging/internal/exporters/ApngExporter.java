/*
 * Writes frames as an animated PNG through one ApngWriter that lives for one save. beginSave must
 * run first: it checks that the options are ApngOptions and creates the writer on the output
 * stream. Each drawPage call then adds one frame, and the first call also initializes the writer
 * and writes the header. endSave finishes the writer. The options and writer fields are shared
 * state that links these calls, so they hold values for only one save at a time.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.apng.ApngImage2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.AnimatedImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imageoptions.ApngOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.apng.ApngWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class ApngExporter extends ImageExporterBase2 {
    /**
     * Created in beginSave and used by every later drawPage and by endSave, so it is null until
     * beginSave has run.
     */
    private ApngWriter encoder;
    private ApngOptions options;

    @Override
    protected String getFormatName() {
        return "Apng";
    }

    @Override
    protected boolean canSave(Image2 image, ImageOptions optionsBase) {
        return false;
    }

    @Override
    protected boolean isBatchExportPending() {
        return false;
    }

    @Override
    protected void saveUnsupported(Image2 image, BaseStream stream, ImageOptions optionsBase,
                                   Rectangle2 imageSize) {
        throw new NotSupportedException();
    }

    @Override
    protected void drawPage(ExportProcess.PageContext context, RasterImage3 frame, BaseStream stream,
                            ImageOptions optionsBase, Rectangle2 imageSize) {
        // The writer reports state 0 only before its first initialization, so the header is
        // written once, ahead of the first frame.
        if (this.encoder.getState() == 0) {
            this.encoder.initialize(this.options, frame, imageSize);
            int loopCount = this.options.getLoopCount();
            // A negative loop count means: take it from the source image when that is an APNG.
            if (loopCount < 0) {
                if (TypeHelper.isInstance(getImage(), ApngImage2.class)) {
                    loopCount = ((ApngImage2) getImage()).getLoopCount();
                } else {
                    loopCount = 0;
                }
            }

            // The header takes the number of pages already exported and the resolved loop count.
            // For example, a loop count of -1 on a source image that is not an APNG becomes 0
            // here.
            this.encoder.writeHeader(context.getExportedCount(), loopCount);
        }

        // Frames that are not AnimatedImage use the fixed delay from the options, offset (0, 0),
        // disposal 1 and flags 0.
        int frameTime = (int) this.options.getFrameDelay();
        int frameLeft = 0;
        int frameTop = 0;
        int disposalMethod = (int) 1;
        int dispFlags = 0;
        if (TypeHelper.isInstance(frame, AnimatedImage.class)) {
            AnimatedImage animatedFrame = (AnimatedImage) frame;
            frameTime = animatedFrame.getFrameTime();
            frameLeft = animatedFrame.getFrameLeft();
            frameTop = animatedFrame.getFrameTop();
            // Disposal 0 from the source is kept and also sets the flag byte to 1. Disposal 2 is
            // kept as it is. Any other value falls through to the default of 1.
            switch (animatedFrame.getDisposalMethod()) {
                case 0:
                    disposalMethod = (int) 0;
                    dispFlags = 1;
                    break;
                case 2:
                    disposalMethod = (int) 2;
                    break;
                default:
                    break;
            }
        }

        this.encoder.writeFrameWithDelay(frame, frameTime, frameLeft, frameTop, (byte) disposalMethod, (byte) dispFlags);
    }

    @Override
    protected void beginSave(Image2 image, BaseStream stream, ImageOptions optionsBase,
                             ExportProcess.PageContext context, Rectangle2 rawTileRect, boolean multiPage) {
        // The cast gives null when the options are not ApngOptions, and then no writer is created.
        this.options = TypeHelper.cast(optionsBase, ApngOptions.class);
        if (this.options == null) {
            throw new ArgumentException("Expected ApngOptions.", "optionsBase");
        } else {
            this.encoder = new ApngWriter(stream);
        }
    }

    @Override
    protected void endSave(boolean multiPage, ExportProcess.PageContext context) {
        this.encoder.finish();
    }
}
