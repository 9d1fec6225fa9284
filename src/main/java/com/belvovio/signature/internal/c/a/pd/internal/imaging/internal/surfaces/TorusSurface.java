package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.surfaces;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.Matrix4;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.Point3D;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.SweptSurface;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.numerics.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parser.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parser.FloatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

/**
 * Torus surface.
 */
public class TorusSurface extends SurfaceBase {

    private SweptSurface extent;

    /**
     * Gets Extent.
     *
     * @return Extent
     */
    public final SweptSurface getExtent() {
        return this.extent;
    }

    /**
     * Sets Extent.
     *
     * @param value Extent
     */
    public final void setExtent(SweptSurface value) {
        this.extent = value;
    }

    private Point3D center;

    /**
     * Gets Center.
     *
     * @return Center
     */
    public final Point3D getCenter() {
        return this.center;
    }

    /**
     * Sets Center.
     *
     * @param value Center
     */
    public final void setCenter(Point3D value) {
        this.center = value;
    }

    private Point3D axis;

    /**
     * Gets Axis.
     *
     * @return Axis
     */
    public final Point3D getAxis() {
        return this.axis;
    }

    /**
     * Sets Axis.
     *
     * @param value Axis
     */
    public final void setAxis(Point3D value) {
        this.axis = value;
    }

    private float majorRadius;

    /**
     * Gets MajorRadius.
     *
     * @return MajorRadius
     */
    public final float getMajorRadius() {
        return this.majorRadius;
    }

    /**
     * Sets MajorRadius.
     *
     * @param value MajorRadius
     */
    public final void setMajorRadius(float value) {
        this.majorRadius = value;
    }

    private float minorRadius;

    /**
     * Gets MinorRadius.
     *
     * @return MinorRadius
     */
    public final float getMinorRadius() {
        return this.minorRadius;
    }

    /**
     * Sets MinorRadius.
     *
     * @param value MinorRadius
     */
    public final void setMinorRadius(float value) {
        this.minorRadius = value;
    }

    private Matrix4 transform;

    /**
     * Gets Transform.
     *
     * @return Transform
     */
    public final Matrix4 getTransform() {
        return this.transform;
    }

    /**
     * Sets Transform.
     *
     * @param value Transform
     */
    public final void setTransform(Matrix4 value) {
        this.transform = value;
    }

    /**
     * Gets the kind.
     *
     * @return The name of entity
     */
    @Override
    public String getKind() {
        return "torus-surface";
    }

    /**
     * Called when [initialize].
     *
     * @param acisVersion Acis version
     * @param entitiesMap Entities map
     * @param flagMap     The flag map
     * @param indexMap    The index map
     */
    @Override
    public void initialize(String acisVersion, AttributeInfo entitiesMap, FloatList flagMap, ObjectList<String> indexMap) {
        super.initialize(acisVersion, entitiesMap, flagMap, indexMap);

        // flagMap layout is 0–2 origin, 3–5 center, 6 major radius, 7 minor radius and 8–10 axis,
        // so at least 11 values are needed. Both points get w = 1.0.
        this.setOrigin(new Point3D(flagMap.get(0), flagMap.get(1), flagMap.get(2), 1.0));
        this.majorRadius = flagMap.get(6); // majorR
        this.minorRadius = flagMap.get(7); // minorR

        this.center = new Point3D(flagMap.get(3), flagMap.get(4), flagMap.get(5), 1.0);
        this.axis = new Point3D(flagMap.get(8), flagMap.get(9), flagMap.get(10), 1.0);

        // Must run after center is set, since the transform is derived from center alone; the axis
        // read above plays no part in it.
        computeTransform();
    }

    /**
     * Computes Transform.
     */
    private void computeTransform() {
        Matrix4 transform = new Matrix4();

        // The direction is fixed at (0, 0, 1), so length is always 1 and the guard below reduces
        // to |center.y| <= 1.
        float xx = 0, xy = 0, xz = 1;

        double px = this.center.getX();
        double py = this.center.getY();

        float length = (float) MathUtils.sqrt(xy * xy + xz * xz);
        // otherwise the identity transform is kept
        if ((MathUtils.abs(py) <= length) && (MathUtils.abs(length) > this.getEpsilon())) {
            // With xy = 0, tetha is 0 and phiUp is asin(center.y). For example, y = 0.5 gives
            // phiUp ≈ 0.5236 and xzUp ≈ 0.866.
            float tetha = (float) (MathUtils.sign(xz) * MathUtils.asin(xy / length));
            float phiUp = (float) (MathUtils.asin(py / length) - tetha);

            float xxUp = xx;
            float xzUp = (float) (xy * MathUtils.sin(phiUp) + xz * MathUtils.cos(phiUp));
            float upLength = (float) MathUtils.sqrt(xxUp * xxUp + xzUp * xzUp);
            if ((MathUtils.abs(px) > upLength) || (upLength <= this.getEpsilon())) {
                this.transform = transform;
                return;
            }
            float alpha = (float) MathUtils.asin(xxUp / MathUtils.sqrt(xxUp * xxUp + xzUp * xzUp));
            float phiRight = (float) MathUtils.asin(px / MathUtils.sqrt(xxUp * xxUp + xzUp * xzUp)) - alpha;

            // A center below z = 0 mirrors both angles.
            if (this.center.getZ() < 0) {
                phiUp = -phiUp;
                phiRight = -phiRight;
            }

            // The rotations receive sin(phiUp), which equals center.y, and -sin(phiRight), rather
            // than the angles themselves.
            transform = Matrix4.multiply(Matrix4.rotationY(-FloatMath.sin(phiRight)), Matrix4.rotationX(FloatMath.sin(phiUp)));
        }

        this.transform = transform;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }

        TorusSurface other = TypeHelper.tryCast(obj, TorusSurface.class);
        if (other == null) {
            return false;
        }
        // Origin was already compared by the base. Extent and transform are not compared, since
        // the transform follows from center. Both radii must match exactly.
        return Point3D.pointsEqual(this.center, other.center)
                && Point3D.pointsEqual(this.axis, other.axis)
                && (this.majorRadius == other.majorRadius)
                && (this.minorRadius == other.minorRadius);
    }

    /**
     * Получает хэш-код текущего экземпляра.
     *
     * @return Хэш-код.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
