/*
 * Turns an encoded signature image into pixels on the document image and records the result on the
 * sign options. render optionally rotates the signature stream, loads it and resizes it to the
 * bounds computed from the options. It then draws it on each selected frame of a TiffImage, or
 * directly on a single image. For every placement, addSignature records page, bounds, decoded
 * image data and byte size on a new signature from the options, and the context traces it.
 * getFrameIndexes picks which frames to sign.
 */
package com.belvovio.signature.imagesign;

import com.belvovio.signature.domain.rendering.BaseSignatureRenderer;
import com.belvovio.signature.domain.rendering.DrawingHelper;
import com.belvovio.signature.domain.rendering.SignatureImage;
import com.belvovio.signature.domain.rendering.StreamUtils;
import com.belvovio.signature.handlers2.ImageFactory;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.ImageSignature;
import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Graphics;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.fileformats.png.PngImage;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffFrame;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.PngOptions;
import com.belvovio.signature.internal.c.a.i.sources.StreamSource;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Bitmap;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ImageFormat;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.SignOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * The class for signature image rendering and embedding it into document based on sign options
 */
class SignatureRenderer {
    /**
     * Renders the signature image and applies it to the image document
     *
     * @param image The image.
     * @param stream   The stream.
     * @param angle    The angle.
     * @param options  The options.
     * @param signatureContext The signature context.
     */
    static void render(Image image, Stream stream, int angle, SignOptions options, SignatureContext2 signatureContext) {
        Stream signatureStream;
        // When rotation applies, the input stream is decoded, rotated, disposed and replaced by a
        // PNG stream of the rotated image; otherwise the caller's stream is used as is.
        if (DrawingHelper.hasRotation(angle)) {
            com.belvovio.signature.internal.c.a.ms.System.Drawing.Image bitmap = Bitmap.fromStream(stream);
            try {
                com.belvovio.signature.internal.c.a.ms.System.Drawing.Image rotateImage = BaseSignatureRenderer.rotateImage(bitmap, angle);
                try {
                    stream.dispose();
                    signatureStream = new MemoryStream();
                    rotateImage.save(signatureStream, ImageFormat.getPng());
                    // Rewinding puts the new stream back at its start so loadImage reads the PNG
                    // from the first byte.
                    StreamUtils.rewind(signatureStream);
                } finally {
                    if (rotateImage != null) {
                        rotateImage.dispose();
                    }
                }
            } finally {
                if (bitmap != null) {
                    bitmap.dispose();
                }
            }
        } else {
            signatureStream = stream;
        }
        Image signatureImage = ImageFactory.loadImage(signatureStream);
        try {
            options.getOrCreateSignatureContext().setPageSizeFromImage(image);
            // toRectangle maps the signature's own width and height to its placement on the page,
            // using the page size set just before.
            Rectangle bounds = options.getOrCreateSignatureContext().toRectangle(signatureImage.getWidth(), signatureImage.getHeight());

            // resize signature
            if ((bounds.getWidth() != signatureImage.getWidth()) || (bounds.getHeight() != signatureImage.getHeight())) {
                // Resizes only when the computed bounds differ from the loaded size; for example,
                // a 200x100 signature with 100x50 bounds is resized to 100x50, while equal sizes
                // skip the call.
                signatureImage.resize(bounds.getWidth(), bounds.getHeight(), 10);
            }
            ByteArrayOutputStream imageStream = new ByteArrayOutputStream();
            // The bytes are encoded after resizing and reused for every frame, giving addSignature
            // both the image to decode and the size to record.
            signatureImage.save(imageStream);

            int documentType = signatureContext.getDocumentType();
            // For document types 103 and 106 the image is cast to TiffImage and signed frame by
            // frame; every other type is drawn on once.
            if ((documentType == 103) || (documentType == 106)) {
                TiffImage tiffImage = (TiffImage) image;
                int frameNumber = 0;
                List<Integer> pageIndexes = getFrameIndexes(options, tiffImage.getFrames().length);
                for (TiffFrame frame : tiffImage.getFrames()) {
                    // Frame numbers are 1-based to match page numbers; for example, with three
                    // frames and page list {1,3}, frames 1 and 3 are signed and traced with 1 and
                    // 3, and frame 2 is left untouched.
                    int totalPageNumber = ++frameNumber;
                    if (pageIndexes.containsItem(totalPageNumber)) {
                        tiffImage.setActiveFrame(frame);
                        Color[] pixels = tiffImage.loadPixels(frame.getBounds());
                        MemoryStream memoryStream = new MemoryStream();
                        try {
                            PngOptions pngOptions = new PngOptions();
                            pngOptions.setSource(new StreamSource(memoryStream.toInputStream()));
                            // A PNG image of the frame's size serves as the drawing surface. The
                            // frame's pixels are copied in and the signature is drawn at the
                            // bounds. The combined pixels are then written back into the frame.
                            PngImage pngImage = (PngImage) com.belvovio.signature.internal.c.a.i.Image.create(pngOptions, frame.getWidth(), frame.getHeight());
                            try {
                                pngImage.savePixels(frame.getBounds(), pixels);
                                new Graphics(pngImage).drawImage(signatureImage, new Point(bounds.getX(), bounds.getY()));
                                frame.savePixels(frame.getBounds(), pngImage.loadPixels(pngImage.getBounds()));
                                addSignature(bounds.Clone(), options, totalPageNumber, imageStream);
                                signatureContext.traceSignAdded(options, totalPageNumber);
                            } catch (Exception e) {
                                // Failures in the frame path keep the original exception as the
                                // cause.
                                throw new RuntimeException(e);
                            } finally {
                                if (pngImage instanceof IDisposable) {
                                    ((IDisposable) pngImage).dispose();
                                }
                            }
                        } finally {
                            if (memoryStream instanceof IDisposable) {
                                memoryStream.dispose();
                            }
                        }
                    }
                }
            } else {
                try {
                    Graphics g = new Graphics(image);
                    g.drawImage(signatureImage, new Point(bounds.getX(), bounds.getY()));
                    // The single image is recorded as page 1 but traced with page 0.
                    addSignature(bounds.Clone(), options, 1, imageStream);
                    signatureContext.traceSignAdded(options, 0);
                } catch (Exception e) {
                    // Only the message is kept here, so the original exception is not attached as
                    // the cause.
                    throw new RuntimeException(e.getMessage());
                }
            }
        } finally {
            if (signatureImage instanceof IDisposable) {
                ((IDisposable) signatureImage).dispose();
            }
        }
    }

