package com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs;

import com.belvovio.signature.internal.cmx.codec.ObjectDescriber;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.BooleanUtils;

/**
 * One vertex of a path with its jump type, closed flag and bezier order. All five fields take part
 * in equality and hash.
 */
public class CmxPathPointSpec {
    /**
     * X coordinate
     */
    private float x;
    /**
     * Y coordinate
     */
    private float y;
    /**
     * The jump type
     */
    private int jumpType;
    /**
     * Is closed path
     */
    private boolean closedPath;
    /**
     * The order of bezier curve
     */
    private int bezierOrder;

    /**
     * Initializes a new instance of the CmxPathPointSpec class.
     */
    public CmxPathPointSpec() {

    }

    /**
     * Initializes a new instance of the CmxPathPointSpec class.
     *
     * @param x            the x coordinate
     * @param y            the y coordinate
     * @param jumpType     the jump type
     * @param closedPath   the flag indicating closed path
     * @param bezierOrder  the order of bezier curve
     */
    public CmxPathPointSpec( float x, float y, int jumpType, boolean closedPath, int bezierOrder) {
        // Values are stored as given. There is no range check on jumpType or bezierOrder.
        this.x = x;
        this.y = y;
        this.jumpType = jumpType;
        this.closedPath = closedPath;
        this.bezierOrder = bezierOrder;
    }

    /**
     * Gets x coordinate.
     *
     * @return the x coordinate.
     */
    public final float getX() {
        return this.x;
    }

    /**
     * Sets x coordinate.
     */
    public final void setX( float value) {
        this.x = value;
    }

    /**
     * Gets y coordinate.
     *
     * @return the y coordinate.
     */
    public final float getY() {
        return this.y;
    }

    /**
     * Sets y coordinate.
     */
    public final void setY( float value) {
        this.y = value;
    }

    /**
     * Gets the jump type
     *
     * @return the jump type
     */
    public final int getJumpType() {
        return this.jumpType;
    }

    /**
     * Sets the jump type
     */
    public final void setJumpType( int value) {
        this.jumpType = value;
    }

    /**
     * Returns true if path is closed path.
     *
     * @return true if path is closed path.
     */
    public final boolean isClosedPath() {
        return this.closedPath;
    }

    /**
     * Sets flag indicating if closed path.
     */
    public final void setClosedPath( boolean value) {
        this.closedPath = value;
    }

    /**
     * Gets the order of bezier curve
     *
     * @return the order of bezier curve
     */
    public final int getBezierOrder() {
        return this.bezierOrder;
    }

    /**
     * The order of bezier curve
     */
    public final void setBezierOrder( int value) {
        this.bezierOrder = value;
    }

    // Diagnostics methods

    /**
     * Get string description of the object
     *
     * @return the string description of spec
     */
    @Override
    public String toString() {
        return ObjectDescriber.describeObject(this);
    }

    /**
     * Compute specs equality
     *
     * @param obj the object to compare with
     * @return true if specs are equal false otherwise
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof CmxPathPointSpec))
            return false;

        CmxPathPointSpec spec = (CmxPathPointSpec) obj;

        // Coordinates use Float.compare, so NaN equals NaN and 0.0 and -0.0 differ. The int and
        // boolean fields compare with ==.
        return Float.compare(spec.x, this.x) == 0
                && Float.compare(spec.y, this.y) == 0
                && this.jumpType == spec.jumpType
                && this.closedPath == spec.closedPath
                && this.bezierOrder == spec.bezierOrder;
    }

    /**
     * Computes spec hash code
     *
     * @return the integer hash code of this spec
     */
    @Override
    public int hashCode() {
        // Same 397 multiply-and-XOR chain as the other specs, with jumpType and bezierOrder mixed
        // in raw. Example: x bits 0 and y bits 5 give (0 * 397) ^ 5 = 5.
        int hash = SingleHelper.toBits(this.x);
        hash = (hash * 397) ^ SingleHelper.toBits(this.y);
        hash = (hash * 397) ^ this.jumpType;
        hash = (hash * 397) ^ BooleanUtils.toInt32(this.closedPath);
        hash = (hash * 397) ^ this.bezierOrder;
        return hash;
    }
}
