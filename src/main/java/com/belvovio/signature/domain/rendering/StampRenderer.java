/*
 * Renders a stamp signature to a PNG stream sized to the signature context rectangle.
 * getBaseStream first draws the stamp itself on an oversized canvas that is downscaled for
 * smoothing, then asks composeStamp for a background layer. When a background exists, the stamp is
 * drawn over it at the origin; otherwise the stamp alone is saved. The layout stamp renderer
 * created in createStampCanvas is handed back through a one-element array, so composeStamp can
 * compute crop outlines from the same layout. A zero width or height is reported as a validation
 * error instead of rendering.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.domain.layout.render.StampOutline;
import com.belvovio.signature.exception.SignatureExceptions;
import com.belvovio.signature.handlers2.ImageFactory;
import com.belvovio.signature.internal.c.a.ms.System.DoubleExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Bitmap;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Graphics;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Image;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ImageFormat;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Point;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.msMath;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.StampSignOptions;

// Stamp renderer class
public class StampRenderer extends BaseSignatureRenderer {
    @Override
    public Stream getBaseStream(SignOptions options) throws Exception {
        StampSignOptions stampOptions = Operators.as(options, StampSignOptions.class);
        MemoryStream stream = new MemoryStream();
        // Only the width and height of the context rectangle are used; signRect is rebuilt at the
        // origin.
        Rectangle rect = stampOptions.getOrCreateSignatureContext().toRectangle(0, 0);
        int initialWidth = rect.getWidth();
        int initialHeight = rect.getHeight();
        Rectangle signRect = new Rectangle(0, 0, initialWidth, initialHeight);
        com.belvovio.signature.domain.layout.render.StampRenderer uiRenderer = null;
        if (initialWidth > 0 && initialHeight > 0) {
            // A one-element array acts as an output parameter, letting createStampCanvas return
            // both the image and the renderer it built.
            com.belvovio.signature.domain.layout.render.StampRenderer[] tempVar = new com.belvovio.signature.domain.layout.render.StampRenderer[]{uiRenderer};
            Image stampImg = createStampCanvas(stampOptions, signRect.Clone(), tempVar);
            uiRenderer = tempVar[0];
            // The background must be composed after the stamp canvas exists, because it needs the
            // renderer for outline layout.
            Image canvas = composeStamp(options, stampOptions, signRect.Clone(), uiRenderer);
            if (canvas != null) {
                Graphics canvasG = Graphics.fromImage(canvas);
                try {
                    // Drawing the stamp after the background keeps the stamp content on top.
                    canvasG.drawImage(stampImg, new Point(0, 0));
                    canvasG.save();
                } finally {
                    if (canvasG instanceof IDisposable) canvasG.dispose();
                }
                // The stream is not rewound after saving.
                canvas.save(stream, ImageFormat.getPng());
            } else {
                stampImg.save(stream, ImageFormat.getPng());
            }
        } else {
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.STAMP.VALIDATION.ZEROSIZE");
        }
        return stream;
    }

    private Image createStampCanvas(StampSignOptions options, Rectangle rc, com.belvovio.signature.domain.layout.render.StampRenderer[] stampRenderer) {
        // Stamps whose smaller side is below this size are drawn at a whole-number multiple and
        // shrunk afterwards for smoother edges.
        final double UI_RENDERER_MIN_DIMENSION = 1000.0D;

        // prepare scale factor for high quality scaling
        double scaleFactor = 1.0D;
        if (msMath.min(rc.getWidth(), rc.getHeight()) < UI_RENDERER_MIN_DIMENSION) {
            // Example: a 200×150 rectangle has minimum 150, and ceiling(1000 / 150) = 7, so the
            // stamp is drawn on a canvas about 1400×1050; a side of 1000 or more keeps factor 1.
            scaleFactor = msMath.ceiling(UI_RENDERER_MIN_DIMENSION / msMath.min(rc.getWidth(), rc.getHeight()));
        }

        // calculate required size of canvas to store content with high DPI
        int canvasWidth = StampGeometry.scaleInt(rc.getWidth(), scaleFactor);
        int canvasHeight = StampGeometry.scaleInt(rc.getHeight(), scaleFactor);

        // create canvas with required size (32 bpp ARGB)
        Image image = new Bitmap(canvasWidth, canvasHeight, 2498570);

        // render stamp
        Graphics destinationGraphics = Graphics.fromImage(image);
        try {
            // The renderer receives the unscaled rectangle plus the factor and stores it in the
            // caller's array slot before drawing.
            stampRenderer[0] = new com.belvovio.signature.domain.layout.render.StampRenderer(options, rc, scaleFactor);
            stampRenderer[0].draw(destinationGraphics);
            destinationGraphics.save();
        } finally {
            if (destinationGraphics instanceof IDisposable) destinationGraphics.dispose();
        }

        // downscale canvas image to required size for high-quality smoothing
        if (!DoubleExtensions.equals(scaleFactor, 1.0)) {
            MemoryStream tempStream = new MemoryStream();
            try {
                image.save(tempStream, ImageFormat.getPng());
                // Rewinding is required so the image loader reads from the first byte written.
                StreamUtils.rewind(tempStream);

                com.belvovio.signature.internal.c.a.i.Image scaledImage =
                        ImageFactory.loadImage(tempStream);
                try {
                    // The image is resized back to the original rectangle, e.g. 1400×1050 down to
                    // 200×150.
                    scaledImage.resize(rc.getWidth(), rc.getHeight(), 10);

                    MemoryStream scaledStream = new MemoryStream();
                    try {
                        scaledImage.save(scaledStream.toOutputStream());
                        StreamUtils.rewind(scaledStream);
                        // The original canvas is replaced by the image decoded from the rewound
                        // scaled stream.
                        image = Image.fromStream(scaledStream);
                    } finally {
                        if (scaledStream != null) scaledStream.dispose();
                    }
                } finally {
                    if (scaledImage instanceof IDisposable) ((IDisposable)scaledImage).dispose();
                }
            } finally {
                if (tempStream != null) tempStream.dispose();
            }
        }

        return image;
    }

    private Image composeStamp(SignOptions options, StampSignOptions stampOptions, Rectangle rc, com.belvovio.signature.domain.layout.render.StampRenderer uiRenderer) throws Exception {
        // Stays null when there is neither colour, brush nor stored image, in which case the
        // caller saves the stamp alone.
        Image canvas = null;

        // background image stream from the base renderer, if any
        Stream originalImageStream = super.getBaseStream(options);

        // if there is any background defined then
        // allocate canvas to full stamp size
        if (Color.op_Inequality(Color.fromJava(stampOptions.getBackgroundColor()), Color.getTransparent())
                || originalImageStream != null || stampOptions.getBackgroundBrush() != null) {
            // The background canvas is sized to the unscaled rectangle, matching the downscaled
            // stamp image.
            canvas = new Bitmap(rc.getWidth(), rc.getHeight(), 2498570);

            // prepare stamp canvas
            Graphics canvasG = Graphics.fromImage(canvas);
            try {
                // compute bounding stamp
                StampOutline outline = new StampOutline();
                // Outline paths are computed only when some crop type is non-zero; otherwise both
                // paths can stay unset and no clipping is applied.
                if (stampOptions.getBackgroundColorCropType() != 0 ||
                        stampOptions.getBackgroundImageCropType() != 0) {
                    outline.computeLayout(stampOptions, uiRenderer, rc.Clone());
                }

                // paint background if defined
                if (Color.op_Inequality(Color.fromJava(stampOptions.getBackgroundColor()), Color.getTransparent()) || stampOptions.getBackgroundBrush() != null) {
                    // Colour crop types: 1 and 2 clip to the outline path, 3 clips to the inner
                    // path, and 0 fills the whole canvas.
                    if (stampOptions.getBackgroundColorCropType() != 0) {
                        if (stampOptions.getBackgroundColorCropType() == 1 || stampOptions.getBackgroundColorCropType() == 2) {
                            if (outline.getOutlinePath() != null) canvasG.setClip(outline.getOutlinePath());
                        }
                        if (stampOptions.getBackgroundColorCropType() == 3) {
                            if (outline.getInnerPath() != null) canvasG.setClip(outline.getInnerPath());
                        }
                        // A brush, when present, takes precedence over the plain background
                        // colour.
                        if (stampOptions.getBackgroundBrush() != null) {
                            canvasG.fillRectangle(stampOptions.getBackgroundBrush().createBrush(stampOptions.getSettings(), rc.getWidth(), rc.getHeight()), 0, 0, rc.getWidth(), rc.getHeight());
                        } else {
                            canvasG.clear(Color.fromJava(stampOptions.getBackgroundColor()));
                        }

                        // if it is cropped from outside then we have to paint
                        // again to clear border of internal image
                        if (stampOptions.getBackgroundColorCropType() == 2) {
                            if (outline.getInnerPath() != null) {
                                canvasG.setClip(outline.getInnerPath());
                                canvasG.clear(Color.getTransparent().Clone());
                            }
                        }

                        // remove clipping
                        if (stampOptions.getBackgroundColorCropType() != 0) {
                            // Clipping is reset so the image drawing below starts with an
                            // unclipped surface.
                            canvasG.resetClip();
                        }
                    } else {
                        canvasG.clear(Color.fromJava(stampOptions.getBackgroundColor()));
                    }
                }
                // draw stored background image if defined in options
                if (originalImageStream != null) {
                    Bitmap bgImage = new Bitmap(originalImageStream);
                    try {
                        if (bgImage.getWidth() > 0 && bgImage.getHeight() > 0) {
                            // The image is centred, and may start at a negative offset: a 100×50
                            // image on a 200×150 canvas lands at (50, 50), while a larger image is
                            // cropped on both sides.
                            Point imagePoint = new Point((rc.getWidth() - bgImage.getWidth()) / 2,
                                    (rc.getHeight() - bgImage.getHeight()) / 2);


                            if (stampOptions.getBackgroundImageCropType() == 1 ||
                                    stampOptions.getBackgroundImageCropType() == 2) {
                                if (outline.getOutlinePath() != null)
                                    canvasG.setClip(outline.getOutlinePath());
                            }
                            if (stampOptions.getBackgroundImageCropType() == 3) {
                                if (outline.getInnerPath() != null)
                                    canvasG.setClip(outline.getInnerPath());
                            }

                            canvasG.drawImage(bgImage, imagePoint.Clone());

                            // repaint the inner area with the background color
                            if (stampOptions.getBackgroundImageCropType() == 2) {
                                if (outline.getInnerPath() != null) {
                                    Color backColor = Color.fromJava(stampOptions.getBackgroundColor());
                                    // If the colour crop is also type 2, its inner area was left
                                    // transparent, so the image's inner area is cleared to
                                    // transparent too, keeping the two layers consistent.
                                    if (stampOptions.getBackgroundColorCropType() == 2) {
                                        Color.getTransparent().CloneTo(backColor);
                                    }
                                    canvasG.setClip(outline.getInnerPath());
                                    canvasG.clear(backColor.Clone());
                                }
                            }

                            // remove clipping
                            if (stampOptions.getBackgroundImageCropType() != 0) {
                                canvasG.resetClip();
                            }
                        }
                    } finally {
                        if (bgImage instanceof IDisposable) bgImage.dispose();
                    }
                }
                canvasG.save();
            } finally {
                if (canvasG instanceof IDisposable) canvasG.dispose();
            }
        }
        // set transparency if necessary
        if (stampOptions.getBackground() != null && hasBackgroundTransparency(stampOptions.getBackground()) && canvas != null) {
            // create new image with defined transparency and replace original
            Image newCanvas = applyColorMatrix(canvas, getBackgroundOpacity(stampOptions.getBackground()));
            // The old canvas is disposed before the reference is replaced by the new image.
            canvas.dispose();
            canvas = newCanvas;
        }
        return canvas;
    }
}
