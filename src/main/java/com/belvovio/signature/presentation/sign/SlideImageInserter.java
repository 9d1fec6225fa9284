/*
 * Puts one signature image onto a slide as a picture frame and records the matching signature on
 * the option. insertSlideImage adds the image to the presentation and stores the slide size on the
 * option's signature context. It asks that context for the frame bounds from the image's width and
 * height, creates the frame and applies any rotation from the option. It then passes the frame to
 * applyFrameSignature before tracing the page. applyRectSignature records a signature from a plain
 * rectangle without touching the presentation.
 */
package com.belvovio.signature.presentation.sign;

import com.belvovio.signature.domain.rendering.SignatureImage;
import com.belvovio.signature.domain.interfaces.IRotation;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.RectangleF;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.SizeF;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.s.ShapeType;
import com.belvovio.signature.internal.slides.IPPImage;
import com.belvovio.signature.internal.slides.IPictureFrame;
import com.belvovio.signature.internal.slides.ISlide;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.sign.SignOptions;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

/**
 * Signature image inserter as slide picture frame.
 */
class SlideImageInserter {

    static int getDefaultWidth() {
        return 100;
    }

    static int getDefaultHeight() {
        return 100;
    }

    static void insertSlideImage(
            SignTask folder,
            Presentation presentation,
            int pageNumber,
            SignOptions op,
            Stream imageStream,
            BufferedImage image) throws Exception {

        // pageNumber is 1-based, so page 1 is slide index 0.
        ISlide slide = presentation.getSlides().get_Item(pageNumber - 1);
        // Handlers pass the same BufferedImage for several slides; addImage is called once per
        // call of this method.
        IPPImage pimg = presentation.getImages().addImage(image);

        SizeF pageSize = SizeF.fromJava(presentation.getSlideSize().getSize());

        // Stored on the same context that computeBounds is called on next, so the slide size is in
        // place before the bounds are requested.
        op.getOrCreateSignatureContext().setPageSize(pageSize);

        RectangleF rect = op.getOrCreateSignatureContext().computeBounds(
                pimg.getWidth(),
                pimg.getHeight());

        IPictureFrame picture = slide.getShapes().addPictureFrame(
                ShapeType.Rectangle,
                rect.getLeft(),
                rect.getTop(),
                rect.getWidth(),
                rect.getHeight(),
                pimg);

        IRotation ir = Operators.as(op, IRotation.class);
        // A zero angle leaves the frame's rotation untouched.
        if (ir != null && ir.getRotationAngle() != 0) {
            picture.setRotation(ir.getRotationAngle());
        }

        BufferedImage baseSignatureImage = null;
        try {
            // The image and stamp handlers pass null here; TextSignatureHandler passes the
            // option's stream, whose backing buffer becomes the base image for
            // applyFrameSignature.
            if (imageStream != null) {
                // The stream is expected to be a MemoryStream; any other Stream type fails the
                // cast and is rethrown as BelvoVioSignatureException with only the message.
                byte[] bytes = ((MemoryStream) imageStream).getBuffer();
                baseSignatureImage = ImageIO.read(new ByteArrayInputStream(bytes));
            }
        } catch (Exception e) {
            throw new BelvoVioSignatureException(e.getMessage());
        }

        // Apply signature data
        applyFrameSignature(picture, op, pageNumber, baseSignatureImage);
        folder.traceSignAdded(op, pageNumber);
    }

    /**
     * Adds a new signature to the option and fills it from the frame. Row and column are set to 0,
     * the frame's float position and size are truncated to int (an X of 12.7 becomes 12), and the
     * frame's rotation is copied. It then passes the option, the signature and the possibly null
     * image to SignatureImage.applyCodeSignature.
     */
    static void applyFrameSignature(
            IPictureFrame frame,
            SignOptions options,
            int pageNo,
            BufferedImage image) throws Exception {

        BaseSignature signature = options.addSignature();

        signature.setPageNumber(pageNo);
        signature.setRow(0);
        signature.setCol(0);
        signature.setBounds(
                (int) frame.getX(),
                (int) frame.getY(),
                (int) frame.getWidth(),
                (int) frame.getHeight());
        signature.setRotation(frame.getRotation());

        SignatureImage.applyCodeSignature(options, signature, image);
    }

    /**
     * Records a signature the same way as applyFrameSignature, but takes bounds from an integer
     * rectangle and a given rotation, and has no SignatureImage step.
     */
    static void applyRectSignature(
            Rectangle rect,
            SignOptions options,
            int pageNo,
            int rotaion) throws Exception {

        BaseSignature signature = options.addSignature();

        signature.setPageNumber(pageNo);
        signature.setRow(0);
        signature.setCol(0);
        signature.setBoundsRect(rect);
        signature.setRotation(rotaion);
    }
}
