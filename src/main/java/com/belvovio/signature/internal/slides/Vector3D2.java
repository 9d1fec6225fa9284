package com.belvovio.signature.internal.slides;

/**
 * Vector in our 3D coordinate system.
 */
class Vector3D2 extends com.belvovio.signature.internal.util2.CloneableBase {
    /// <summary>
    /// A zero vector with magnitude equal to 0 (read-only).
    /// </summary>
    public static final Vector3D2 zero;

    /// <summary>
    /// Initializes all fields of the class to the default value.
    /// </summary>
    static {
        // Every user of zero shares this one instance, and its fields are public, so writing to
        // them changes zero for all callers.
        zero = new Vector3D2();
        zero.depth = 0;
        zero.width = 0;
        zero.height = 0;
    }

    /// <summary>
    /// Empty constructor.
    /// </summary>
    public Vector3D2() {
    }

    /// <summary>
    /// Initializes all fields of the object to the default value
    /// then initializes <see cref="Width"/> and <see cref="Height"/> with the specified values.
    /// </summary>
    /// <param name="width">The initial value of the Width field.</param>
    /// <param name="height">The initial value of the Height field.</param>
    public Vector3D2(float width, float height) {
        this.width = width;
        this.height = height;
        this.depth = 0f;
    }

    /// <summary>
    /// Combines two vectors: depths are summed, width and height take the larger value.
    /// </summary>
    /// <param name="first">The first vector.</param>
    /// <param name="second">The second vector.</param>
    /// <returns>The combined vector.</returns>
    public static Vector3D2 add(Vector3D2 first, Vector3D2 second) {
        // Not a component-wise sum: depths add and the other two take the larger value. For
        // example, (depth 2, width 3, height 5) plus (depth 4, width 6, height 1) gives (6, 6, 5).
        // zero leaves a vector unchanged only when its width and height are not negative.
        Vector3D2 result = new Vector3D2();
        result.depth = first.depth + second.depth;
        result.width = com.belvovio.signature.internal.slides.ms.System.MathUtil.max(first.width, second.width);
        result.height = com.belvovio.signature.internal.slides.ms.System.MathUtil.max(first.height, second.height);
        return result;
    }

    /// <summary>
    /// The depth of the bounding volume.
    /// </summary>
    public float depth;
    /// <summary>
    /// The width of the bounding volume.
    /// </summary>
    public float width;
    /// <summary>
    /// The height of the bounding volume.
    /// </summary>
    public float height;

    /// <summary>
    /// Creates a state from the depth and the sum of width and height.
    /// </summary>
    final RenderState toBounds() {
        // Width and height fold into one value, so depth 2, width 3, height 5 passes 2 and 8.
        return new RenderState(depth, width + height);
    }

    /// <summary>
    /// Copies contents of the current instance to the destination instance.
    /// </summary>
    /// <param name="dst">The output parameter receiving the copy.</param>
    public void copyTo(Vector3D2 dst) {
        dst.depth = this.depth;
        dst.width = this.width;
        dst.height = this.height;
    }

    /// <summary>
    /// Performs deep copy of the instance.
    /// </summary>
    /// <returns>The copy of the current instance.</returns>
    public Vector3D2 duplicate() {
        Vector3D2 dst = new Vector3D2();
        // Fields are primitive floats, so the copy shares no state with this instance.
        copyTo(dst);
        return dst;
    }

    /// <summary>
    /// Performs deep copy of the instance.
    /// </summary>
    /// <returns>The copy of the current instance.</returns>
    @Override
    public Object clone() {
        Vector3D2 tmp = this.duplicate();
        return tmp;
    }

    private boolean valuesEqual(Vector3D2 that) {
        // Exact float comparison: -0.0 equals 0.0, and a NaN field makes vectors unequal unless
        // equals() already matched the same reference.
        return (that.depth == this.depth)
                && (that.width == this.width)
                && (that.height == this.height);
    }

    @Override
    public int hashCode() {
        return com.belvovio.signature.internal.paths.HashCodes.hash(depth, width, height);
    }

    @Override
    public boolean equals(Object obj) {
        if (com.belvovio.signature.internal.slides.ms.System.ObjectUtils.referenceEquals(null, obj))
            return false;
        if (com.belvovio.signature.internal.slides.ms.System.ObjectUtils.referenceEquals(this, obj))
            return true;

        if (!(obj instanceof Vector3D2)) return false;

        return valuesEqual((Vector3D2) obj);
    }

    @Override
    public Object Clone() {
        Vector3D2 tmp = this.duplicate();
        return tmp;
    }

    @Override
    public void CloneTo(Object dst) {
        // Throws ClassCastException when dst is not a Vector3D2.
        copyTo((Vector3D2) dst);
    }

}
