/*
 * Produces one frame of a cross-fade between two bitmaps. accept records the fade amount, then has
 * PixelOps combine the two images pixel by pixel through a callback that blends each pair of
 * colours, and finally draws fromImage onto the graphics context at the origin. The callback reads
 * the stored alpha, so alpha must be set before blending starts.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.Func2;
import com.belvovio.signature.internal.core.engine.slides.internal.pixels.PixelOps;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing9.ArgbColor;
import com.belvovio.signature.internal.util2.TypeHelper;

class FadeEffect implements FloatCallback {

    private final Bitmap2 fromImage;
    private final Bitmap2 toImage;
    /**
     * Fade amount for the current frame, kept in a field because the two-argument pixel callback
     * has no other way to reach it.
     */
    private float alpha;

    public FadeEffect(Bitmap2 fromImage, Bitmap2 toImage) {
        this.fromImage = fromImage;
        this.toImage = toImage;
    }

    @Override
    public final void accept(float alpha, GraphicsContext gr) {

        this.alpha = alpha;
        PixelOps.blendImages(fromImage, toImage, new Func2<Integer, Integer, Integer>() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.Export.FramesStream.TransitionEffects.FadeWithAlphaEffect.GetPixel(int,int)";
            }

            @Override
            public Integer invoke(Integer obj, Integer p2) {
                return blendColors(obj, p2);
            }
        });
        gr.drawBitmap(fromImage, 0, 0);
    }

    private int blendColors(int color1, int color2) {
        return blendColors(color1, color2, alpha);
    }

    /**
     * Blends each channel linearly, including the alpha channel: an alpha of 0 gives color1 and an
     * alpha of 1 gives color2. For red values 200 and 100 with alpha 0.25, the result is 200*0.75
     * + 100*0.25 = 175.
     */
    static int blendColors(int color1, int color2, float alpha) {
        ArgbColor c1 = ArgbColor.fromArgb(color1).copy();
        ArgbColor c2 = ArgbColor.fromArgb(color2).copy();

        ArgbColor result = new ArgbColor();
        {
            float one_minus_a = 1 - alpha;
            // Masking with 0xff reads each channel as a value from 0 to 255, whatever its stored
            // sign.
            result.alpha = TypeHelper.convert(((c1.alpha & 0xff) * one_minus_a + (c2.alpha & 0xff) * alpha), 13);
            result.red = TypeHelper.convert(((c1.red & 0xff) * one_minus_a + (c2.red & 0xff) * alpha), 13);
            result.green = TypeHelper.convert(((c1.green & 0xff) * one_minus_a + (c2.green & 0xff) * alpha), 13);
            result.blue = TypeHelper.convert(((c1.blue & 0xff) * one_minus_a + (c2.blue & 0xff) * alpha), 13);
        }
        return result.toArgb();
    }


}
