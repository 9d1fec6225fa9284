/*
 * Renders a random-bars transition frame by frame. A RandomSmoothingCurve holds one value per row
 * or per column of the source bitmap. For each progress value t, accept updates those values,
 * blends source and target pixel by pixel, with each pixel weighted by the value of its bar, and
 * then draws source onto the context.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing9.Point2;
import com.belvovio.signature.internal.c.a.s.internal.functional.Func3;
import com.belvovio.signature.internal.core.engine.slides.internal.pixels.PixelOps;
import com.belvovio.signature.internal.c.a.s.ms.System.SubtractiveRandom;

class RandomBarTransitionEffect implements FloatCallback {
    private final Bitmap2 source;
    private final Bitmap2 target;
    private final boolean vertical;
    private final RandomSmoothingCurve randomValues;

    public RandomBarTransitionEffect(Bitmap2 source, Bitmap2 target, boolean vertical,
                                     SubtractiveRandom random) {
        this.source = source;
        this.target = target;
        this.vertical = vertical;
        // Vertical mode keeps one value per row and getPixel indexes by y; otherwise there is one
        // value per column, indexed by x. A 640x480 source in vertical mode gets 480 values.
        int barCount = vertical ? source.getHeight() : source.getWidth();
        this.randomValues = new RandomSmoothingCurve(barCount, random);
    }

    @Override public final void accept(float t, GraphicsContext z) {
        // This runs before the pixel pass, so every getPixel call in this frame reads values
        // updated for t.
        randomValues.applyBlend(t);

        PixelOps.blendPixelsWithPosition(
            source,
            target,
            Point2.ZERO.copy(),
            Point2.ZERO.copy(),
            new Point2(source.getWidth(), source.getHeight()),
            new Func3<Point2, Integer, Integer, Integer>() {
                @Override
                public String getDelegateId()
                {
                    return "Aspose.Slides.Export.FramesStream.TransitionEffects.RandomBarTransition.GetPixel(Aspose.Foundation.Drawing.Vector2dInt32,int,int)";
                }
                @Override
                public Integer invoke(Point2 position, Integer sourcePixel, Integer targetPixel) {
                    return getPixel(position, sourcePixel.intValue(), targetPixel.intValue()); }

            });

        // Source is drawn at the origin once the blend pass has finished.
        z.drawImage(source, 0, 0);
    }

    // every pixel is blended with the random progress of the bar it lies in
    private int getPixel(Point2 start, int sx, int sy) {
        // getSmoothed is called once per pixel, and the bar index comes from the same axis that
        // set the bar count.
        float[] values = randomValues.getSmoothed();
        float blend = vertical ? values[start.y] : values[start.x];
        return PixelBlender.blend(sx, sy, blend);
    }
}
