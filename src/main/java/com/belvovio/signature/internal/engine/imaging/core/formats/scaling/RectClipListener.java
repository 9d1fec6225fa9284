/*
 * Maps a source rectangle onto a rescaled image and reports where it lands. A caller first passes
 * the rectangle to clipTo, which copies it into sourceRect. One of the two plot overloads then
 * supplies either a target size or a pair of scale factors. Both overloads reduce that input to a
 * size and a scale pair and hand it to computeResult. computeResult divides the source origin by
 * the scales and stores a freshly built resultRect, which getResultRect returns.
 */
package com.belvovio.signature.internal.engine.imaging.core.formats.scaling;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PointConsumer;

public class RectClipListener implements PointConsumer {
    /**
     * Owned copy of the rectangle from the latest clipTo call, so later changes to the caller's
     * rectangle do not affect plotting.
     */
    private final Rectangle2 sourceRect;
    /**
     * Replaced with a new object on every plot, so a reference taken before a plot does not see
     * the later result.
     */
    private Rectangle2 resultRect = new Rectangle2();
    private final int targetWidth;
    private final int targetHeight;

    public RectClipListener(int targetWidth, int targetHeight) {
        sourceRect = new Rectangle2();
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    public final Rectangle2 getResultRect() {
        return resultRect;
    }

    /**
     * Must be called before plot, because both plot overloads read sourceRect.
     */
    public final void clipTo(Rectangle2 rect) {
        rect.copyTo(sourceRect);
    }

    @Override
    public final void plot(int width, int height, int mode) {
        // Scale is source size over target size; a source of 200x100 plotted to 100x50 gives
        // scales 2 and 2, and a zero target width gives an infinite or NaN scale, which
        // computeResult rejects.
        computeResult(width, height, (double) sourceRect.getWidth() / width, (double) sourceRect.getHeight() / height);
    }

    @Override
    public final void plot(double horizontalScale, double verticalScale, int mode) {

        // Size is the source size divided by the scale and rounded to an int, so a source width of
        // 200 at scale 4 gives width 50.
        computeResult(TypeUtils.toInt(MathHelper.roundHalfEven(sourceRect.getWidth() / horizontalScale)),
                TypeUtils.toInt(MathHelper.roundHalfEven(sourceRect.getHeight() / verticalScale)), horizontalScale, verticalScale);

    }

    private void computeResult(int sizeX, int sizeY, double scaleX, double scaleY) {
        // The scales are divisors below, so infinite or NaN values would yield meaningless
        // coordinates.
        if (DoubleChecks.isNaN(scaleX) || DoubleChecks.isInfinite(scaleX)) {
            throw new ArithmeticException("ScaleX is not a valid number");
        }
        if (DoubleChecks.isNaN(scaleY) || DoubleChecks.isInfinite(scaleY)) {
            throw new ArithmeticException("ScaleY is not a valid number");
        }

        // With left 30 and scaleX 2, x becomes 15; the size comes from the caller and is not
        // derived here.
        int x = TypeUtils.toInt((MathHelper.roundHalfEven(sourceRect.getLeft() / scaleX)));
        int y = TypeUtils.toInt((MathHelper.roundHalfEven(sourceRect.getTop() / scaleY)));

        resultRect = new Rectangle2(x, y, sizeX, sizeY);
    }
}
