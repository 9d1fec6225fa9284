/*
 * Places a raster image signature on slides of a presentation. sign walks the task's image
 * options. For each one it resolves the target slide numbers against the slide count and decodes
 * the option's stream once into a BufferedImage. It hands that same image to SlideImageInserter
 * for every slide, which adds the picture frame and records the signature. Each option is released
 * after its slides are done, even if insertion throws, and the loop stops early on a failed
 * progress report or a cancel request.
 */
package com.belvovio.signature.presentation.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.sign.ImageSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

import java.awt.image.BufferedImage;
import java.util.Iterator;

import javax.imageio.ImageIO;

public class ImageSignatureHandler extends InstanceRegistry<ImageSignatureHandler> implements SignHandler {
    @Override
    public final void applyOptions(SignTask layer, SignOptions options) {
        // Not use
    }

    @Override
    public void sign(SignTask layer) throws Exception {
        final Presentation presentation = Operators.as(layer.getDocumentContext().getDocument(), Presentation.class);
        if (presentation != null) {
            Iterator optionsIterator = layer.getSignOptions().getType2Options().iterator();
            try {
                while (optionsIterator.hasNext()) {
                    ImageSignOptions currentOptions = Operators.as((SignOptions) optionsIterator.next(), ImageSignOptions.class);
                    // Options of another type make Operators.as yield null; they are skipped but
                    // still reach the cancel check below.
                    if (currentOptions != null) {
                        try {
                            // Page numbers are 1-based slide positions: with 5 slides, a resolved
                            // value of 3 becomes index 2 inside insertSlideImage.
                            List<Integer> pages = currentOptions.getPageNumbers(presentation.getSlides().size());
                            BufferedImage image = ImageIO.read(currentOptions.getStream().toInputStream());
                            try {
                                for (int pageNumber : pages) {
                                    // No separate image stream is passed, so no base signature
                                    // image is decoded for the recorded signature.
                                    SlideImageInserter.insertSlideImage(layer, presentation, pageNumber, currentOptions, null, image);
                                    // A false result only leaves this option's page loop; the
                                    // cancel check after release decides whether later options
                                    // run.
                                    if (!layer.reportProgress()) {
                                        break;
                                    }
                                }
                            } finally {
                                if (image instanceof IDisposable) {
                                    ((IDisposable) image).dispose();
                                }
                            }
                        } finally {
                            currentOptions.release();
                        }
                    }
                    if (layer.isCancelRequested()) {
                        break;
                    }
                }
            } finally {
                if (Operators.is(optionsIterator, IDisposable.class)) {
                    ((IDisposable) optionsIterator).dispose();
                }
            }
        }
    }

    @Override
    protected Class<ImageSignatureHandler> getClazz() {
        return ImageSignatureHandler.class;
    }

    public static ImageSignatureHandler createImageHandler() {
        return ImageSignatureHandler.getInstance(ImageSignatureHandler.class);
    }
}
