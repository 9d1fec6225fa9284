/*
 * Applies and hides text signatures placed as auto shapes on presentation slides. modify sends
 * each text signature from the context through applyTextSignature. That method binds the
 * signature's metadata, finds the first auto shape on the signature's slide that matches by text
 * and then by bounds, and, depending on the context mode, updates the shape and its metadata or
 * removes both. hideSignatures works from the stored text metadata instead, matching by bounds
 * only and removing one shape per entry.
 */
package com.belvovio.signature.presentation.text;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.rendering.SignatureMatcher;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.domain.signatures.metainfo.TextSignatureMetaInfo;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.SignatureHandler;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.IAutoShape;
import com.belvovio.signature.internal.slides.ISlide;
import com.belvovio.signature.internal.slides.Presentation;

public class PresentationTextSignatureHandler extends InstanceRegistry<PresentationTextSignatureHandler> implements
    SignatureHandler {

    @Override
    public final int modify(SignatureContext2 context) {

        int processedCount = 0;
        Presentation presentation = Operators.as(context.getDocumentContext().getDocument(), Presentation.class);

        if (presentation != null) {
            // Each call contributes at most 1, so the total counts signatures that found a
            // matching shape.
            for (TextSignature signature : context.getSignatureCollection().getTextSignatures()) {

                processedCount += applyTextSignature(presentation, signature, context);

                // Cancellation is checked after each signature, so the one in hand is fully
                // applied first.
                if (context.isCancelRequested()) {
                    break;
                }
            }
        }

        return processedCount;
    }

    @Override
    public final int hideSignatures(BatchContext context) {

        int removedCount = 0;
        Presentation presentation = Operators.as(context.getDocumentContext().getDocument(), Presentation.class);

        if (presentation != null) {

            for (SignatureMetaInfo metaInfo : context.getMetaInfoList()) {
                if (metaInfo.getSignatureType() != SignatureType.Text) {
                    continue;
                }

                // Page numbers are 1-based, so get_Item receives index - 1.
                int index = metaInfo.getPageNumber();
                ISlide slide = presentation.getSlides().get_Item(index - 1);

                for (Object item : slide.getShapes()) {

                    IAutoShape shape = Operators.as(item, IAutoShape.class);
                    if (shape == null) {
                        continue;
                    }

                    // Matching here uses only the stored bounds with bias 1, not the text.
                    if (matchesShape(shape, metaInfo, 1)) {
                        // The scan ends right after the removal, so each metadata entry removes at
                        // most one shape and the loop does not continue over the collection it
                        // just changed.
                        slide.getShapes().remove(shape);
                        removedCount++;
                        break;
                    }
                }
            }
        }

        return removedCount;
    }

    private int applyTextSignature(Presentation presentation, TextSignature signature, SignatureContext2 context) {

        int processedCount = 0;

        // A signature with no bound metadata is skipped and counts 0.
        TextSignatureMetaInfo metaInfo = context.getMetadata().bindSignature(TextSignatureMetaInfo.class, signature);
        if (metaInfo != null) {

            Integer pageNumber = signature.getPageNumber();
            // A null page number means the first slide.
            int index = pageNumber != null ? pageNumber : 1;

            ISlide slide = presentation.getSlides().get_Item(index - 1);

            for (Object item : slide.getShapes()) {

                IAutoShape shape = Operators.as(item, IAutoShape.class);
                if (shape == null) {
                    continue;
                }

                if (matchesShape(shape, signature, 1)) {

                    if (context.getMode() == 1) {

                        // Only the first paragraph's text is replaced, and only when the
                        // signature's text has changed.
                        if (signature.isTextChanged()) {
                            shape.getTextFrame().getParagraphs().get_Item(0).setText(signature.getText());
                        }

                        // Position and size are written to the shape only when the signature
                        // reports a change.
                        if (signature.hasChanged()) {
                            shape.setX(signature.getLeft());
                            shape.setY(signature.getTop());

                            shape.setWidth(signature.getWidth());
                            shape.setHeight(signature.getHeight());
                        }

                        // The metadata always takes the signature's current text, position and
                        // size, whether or not anything changed, before being registered.
                        metaInfo.setText(signature.getText());
                        signature.copyPositionTo((SignatureMetaInfo) metaInfo);
                        signature.copySizeTo(metaInfo);

                        context.registerSignature(signature, metaInfo);
                    }

                    // In mode 2 both the matched shape and the signature's metadata are dropped.
                    if (context.getMode() == 2) {
                        slide.getShapes().remove(shape);
                        context.discardMetaInfo(metaInfo);
                    }

                    // Every mode, including one that neither updates nor removes, still counts the
                    // match and marks the signature processed.
                    processedCount++;
                    context.addProcessed(signature);
                    // Only the first matching shape on the slide is handled.
                    break;
                }
            }
        }

        return processedCount;
    }

    private boolean matchesShape(IAutoShape shape, TextSignature signature, int bias) {

        // The shape's text must match the raw text first; bounds are compared only when it does.
        boolean matches = SignatureMatcher.matchString(shape.getTextFrame().getText(), signature.getRawText(), 0);
        if (matches) {
            matches = SignatureMatcher.matchSignature(
                signature, PresentationShapeHelper.getShapeBounds(shape).Clone().Clone(), bias);
        }

        return matches;
    }

    /**
     * Metadata matching ignores text and compares only the shape's bounds with the stored metadata
     * at the given bias.
     */
    private boolean matchesShape(IAutoShape shape, SignatureMetaInfo metaInfo, int bias) {
        return SignatureMatcher.matchMetaInfo(metaInfo, PresentationShapeHelper.getShapeBounds(shape).Clone().Clone(),
            bias);
    }
    
    @Override
    protected Class<PresentationTextSignatureHandler> getClazz() {
    	return PresentationTextSignatureHandler.class;
    }
    
    public static PresentationTextSignatureHandler create() {
    	return PresentationTextSignatureHandler.getInstance(PresentationTextSignatureHandler.class);
    }
}
