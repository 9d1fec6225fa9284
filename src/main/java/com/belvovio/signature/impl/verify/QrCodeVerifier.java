/*
 * Checks PDF pages for QR code signatures that match QR code verify options. verify walks the QR
 * code options and calls verifyQrCode for each selected page. verifyQrCode renders each image on
 * the page to PNG, has the rendering BarcodeVerifier decode and match it as a QR code, and records
 * the first matching image's area as a result. The single-page verify applies the same check to
 * one page and one options object, and progress or cancellation checks can end the loops early.
 */
package com.belvovio.signature.impl.verify;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.RectBounds;
import com.belvovio.signature.domain.SignatureArea;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.ImageType;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.XImage;
import com.belvovio.signature.options.verify.QrCodeVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

import java.io.ByteArrayInputStream;

public class QrCodeVerifier extends InstanceRegistry<QrCodeVerifier> implements Verifier {
    @Override
    public boolean verify(VerifyTask task) {
        Document document = Operators.as(task.getDocumentContext().getDocument(), Document.class);
        if (document != null) {
            // Only the QR code options list is walked, and the cast still drops any entry of
            // another type.
            for (VerifyOptions tempLoopVarOptions : task.getVerifyOptions().getQrCodeOptions()) {
                QrCodeVerifyOptions options = Operators.as(tempLoopVarOptions, QrCodeVerifyOptions.class);
                if (options != null) {
                    // Clearing the flag first means that options with no selected pages end up
                    // invalid.
                    options.setValid(false);

                    List<Integer> pages = options.getPageNumbers(document.getPages().size());
                    if (pages != null && pages.size() > 0) {
                        // The flag starts true when every page must match and false when a single
                        // matching page is enough.
                        options.setValid(options.getAllPages());

                        try {
                            for (int pageNumber : pages) {
                                // With all pages required, checking goes on only while every page
                                // so far has matched; one miss fixes the result at false.
                                // Otherwise pages are checked until the first match, and that true
                                // value is then kept: for pages 4 and 5 with a match on 4, page 5
                                // is not decoded.
                                options.setValid(options.getAllPages() && options.isValid() || !options.getAllPages() && !options.isValid() ? verifyQrCode(options, document.getPages().get_Item(pageNumber)) : options.isValid());
                                if (!task.reportProgress()) {
                                    break;
                                }
                            }
                        } catch (Exception exc) {
                            throw new RuntimeException(exc);
                        }
                    }
                }

                // Cancellation ends the options loop; a false progress report ends only the page
                // loop.
                if (task.isCancelRequested()) {
                    break;
                }
            }
        }

        // The returned value comes from the options collection as a whole.
        return task.getVerifyOptions().isValid();
    }

    @Override
    public final List<VerifyOptions> getOptions(VerifyTask task) {
        return task.getVerifyOptions().getQrCodeOptions();
    }
    
    @Override
    public final boolean verify(VerifyTask task, int pageNumber, Object page, VerifyOptions verifyOptions) {
        try {
            QrCodeVerifyOptions options = Operators.as(verifyOptions, QrCodeVerifyOptions.class);
            Page documentPage = Operators.as(page, Page.class);
            // The wrong options or page type yields false without decoding anything.
            boolean result = options != null && documentPage != null;
            if (result) {
                result = verifyQrCode(options, documentPage);
            }

            return result;
        } catch (Exception exc) {
            // The unchecked exception carries only the original message.
            throw new RuntimeException(exc.getMessage());
        }
    }

    private boolean verifyQrCode(QrCodeVerifyOptions options, Page documentPage) throws Exception {
        // Without expected text the check fails before any image is rendered.
        boolean result = !StringExtensions.isNullOrEmpty(options.getText());
        if (result) {
            SignatureArea area = new SignatureArea();
            RectBounds bounds = null;
            result = false; // valid only once an image on the page matches

            // A page without images gives false.
            for (XImage image : documentPage.getResources().getImages()) {
                // get image position on the page
                bounds = area.fromImage(image);

                // verify barcode
                MemoryStream ms = new MemoryStream();
                try {
                    image.save(ms.toOutputStream(), ImageType.getPng());
                    // The rendering class shares this class's name and is therefore fully
                    // qualified. Its returned area replaces the one used to read the next image's
                    // bounds.
                    area = com.belvovio.signature.domain.rendering.BarcodeVerifier.verifyQrCode(new ByteArrayInputStream(ms.getBuffer()), options);
                } finally {
                    if (ms != null) {
                        ms.dispose();
                    }
                }

                // The last image examined sets the result. The loop stops at the first valid area,
                // so at most one area per page is recorded.
                result = area.isValid();
                if (area.isValid()) {
                    // set area coordinates
                    area.applyRect(bounds);
                    options.addResult(area);
                    break;
                }
            }
        }
        return result;
    }

    @Override
    protected Class<QrCodeVerifier> getClazz() {
        return QrCodeVerifier.class;
    }

    public static QrCodeVerifier create() {
        return getInstance(QrCodeVerifier.class);
    }
}
