/*
 * Finds shapes in a layout Document whose page, text and bounds match a text signature, then
 * updates or deletes them. applyToDocument passes the signature to insertShape. insertShape binds
 * the signature to its TextSignatureMetaInfo and scans the shape nodes. On the first match it
 * either rewrites the shape's text and geometry (mode 1) or removes the shape (mode 2), then
 * records or drops the meta info and marks the signature processed. applyToMetaInfo removes the
 * first shape matching the given meta info, once for each text-typed entry in the preview context.
 * Every page index comes from a LayoutCollector built over the same document.
 */
package com.belvovio.signature.handlers4;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.rendering.SignatureMatcher;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.domain.signatures.metainfo.TextSignatureMetaInfo;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.wordprocessing.preview.PreviewContext;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.internal.layout5.LayoutCollector;
import com.belvovio.signature.internal.layout5.Shape;

public class ShapeTextHandler extends InstanceRegistry<ShapeTextHandler> implements TextSignatureApplier {
    @Override
    public final int applyToDocument(ExportContext context, TextSignature signature) throws Exception {
        final int[] result = {0};

        // If the holder's document is not a Document, the result is 0 and the signature is not
        // marked processed.
        final Document document = Operators.as(context.getHolder().getDocument(), Document.class);
        if (document != null) {
            result[0] += insertShape(document, signature, context);
        }

        return result[0];
    }

    @Override
    public final int applyToMetaInfo(PreviewContext context, TextSignatureMetaInfo metaInfo) throws Exception {
        final int[] result = {0};
        final Document document = Operators.as(context.getHolder().getDocument(), Document.class);
        if (document != null) {
            final LayoutCollector layoutCollector = new LayoutCollector(document);
            document.getChildNodes(28, true);
            // Shape nodes
            final Iterable shapes = document.getChildNodes(18, true);
            try {
                for (final SignatureMetaInfo signatureMetaInfo : context.getMetaInfos()) {
                    // Process only text signatures
                    if (signatureMetaInfo.getSignatureType() == SignatureType.Text) {
                        // The break below stops at the first matching shape, so each text-typed
                        // entry removes at most one shape, and the count grows by at most the
                        // number of such entries.
                        for (final Shape shape : (Iterable<Shape>) shapes) {
                            // Get actual location
                            final int pageIndex = layoutCollector.getStartPageIndex(shape);
                            // A shape must sit on the meta info's page, carry its text and match
                            // its bounds at scale 1 before it is removed.
                            if (matchesMetaInfo(shape, SignatureTagHelper.getShapeText(shape), metaInfo, pageIndex, 1)) {
                                // Remove this shape
                                shape.remove();
                                result[0]++;
                                break;
                            }
                        }

                    }
                }

            } catch (Exception ex) {
                // Only the message is kept; the original exception type and stack trace are not
                // carried into the new exception.
                throw new BelvoVioSignatureException(ex.getMessage());
            }
        }

        return result[0];
    }

