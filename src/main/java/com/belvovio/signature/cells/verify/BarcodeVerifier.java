/*
 * Checks worksheet pictures for a barcode matching barcode verification options.
 * verify(VerifyTask) hands the task to VerifyDispatcher with the barcode option type and this
 * verifier. The per-page verify accepts only a Worksheet with BarcodeVerifyOptions before scanning
 * its pictures. The first picture whose decoded barcode validates is recorded on the options
 * together with its position.
 */
package com.belvovio.signature.cells.verify;

import com.belvovio.signature.domain.RectBounds;
import com.belvovio.signature.domain.SignatureArea;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.VerifyDispatcher;
import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.internal.shapes4.Picture;
import com.belvovio.signature.internal.shapes4.Worksheet;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.verify.BarcodeVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

public class BarcodeVerifier extends InstanceRegistry<BarcodeVerifier> implements Verifier {


    @Override
    public final List<VerifyOptions> getOptions(VerifyTask context) {
        return context.getVerifyOptions().getBarcodeOptions();
    }

    @Override
    public final boolean verify(VerifyTask context, int pageNumber, Object item, VerifyOptions verifyOptions) {
        final Worksheet worksheet = Operators.as(item, Worksheet.class);
        final BarcodeVerifyOptions barcodeOptions = Operators.as(verifyOptions, BarcodeVerifyOptions.class);
        // A non-Worksheet item or non-barcode options yield false without scanning.
        boolean isValid = (worksheet != null) && (barcodeOptions != null);
        if (isValid) {
            isValid = verifyPictures(worksheet, barcodeOptions);
        }
        return isValid;
    }

    private boolean verifyPictures(Worksheet worksheet, BarcodeVerifyOptions barcodeOptions) {
        // A null or empty expected text fails at once, before any picture is read.
        boolean isValid = !StringExtensions.isNullOrEmpty(barcodeOptions.getText());
        if (isValid) {
            SignatureArea verifiedArea = new SignatureArea();
            RectBounds rect = null;
            isValid = false;
            // With no pictures the result stays false; otherwise it reflects the last picture
            // checked.
            for (Picture picture : (Iterable<Picture>) worksheet.getPictures()) {
                // The bounds are built through the area left by the previous iteration (the empty
                // area for the first picture) and are applied only if this picture matches.
                rect = verifiedArea.fromPicture(picture);
                final MemoryStream memoryStream = new MemoryStream(picture.getData());
                try {
                    // Picture bytes are wrapped in a memory stream and decoded; a decoding
                    // exception becomes a RuntimeException carrying only its message, and the
                    // stream is disposed either way.
                    verifiedArea = com.belvovio.signature.domain.rendering.BarcodeVerifier.verifyBarcode(memoryStream.toInputStream(), barcodeOptions);
                } catch (Exception ex) {
                    throw new RuntimeException(ex.getMessage());
                } finally {
                    if (memoryStream != null) {
                        memoryStream.dispose();
                    }
                }
                isValid = verifiedArea.isValid();
                // Only a matching area is added to the options, and scanning stops there, so a
                // sheet contributes at most one result.
                if (verifiedArea.isValid()) {
                    verifiedArea.applyRect(rect);
                    barcodeOptions.addResult(verifiedArea);
                    break;
                }
            }
        }
        return isValid;
    }

    @Override
    public final boolean verify(VerifyTask context) {
        return VerifyDispatcher.dispatch(BarcodeVerifyOptions.class, this, context);
    }

    @Override
    protected Class<BarcodeVerifier> getClazz() {
        return BarcodeVerifier.class;
    }

    public static BarcodeVerifier create() {
        return getInstance(BarcodeVerifier.class);
    }
}
