/*
 * Shared helpers that turn signing options into ImageStamp objects placed on PDF pages, and record
 * each placement as a signature on its option. applyStamp is the core step: it sizes and positions
 * the stamp from the option's signature context, applies rotation, reads the image, records the
 * signature through addSignature, then puts the stamp on the page. applyTextStamps runs applyStamp
 * over options and pages for text-based handlers. The remaining methods convert rotations, colors
 * and rectangles between drawing and PDF conventions.
 */
package com.belvovio.signature.impl.text;

import com.belvovio.signature.domain.rendering.SignatureImage;
import com.belvovio.signature.domain.interfaces.IRotation;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Color;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.ImageStamp;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rotation;
import com.belvovio.signature.options.sign.ImageSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;

public class StampUtils {
    static ImageStamp createTextStamp(Page page, TextSignOptions options) {
        // Records this page's size in the option's signature context before the rendered image
        // stream is wrapped.
        options.getOrCreateSignatureContext().setPageSizeFromPage(page);
        return new ImageStamp(options.getImageStream());
    }

    static ImageStamp createImageStamp(Page page, ImageSignOptions options) {
        options.getOrCreateSignatureContext().setPageSizeFromPage(page);
        return new ImageStamp(options.getStream().toInputStream());
    }

    static void applyStamp(Page page, ImageStamp stamp, SignOptions options, MemoryStream textStream) {
        // The page size must be set before toRectangle turns the stamp's own width and height into
        // the final rectangle.
        options.getOrCreateSignatureContext().setPageSizeFromPage(page);
        Rectangle graphicsRect = options.getOrCreateSignatureContext().toRectangle((int) stamp.getWidth(), (int) stamp.getHeight());
        stamp.setHeight(graphicsRect.getHeight());
        stamp.setWidth(graphicsRect.getWidth());
        // The indents use the rectangle before the vertical flip below, while the recorded
        // signature bounds use the flipped one.
        stamp.setXIndent(graphicsRect.getLeft());
        stamp.setYIndent(graphicsRect.getTop());

        if (Operators.is(options, IRotation.class)) {
            IRotation rotation = Operators.as(options, IRotation.class);
            // A zero angle leaves the stamp's rotation unset; any other angle is inverted first,
            // so 90 is stored as 270.
            if (rotation != null && rotation.getRotationAngle() != 0) {
                stamp.setRotateAngle(StampUtils.normalizeRotation(rotation.getRotationAngle()));
            }
        }

        // Flips Y for the recorded bounds: on a page 800 high, a rectangle at y 100 with height 50
        // gets y 650.
        graphicsRect.setY((int) page.getRect().getHeight() - graphicsRect.getY() - graphicsRect.getHeight());
        InputStream is = stamp.getImage();
        BufferedImage img = null;
        try {
            img = ImageIO.read(is);
            // If the stamp's stream cannot be decoded as an image, the given text stream is read
            // instead, and img may still end up null.
            if (img == null && textStream != null) {
                img = ImageIO.read(new ByteArrayInputStream(textStream.getBuffer()));
            }
        } catch (Exception ex) {
            // Read errors are rethrown with their message only.
            throw new RuntimeException(ex.getMessage());
        }

        // Passing 0 as signatureId makes addSignature return the new signature's id hash, which
        // becomes the stamp id.
        stamp.setStampId(addSignature(graphicsRect.Clone(), options, page.getNumber(), 0, img));
        stamp.put(page);
    }

    /**
     * The angle is inverted first. For example, 90 becomes 270 and maps to on270, 270 maps to
     * on90, and 0 becomes 360 and stays None. Negative input is first brought into 0 to 359.
     */
    static int toPdfRotation(int rotation) {
        int pdfRotation = Rotation.None.getValue();
        // For example, -90 is brought to 270, inverted to 90, and so maps to on90.
        rotation = StampUtils.normalizeRotation(((rotation % 360) + 360) % 360);

        // Any inverted value above 270 falls through and keeps None; for example, 45 becomes 315
        // and stays None.
        if (rotation > 0 && rotation <= 90) {
            pdfRotation = Rotation.on90.getValue();
        } else if (rotation > 90 && rotation <= 180) {
            pdfRotation = Rotation.on180.getValue();
        } else if (rotation > 180 && rotation <= 270) {
            pdfRotation = Rotation.on270.getValue();
        }

        return pdfRotation;
    }

    static int normalizeRotation(int rotation) {
        // Only the remainder is used, so 450 also gives 270. A negative input such as -90 gives
        // 450, because Java's remainder keeps the sign.
        return 360 - (rotation % 360);
    }

    public static Color toPdfColor(java.awt.Color color) {
        return Color.fromRgb(color);
    }