    /**
     * Returns 1 when a matching shape was found and handled, or 0 when the signature has no bound
     * meta info or no shape matches.
     */
    private int insertShape(Document document, TextSignature signature, SignatureContext2 context) throws Exception {
        // Every exception, including a BelvoVioSignatureException, is rethrown keeping only its
        // message.
        try {
            final int[] result = {0};


            // Retrieve text signature meta info
            final TextSignatureMetaInfo textSignatureMetaInfo = context.getMetaInfoAccess().bindSignature(TextSignatureMetaInfo.class, signature);
            // Without bound meta info no shape is searched, nothing is recorded and the signature
            // is not marked processed.
            if (textSignatureMetaInfo != null) {
                final LayoutCollector layoutCollector = new LayoutCollector(document);
                document.getChildNodes(28, true);
                // Shape nodes
                final Iterable shapes = document.getChildNodes(18, true);

                // Search for specified shape
                for (final Shape shape : (Iterable<Shape>) shapes) {
                    // Get actual location
                    final int pageIndex = layoutCollector.getStartPageIndex(shape);
                    // Checks run in the order page, text, bounds; the first shape that passes all
                    // three is the only one changed.
                    if (matchesSignature(shape, SignatureTagHelper.getShapeText(shape), signature, pageIndex, 1)) {
                        // Process insertion mode
                        if (context.getMode() == 1) {
                            // Text and meta info are touched only when the signature reports
                            // changed text, but the signature is recorded either way.
                            if (signature.isTextChanged()) {
                                // Update text of the shape only if it is really changed
                                SignatureTagHelper.setShapeText(shape, signature.getText());
                                // Update source
                                signature.populateMetaInfo(textSignatureMetaInfo);
                            }

                            // Update shape only for signature with changed position or dimensions
                            if (signature.hasChanged()) {
                                // The ratio lock is cleared before width and height are set, so
                                // the signature's size is applied with no locked ratio in force.
                                shape.setAspectRatioLocked(false);
                                shape.setTop(signature.getTop());
                                shape.setLeft(signature.getLeft());
                                shape.setWidth(signature.getWidth());
                                shape.setHeight(signature.getHeight());
                                // Update source
                                signature.copyPositionTo((SignatureMetaInfo) textSignatureMetaInfo);
                                // The meta info receives the new position and size only on this
                                // changed-geometry path, in step with the shape itself.
                                signature.copySizeTo(textSignatureMetaInfo);
                            }

                            // Record new signature
                            context.recordSignature(signature, textSignatureMetaInfo);
                        }

                        // Process delete mode
                        if (context.getMode() == 2) {
                            // Remove shape from document
                            shape.remove();

                            // Remove source meta info
                            context.removeMetaInfo(textSignatureMetaInfo);
                        }

                        // Increment result counter
                        result[0]++;

                        // Check this signature as processed
                        context.markProcessed(signature);
                        // Counting and marking run for any mode value, including values other than
                        // 1 and 2, and the break limits each signature to one shape.
                        break;
                    }
                }
            }

            return result[0];
        } catch (Exception ex) {
            throw new BelvoVioSignatureException(ex.getMessage());
        }
    }


    /**
     * A null page number fails at once; otherwise the page must equal the shape's start page, the
     * raw text must match the shape text, and the bounds must match, with each later check run
     * only while the earlier ones pass.
     */
    private boolean matchesSignature(Shape shape, String text, TextSignature signature, int pageIndex, int scale) {
        boolean match = signature.getPageNumber() != null && signature.getPageNumber() == pageIndex;
        if (match) {
            match = SignatureMatcher.matchString(text, signature.getRawText(), 0);
        }
        if (match) {
            match = SignatureMatcher.matchSignature(signature, SignatureTagHelper.getShapeBounds(shape).Clone().Clone(), scale);
        }
        return match;
    }

    /**
     * Uses the same page, text, bounds order as matchesSignature, but compares against the meta
     * info's page number and stored text and uses matchMetaInfo for the bounds.
     */
    private boolean matchesMetaInfo(Shape shape, String text, TextSignatureMetaInfo metaInfo, int pageIndex, int scale) {
        boolean match = metaInfo.getPageNumber() == pageIndex;
        if (match) {
            match = SignatureMatcher.matchString(text, metaInfo.getText(), 0);
        }
        if (match) {
            match = SignatureMatcher.matchMetaInfo(metaInfo, SignatureTagHelper.getShapeBounds(shape).Clone().Clone(), scale);
        }
        return match;
    }

    @Override
    protected Class<ShapeTextHandler> getClazz() {
        return ShapeTextHandler.class;
    }

    /**
     * TextSignatureHandler picks this instance for stamp signatures and for watermark signatures
     * that are not native.
     */
    public static ShapeTextHandler getInstance() {
        return getInstance(ShapeTextHandler.class);
    }
}
