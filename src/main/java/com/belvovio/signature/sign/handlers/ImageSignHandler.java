/*
 * Places an image on the document for each image sign option. The options come from
 * getType2Options, and each ImageSignOptions item goes to PathSource.renderPath together with one
 * shared builder and layout collector. The shape renderer returns the option's own image stream,
 * and rotation and position also come from the option. Items of other types are skipped, and a
 * cancel request stops the loop after the current item.
 */
package com.belvovio.signature.sign.handlers;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.internal.layout5.DocumentBuilder;
import com.belvovio.signature.internal.layout5.LayoutCollector;
import com.belvovio.signature.options.sign.ImageSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

import java.util.Iterator;

/**
 * Same flow as the barcode handler, over image options. Failures are rethrown as
 * BelvoVioSignatureException carrying only the message.
 */
public class ImageSignHandler extends InstanceRegistry<ImageSignHandler> implements SignHandler {

    @Override
    public final void sign(SignTask task) throws Exception {
        Document document = Operators.as(task.getDocumentContext().getDocument(), Document.class);
        // The builder and collector are created before the null check and are shared by every
        // image option in the loop.
        final DocumentBuilder documentBuilder = new DocumentBuilder(document);
        final LayoutCollector collector = new LayoutCollector(document);
        if (document != null) {
            // Only the options in getType2Options are walked here; every other option is left for
            // other handlers.
            Iterator<com.belvovio.signature.options.sign.SignOptions> it = task.getSignOptions().getType2Options().iterator();
            try {
                do {
                    if (!it.hasNext()) {
                        break;
                    }
                    final ImageSignOptions imageOptions = Operators.as(it.next(), ImageSignOptions.class);
                    if (imageOptions != null) {
                        // The base renderer adds nothing of its own; the shape renderer supplies
                        // the option's image stream each time PathSource asks for it.
                        PathSource.renderPath(task, document, documentBuilder, collector, imageOptions, new PathSource.BasePathRenderer() {
                        }, new PathSource.ShapePathRenderer() {
                            @Override
                            public Stream getStream() {
                                return imageOptions.getStream();
                            }
                        }, imageOptions.getRotationAngle(), imageOptions.getShapePosition());
                    }
                    // Checked after every item, including items that are not image options.
                    if (task.isCancelRequested()) {
                        break;
                    }
                } while (true);
            } catch (Exception ex) {
                throw new BelvoVioSignatureException(ex.getMessage());
            } finally {
                // The iterator is disposed even when rendering throws.
                if (Operators.is(it, IDisposable.class)) {
                    ((IDisposable) it).dispose();
                }
            }
        }
    }

    @Override
    public final void applyOptions(com.belvovio.signature.handlers.SignTask task, com.belvovio.signature.options.sign.SignOptions options) {
        // nop
    }

    @Override
    protected Class<ImageSignHandler> getClazz() {
        return ImageSignHandler.class;
    }

    public static ImageSignHandler getInstance() {
        return getInstance(ImageSignHandler.class);
    }
}
