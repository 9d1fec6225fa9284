/*
 * Verifies QR-code signatures stored as image shapes in a layout document. For each QR option in
 * the task, it finds the page each shape starts on and decodes image shapes on requested pages
 * through the barcode verifier. Each decoded area that is valid is recorded on the option.
 * Instances come from the registry through newInstance, keyed by the class that getClazz returns.
 * The overall result is read back from the task's verify options after each QR option has been
 * marked.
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
import com.belvovio.signature.options.verify.QrCodeVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

public class QrCodeImageVerifier extends InstanceRegistry<QrCodeImageVerifier> implements Verifier {
    @Override
    public final boolean verify(VerifyTask context, int option, Object entity, VerifyOptions verifyOptions) {
        // This per-entity overload always returns false; verification runs through
        // verify(VerifyTask).
        return false;
    }

    @Override
    protected Class<QrCodeImageVerifier> getClazz() {
        return QrCodeImageVerifier.class;
    }

    @Override
    public boolean verify(VerifyTask context) throws Exception {
        // Operators.as gives null when the document is not a layout Document; then no option is
        // touched and the result comes straight from the task's options.
        Document document = Operators.as(context.getDocumentContext().getDocument(), Document.class);
        if (document != null) {
            for (VerifyOptions options : context.getVerifyOptions().getQrCodeOptions()) {
                QrCodeVerifyOptions qrOptions = Operators.as(options, QrCodeVerifyOptions.class);
                if (qrOptions != null) {
                    // The option is reset first, so one whose page list is null or empty stays
                    // invalid.
                    qrOptions.setValid(false);
                    List<Integer> pages = qrOptions.getPageNumbers(document.getPageCount());

                    final int count = pages != null ? pages.size() : 0;
                    if (count > 0) {
                        final LayoutCollector collector = new LayoutCollector(document);
                        final NodeCollection shapes = document.getChildNodes(18, true);
                        for (Shape shape : (Iterable<Shape>) shapes) {
                            // Page indexes from the collector are checked against the option's
                            // page list, so both must use the same numbering.
                            final int index = collector.getStartPageIndex(shape);
                            if (pages.containsItem(index)) {
                                if (shape.getShapeType() == ShapeType.Image && shape.getImageData() != null && shape.getImageData().getImageBytes() != null) {
                                    MemoryStream m = new MemoryStream(shape.getImageData().getImageBytes());
                                    try {
                                        SignatureArea area = BarcodeVerifier.verifyQrCode(m.toInputStream(), qrOptions);
                                        if (area.isValid()) {
                                            area.applyShape(shape);
                                            qrOptions.addResult(area);
                                            // Removing the page skips later shapes on that page,
                                            // so each page yields at most one result; pages still
                                            // in the list had no valid QR code.
                                            pages.removeItem(index);
                                        }
                                    } finally {
                                        if (m != null) {
                                            m.dispose();
                                        }
                                    }
                                }
                            }
                            // Progress is reported once per shape, whether or not it was decoded;
                            // a false return stops the scan, and validity is still computed from
                            // the pages found so far.
                            if (!context.reportProgress()) {
                                break;
                            }
                        }
                        // Example: with 3 requested pages and one match, 2 remain; if getAllPages
                        // is true the option is invalid (2 is not 0), otherwise it is valid (2 <
                        // 3).
                        qrOptions.setValid(qrOptions.getAllPages() ? pages.size() == 0 : pages.size() < count);
                    }
                }
                // Cancellation is checked only between options, not inside the shape loop.
                if (context.isCancelRequested()) {
                    break;
                }
            }
        }
        return context.getVerifyOptions().isValid();
    }

    @Override
    public final List<VerifyOptions> getOptions(VerifyTask context) {
        return context.getVerifyOptions().getQrCodeOptions();
    }

    /**
     * Gets the instance from the registry, keyed by this class.
     */
    public static QrCodeImageVerifier newInstance() {
        return getInstance(QrCodeImageVerifier.class);
    }
}
