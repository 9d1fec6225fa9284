/*
 * Checks worksheet pictures for a QR code matching QR verification options. verify(VerifyTask)
 * hands the task to VerifyDispatcher with the QR option type and this verifier. The per-page
 * verify accepts only a Worksheet with QrCodeVerifyOptions and scans its pictures. The first
 * picture whose decoded code validates is recorded on the options with its position, and scanning
 * stops there.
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
import com.belvovio.signature.options.verify.QrCodeVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

public class QrCodeVerifier extends InstanceRegistry<QrCodeVerifier> implements Verifier {

    @Override
    public final List<VerifyOptions> getOptions(VerifyTask context) {
        return context.getVerifyOptions().getQrCodeOptions();
    }

    @Override
    public final boolean verify(VerifyTask context, int pageNumber, Object item, VerifyOptions verifyOptions) {
        // Any exception from scanning, including decoding errors, is rethrown as a
        // RuntimeException carrying only its message.
        try {
            final Worksheet worksheet = Operators.as(item, Worksheet.class);
            final QrCodeVerifyOptions barcodeOptions = Operators.as(verifyOptions, QrCodeVerifyOptions.class);
            // A non-Worksheet item or non-QR options yield false without scanning.
            boolean isValid = (worksheet != null) && (barcodeOptions != null);
            if (isValid) {
                isValid = verifyPictures(worksheet, barcodeOptions);
            }
            return isValid;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }

    }

    private boolean verifyPictures(Worksheet worksheet, QrCodeVerifyOptions barcodeOptions) throws Exception {
        // A null or empty expected text fails at once, before any picture is read.
        boolean isValid = !StringExtensions.isNullOrEmpty(barcodeOptions.getText());
        if (isValid) {
            SignatureArea verifiedArea = new SignatureArea();
            RectBounds rect = null;
            isValid = false;
            for (Picture picture : (Iterable<Picture>) worksheet.getPictures()) {
                // The bounds are built through the area from the previous iteration (the empty
                // area at first) and are applied only when this picture matches.
                rect = verifiedArea.fromPicture(picture);
                final MemoryStream memoryStream = new MemoryStream(picture.getData());
                try {
                    // The stream is disposed in finally even when decoding throws.
                    verifiedArea = com.belvovio.signature.domain.rendering.BarcodeVerifier.verifyQrCode(memoryStream.toInputStream(), barcodeOptions);
                } finally {
                    if (memoryStream != null) {
                        memoryStream.dispose();
                    }
                }
                isValid = verifiedArea.isValid();
                // Only a matching area is added, so a sheet gives at most one result; with no
                // pictures the method returns false, otherwise the last picture's validity.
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
        return VerifyDispatcher.dispatch(QrCodeVerifyOptions.class, this, context);
    }

    @Override
    protected Class<QrCodeVerifier> getClazz() {
        return QrCodeVerifier.class;
    }

    public static QrCodeVerifier create() {
        return getInstance(QrCodeVerifier.class);
    }
}
