/*
 * Places stamp signatures, supplied as an encoded image, on slides of a presentation. For each
 * stamp option, sign resolves the target slides and stores the slide size on the option's
 * signature context. It decodes the option's stream once and inserts that image on every resolved
 * slide through SlideImageInserter, which records a signature per slide. The option is released in
 * every case, and the loop ends early on a failed progress report or a cancel request.
 */
package com.belvovio.signature.presentation.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.SizeF;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.StampSignOptions;

import java.awt.geom.Dimension2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;

import javax.imageio.ImageIO;

public class StampSignatureHandler extends InstanceRegistry<StampSignatureHandler> implements SignHandler {
    @Override
    public final void applyOptions(SignTask layer, SignOptions options) {
        // Not use
    }

    @Override
    public final void sign(SignTask layer) throws Exception {
        final Presentation presentation = Operators.as(layer.getDocumentContext().getDocument(), Presentation.class);
        if (presentation != null) {
            Iterator optionsIterator = layer.getSignOptions().getType5Options().iterator();
            try {
                while (optionsIterator.hasNext()) {
                    StampSignOptions currentOptions = Operators.as((SignOptions) optionsIterator.next(), StampSignOptions.class);
                    // Options that are not stamp options come out as null and are skipped, but the
                    // cancel check still runs for them.
                    if (currentOptions != null) {
                        try {
                            List<Integer> pages = currentOptions.getPageNumbers(presentation.getSlides().size());
                            // The AWT slide dimension is converted to a float SizeF;
                            // insertSlideImage stores the same size again for each slide.
                            Dimension2D size = presentation.getSlideSize().getSize();
                            SizeF pageSize = new SizeF((float) size.getWidth(), (float) size.getHeight());
                            currentOptions.getOrCreateSignatureContext().setPageSize(pageSize);
                            // ImageIO.read returns null rather than throwing when no registered
                            // reader recognises the stream's format.
                            BufferedImage image = ImageIO.read(currentOptions.getStream().toInputStream());
                            try {
                                // Page numbers are 1-based: with pages [1, 4], the image is placed
                                // on slide indexes 0 and 3.
                                for (int pageNumber : pages) {
                                    SlideImageInserter.insertSlideImage(layer, presentation, pageNumber, currentOptions, null,
                                            image);
                                    // A false result ends only this option's pages; the release
                                    // and the cancel check still follow.
                                    if (!layer.reportProgress()) {
                                        break;
                                    }
                                }
                            } finally {
                                if (image instanceof IDisposable) {
                                    ((IDisposable) image).dispose();
                                }
                            }
                        } catch (Exception e) {
                            // Any failure, including image decoding, is rethrown as
                            // BelvoVioSignatureException with only the original message; release
                            // still runs.
                            throw new BelvoVioSignatureException(e.getMessage());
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
    protected Class<StampSignatureHandler> getClazz() {
        return StampSignatureHandler.class;
    }

    /**
     * Static factory that obtains the handler through the registry's getInstance for this class.
     */
    public static StampSignatureHandler createStampHandler() {
        return StampSignatureHandler.getInstance(StampSignatureHandler.class);
    }
}
