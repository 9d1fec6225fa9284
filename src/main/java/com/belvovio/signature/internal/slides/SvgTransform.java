package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;

final class SvgTransform {
    private Matrix2 matrix;
    // Transform kind: 0 - none, 1 - translation, 2 - scaling, 3 - rotation, 4 - matrix
    private int kind;
    private float angle;
    private float centerX;
    private float centerY;
    
    /**
     * Setting the matrix derives the kind: 0 for null or identity, otherwise 4 (general matrix).
     */
    private void setMatrix(Matrix2 value) {
        matrix = value;
        kind = value == null || value.isIdentity() ? 0 : 4;
    }

    /**
     * The kind argument replaces the kind that setMatrix derived, so the caller picks how the
     * matrix is written out.
     */
    public SvgTransform(Matrix2 matrix, int kind)
    {
        setMatrix(matrix);
        this.kind = kind;
    }

    /// <summary>
    /// Gets the identity matrix.
    /// </summary>
    public static SvgTransform identity() {
        // Kind 0 with a null matrix. isIdentity stops at the kind check, so the null matrix is
        // never read.
        return new SvgTransform(0, null, 0, 0, 0);
    }

    /// <summary>
    /// Creates rotation matrix.
    /// </summary>
    ///<param name="angle">Rotation angle.</param>
    ///<param name="cx">Center of rotation by X axis</param>
    ///<param name="cy">Center of rotation by Y axis</param>
    ///<returns>Rotation matrix</returns>
    public static SvgTransform rotate8(float angle, float cx, float cy) {
        // Java % keeps the dividend's sign, so the angle is brought into [0, 360). Examples: -90
        // becomes 270, 450 becomes 90, and 360 becomes 0, which gives identity.
        angle = angle % 360.0f;
        if (angle < 0.0f) angle += 360.0f;
        if (angle == 0.0f) return identity();

        Matrix2 matrix = new Matrix2();
        matrix.rotateAround(angle, new PointF2(cx, cy));

        // The angle and centre are kept alongside the matrix, so output for rotations uses them
        // directly instead of reading matrix elements.
        return new SvgTransform(3, matrix, angle, cx, cy);
    }

    private SvgTransform(int kind, Matrix2 matrix, float angle, float cx, float cy)
    {
        this.kind = kind;
        this.matrix = matrix;
        this.angle = angle;
        this.centerX = cx;
        this.centerY = cy;
    }

    /// <summary>
    /// Converts matrix to ID.
    /// </summary>
    public final String toId() {
        // An identity transform has an empty ID, whatever its kind.
        if (isIdentity()) return StringHelper.EMPTY;

        switch (kind) {
            case 1:	 // translation: "tt<dx>_<dy>e"
                return StringHelper.format("tt{0}_{1}e", new Object[]{
                        LongFormatter.format(matrix.getElements()[4]),	// [2,0]
                        LongFormatter.format(matrix.getElements()[5])});	// [2,1]

            case 2:			// scaling: "ts<sx>_<sy>e"
                return StringHelper.format("ts{0}_{1}e", new Object[]{
                        LongFormatter.format(matrix.getElements()[0]),	// [0,0]
                        LongFormatter.format(matrix.getElements()[3])}); // [1,1]

            case 3:			// rotation: "tr<a>_<cx>_<cy>e"
                return StringHelper.format("tr{0}_{1}_{2}e", new Object[]{
                        LongFormatter.format(angle),
                        LongFormatter.format(centerX),
                        LongFormatter.format(centerY)});

            case 4:				// matrix: "tm<m[0]>_..._<m[5]>)"
                return StringHelper.format("tm{0}_{1}_{2}_{3}_{4}_{5})", new Object[]{
                        LongFormatter.format(matrix.getElements()[0]),	// [0,0]
                        LongFormatter.format(matrix.getElements()[1]),	// [0,1]
                        LongFormatter.format(matrix.getElements()[2]),	// [1,0]
                        LongFormatter.format(matrix.getElements()[3]),	// [1,1]
                        LongFormatter.format(matrix.getElements()[4]),	// [2,0]
                        LongFormatter.format(matrix.getElements()[5])}); // [2,1]
        }
        // Kinds outside 1..4 give an empty ID.
        return StringHelper.EMPTY;
    }

