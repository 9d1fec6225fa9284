/*
 * Locates and edits the picture frames that stand for signatures on presentation slides.
 * processSignature binds a signature to its meta info, finds the frame on the signature's slide
 * whose integer bounds match the signature with an allowed error of 1, and then moves, resizes or
 * removes it depending on the context mode. removeSignatures walks the batch meta infos of one
 * type, and removeSignature deletes the first matching frame for each. The bounds helpers convert
 * float frame rectangles into the integer rectangles the matchers compare.
 */
package com.belvovio.signature.presentation.text;

import com.belvovio.signature.domain.rendering.SignatureMatcher;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.RectangleF;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.IAutoShape;
import com.belvovio.signature.internal.slides.ISlide;
import com.belvovio.signature.internal.slides.PictureFrame;
import com.belvovio.signature.internal.slides.Presentation;

import java.util.Iterator;

class PresentationShapeHelper {
    static <T extends SignatureMetaInfo> int processSignature(Class<T> clazz, Presentation presentation, BaseSignature signature, SignatureContext2 context) {
        int result = 0;
        PictureFrame pictureFrame;
        // A null meta info means the signature could not be bound; nothing is then changed and 0
        // is returned.
        SignatureMetaInfo metaInfo = context.getMetaInfoContext().bindSignature(clazz, signature);
        if (metaInfo != null) {
            Integer pageNumber = signature.getPageNumber();
            // Page numbers are 1-based and default to page 1; for example, page 3 reads slide
            // index 2.
            if (pageNumber == null) {
                pageNumber = 1;
            }
            int pageNumberInt = pageNumber;
            ISlide slide = presentation.getSlides().get_Item(pageNumberInt - 1);
            Iterator iterator = slide.getShapes().iterator();
            // Find the picture frame lying where the signature is; without one nothing is changed
            do {
                if (iterator.hasNext()) {
                    pictureFrame = Operators.as(iterator.next(), PictureFrame.class);
                } else {
                    // Returning here skips markProcessed, so a signature with no matching frame is
                    // neither counted nor marked.
                    return result;
                }
            } while (pictureFrame == null || !matchesFrame(pictureFrame, signature, 1));
            // In mode 1 the frame takes the signature's position and size only when the signature
            // reports a change, while the context's update of signature and meta info happens
            // every time.
            if (context.getMode() == 1) {
                if (signature.hasChanged()) {
                    pictureFrame.setX(signature.getLeft());
                    pictureFrame.setY(signature.getTop());
                    pictureFrame.setWidth(signature.getWidth());
                    pictureFrame.setHeight(signature.getHeight());
                    // Keeps the meta info's position and size in step with the frame just moved,
                    // since removeSignature later matches frames against the meta info.
                    signature.copyPositionTo(metaInfo);
                    signature.copySizeTo(metaInfo);
                }
                context.updateSignature(signature, metaInfo);
            }
            // In mode 2 the frame is deleted from the slide and its meta info is dropped from the
            // context; a matched frame counts as 1 and marks the signature processed whatever the
            // mode.
            if (context.getMode() == 2) {
                slide.getShapes().remove(pictureFrame);
                context.removeMetaInfo(metaInfo);
            }
            result++;
            context.markProcessed(signature);
        }
        return result;
    }

    /**
     * Removes at most one frame, so the result is 0 or 1; the meta info's page number is 1-based,
     * as in processSignature. Breaking right after the removal also means the shape iterator is
     * never advanced after its collection has changed.
     */
    static int removeSignature(Presentation presentation, SignatureMetaInfo metaInfo, BatchContext context) {
        int removedSignaturesCount = 0;
        int pageNumber = metaInfo.getPageNumber();
        ISlide slide = presentation.getSlides().get_Item(pageNumber - 1);
        Iterator iterator = slide.getShapes().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            PictureFrame pictureFrame = Operators.as(iterator.next(), PictureFrame.class);
            if (pictureFrame != null && matchesFrameInfo(pictureFrame, metaInfo, 1)) {
                slide.getShapes().remove(pictureFrame);
                removedSignaturesCount++;
                break;
            }
        }
        return removedSignaturesCount;
    }

    static int removeSignatures(Presentation presentation, BatchContext context, int signType) {
        int removedSignaturesCount = 0;
        Iterator iterator = context.getMetaInfos().iterator();
        try {
            while (iterator.hasNext()) {
                SignatureMetaInfo metaInfo = (SignatureMetaInfo) iterator.next();
                // Only meta infos whose type equals signType are handled, and each contributes 0
                // or 1; for example, three matching meta infos of which two have a frame give 2.
                if (metaInfo.getSignatureType() == signType) {
                    removedSignaturesCount += removeSignature(presentation, metaInfo, context);
                }
            }
        } finally {
            // Disposal runs even if a removal throws, and only for iterators that implement
            // IDisposable.
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return removedSignaturesCount;
    }

    static Rectangle getFrameBounds(PictureFrame pictureFrame) {
        // The float frame rectangle is converted field by field into integers, so the matcher
        // compares integer bounds.
        RectangleF frameBounds = RectangleF.fromJava(pictureFrame.getFrame().getRectangle());
        return new Rectangle(Operators.castToInt32(Float.valueOf(frameBounds.getLeft()), 13), Operators.castToInt32(Float.valueOf(frameBounds.getTop()), 13), Operators.castToInt32(Float.valueOf(frameBounds.getWidth()), 13), Operators.castToInt32(Float.valueOf(frameBounds.getHeight()), 13));
    }

    /**
     * Applies the same conversion as getFrameBounds to an auto shape's frame.
     */
    static Rectangle getShapeBounds(IAutoShape shape) {
        RectangleF borderBounds = RectangleF.fromJava(shape.getFrame().getRectangle());
        return new Rectangle(Operators.castToInt32(Float.valueOf(borderBounds.getLeft()), 13), Operators.castToInt32(Float.valueOf(borderBounds.getTop()), 13), Operators.castToInt32(Float.valueOf(borderBounds.getWidth()), 13), Operators.castToInt32(Float.valueOf(borderBounds.getHeight()), 13));
    }

    static boolean matchesFrame(PictureFrame frame, BaseSignature signature, int allowedError) {
        // allowedError is passed to SignatureMatcher unchanged; both callers in this class pass 1.
        return SignatureMatcher.matchSignature(signature, getFrameBounds(frame).Clone(), allowedError);
    }

    static boolean matchesFrameInfo(PictureFrame frame, SignatureMetaInfo metaInfo, int allowedError) {
        return SignatureMatcher.matchMetaInfo(metaInfo, getFrameBounds(frame).Clone(), allowedError);
    }
}
