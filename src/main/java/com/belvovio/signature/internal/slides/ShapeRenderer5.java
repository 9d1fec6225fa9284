/*
 * Composites one frame into a graphics context. accept first has the BitmapBlender draw with the
 * given alpha. It then paints the background image onto a private canvas cleared to transparent,
 * and has the blender blend onto that canvas. Finally it clears the target and draws the parent
 * image, if present, followed by the canvas. The canvas and blender are created at the node's
 * size, and dispose releases both.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing.RasterImage2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

class ShapeRenderer5 extends AbstractNode implements IDisposable, FloatCallback {
    private final Bitmap2 canvas;
    private final BitmapBlender transform;
    private RasterImage2 backgroundImage;

    public ShapeRenderer5(Size2 size, ResourceHandle handle) {
        super(size.copy());

        canvas = new Bitmap2(size.getWidth(), size.getHeight());
        transform = new BitmapBlender(size.copy(), handle);
    }

    @Override
    public final void dispose() {
        transform.disposeResources();
        canvas.dispose();
    }

    public final RasterImage2 getBackgroundImage() {
        return backgroundImage;
    }

    public final void setBackgroundImage(RasterImage2 image) {
        backgroundImage = image;
    }

    @Override
    public final void accept(float alpha, GraphicsContext graphics) {
        transform.drawWithAlpha(alpha);

        // The temporary graphics context is disposed in finally before blending, so the canvas is
        // released from it before blendOnto uses it.
        final GraphicsContext tempGraphics = GraphicsContext.fromBitmap(canvas);
        try {
            tempGraphics.clear(
                    ColorValue.getTransparent().copy()
            );

            tempGraphics.drawImage(this.getBackgroundImage(), 0, 0);

        } finally {
            if (tempGraphics != null)
                tempGraphics.dispose();
        }

        transform.blendOnto(canvas);

        // Clearing the target first means only the parent image and the canvas appear in it, with
        // the canvas painted over the parent at the origin.
        graphics.clear(ColorValue.getTransparent().copy());

        if (getParent() != null) {
            graphics.drawImage(getParent(), 0, 0);
        }

        graphics.drawImage(canvas, 0, 0);
    }
}