    /// <summary>
    /// Converts matrix to SVG "transform" attribute of the element.
    /// </summary>
    /// <returns>Matrix as SVG transform or null if no transform</returns>
    public final String toTransformString() {
        // A null result means no transform attribute is written.
        if (isIdentity()) return null;

        switch (kind) {
            case 1:	 // "translate(dx[, dy])"
                // dy is omitted when zero. SVG reads translate(tx) as ty = 0.
                return (matrix.getElements()[5] != 0)
                        ? StringHelper.format("translate({0}, {1})", new Object[]{
                        LongFormatter.format(matrix.getElements()[4]),		// [2,0]
                        LongFormatter.format(matrix.getElements()[5])})		// [2,1]
                        : StringHelper.format("translate({0})", new Object[]{
                        LongFormatter.format(matrix.getElements()[4])}); 	// [2,0]

            case 2:			// "scale(sx[, sy])"
                // A single argument is used when both factors match. SVG reads scale(s) as equal
                // scaling on both axes.
                return (matrix.getElements()[3] != matrix.getElements()[0])	// [1,1] : [0,0]
                        ? StringHelper.format("scale({0}, {1})", new Object[]{
                        LongFormatter.format(matrix.getElements()[0]),		// [0,0]
                        LongFormatter.format(matrix.getElements()[3])}) 		// [1,1]
                        : StringHelper.format("scale({0})", new Object[]{
                        LongFormatter.format(matrix.getElements()[0])});		// [0,0]

            case 3:			// "rotate(a[, cx, cy])"
                return centerY == 0 && centerX == 0
                        ? StringHelper.format("rotate({0})", new Object[]{
                        LongFormatter.format(angle)})
                        : StringHelper.format("rotate({0}, {1}, {2})", new Object[]{
                        LongFormatter.format(angle),
                        LongFormatter.format(centerX), LongFormatter.format(centerY)});

            case 4:				// "matrix(a, b, c, d, e, f)"
                return StringHelper.format("matrix({0}, {1}, {2}, {3}, {4}, {5})", new Object[]{
                        LongFormatter.format(matrix.getElements()[0]),	// [0,0]
                        LongFormatter.format(matrix.getElements()[1]),	// [0,1]
                        LongFormatter.format(matrix.getElements()[2]),	// [1,0]
                        LongFormatter.format(matrix.getElements()[3]),	// [1,1]
                        LongFormatter.format(matrix.getElements()[4]),	// [2,0]
                        LongFormatter.format(matrix.getElements()[5])});	// [2,1]
        }
        return null;
    }

    /// <summary>
    /// Gets the ID from SVG transform matrix
    /// </summary>
    /// <param name="value">Matrix to get ID for</param>
    /// <returns>Id of the matrix</returns>
    public static String idOf(SvgTransform value) {
        // A null transform gives an empty ID.
        return (value == null) ? StringHelper.EMPTY : value.toId();
    }

    /// <summary>
    /// Formats the transform ID into the string of specified format
    /// </summary>
    /// <param name="format">String format</param>
    /// <param name="value">Matrix where its ID will be used in format</param>
    /// <returns>Formatted matrix ID. String.Empty if no matrix specified.</returns>
    public static String formatId(SvgTransform value, String format) {
        // For a null transform the format is not applied at all, and the result is empty.
        return (value == null) ? StringHelper.EMPTY : StringHelper.format(format, new Object[]{value.toId()});
    }

    /// <summary>
    /// Get the SVG-transform string for given 2D affine matrix
    /// </summary>
    /// <param name="value">Matrix to convert into transform string</param>
    /// <returns>Transform string.</returns>
    public static String transformOf(SvgTransform value) {
        // A null transform gives null, meaning no attribute.
        return (value == null) ? null : value.toTransformString();
    }

    /// <summary>
    /// Indicates whether this instance is identity matrix.
    /// </summary>
    ///<returns>
    ///	<c>true</c> if this instance is identity; otherwise, <c>false</c>.
    ///</returns>
    public final boolean isIdentity() {
        // A null matrix is only reachable with kind 0, which returns before the matrix is touched.
        // A non-zero kind whose matrix is identity also counts as identity.
        return kind == 0 || matrix.isIdentity();
    }
}
