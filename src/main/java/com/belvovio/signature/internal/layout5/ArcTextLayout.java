/*
 * Lays each subpath's points along the first path segment. visitSubpath records the subpath's
 * bounds. transform then maps each point so that the subpath's horizontal center, scaled by path
 * length over fillRule width, becomes a distance along the path, and turns the shape to the path's
 * local slope. computeLengths must run first, because it creates the bounds calculator and caches
 * the length, the bounds and the straightness of the path.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PathSampler;
import com.belvovio.signature.internal.document.layout.internal.RectConverter;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class ArcTextLayout extends PathFlattener {
    private float arcLength;
    private RectF endBounds;
    private boolean isFlat;
    private RectF startBounds;
    private BoundsCalculator pathTracer;

    @Override
    public final void visitSubpath(ShapeItem2 subpath) throws Exception {
        // The cast needs the subpath to be a RenderResult.
        this.startBounds = this.pathTracer.getBounds((RenderResult) subpath);
        super.visitSubpath(subpath);
    }

    @Override
    protected final long transform(long offset) throws Exception {
        GraphicsPath2 path = this.segments[0];
        // For example, a path 50 long against a fillRule 100 wide gives 0.5, which later scales
        // the shapes.
        float ratio = this.arcLength / this.fillRule.getWidth();
        long center = FloatBits.pack(this.startBounds.getX() + this.startBounds.getWidth() / 2.0F,
                this.startBounds.getY() + this.startBounds.getHeight() / 2.0F);
        // A path longer than the fillRule does not enlarge unflattened shapes: ratio is clamped to
        // 1 and the center is shifted by an offset interpolated between fillRule.x and
        // endBounds.x.
        if (ratio > 1.0F && !this.flatten) {
            float progress = (this.arcLength - this.fillRule.getWidth())
                    / (this.endBounds.getWidth() - this.fillRule.getWidth());
            float shift = this.fillRule.getX()
                    - (this.fillRule.getX() - this.endBounds.getX()) * progress;
            center = FloatBits.pack(Float.intBitsToFloat((int) center) - shift,
                    FloatBits.getY(center));
            ratio = 1.0F;
        }

        // Multiplied by arcLength this is centerX times ratio, so centerX 40 at ratio 0.5 samples
        // 20 units along the path.
        float position = Float.intBitsToFloat((int) center) * ratio / this.arcLength;
        // Near the end of the path the neighbour sample is taken 0.001 of the length behind rather
        // than ahead.
        int direction = position < 0.999F ? 1 : -1;
        long point = PathSampler.pointAt(path, position
                * this.arcLength);
        long nextPoint = PathSampler.pointAt(path, (position
                + direction * 0.001F) * this.arcLength);
        float deltaY = direction * (FloatBits.getY(point)
                - FloatBits.getY(nextPoint));
        float angle = (float) MathUtils.toDegrees(Math.atan(
                deltaY / (Float.intBitsToFloat((int) point) - Float.intBitsToFloat((int) nextPoint))));
        // Math.atan only gives angles in (-90, 90) degrees, so a path running toward smaller x is
        // turned by a further 180.
        if (direction * (Float.intBitsToFloat((int) point) - Float.intBitsToFloat((int) nextPoint)) > 0.0F) {
            angle -= 180.0F;
        }

        // Centers the shape at the origin, scales it, lifts it by offsetY, moves it onto the
        // sampled point and rotates it about that point.
        Transform3 matrix = new Transform3();
        matrix.translate(-(this.startBounds.getX() + this.startBounds
                .getWidth() / 2.0F), -(this.fillRule
                .getY() + this.fillRule.getHeight() / 2.0F),
                1);
        float offsetY;
        if (this.flatten) {
            matrix.scale(ratio, ratio, 1);
            matrix.translate(0.0F, this.fillRule.getHeight() / 2.0F * ratio, 1);
            offsetY = this.fillRule.getHeight() / 2.0F * ratio;
        } else {
            matrix.scale(ratio * 0.8F, ratio * 0.8F, 1);
            matrix.translate(0.0F, this.fillRule.getY() + this.fillRule.getHeight() / 2.0F, 1);
            // When isFlat is set the shapes align to the fillRule top, otherwise to its bottom.
            offsetY = this.isFlat ? this.fillRule
                    .getY()
                    : this.fillRule
                    .getBottom();
        }
        matrix.translate(Float.intBitsToFloat((int) point),
                FloatBits.getY(point) - offsetY, 1);

        matrix.rotateAt(angle, point,
                1);
        return matrix.transformPoint(offset);
    }

    @Override
    protected final void computeLengths() throws Exception {
        super.computeLengths();
        this.arcLength = this.lengths[0];
        this.pathTracer = new BoundsCalculator();
        this.endBounds = RectConverter.computeBounds(this.segments[0]);
        this.isFlat = this.checkFlat(this.segments[0]);
    }

    // Samples the start, middle and end of the path and checks whether they lie on one line.
    private boolean checkFlat(GraphicsPath2 path) throws Exception {
        long[] points = new long[3];

        for (int i = 0; i < 3; ++i) {
            points[i] = PathSampler.pointAt(path, 0.5F * i *
                    this.arcLength);
        }

        return ObjectUtil.areCollinear(points);
    }
}
