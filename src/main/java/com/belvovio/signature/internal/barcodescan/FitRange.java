package com.belvovio.signature.internal.barcodescan;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.ImageWarp;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;

/**
 * Represents a range of edge fit parameters around a given point.
 * Stores the two edge angles, the radii to the ends of the edges, and the
 * central point that the distances are taken from.
 */
class FitRange
{
    public double minAngle;
    public double maxAngle;
    public double radiusAtMin;
    public double radiusAtMax;
    public IntPoint point = new IntPoint();

    /**
     * Specify the two angles to the ends of the extent, the matching radii and the centre point.
     * The angles are sorted so that maxAngle is the larger one; the radii follow their angles.
     *
     * @param endAngleMax - Where the axis ends on one side
     * @param endAngleMin - Where the axis ends on the other side
     * @param endRadiusMax - Length of the segment to one end. Must match corresponding angle!
     * @param endRadiusMin - Length of the segment to the other end. Must match corresponding angle!
     * @param point - Central point the segments are measured from; copied into this range
     */
    public FitRange(double endAngleMax, double endAngleMin, double endRadiusMax, double endRadiusMin, IntPoint point)
    {
        // The field is allocated where it is declared so copyTo has a target; the caller's object
        // is not kept.
        point.copyTo(this.point);

        // Equal angles take the else branch, so radiusAtMin gets endRadiusMax.
        if (endAngleMax > endAngleMin)
        {
            this.maxAngle = endAngleMax;
            this.minAngle = endAngleMin;
            this.radiusAtMax = endRadiusMax;
            this.radiusAtMin = endRadiusMin;
        }
        else
        {
            this.minAngle = endAngleMax;
            this.maxAngle = endAngleMin;
            this.radiusAtMin = endRadiusMax;
            this.radiusAtMax = endRadiusMin;
        }
    }

    /**
     * Test whether two given ranges' parameters are close enough to say they are similar. The point is not compared.
     *
     * @param fr - Range to compare to. Null returns false safely.
     * @return True if all radii are within 0.5 absolute and all angles within 1 degree absolute; the point is not checked.
     */
    public boolean matches(FitRange fr)
    {
        if (fr == null)
        {
            return false;
        }

        if (MathUtil.abs(radiusAtMin - fr.radiusAtMin) > 0.5)
        {
            return false;
        }

        if (MathUtil.abs(radiusAtMax - fr.radiusAtMax) > 0.5)
        {
            return false;
        }

        // 0.017453292519943295 is π/180, one degree in radians, so angles are taken in radians.
        // Angles are compared by plain difference with no wrap-around. Every limit uses strict >,
        // so a difference exactly at the limit still matches.
        if (MathUtil.abs(minAngle - fr.minAngle) > 0.017453292519943295)
        {
            return false;
        }

        if (MathUtil.abs(maxAngle - fr.maxAngle) > 0.017453292519943295)
        {
            return false;
        }

        return true;
    }

    /**
     * Give this fit range to a projective transform and get back another fit range
     * made from the transformed centre point and edge end points.
     *
     * @param ptoInstance Projective transform
     * @return Transformed fit range
     */
    public FitRange transform(ImageWarp.ProjectiveTransform ptoInstance)
    {
        PointF2 minV = GeometryUtils.quadAreaInt(point);
        PointF2 maxV = GeometryUtils.quadAreaInt(point);
        // End points are built before the transform from each radius and its own angle. The new
        // angles and lengths come only from the mapped points.
        PointF2 endMin = GeometryUtils.lawOfCosines(radiusAtMin, minAngle, minV).xPart.copy();
        PointF2 endMax = GeometryUtils.lawOfCosines(radiusAtMax, maxAngle, maxV).xPart.copy();
        PointF2 midpointNew = ptoInstance.transformPoint(GeometryUtils.quadAreaInt(point)).copy();
        PointF2 endMinNew = ptoInstance.transformPoint(endMin.copy()).copy();
        PointF2 endMaxNew = ptoInstance.transformPoint(endMax.copy()).copy();
        LineGeometry lmin = new LineGeometry(midpointNew.copy(), endMinNew.copy());
        LineGeometry lmax = new LineGeometry(midpointNew.copy(), endMaxNew.copy());
        float distMaxNew, distMinNew;
        distMinNew = GeometryUtils.distanceFloatPoints(midpointNew.copy(), endMinNew.copy());
        distMaxNew = GeometryUtils.distanceFloatPoints(midpointNew.copy(), endMaxNew.copy());
        // Each new angle is passed with the distance to the same end point. The constructor sorts
        // them again, so min and max follow the transformed angles, not the old ones.
        return new FitRange(lmin.getAngle(), lmax.getAngle(), distMinNew, distMaxNew, GeometryUtils.quadAreaFloat(midpointNew.copy()).copy());
    }

    /**
     * Average of the two lengths given by the cosine rule for the angle between
     * the edges, once subtracting and once adding the cosine term.
     *
     * @return Averaged distance.
     */
    public double averageSpan()
    {
        double gammaNeg, gammaPos;
        // Angle between the two edges
        double dgamma = GeometryUtils.normalizedAngleDiff(minAngle, maxAngle);
        gammaNeg = MathUtil.sqrt((radiusAtMax * radiusAtMax + radiusAtMin * radiusAtMin) - (2 * radiusAtMin * radiusAtMax * MathUtil.cos(dgamma)));
        // Adding the term gives the cosine rule for the supplementary angle. Both square roots
        // stay real because r1² + r2² ≥ 2·r1·r2·|cos|.
        gammaPos = MathUtil.sqrt((radiusAtMax * radiusAtMax + radiusAtMin * radiusAtMin) + (2 * radiusAtMin * radiusAtMax * MathUtil.cos(dgamma)));
        // Example: radii 3 and 4 at 90 degrees give cos 0, so gammaNeg and gammaPos are both 5 and
        // the result is 2.5 + 2.5 = 5.
        return (gammaNeg / 2) + (gammaPos / 2);
    }
}
