/*
 * Places a barcode on the document for each barcode sign option. The options come from
 * getType3Options, and each BarcodeSignOptions item goes to PathSource.renderPath together with
 * one shared builder and layout collector. The shape renderer hands back the option's own stream,
 * and rotation and position also come from the option. Items of other types are skipped. After
 * each item a cancel request stops the loop.
 */
package com.belvovio.signature.sign.handlers;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.internal.layout5.DocumentBuilder;
import com.belvovio.signature.internal.layout5.LayoutCollector;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

import java.util.Iterator;

public class BarcodeSignHandler extends InstanceRegistry<BarcodeSignHandler> implements SignHandler {

    @Override
    public final void sign(SignTask task) throws Exception {
        // A task whose document is not a layout Document is left untouched.
        Document document = Operators.as(task.getDocumentContext().getDocument(), Document.class);
        if (document != null) {
            // One builder and one collector are shared by every option, so all barcodes are
            // rendered against the same document state.
            final DocumentBuilder documentBuilder = new DocumentBuilder(document);
            LayoutCollector collector = new LayoutCollector(document);
            Iterator<com.belvovio.signature.options.sign.SignOptions> it = task.getSignOptions().getType3Options().iterator();
            do {
                if (!it.hasNext()) {
                    break;
                }
                final BarcodeSignOptions barcodeOptions = Operators.as(it.next(), BarcodeSignOptions.class);
                if (barcodeOptions != null) {
                    // The base renderer adds nothing; the shape renderer reads the barcode stream
                    // from the option each time PathSource asks for it.
                    PathSource.renderPath(task, document, documentBuilder, collector, barcodeOptions, new PathSource.BasePathRenderer() {
                    }, new PathSource.ShapePathRenderer() {
                        @Override
                        public Stream getStream() {
                            return barcodeOptions.getStream();
                        }
                    }, barcodeOptions.getRotationAngle(), barcodeOptions.getShapePosition());
                }
                // Checked after every item, including skipped ones, so cancelling stops before the
                // next option is read.
                if (task.isCancelRequested()) {
                    break;
                }
            } while (true);
        }
    }

    @Override
    public final void applyOptions(com.belvovio.signature.handlers.SignTask task, com.belvovio.signature.options.sign.SignOptions options) {
        // nop
    }

    @Override
    protected Class<BarcodeSignHandler> getClazz() {
        return BarcodeSignHandler.class;
    }

    public static BarcodeSignHandler getInstance() {
        return getInstance(BarcodeSignHandler.class);
    }
}
