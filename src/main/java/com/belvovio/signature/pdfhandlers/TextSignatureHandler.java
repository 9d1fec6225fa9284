/*
 * Applies and hides text signatures in PDF documents by sending each one to a handler chosen from
 * its implementation kind. modify walks the context's text signatures, picks a handler per
 * signature and sums what apply reports. hideSignatures walks the session's meta-info, keeps the
 * text entries and sums what each handler's remove reports. Both return 0 for contexts of the
 * wrong type. Signatures whose kind has no handler are skipped without counting.
 */
package com.belvovio.signature.pdfhandlers;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.domain.signatures.metainfo.TextSignatureMetaInfo;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.SignatureHandler;
import com.belvovio.signature.handlers.pdf.modify.PdfSignatureContext;
import com.belvovio.signature.preview3.PreviewSession;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

import java.util.Iterator;

public class TextSignatureHandler extends InstanceRegistry<TextSignatureHandler> implements SignatureHandler {
    @Override
    public final int modify(SignatureContext2 context) {
        int count = 0;
        // Only a PdfSignatureContext is processed; other contexts return 0.
        PdfSignatureContext pdfContext = Operators.as(context, PdfSignatureContext.class);
        if (pdfContext != null) {
            Iterator iterator = context.getSignatures().getTextSignatures().iterator();
            try {
                while (iterator.hasNext()) {
                    TextSignature s = (TextSignature) iterator.next();
                    TextImplementationHandler handler = findHandler(s);
                    if (handler != null) {
                        count += handler.apply(pdfContext, s);
                    }
                    // Cancellation is checked after each signature, so the current one always
                    // completes. The check runs even when no handler was found.
                    if (context.isCancelRequested()) {
                        break;
                    }
                }
            } finally {
                // Disposal runs only for iterators implementing IDisposable, and it runs even if a
                // handler throws.
                if (Operators.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        return count;
    }

    @Override
    public final int hideSignatures(BatchContext context) {
        int count = 0;
        PreviewSession previewSession = Operators.as(context, PreviewSession.class);
        if (previewSession != null) {
            previewSession.getDocument();
            Iterator iterator = context.getMetaInfos().iterator();
            try {
                while (iterator.hasNext()) {
                    SignatureMetaInfo metaInfo = (SignatureMetaInfo) iterator.next();
                    // The type check filters first; the cast below then yields null for entries
                    // that are not TextSignatureMetaInfo, and those are skipped.
                    if (metaInfo.getSignatureType() != SignatureType.Text) {
                        continue;
                    }

                    TextSignatureMetaInfo textMetaInfo = Operators.as(metaInfo, TextSignatureMetaInfo.class);
                    if (textMetaInfo != null) {
                        // The handler is chosen from the implementation kind stored in the
                        // meta-info, so removal reaches the same kind of PDF object that apply
                        // would.
                        TextImplementationHandler handler = handlerFor(textMetaInfo.getSignatureImplementation());
                        if (handler != null) {
                            count += handler.remove(previewSession, textMetaInfo);
                        }
                    }
                }
            } finally {
                if (Operators.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        return count;
    }

    private TextImplementationHandler findHandler(TextSignature textSignature) {
        return handlerFor(textSignature.getSignatureImplementation());
    }

    /**
     * Stamp and Watermark share StampHandler. Sticker maps to TextAnnotationHandler, Annotation to
     * FreeTextAnnotationHandler and FormField to TextBoxFieldHandler. Any other value returns
     * null, and the caller skips it.
     */
    private TextImplementationHandler handlerFor(int impl) {
        TextImplementationHandler sh = null;
        switch (impl) {
            case TextSignatureImplementation.Stamp:
            case TextSignatureImplementation.Watermark:
                sh = StampHandler.create();
                break;

            case TextSignatureImplementation.Sticker:
                sh = TextAnnotationHandler.create();
                break;

            case TextSignatureImplementation.Annotation:
                sh = FreeTextAnnotationHandler.create();
                break;

            case TextSignatureImplementation.FormField:
                sh = TextBoxFieldHandler.create();
                break;
        }
        return sh;
    }

    @Override
    protected Class<TextSignatureHandler> getClazz() {
        return TextSignatureHandler.class;
    }

    public static TextSignatureHandler create() {
        return getInstance(TextSignatureHandler.class);
    }
}