    /**
     * Adds the signature information to options.
     *
     * @param bounds      The bounds.
     * @param options     The options.
     * @param pageIndex   Index of the page.
     * @param imageStream The image stream.
     */
    private static void addSignature(Rectangle bounds, SignOptions options, int pageIndex, ByteArrayOutputStream imageStream) throws Exception {
        // options.addSignature may return null, in which case no page, bounds, image data or size
        // is recorded.
        BaseSignature signature = options.addSignature();
        if (signature != null) {
            signature.setPageNumber(pageIndex);
            signature.setBoundsRect(bounds.Clone());
            // The encoded signature bytes are decoded with ImageIO into a BufferedImage for
            // applyCodeSignature.
            SignatureImage.applyCodeSignature(options, signature, ImageIO.read(new ByteArrayInputStream(imageStream.toByteArray())));
        }
        ImageSignature imageSignature = Operators.as(signature, ImageSignature.class);
        if (imageSignature != null) {
            // The recorded size is the encoded byte length of the resized signature image, and it
            // is set only for ImageSignature results.
            imageSignature.setSize(imageStream != null ? imageStream.toByteArray().length : 0);
        }
    }

    /**
     * Gets frame indexes, applicable for image formats, supporting pages concept
     *
     * @param options  Signing options
     * @param maxValue Maximal value of page number
     * @return List of frame indexes
     */
    static List<Integer> getFrameIndexes(SignOptions options, int maxValue) {
        // Null options default to page 1 only; otherwise the options compute page numbers against
        // maxValue, which render passes as the frame count.
        if (options == null) {
            List<Integer> pages = new List<Integer>();
            pages.addItem(1);
            return pages;
        } else {
            return options.getPageNumbers(maxValue);
        }
    }
}
