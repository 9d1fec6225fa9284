/*
 * Sends each text signature to one of three appliers according to its implementation kind. modify
 * runs only when the context is an ExportContext. It walks the source's text signatures, gets an
 * applier from selectHandler, adds the applier's count, and stops early on cancellation.
 * hideSignatures runs only for a PreviewContext and passes each text meta info to an applier
 * chosen the same way. Stamp goes to ShapeTextHandler and FormField to TaggedTextHandler.
 * Watermark goes to WatermarkTextHandler when native and to ShapeTextHandler otherwise; any other
 * kind gets no applier and is skipped.
 */
package com.belvovio.signature.handlers4;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.domain.signatures.metainfo.TextSignatureMetaInfo;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.SignatureHandler;
import com.belvovio.signature.handlers.wordprocessing.preview.PreviewContext;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

import java.util.Iterator;

public class TextSignatureHandler extends InstanceRegistry<TextSignatureHandler> implements SignatureHandler {
    @Override
    public final int modify(SignatureContext2 context) throws Exception {
        final int[] result = {0};
        // A context that is not an ExportContext makes modify return 0 without reading any
        // signatures.
        final ExportContext exportContext = Operators.as(context, ExportContext.class);
        if (exportContext != null) {
            final Iterator iterator = context.getSignatureSource().getTextSignatures().iterator();
            try {
                // Enumerate over all signatures
                while (iterator.hasNext()) {
                    final TextSignature signature = (TextSignature) iterator.next();
                    final TextSignatureApplier signatureHandler = resolveSignatureHandler(signature);
                    // A signature whose kind matches no case adds nothing but still passes through
                    // the cancellation check below.
                    if (signatureHandler != null) {
                        // Exceptions from an applier propagate unchanged; only the finally block
                        // runs on the way out.
                        result[0] += signatureHandler.applyToDocument(exportContext, signature);
                    }

                    // Check for cancellation request
                    if (context.isCancelRequested()) {
                        break;
                    }
                }
            } finally {
                // Dispose the enumerator if it is disposable
                if (Operators.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        return result[0];
    }

    @Override
    public final int hideSignatures(BatchContext batchContext) throws Exception {
        final int[] result = {0};
        final PreviewContext previewContext = (Operators.as(batchContext, PreviewContext.class));
        if (previewContext != null) {
            previewContext.getDocument();
            final Iterator iterator = batchContext.getMetaInfos().iterator();
            try {
                // Process metainfo
                while (iterator.hasNext()) {
                    final SignatureMetaInfo localMetaInfo = (SignatureMetaInfo) iterator.next();
                    // Entries of other signature types are passed over, and a Text entry that is
                    // not a TextSignatureMetaInfo is also skipped.
                    if (localMetaInfo.getSignatureType() == SignatureType.Text) {
                        final TextSignatureMetaInfo textSignatureMetaInfo = (Operators.as(localMetaInfo, TextSignatureMetaInfo.class));
                        if (textSignatureMetaInfo != null) {
                            final TextSignatureApplier signatureHandler = resolveMetaInfoHandler(textSignatureMetaInfo);
                            if (signatureHandler != null) {
                                // The applier's return value is added to the total, so with two
                                // matching entries that each return 1 the result is 2.
                                result[0] += signatureHandler.applyToMetaInfo(previewContext, textSignatureMetaInfo);
                            }
                        }
                    }
                }
            } finally {
                // Dispose the enumerator if it is disposable
                if (Operators.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        return result[0];
    }

    private TextSignatureApplier resolveMetaInfoHandler(final TextSignatureMetaInfo metaInfo) {
        return selectHandler(metaInfo.getSignatureImplementation(), metaInfo.getNative());
    }

    private TextSignatureApplier resolveSignatureHandler(final TextSignature signature) {
        return selectHandler(signature.getSignatureImplementation(), signature.getNative());
    }

    /**
     * For example, impl Watermark with aNative false returns the ShapeTextHandler instance, so a
     * non-native watermark is matched and edited as a shape.
     */
    private TextSignatureApplier selectHandler(int impl, boolean aNative) {
        TextSignatureApplier signatureHandler = null;
        switch (impl) {
            case TextSignatureImplementation.Stamp: {
                signatureHandler = ShapeTextHandler.getInstance();
                break;
            }
            case TextSignatureImplementation.FormField: {
                signatureHandler = TaggedTextHandler.getInstance();
                break;
            }
            case TextSignatureImplementation.Watermark: {
                if (aNative) {
                    signatureHandler = WatermarkTextHandler.getInstance();
                } else {
                    signatureHandler = ShapeTextHandler.getInstance();
                }
                break;
            }
        }
        // Null when impl matches none of the three cases; both callers check for null before use.
        return signatureHandler;
    }

    @Override
    protected Class<TextSignatureHandler> getClazz() {
        return TextSignatureHandler.class;
    }

    /**
     * Looks up the instance registered under the class that getClazz reports.
     */
    public static TextSignatureHandler getInstance() {
        return getInstance(TextSignatureHandler.class);
    }
}
