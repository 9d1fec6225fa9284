/*
 * Applies or removes a text signature held in the document's own watermark. insertWatermark acts
 * only when DocumentSupport reports the bound meta info as native and getWatermarkType returns 0.
 * In mode 1 it sets the watermark text with a layout derived from the rotation; in mode 2 it
 * removes the watermark; in both cases it marks the signature processed. applyToMetaInfo removes
 * the watermark under the same two conditions. TextSignatureHandler routes only native watermark
 * signatures here.
 */
package com.belvovio.signature.handlers4;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.rendering.DocumentSupport;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.domain.signatures.metainfo.TextSignatureMetaInfo;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.wordprocessing.preview.PreviewContext;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.internal.layout5.TextWatermarkOptions;

public class WatermarkTextHandler extends InstanceRegistry<WatermarkTextHandler> implements TextSignatureApplier {
    @Override
    public final int applyToDocument(ExportContext context, TextSignature signature) throws Exception {
        final int[] result = {0};

        final Document document = Operators.as(context.getHolder().getDocument(), Document.class);
        if (document != null) {
            result[0] += insertWatermark(document, signature, context);
        }

        return result[0];
    }

    @Override
    public final int applyToMetaInfo(PreviewContext context, TextSignatureMetaInfo metaInfo) {
        final int[] result = {0};
        // Meta info that is not native returns 0 before the holder is examined.
        if (DocumentSupport.isNativeMetaInfo(metaInfo)) {
            // The holder itself is cast to Document; a holder of any other type gives 0.
            final Document document = Operators.as(context.getHolder(), Document.class);
            if (document != null) {
                final int watermarkType = DocumentSupport.getWatermarkType(document);
                // Removal happens only when the watermark type is 0, and at most once per call, so
                // the result is 0 or 1.
                if ((document != null) && (watermarkType == 0)) {
                    document.getWatermark().remove();
                    result[0]++;
                }
            }

        }
        return result[0];
    }

    /**
     * Returns 1 when a native meta info was bound and the watermark type is 0, otherwise 0; an
     * early return leaves the signature unmarked and unrecorded.
     */
    private int insertWatermark(Document document, TextSignature signature, SignatureContext2 context) throws Exception {
        final int[] result = {0};
        final TextSignatureMetaInfo textSignatureMetaInfo = context.getMetaInfoAccess().bindSignature(TextSignatureMetaInfo.class, signature);
        if (textSignatureMetaInfo != null) {
            if (!DocumentSupport.isNativeMetaInfo(textSignatureMetaInfo)) {
                return result[0];
            }

            // Check watermark existence
            final int type = DocumentSupport.getWatermarkType(document);
            // Any nonzero type returns 0 before the mode is read, so neither an update nor a
            // removal happens.
            if (type != 0) {
                return result[0];
            }

            // Process insertion mode
            if (context.getMode() == 1) {
                // Update watermark only for signature with changed text
                if (signature.isTextChanged()) {
                    // Prepare rotation
                    int angle = DocumentSupport.mapToNativeFlag((int) signature.getRotation());
                    // Apply text watermark
                    TextWatermarkOptions options = new TextWatermarkOptions();
                    // The rotation is cast to int before mapping, dropping any fractional part,
                    // and the mapped value is used as the watermark layout.
                    options.setLayout(angle);
                    document.getWatermark().setText(signature.getText(), options);

                    // Update source
                    signature.populateMetaInfo(textSignatureMetaInfo);
                }

                // Record new signature
                context.recordSignature(signature, textSignatureMetaInfo);
            }

            // Process delete mode
            if (context.getMode() == 2) {
                // Remove watermark
                document.getWatermark().remove();

                // Remove source meta info
                context.removeMetaInfo(textSignatureMetaInfo);
            }

            // Increment result counter
            result[0]++;
            // Check this signature as processed
            context.markProcessed(signature);
        }
        // A mode other than 1 or 2 still counts the signature and marks it processed without
        // changing the document.
        return result[0];
    }

    @Override
    protected Class<WatermarkTextHandler> getClazz() {
        return WatermarkTextHandler.class;
    }

    /**
     * Looks up the instance registered under the class that getClazz reports.
     */
    public static WatermarkTextHandler getInstance() {
        return getInstance(WatermarkTextHandler.class);
    }
}
