package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pathpainting.ArrowTerminator;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.LineToOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.MoveToOperator;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Builds paths for arrow heads.
 */
class ArrowHeadBuilder {
    private final FloatPoint firstPoint = new FloatPoint();
    private final FloatPoint secondPoint = new FloatPoint();
    // 20 degrees in radians
    private static final double angleStep = 0.3490658503988659;
    private static final int scaleFactor = 10;

    /**
     * Initializes a new instance of the arrow head builder.
     *
     * @param descriptionFirstPoint  The first point coordinate description.
     * @param descriptionSecondPoint The second point coordinate description.
     */
    public ArrowHeadBuilder(FloatPoint descriptionFirstPoint, FloatPoint descriptionSecondPoint) {
        descriptionFirstPoint.copyTo(firstPoint);
        descriptionSecondPoint.copyTo(secondPoint);
    }

    /**
     * Builds the arrow head.
     *
     * @return IList{CommandContainer}.
     */
    public IGenericList<CommandContainer> buildArrowHead() {
        IGenericList<CommandContainer> path =
                new GenericList<>();
        // Each wing is its own subpath from firstPoint, rotated +angleStep and then -angleStep
        // about it. The terminator is added last, after both wings.
        addArrowSegments(1, path);
        addArrowSegments(-1, path);
        path.addItem(new ArrowTerminator());
        return path;
    }

    /**
     * sign is +1 or -1. It chooses the rotation direction and breaks ties on an axis where both
     * points share a coordinate.
     */
    private void addArrowSegments(double sign, IGenericList<CommandContainer> path) {
        double xFirst = firstPoint.getX();
        double yFirst = firstPoint.getY();
        FloatPoint ptSecond = rotatePoint(secondPoint.copy(), firstPoint.copy(), sign * angleStep).copy();

        path.addItem(new MoveToOperator(xFirst, yFirst));
        FloatPoint ptLast = computePoint(sign, ptSecond.copy()).copy();
        path.addItem(new LineToOperator(ptLast.getX(), ptLast.getY()));
    }

    // Returns the point at scaleFactor distance from the first point, in the direction of the given point.
    private FloatPoint computePoint(double sign, FloatPoint point) {
        // atan of a slope only yields -pi/2..pi/2, so the quadrant is restored by signX and signY
        // below. A vertical direction divides a double by zero, which gives an infinite slope and
        // an angle of ±pi/2 rather than an exception.
        double angle = MathHelper.atan((point.getY() - firstPoint.getY()) / (point.getX() - firstPoint.getX()));
        // Each wing is scaleFactor units long. For example, angle 0 gives x = 10 and y = 0.
        float x = MathHelper.toFloat(TypeConverter.round(scaleFactor * MathHelper.cos(angle), 14));
        float y = Math.abs(MathHelper.toFloat(TypeConverter.round(scaleFactor * MathHelper.sin(angle), 14)));
        // The signs come from the rotated point itself, so a wing that crosses an axis keeps its
        // side. If it shares an X (or Y, below) with firstPoint, the direction comes from sign.
        int signX = point.getX() > firstPoint.getX() ? 1 : point.getX() < firstPoint.getX() ? -1 : TypeConverter.signOf(sign, 14);
        int signY = point.getY() > firstPoint.getY() ? 1 : point.getY() < firstPoint.getY() ? -1 : TypeConverter.signOf(sign, 14);
        return new FloatPoint(firstPoint.getX() + (signX * x), firstPoint.getY() + (signY * y));
    }

    /**
     * Rotates point about pivot by theta radians. For example, (10, 0) about (0, 0) by 20 degrees
     * gives about (9.3969, 3.4202).
     */
    private static FloatPoint rotatePoint(FloatPoint point, FloatPoint pivot, double theta) {
        double cos = MathHelper.cos(theta);
        double sin = MathHelper.sin(theta);
        return new FloatPoint(
                TypeConverter.round(cos * (point.getX() - pivot.getX()) - (sin * (point.getY() - pivot.getY())) + pivot.getX(), 14),
                TypeConverter.round(sin * (point.getX() - pivot.getX()) + (cos * (point.getY() - pivot.getY())) + pivot.getY(), 14)
        );
    }

}
