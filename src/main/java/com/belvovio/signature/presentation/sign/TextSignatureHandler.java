/*
 * Applies barcode signatures to a presentation and provides the image placement that the QR-code
 * handler also uses. sign returns when the document is not a Presentation. Otherwise it passes
 * each barcode option to applyTextSignature and stops when a cancel is requested.
 * applyTextSignature resolves the slides, decodes the option's image stream once and calls
 * SlideImageInserter for each slide. It also hands over the option's own stream, from which the
 * inserter decodes a base signature image.
 */
package com.belvovio.signature.presentation.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;

import java.awt.image.BufferedImage;
import java.util.Iterator;

import javax.imageio.ImageIO;

public class TextSignatureHandler extends InstanceRegistry<TextSignatureHandler> implements SignHandler {
    @Override
    public final void applyOptions(SignTask layer, SignOptions options) {
        // Not use
    }

    @Override
    public final void sign(SignTask layer) throws Exception {
        final Presentation presentation = Operators.as(layer.getDocumentContext().getDocument(), Presentation.class);
        if (presentation != null) {
            Iterator optionsIterator = layer.getSignOptions().getType3Options().iterator();
            try {
                while (optionsIterator.hasNext()) {
                    // A non-barcode option becomes null, which applyTextSignature ignores.
                    BarcodeSignOptions op = Operators.as((SignOptions) optionsIterator.next(), BarcodeSignOptions.class);
                    applyTextSignature(presentation, layer, op);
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

    /**
     * Decodes the option's image once and inserts it as a picture frame on every resolved slide.
     * Null options are ignored. Any failure is rethrown as BelvoVioSignatureException carrying
     * only the message, and the option is released in every case.
     */
    static void applyTextSignature(Presentation presentation, SignTask folder, TextSignOptions op)
            throws Exception {
        if (op != null) {
            try {
                List<Integer> pages = op.getPageNumbers(presentation.getSlides().size());
                // getImageStream supplies the picture placed on every slide. getStream, passed
                // below, is decoded separately by the inserter for the recorded signature.
                BufferedImage image = ImageIO.read(op.getImageStream());
                try {
                    Iterator pageIterator = pages.iterator();
                    try {
                        while (pageIterator.hasNext()) {
                            // Page numbers arrive boxed and 1-based, so a value of 2 puts the
                            // frame on slide index 1.
                            int pageNumber = Operators.unboxing(pageIterator.next(), int.class).intValue();
                            SlideImageInserter.insertSlideImage(folder, presentation, pageNumber, op, op.getStream(), image);
                            // A false result ends the page loop; the image and iterator are then
                            // disposed and the option released, just as after a normal finish.
                            if (!folder.reportProgress()) {
                                break;
                            }
                        }
                    } finally {
                        if (Operators.is(pageIterator, IDisposable.class)) {
                            ((IDisposable) pageIterator).dispose();
                        }
                    }
                } finally {
                    if (image instanceof IDisposable) {
                        ((IDisposable) image).dispose();
                    }
                }
            } catch (Exception e) {
                throw new BelvoVioSignatureException(e.getMessage());
            } finally {
                op.release();
            }
        }
    }

    @Override
    protected Class<TextSignatureHandler> getClazz() {
        return TextSignatureHandler.class;
    }

    /**
     * Static factory that obtains the handler through the registry's getInstance for this class.
     */
    public static TextSignatureHandler createTextHandler() {
        return TextSignatureHandler.getInstance(TextSignatureHandler.class);
    }
}
