/*
 * Checks PDF pages for barcode signatures that match barcode verify options. verify walks the
 * options items, keeps the barcode ones, and calls verifyBarcode for each selected page.
 * verifyBarcode renders each image on the page to PNG and asks the rendering BarcodeVerifier to
 * decode and match it. On the first match it records that image's area as a result. The
 * single-page verify runs the same check for one page and one options object, and progress or
 * cancellation checks can end the loops early.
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
import com.belvovio.signature.options.verify.BarcodeVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

import java.io.ByteArrayInputStream;

public class BarcodeVerifier extends InstanceRegistry<BarcodeVerifier> implements Verifier {
    @Override
    public boolean verify(VerifyTask task) {
        Document document = Operators.as(task.getDocumentContext().getDocument(), Document.class);
        if (document != null) {
            // getItems holds options of every kind; the cast keeps only barcode options, and the
            // others are skipped.
            for (VerifyOptions tempLoopVarOptions : task.getVerifyOptions().getItems()) {
                BarcodeVerifyOptions options = Operators.as(tempLoopVarOptions, BarcodeVerifyOptions.class);
                if (options != null) {
                    // The flag is cleared first, so a result from an earlier run does not survive
                    // when no pages are selected.
                    options.setValid(false);

                    List<Integer> pages = options.getPageNumbers(document.getPages().size());
                    if (pages != null && pages.size() > 0) {
                        // The flag starts true when all pages must match and false when a match on
                        // any one page is enough.
                        options.setValid(options.getAllPages());
                        try {
                            for (int pageNumber : pages) {
                                // When all pages are required, a page is checked only while every
                                // earlier page has matched: with pages 1, 2 and 3, a miss on page
                                // 2 leaves page 3 unchecked and the result false. Otherwise pages
                                // are checked until one matches, and after that the true value is
                                // kept.
                                options.setValid(options.getAllPages() && options.isValid() || !options.getAllPages() && !options.isValid() ? verifyBarcode(options, document.getPages().get_Item(pageNumber)) : options.isValid());
                                if (!task.reportProgress()) {
                                    break;
                                }
                            }
                        } catch (Exception exc) {
                            throw new RuntimeException(exc);
                        }
                    }
                }

                // Cancellation ends the loop over options, while a false progress report only ends
                // the page loop above.
                if (task.isCancelRequested()) {
                    break;
                }
            }
        }

        // The returned result is read from the whole options collection, not from any local value
        // in this method.
        return task.getVerifyOptions().isValid();
    }

    @Override
    public final List<VerifyOptions> getOptions(VerifyTask task) {
        return task.getVerifyOptions().getItems();
    }

    @Override
    public final boolean verify(VerifyTask task, int pageNumber, Object page, VerifyOptions verifyOptions) {

        try {
            BarcodeVerifyOptions options = Operators.as(verifyOptions, BarcodeVerifyOptions.class);
            Page documentPage = Operators.as(page, Page.class);
            // If the options or the page are of the wrong type, the result is false and no image
            // is examined.
            boolean result = options != null && documentPage != null;
            if (result) {
                result = verifyBarcode(options, documentPage);
            }

            return result;
        } catch (Exception exc) {
            // Only the failure's message is carried into the unchecked exception.
            throw new RuntimeException(exc.getMessage());
        }
    }

    private boolean verifyBarcode(BarcodeVerifyOptions options, Page documentPage) throws Exception {
        // Null or empty expected text fails at once, before any image is decoded.
        boolean result = !StringExtensions.isNullOrEmpty(options.getText());
        if (result) {
            SignatureArea area = new SignatureArea();
            RectBounds bounds = null;
            result = false; // valid only once an image on the page matches

            // A page with no images leaves the result false.
            for (XImage image : documentPage.getResources().getImages()) {
                // get image position on the page
                bounds = area.fromImage(image);

                // verify barcode
                MemoryStream ms = new MemoryStream();
                try {
                    image.save(ms.toOutputStream(), ImageType.getPng());
                    // The rendering class has the same simple name as this class, so it is written
                    // out in full. It returns a new area, which then replaces the one used to read
                    // the next image's bounds.
                    area = com.belvovio.signature.domain.rendering.BarcodeVerifier.verifyBarcode(new ByteArrayInputStream(ms.getBuffer()), options);
                } finally {
                    if (ms != null) {
                        ms.dispose();
                    }
                }

                // Each image's outcome overwrites the result. The loop stops at the first valid
                // area, so at most one area per page is added to the results.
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
    protected Class<BarcodeVerifier> getClazz() {
        return BarcodeVerifier.class;
    }

    public static BarcodeVerifier create() {
        return getInstance(BarcodeVerifier.class);
    }
}
