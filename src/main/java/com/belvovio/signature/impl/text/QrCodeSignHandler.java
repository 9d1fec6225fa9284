/*
 * Places QR-code signatures on PDF pages by passing the task's type-4 options to
 * StampUtils.applyTextStamps, which keeps only QrCodeSignOptions and stamps each onto its pages.
 */
package com.belvovio.signature.impl.text;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

/**
 * Adds QR-code signatures to the pages of a PDF document.
 */
public class QrCodeSignHandler extends InstanceRegistry<QrCodeSignHandler> implements SignHandler {

    @Override
    public final void sign(SignTask signTask) {
        Document document = Operators.as(signTask.getDocumentContext().getDocument(), Document.class);
        // If the document is not a PDF Document it arrives as null, and applyTextStamps then does
        // nothing.
        StampUtils.applyTextStamps(QrCodeSignOptions.class, signTask, document, signTask.getSignOptions().getType4Options());
    }

    @Override
    public final void applyOptions(SignTask signTask, SignOptions options) {
    }

    @Override
    protected Class<QrCodeSignHandler> getClazz() {
        return QrCodeSignHandler.class;
    }

    public static QrCodeSignHandler create() {
        // Comes from the inherited getInstance for this class, not from a constructor call.
        return getInstance(QrCodeSignHandler.class);
    }
}
