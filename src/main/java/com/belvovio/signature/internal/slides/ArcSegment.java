/*
 * Models a circular arc as a center, a radius, start and end angles in degrees and a reversed
 * flag, with value equality, hashing and copying over all six fields. One constructor stores the
 * fields directly. The other derives them from a signed curvature and a bounds rectangle. It picks
 * a center on the normal through the rectangle's center, and measures angles toward the
 * rectangle's (left, top) and (right, bottom) coordinates. It then trims each end by a length
 * converted to degrees.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;

class ArcSegment extends CloneableBase
{
    private double centerX;

    private double centerY;

    private double radius;

    public final double getRadius() 
    {
        return this.radius;
    }

    private double startAngle;

    public final double getStartAngle() 
    {
        return this.startAngle;
    }

    private double endAngle;

    public final double getEndAngle() 
    {
        return this.endAngle;
    }

    private boolean reversed;

    public final boolean isReversed() 
    {
        return this.reversed;
    }

    public ArcSegment() 
    {
    }

    public ArcSegment(double centerX, double centerY, double radius, double startAngle, double endAngle, boolean reversed) 
    {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.reversed = reversed;
    }

    public ArcSegment(double curvature, RectangleF4 bounds, double perpendicularOffset, double parallelOffset, boolean inverted, PointD2 reference) 
    {
        Vector2D probeDirection2D = bounds.getDirection().getNormal().getUnitVector();
        // The curvature magnitude is raised to at least the diagonal, so the radius is never below
        // half the diagonal and the square root below stays non-negative. With diagonal 10, a
        // curvature of 4 becomes 10 and -4 becomes -10.
        if (MathUtil.abs(curvature) < bounds.getDiagonal())
        {
            curvature = curvature < 0.0 ? -bounds.getDiagonal() : bounds.getDiagonal();
        }

        double localRadius = MathUtil.abs(curvature / 2.0);
        // Distance from the rectangle's center to the arc center, treating the diagonal as a
        // chord. Radius 13 and diagonal 10 give sqrt(169 - 25) = 12; a clamped radius of 5 gives
        // 0, and both candidates coincide.
        double tangentDistance = MathUtil.sqrt(MathUtil.pow(localRadius, 2.0) - MathUtil.pow(bounds.getDiagonal() / 2.0, 2.0));
        PointD2 firstCenter = new PointD2(bounds.getCenter().getX() - (probeDirection2D.getDx() * tangentDistance), bounds.getCenter().getY() - (probeDirection2D.getDy() * tangentDistance));
        PointD2 secondCenter = new PointD2(bounds.getCenter().getX() + (probeDirection2D.getDx() * tangentDistance), bounds.getCenter().getY() + (probeDirection2D.getDy() * tangentDistance));
        // Pick the candidate center closer to the reference point
        PointD2 center = firstCenter;
        // Because the test is >=, the second candidate wins on equal distances.
        if (GeometryHelper.distance(firstCenter.copy(), reference.copy()) >= GeometryHelper.distance(secondCenter.copy(), reference.copy()))
        {
            center = secondCenter;
        }

        center = center.copy();
        // Both offsets are arc lengths, turned into degrees at this radius before being added to
        // the angles.
        double perpendicularAngle = toDegrees(perpendicularOffset, localRadius);
        double parallelAngle = toDegrees(parallelOffset, localRadius);
        RectangleF4 leftProbe = new RectangleF4(center.getX(), center.getY(), bounds.getLeftField(), bounds.getTopField());
        double leftAngle = leftProbe.getAngle();
        RectangleF4 rightProbe = new RectangleF4(center.getX(), center.getY(), bounds.getRightField(), bounds.getBottomField());
        double rightAngle = rightProbe.getAngle();
        boolean counterClockwise = curvature < 0.0;
        double resolvedStart;
        double resolvedEnd;
        if (inverted)
        {
            // When inverted, the end angles are swapped if the sweep from left to right is under
            // 180 degrees, so the span kept is at least 180. The other branch swaps when the sweep
            // exceeds 180, keeping it at most 180.
            if (angleDifference(leftAngle, rightAngle) < 180.0)
            {
                Double[] tempLeft = new Double[] { leftAngle };
                Double[] tempRight = new Double[] { rightAngle };
                PptHelper.swapFirst(tempLeft, tempRight);
                leftAngle = tempLeft[0];
                rightAngle = tempRight[0];
            }
            // The start moves forward and the end backward, so the offsets shorten the arc from
            // both sides. The sign of the curvature decides which offset goes to which end.
            resolvedStart = leftAngle + (counterClockwise ? perpendicularAngle : parallelAngle);
            resolvedEnd = rightAngle + (counterClockwise ? -parallelAngle : -perpendicularAngle);
        }
        else
        {
            if (angleDifference(leftAngle, rightAngle) > 180.0)
            {
                Double[] tempLeft = new Double[] { leftAngle };
                Double[] tempRight = new Double[] { rightAngle };
                PptHelper.swapFirst(tempLeft, tempRight);
                leftAngle = tempLeft[0];
                rightAngle = tempRight[0];
            }
            resolvedStart = leftAngle + (counterClockwise ? parallelAngle : perpendicularAngle);
            resolvedEnd = rightAngle + (counterClockwise ? -perpendicularAngle : -parallelAngle);
        }

        // True when exactly one of negative curvature and the inverted flag holds.
        this.reversed = counterClockwise ^ inverted;    
        this.centerX = center.getX();
        this.centerY = center.getY();
        this.radius = localRadius;
        this.startAngle = GeometryHelper.normalizeAngle(resolvedStart);
        this.endAngle = GeometryHelper.normalizeAngle(resolvedEnd);
    }

    public final double getCenterX() 
    {
        return this.centerX;
    }

    public final double getCenterY() 
    {
        return this.centerY;
    }

    public final double getDiameter() 
    {
        return this.radius * 2;
    }

    /**
     * Center, angles and direction are kept as-is; the angles are not recomputed for the new
     * radius.
     */
    public final ArcSegment withRadius(double newRadius) 
    {
        return new ArcSegment(this.centerX, this.centerY, newRadius, startAngle, endAngle, reversed);
    }

    public final double arcLengthToAngle(double arcLength) 
    {
        return toDegrees(arcLength, radius);
    }

    /**
     * Converts an arc length to degrees on a circle of the given radius. Length 15.708 at radius
     * 10 gives 180 * 15.708 / 31.416 = 90.
     */
    private static double toDegrees(double lengthValue, double radius) 
    {
        return 180 * lengthValue / (Math.PI * radius);
    }

    /**
     * Sweep measured upward from start to end, wrapping once past 360. Start 350 and end 10 give
     * 370 - 350 = 20; start 10 and end 350 give 340; equal angles give 0.
     */
    private static double angleDifference(double startAngle, double endAngle) 
    {
        if (startAngle > endAngle)
        {
            endAngle += 360;
        }
        return endAngle - startAngle;
    }

    public void copyTo(ArcSegment destination) 
    {
        destination.centerX = centerX;
        destination.centerY = centerY;

        destination.radius = radius;

        destination.startAngle = startAngle;
        destination.endAngle = endAngle;
        destination.reversed = reversed;

    }

    public ArcSegment copy() 
    {
        ArcSegment copy = new ArcSegment();
        this.copyTo(copy);
        return copy;
    }

    @Override
    public Object clone() 
    {
        return copy();
    }

    private boolean equalsValues(ArcSegment other) 
    {
        // Uses exact double equality over the same six fields that hashCode combines, so arcs that
        // differ only by rounding are unequal.
        return other.radius == radius && other.centerX == centerX && other.centerY == centerY && other.startAngle == startAngle && other.endAngle == endAngle && other.reversed == reversed;
    }

    @Override
    public int hashCode() 
    {
        return HashCodes.combine(centerX, centerY, radius, startAngle, endAngle, reversed);
    }

    @Override
    public boolean equals(Object other) 
    {
        if (ObjectExtensions.referenceEquals(null, other))
        {
            return false;
        }
        if (ObjectExtensions.referenceEquals(this, other))
        {
            return true;
        }
        ArcSegment arcSegment = other != null && other instanceof ArcSegment ? (ArcSegment) other : null;
        if (arcSegment == null)
        {
            return false;
        }
        return equalsValues(arcSegment);
    }

    @Override
    public Object Clone() 
    {

        return copy();
    }

    @Override
    public void CloneTo(Object o) 
    {
        copyTo((ArcSegment) o);
    }
}
