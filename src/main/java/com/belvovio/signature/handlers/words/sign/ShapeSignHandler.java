package com.belvovio.signature.handlers.words.sign;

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
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.sign.handlers.PathSource;

import java.util.Iterator;

/**
 * Signs a word-processing document with the QR-code picture of each QrCodeSignOptions, placed through
 * PathSource on the pages the options select. One builder and one layout collector are shared
 * across all options.
 */
public class ShapeSignHandler extends InstanceRegistry<ShapeSignHandler> implements SignHandler {

    @Override
    public final void process(SignTask task) throws Exception {
        Document document = Operators.as(task.getDocumentContext().getDocument(), Document.class);
        if (document != null) {
            DocumentBuilder documentBuilder = new DocumentBuilder(document);
            LayoutCollector collector = new LayoutCollector(document);
            Iterator<SignOptions> it = task.getSignOptions().getType4Options().iterator();
            try {
                while (it.hasNext()) {
                    final QrCodeSignOptions options = Operators.as(it.next(), QrCodeSignOptions.class);
                    if (options != null) {
                        try {
                            PathSource.renderPath(task, document, documentBuilder, collector, options, new PathSource.BasePathRenderer() {
                            }, new PathSource.ShapePathRenderer() {
                                @Override
                                public Stream getStream() {
                                    return options.getStream();
                                }
                            }, options.getRotationAngle(), options.getShapePosition());
                        } catch (Exception ex) {
                            throw new BelvoVioSignatureException(ex.getMessage());
                        }
                    }
                    if (task.isCancelRequested()) {
                        break;
                    }
                }
            } finally {
                if (Operators.is(it, IDisposable.class)) {
                    ((IDisposable) it).dispose();
                }
            }
        }
    }

    @Override
    protected Class<ShapeSignHandler> getClazz() {
        return ShapeSignHandler.class;
    }

    public static ShapeSignHandler getInstance() {
        return getInstance(ShapeSignHandler.class);
    }
}
