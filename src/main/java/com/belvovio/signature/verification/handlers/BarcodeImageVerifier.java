/*
 * Checks each barcode option of a verification task against images embedded in a loaded Document.
 * verify(VerifyTask) takes the options in order and resolves the pages each option covers. It
 * decodes every image shape found on those pages with BarcodeVerifier and records matching areas
 * as results. It then marks the option valid or not from the pages left unmatched. The options
 * carry the outcome, and the returned flag is read back from the task's options collection; a
 * false progress report cuts the shape scan short, and a cancel request stops before the next
 * option.
 */
package com.belvovio.signature.verification.handlers;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SignatureArea;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.internal.layout5.LayoutCollector;
import com.belvovio.signature.internal.layout5.NodeCollection;
import com.belvovio.signature.internal.layout5.Shape;
import com.belvovio.signature.internal.layout5.ShapeType;
import com.belvovio.signature.options.verify.BarcodeVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

public class BarcodeImageVerifier extends InstanceRegistry<BarcodeImageVerifier> implements Verifier {
    /**
     * The per-entity check declines every entity, so this handler does its work only through
     * verify(VerifyTask).
     */
    @Override
    public final boolean verify(VerifyTask context, int option, Object entity, VerifyOptions verifyOptions) {
        return false;
    }

    @Override
    protected Class<BarcodeImageVerifier> getClazz() {
        return BarcodeImageVerifier.class;
    }

    @Override
    public boolean verify(VerifyTask context) throws Exception {
        Document document = Operators.as(context.getDocumentContext().getDocument(), Document.class);
        if (document != null) {
            for (VerifyOptions options : context.getVerifyOptions().getBarcodeOptions()) {
                BarcodeVerifyOptions barcodeOptions = Operators.as(options, BarcodeVerifyOptions.class);
                if (barcodeOptions != null) {
                    // Reset first, so an option whose page list is null or empty ends up invalid
                    // instead of keeping an earlier state.
                    barcodeOptions.setValid(false);
                    List<Integer> pages = barcodeOptions.getPageNumbers(document.getPageCount());

                    final int count = pages != null ? pages.size() : 0;
                    if (count > 0) {
                        final LayoutCollector collector = new LayoutCollector(document);
                        // Nodes of kind 18 are collected from the whole tree and iterated as
                        // Shape; the LayoutCollector maps each one to the page it starts on.
                        final NodeCollection shapes = document.getChildNodes(18, true);
                        for (Shape shape : (Iterable<Shape>) shapes) {
                            final int index = collector.getStartPageIndex(shape);
                            // The page list shrinks as matches are found, so once a page has
                            // yielded a barcode, later shapes on that page are not decoded and
                            // each page adds at most one result.
                            if (pages.containsItem(index)) {
                                // Only image shapes that carry image bytes are decoded; other
                                // shapes on a selected page are passed over.
                                if (shape.getShapeType() == ShapeType.Image && shape.getImageData() != null && shape.getImageData().getImageBytes() != null) {
                                    MemoryStream m = new MemoryStream(shape.getImageData().getImageBytes());
                                    try {
                                        SignatureArea area = BarcodeVerifier.verifyBarcode(m.toInputStream(), barcodeOptions);
                                        if (area.isValid()) {
                                            area.applyShape(shape);
                                            barcodeOptions.addResult(area);
                                            pages.removeItem(index);
                                        }
                                    } finally {
                                        if (m != null) {
                                            m.dispose();
                                        }
                                    }
                                }
                            }
                            // A false progress report ends the shape scan, but the validity below
                            // is still computed from the pages matched so far.
                            if (!context.reportProgress()) {
                                break;
                            }
                        }
                        // Example: pages 1, 2, 3 (count 3) with barcodes found on 1 and 3 leaves
                        // [2]; with getAllPages() the option is invalid (1 is not 0), otherwise it
                        // is valid (1 < 3).
                        barcodeOptions.setValid(barcodeOptions.getAllPages() ? pages.size() == 0 : pages.size() < count);
                    }
                }
                // Cancellation is checked only between options, after the current option has been
                // settled.
                if (context.isCancelRequested()) {
                    break;
                }
            }
        }
        // The result comes from the task's options collection as a whole, not from a flag built in
        // this loop.
        return context.getVerifyOptions().isValid();
    }

    @Override
    public final List<VerifyOptions> getOptions(VerifyTask context) {
        return context.getVerifyOptions().getBarcodeOptions();
    }

    public static BarcodeImageVerifier newInstance() {
        return getInstance(BarcodeImageVerifier.class);
    }
}
