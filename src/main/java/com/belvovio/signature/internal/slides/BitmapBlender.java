/*
 * Renders a canvas resource into an offscreen bitmap at a chosen opacity, then composites that
 * bitmap with other bitmaps. In the composite, each resulting pixel keeps the color of the first
 * blend argument but has its alpha scaled by the red channel of the second. drawWithAlpha fills
 * the bitmap, so it has to run before blendInto or blendOnto for those calls to carry the canvas
 * content. disposeResources releases both the bitmap and the canvas handed to the constructor.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.functional.Func2;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.core.engine.slides.internal.pixels.PixelOps;
import com.belvovio.signature.internal.drawing9.ArgbColor;
import com.belvovio.signature.internal.drawing9.Point2;
import com.belvovio.signature.internal.util2.TypeHelper;

final class BitmapBlender {
    public final Bitmap2 bitmap;
    /**
     * Owned by this instance: disposeResources disposes it together with the bitmap.
     */
    public final ResourceHandle canvas;

    /**
     * Rejects a null canvas; the working bitmap gets the width and height of the given size.
     */
    public BitmapBlender(Size2 size, ResourceHandle canvas_) {
        if (canvas_ == null)
            throw new ArgumentNullException("input");
        canvas = canvas_;
        bitmap = new Bitmap2(size.getWidth(), size.getHeight());
    }

    public void disposeResources() {
        bitmap.dispose();
        canvas.dispose();
    }

    public void drawWithAlpha(float alpha) {
        GraphicsContext gr = GraphicsContext.fromImage(bitmap);
        try {
            // Clears to the clear color first, so each call starts from an empty bitmap rather
            // than layering over the previous drawing.
            gr.clear(ColorValue.getClearColor().getValue());
            canvas.draw(alpha, gr);
        } finally {
            if (gr != null)
                gr.dispose();
        }
    }

    /**
     * Shift, source origin and region size go into PixelOps.clipEdges as one-element arrays so the
     * clipped values can come back out. The clipped shift is written into the caller's own shift
     * point.
     */
    public void blendInto(Point2 shift, Bitmap2 input) {
        Point2 allSize = new Point2(bitmap.getWidth(), bitmap.getHeight());
        Point2 srcPos = Point2.ZERO.copy();
        Point2[] shiftRef = {shift};
        Point2[] srcPosRef = {srcPos};
        Point2[] allSizeRef = {allSize};
        PixelOps.clipEdges(new Point2(input.getWidth(), input.getHeight()), allSizeRef[0].copy(), shiftRef, srcPosRef, allSizeRef);
        // the clipped values are copied back into the caller's points
        shiftRef[0].copyTo(shift);
        srcPosRef[0].copyTo(srcPos);
        allSizeRef[0].copyTo(allSize);
        // Nothing is blended when clipping leaves no width or height, for example when the shift
        // moves the bitmap wholly outside the input.
        if (allSize.x <= 0 || allSize.y <= 0) return;
        PixelOps.blendPixels(input, bitmap, shift.copy(), srcPos.copy(), allSize.copy(),
                new Func2<Integer, Integer, Integer>() {
                    @Override
                    public String getDelegateId() {
                        return "Aspose.Slides.Export.FramesStream.PixelEffects.BlendEffect.BlendFunction(int,int)";
                    }

                    @Override
                    public Integer invoke(Integer a, Integer b) {
                        return blendChannel(a, b);
                    }
                });
    }

    public void blendOnto(Bitmap2 output) {
        blendBitmaps(bitmap, output);
    }

    /**
     * Applies the same per-pixel channel function as blendInto, but over the whole images with no
     * shift or clipping.
     */
    public static void blendBitmaps(Bitmap2 input, Bitmap2 output) {
        PixelOps.blendImages(input, output, new Func2<Integer, Integer, Integer>() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.Export.FramesStream.PixelEffects.BlendEffect.BlendFunction(int,int)";
            }

            @Override
            public Integer invoke(Integer a, Integer b) {
                return blendChannel(a, b);
            }
        });
    }

    // scales the alpha of the first color by the red channel of the second
    private static int blendChannel(int a, int b) {
        ArgbColor col1 = ArgbColor.fromArgb(a).copy();
        ArgbColor col2 = ArgbColor.fromArgb(b).copy();
        // Example: alpha 200 with red 128 gives 200 * 128 / 255 ≈ 100.4 before byte conversion.
        // Red 255 keeps the alpha and red 0 makes the pixel fully transparent.
        col1.alpha = TypeHelper.toByte((float) ((col1.alpha & 255) * ((col2.red & 255) / 255f)), 13);
        return col1.toArgb();
    }
}
