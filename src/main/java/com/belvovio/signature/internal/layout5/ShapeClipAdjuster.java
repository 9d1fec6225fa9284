package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.CubicCurve;
import com.belvovio.signature.internal.document.layout.internal.FieldNodeList;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.PathVisitor;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

/**
 * Moves the points right of the middle of a shape's bounds by containerWidth minus the bounds width.
 * Example: bounds left 0, width 100 and container 120 give a threshold of 50 and a shift of 20.
 */
final class ShapeClipAdjuster implements PathVisitor {
    private float threshold;
    private Transform3 mapper;

    private ShapeClipAdjuster(float containerWidth, RectF bounds) {
        this.threshold = bounds.getLeft() + (bounds.getWidth() / 2.0F);
        this.mapper = new Transform3();
        this.mapper.translate(containerWidth - bounds.getWidth(), 0.0F, 1);
    }

    public static void apply(ShapeItem2 shape, float containerWidth) throws Exception {
        BoundsCalculator calculator = new BoundsCalculator();
        RectF bounds = calculator.calculate(shape);
        // Nothing is moved when the widths already match within MathUtils tolerance.
        if (MathUtils.isEqual(bounds.getWidth(), containerWidth))
            return;
        ShapeClipAdjuster adjuster = new ShapeClipAdjuster(containerWidth, bounds);
        shape.getPath().accept(adjuster);
    }

    @Override
    public final boolean visitCurve(CubicCurve curve) {
        curve.setX1(transformCoordinate(curve.getX1()));
        curve.setY1(transformCoordinate(curve.getY1()));
        curve.setX2(transformCoordinate(curve.getX2()));
        curve.setY2(transformCoordinate(curve.getY2()));
        return true;
    }

    @Override
    public final boolean visitPathStart(GraphicsPath2 subpath) {
        return true;
    }

    @Override
    public final boolean visitPathEnd(GraphicsPath2 subpath) {
        return true;
    }

    @Override
    public final boolean visitFields(FieldNodeList fieldNodeList) {
        // Field nodes hold packed points and are tested against the same threshold.
        for (int i = 0; i < fieldNodeList.getNodes().getCount(); i++)
            fieldNodeList.getNodes().set(i, transformCoordinate(fieldNodeList.getNodes().get(i)));
        return true;
    }

    // Only points right of the middle of the bounds are shifted.
    private long transformCoordinate(long fp) {
        long src = fp;
        if (Float.intBitsToFloat((int) src) > this.threshold)
            return this.mapper.transformPoint(fp);
        return fp;
    }
}
