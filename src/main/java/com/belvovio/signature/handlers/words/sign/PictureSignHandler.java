package com.belvovio.signature.handlers.words.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.internal.layout5.DocumentBuilder;
import com.belvovio.signature.internal.layout5.LayoutCollector;
import com.belvovio.signature.options.sign.SignOptions;

import java.util.Iterator;

/**
 * Signs a word-processing document with the picture of each option of one signature type (QR
 * code, stamp), placed through PathSource on the pages the options select. One builder and one
 * layout collector are shared across all options.
 *
 * @param <T> The handler type, under which the instance registry keeps its one instance
 */
public abstract class PictureSignHandler<T> extends InstanceRegistry<T> implements SignHandler {
    private final int signatureType;

    /**
     * @param signatureType The number of the handler's signature type (4 QR code, 5 stamp)
     */
    protected PictureSignHandler(int signatureType) {
        this.signatureType = signatureType;
    }

    /**
     * Places the picture of one option through PathSource.renderPath; an option that is not of
     * the handler's kind places nothing.
     */
    protected abstract void renderPicture(SignTask task, Document document, DocumentBuilder builder, LayoutCollector collector, SignOptions options) throws Exception;

    @Override
    public final void sign(SignTask task) throws Exception {
        Document document = Operators.as(task.getDocumentContext().getDocument(), Document.class);
        if (document != null) {
            DocumentBuilder documentBuilder = new DocumentBuilder(document);
            LayoutCollector collector = new LayoutCollector(document);
            Iterator<SignOptions> it = task.getSignOptions().getOptionsByType(signatureType).iterator();
            try {
                while (it.hasNext()) {
                    SignOptions options = it.next();
                    try {
                        renderPicture(task, document, documentBuilder, collector, options);
                    } catch (Exception ex) {
                        throw new BelvoVioSignatureException(ex.getMessage());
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
}
