package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.pool.AngleHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

/**
 * The <code>SVGTransform</code> interface corresponds to the
 * ‘transform‘ attribute.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGTransform")
public class SVGTransform extends SVGValueType {
    /**
     * Unknown transform type
     */
    @DOMNameAttribute(name = "SVG_TRANSFORM_UNKNOWN")
    public static final int SVG_TRANSFORM_UNKNOWN = 0;
    /**
     * matrix(<a> <b> <c> <d> <e> <f>), which specifies a
     * transformation in the form of a transformation matrix of six values.
     * matrix(a,b,c,d,e,f) is equivalent to applying the transformation matrix
     * [a b c d e f].
     */
    @DOMNameAttribute(name = "SVG_TRANSFORM_MATRIX")
    public static final int SVG_TRANSFORM_MATRIX = 1;
    /**
     * translate(<tx> [<ty>]), which specifies a translation by tx and ty. If <ty> is not provided,
     * it is assumed to be zero.
     */
    @DOMNameAttribute(name = "SVG_TRANSFORM_TRANSLATE")
    public static final int SVG_TRANSFORM_TRANSLATE = 2;
    /**
     * scale(<sx> [<sy>]), which specifies a scale operation by
     * sx and sy. If <sy> is not provided, it is
     * assumed to be equal to <sx>.
     */
    @DOMNameAttribute(name = "SVG_TRANSFORM_SCALE")
    public static final int SVG_TRANSFORM_SCALE = 3;
    /**
     * rotate(<rotate-angle> [<cx> <cy>]), which
     * specifies a rotation by <rotate-angle> degrees about a given point.
     * If optional parameters <cx> and <cy> are not supplied, the
     * rotate is about the origin of the current user coordinate system. The
     * operation corresponds to the matrix [cos(<rotate-angle>) sin(<rotate-angle>)
     * -sin(<rotate-angle>) cos(<rotate-angle>) 0 0].
     * <p>
     * If optional parameters <cx> and <cy> are supplied, the rotate
     * is about the point (<cx>, <cy>). The operation
     * represents the equivalent of the following specification:
     * translate(<cx>, <cy>) rotate(<rotate-angle>) translate(-<cx>,
     * -<cy>).
     */
    @DOMNameAttribute(name = "SVG_TRANSFORM_ROTATE")
    public static final int SVG_TRANSFORM_ROTATE = 4;
    /**
     * skewX(<skew-angle>), which specifies a skew
     * transformation along the x-axis.
     */
    @DOMNameAttribute(name = "SVG_TRANSFORM_SKEWX")
    public static final int SVG_TRANSFORM_SKEWX = 5;
    /**
     * skewY(<skew-angle>), which specifies a skew
     * transformation along the y-axis.
     */
    @DOMNameAttribute(name = "SVG_TRANSFORM_SKEWY")
    public static final int SVG_TRANSFORM_SKEWY = 6;
    /**
     * This object is never replaced; the setters swap its inner Matrix instead, so a reference
     * taken from getMatrix() sees later changes.
     */
    private final SVGMatrix transformMatrix = new SVGMatrix();
    private int type;
    /**
     * Holds the raw setter inputs in call order: matrix a to f, translate tx ty, scale sx sy,
     * rotate angle cx cy, skew angle. It is null until a setter runs, and deepClone reads it back
     * by index.
     */
    private IGenericList<Float> arguments;

    /**
     * Returns code identifying the type of the transformation
     *
     * @return the type
     */
    @DOMNameAttribute(name = "type")
    public int getType() {
        return type;
    }

    /**
     * Returns matrix that represents the transformation
     *
     * @return the matrix
     */
    @DOMNameAttribute(name = "matrix")
    public SVGMatrix getMatrix() {
        return transformMatrix;
    }

    /**
     * Returns angle
     *
     * @return the angle
     */
    @DOMNameAttribute(name = "angle")
    public float getAngle() {
        // For rotate and skew the angle is argument 0, in degrees. Every other type, including
        // unknown, yields 0 without reading the arguments.
        return ((type == SVG_TRANSFORM_ROTATE) || (type == SVG_TRANSFORM_SKEWX) ||
                (type == SVG_TRANSFORM_SKEWY)) ? getArguments().get_Item(0) : 0;
    }

    /**
     * Sets the transformation matrix.
     *
     * @param matrix the new value.
     */
    @DOMNameAttribute(name = "setMatrix")
    public void setMatrix(SVGMatrix matrix) {
        // This check runs before any field changes, so a rejected call leaves type, arguments and
        // matrix as they were.
        if (isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }

        type = SVG_TRANSFORM_MATRIX;
        setArguments(
                ArrayHelper.toGenericList(
                        ArrayHelper.box(
                                new float[] {
                                        matrix.getA(), matrix.getB(), matrix.getC(),
                                        matrix.getD(), matrix.getE(), matrix.getF()})));
        transformMatrix.Matrix = matrix.Matrix.copy();
        // The notification fires only after type, arguments and matrix are all updated, so
        // listeners read a consistent state.
        fireNotifyPropertyChanged("Matrix");
    }

    /**
     * Sets the transformation type to the type translate and results in a
     * transformation matrix that corresponds to the translation amount: [1 0 0 1
     * aTx aTy].
     *
     * @param tx The amount to translate in the x direction.
     * @param ty The amount to translate in the y direction.
     */
    @DOMNameAttribute(name = "setTranslate")
    public void setTranslate(float tx, float ty) {
        if (isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }

        type = SVG_TRANSFORM_TRANSLATE;
        setArguments(ArrayHelper.toGenericList(ArrayHelper.box(new float[] {tx, ty})));
        // Example: setTranslate(10, 5) stores [10, 5] and gives [1 0 0 1 10 5].
        getMatrix().Matrix = new AffineMatrix(1, 0, 0, 1, tx, ty);
        fireNotifyPropertyChanged("Matrix");
    }

    /**
     * Sets the transformation type to the type scale and results in a
     * transformation matrix that corresponds to the scale amount: [aScaleX 0 0
     * aScaleY 0 0].
     *
     * @param sx The amount to scale in the x direction.
     * @param sy The amount to scale in the y direction.
     */
    @DOMNameAttribute(name = "setScale")
    public void setScale(float sx, float sy) {
        if (isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }

        type = SVG_TRANSFORM_SCALE;
        setArguments(ArrayHelper.toGenericList(ArrayHelper.box(new float[] {sx, sy})));
        // Example: setScale(2, 3) gives [2 0 0 3 0 0]. Both factors are stored even when they are
        // equal.
        getMatrix().Matrix = new AffineMatrix(sx, 0, 0, sy, 0, 0);
        fireNotifyPropertyChanged("Matrix");
    }

    /**
     * Sets the transformation type to the type rotate and results in a
     * transformation matrix that corresponds to a rotation by angle a about the
     * point (cx, cy): translate(cx, cy) rotate(a) translate(-cx, -cy).
     *
     * @param angle The angle of rotation in degrees.
     * @param cx    The x coordinate of the rotation point.
     * @param cy    The y coordinate of the rotation point.
     */
    @DOMNameAttribute(name = "setRotate")
    public void setRotate(float angle, float cx, float cy) {
        if (isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }

        type = SVG_TRANSFORM_ROTATE;
        setArguments(ArrayHelper.toGenericList(ArrayHelper.box(new float[] {angle, cx, cy})));
        // Start with translate(cx, cy), then apply rotate and translate(-cx, -cy) in that order so
        // the turn pivots about (cx, cy). With cx = cy = 0 the result is a plain rotation.
        AffineMatrix rotation = new AffineMatrix(1, 0, 0, 1, cx, cy);
        rotation.rotate(angle);
        rotation.translate(-cx, -cy);
        getMatrix().Matrix = rotation;
        fireNotifyPropertyChanged("Matrix");
    }

    /**
     * Sets the transformation type to the type skewX and results in a
     * transformation matrix that corresponds to a skew transform along the
     * x-axis. The resulting matrix is: [1 0 tan(a) 1 0 0].
     *
     * @param angle The amount to skew in the x direction in degrees.
     */
    @DOMNameAttribute(name = "setSkewX")
    public void setSkewX(float angle) {
        if (isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }

        type = SVG_TRANSFORM_SKEWX;
        setArguments(ArrayHelper.toGenericList(ArrayHelper.box(new float[] {angle})));
        // The angle is in degrees and is converted to radians before tan. setSkewX(45) puts about
        // 1 in c, giving [1 0 1 1 0 0]. Near 90 degrees tan grows without bound.
        getMatrix().Matrix = new AffineMatrix(1, 0, (float)MathHelper.tan(AngleHelper.toRadians(angle)), 1, 0, 0);
        fireNotifyPropertyChanged("Matrix");
    }

    /**
     * Sets the transformation type to the type skewY and results in a
     * transformation matrix that corresponds to a skew transform along the
     * y-axis. The resulting matrix is: [1 tan(a) 0 1 0 0].
     *
     * @param angle The amount to skew in the y direction in degrees.
     */
    @DOMNameAttribute(name = "setSkewY")
    public void setSkewY(float angle) {
        if (isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }

        type = SVG_TRANSFORM_SKEWY;
        setArguments(ArrayHelper.toGenericList(ArrayHelper.box(new float[] {angle})));
        // This works like skewX, but tan lands in b: setSkewY(45) gives about [1 1 0 1 0 0].
        getMatrix().Matrix = new AffineMatrix(1, (float)MathHelper.tan(AngleHelper.toRadians(angle)), 0, 1, 0, 0);
        fireNotifyPropertyChanged("Matrix");
    }

    @Override
    public Object deepClone() {
        // The clone replays the matching setter on a fresh transform. It is therefore writable and
        // builds its own matrix, whatever this one's read-only flag is.
        SVGTransform transform = new SVGTransform();
        switch (getType()) {
            case SVG_TRANSFORM_MATRIX:
                transform.setMatrix((SVGMatrix)getMatrix().deepClone());
                break;
            case SVG_TRANSFORM_TRANSLATE:
                transform.setTranslate(getArguments().get_Item(0), getArguments().get_Item(1));
                break;
            case SVG_TRANSFORM_SCALE:
                transform.setScale(getArguments().get_Item(0), getArguments().get_Item(1));
                break;
            case SVG_TRANSFORM_ROTATE:
                transform.setRotate(getArguments().get_Item(0), getArguments().get_Item(1), getArguments().get_Item(2));
                break;
            case SVG_TRANSFORM_SKEWX:
                transform.setSkewX(getArguments().get_Item(0));
                break;
            case SVG_TRANSFORM_SKEWY:
                transform.setSkewY(getArguments().get_Item(0));
                break;
            default:
                // An unknown type has no setter to replay, so StringHelper.NULL_VALUE is returned
                // instead of a transform.
                return StringHelper.NULL_VALUE;
        }

        return transform;
    }

    public IGenericList<Float> getArguments() {
        return arguments;
    }

    private void setArguments(IGenericList<Float> value) {
        arguments = value;
    }
}