    static com.belvovio.signature.internal.c.a.pd.Rectangle toPdfRectangle(Rectangle graphicsRect) {
        // Converts left, top, width and height to corner coordinates without flipping Y: left 10,
        // top 20, width 30 and height 40 give (10, 20, 40, 60).
        return new com.belvovio.signature.internal.c.a.pd.Rectangle(graphicsRect.getLeft(), graphicsRect.getTop(), graphicsRect.getLeft() + graphicsRect.getWidth(), graphicsRect.getTop() + graphicsRect.getHeight());
    }

    /**
     * Transforms PDF rectangle to a drawing rectangle whose top is lly + height.
     */
    public static Rectangle toAwtRectangle(com.belvovio.signature.internal.c.a.pd.Rectangle pdfRect) {
        // The float coordinates are cast to int, so fractional parts are dropped.
        return new Rectangle((int) pdfRect.getLLX(), (int) (pdfRect.getLLY() + pdfRect.getHeight()), (int) pdfRect.getWidth(), (int) pdfRect.getHeight());
    }

    public static Rectangle toAwtRectangleOnPage(com.belvovio.signature.internal.c.a.pd.Rectangle pdfRect, Page page) {
        Rectangle graphicsRect = toAwtRectangle(pdfRect);
        // Measures the top from the page's upper edge: on a page 800 high, lly 100 and height 50
        // give a top of 150, which becomes y 650.
        graphicsRect.setY((int) page.getRect().getHeight() - graphicsRect.getY());
        return graphicsRect;
    }

    /**
     * Fixes rotation code to valid range
     */

    public static int clampRotationCode(int rotationCode) {
        // Codes 0 through 10 are returned unchanged, and every other value, negative or larger,
        // becomes 1.
        int correctedRotation = 1;
        switch (rotationCode) {
            case 0:
                correctedRotation = 0;
                break;
            case 1:
                correctedRotation = 1;
                break;
            case 2:
                correctedRotation = 2;
                break;
            case 3:
                correctedRotation = 3;
                break;
            case 4:
                correctedRotation = 4;
                break;
            case 5:
                correctedRotation = 5;
                break;
            case 6:
                correctedRotation = 6;
                break;
            case 7:
                correctedRotation = 7;
                break;
            case 8:
                correctedRotation = 8;
                break;
            case 9:
                correctedRotation = 9;
                break;
            case 10:
                correctedRotation = 10;
                break;
            default:
                break;
        }

        return correctedRotation;
    }

    static int getDefaultHeight() {
        return 100;
    }

    static int getDefaultWidth() {
        return 100;
    }

    static int addSignature(Rectangle imageRectangle, SignOptions options, int pageNumber, int signatureId, BufferedImage img) {
        try {
            // The option creates the signature; it receives a copy of the bounds, so later changes
            // to the caller's rectangle do not reach it.
            final BaseSignature signature = options.addSignature();
            signature.setPageNumber(pageNumber);
            signature.setBoundsRect(imageRectangle.Clone());
            signature.setRow(0);
            signature.setCol(0);

            signature.setRotation(options.getRotation());

            SignatureImage.applyCodeSignature(options, signature, img);

            // A non-zero signatureId is returned as given, otherwise the id hash. Any failure is
            // rethrown with its message only.
            return signatureId != 0 ? signatureId : signature.getIdHash();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    static <T extends TextSignOptions> void applyTextStamps(Class<T> cls, SignTask signTask, Document document, List<SignOptions> imageList) {
        // Stamp each option of the given type onto each of its pages
        if (document != null) {
            Iterator iterator = imageList.iterator();
            try {
                while (iterator.hasNext()) {
                    SignOptions item = (SignOptions) iterator.next();
                    TextSignOptions textSignOptions = Operators.as(item, cls);
                    if (textSignOptions != null) {
                        try {
                            // The option chooses page numbers against the document's page count,
                            // and the loop below also stops when reportProgress returns false.
                            Iterator pageIterator = textSignOptions.getPageNumbers(document.getPages().size()).iterator();
                            try {
                                do {
                                    if (!pageIterator.hasNext()) {
                                        break;
                                    }
                                    int pageNumber = Operators.unboxing(pageIterator.next(), int.class).intValue();
                                    Page x = document.getPages().get_Item(pageNumber);
                                    // The rendered stream is passed as the fallback image for
                                    // applyStamp, and this cast requires it to be a MemoryStream.
                                    applyStamp(x, StampUtils.createTextStamp(x, textSignOptions), item, (MemoryStream) textSignOptions.getRenderedStream());
                                    signTask.traceSignAdded(item, pageNumber);
                                } while (signTask.reportProgress());
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            } finally {
                                if (Operators.is(pageIterator, IDisposable.class)) {
                                    ((IDisposable) pageIterator).dispose();
                                }
                            }
                        } finally {
                            // Release and iterator disposal run in finally blocks, so they happen
                            // even when a page fails.
                            textSignOptions.release();
                        }
                    }
                    // Cancellation is checked between options, for every item including those of
                    // another type.
                    if (signTask.isCancelRequested()) {
                        break;
                    }
                }
            } finally {
                if (Operators.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

    }
}
