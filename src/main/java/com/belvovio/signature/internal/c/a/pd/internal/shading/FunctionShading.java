package com.belvovio.signature.internal.c.a.pd.internal.shading;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.PresenterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.Path2;

/**
 * Base for shadings whose color is computed per point by colorFunction. Subclasses render into a
 * Graphics2 through renderWithCache.
 */
public abstract class FunctionShading implements com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue {

    /**
     * Output of rendering.
     */
    protected Graphics2 graphics = new Graphics2();

    /**
     * Underlying color of shading pattern.
     */
    protected com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue baseColor;

    /**
     * Function that gives ColorSpace from point fo rendering.
     */
    protected ColorFunction colorFunction;

    /**
     * Abstract functions for color conversion.
     */
    protected Object[] nativeFunctions;

    /**
     * The ColorSpace of shading pattern.
     */
    protected Object nativeColorSpace;

    /**
     * BoundingBox of shaing.
     */
    protected com.belvovio.signature.internal.c.a.pd.internal.graphics3.BoundingBox bbox;

    /**
     * The base mask of shading.
     */
    protected com.belvovio.signature.internal.c.a.pd.internal.graphics3.TransformMatrix matrix;

    /**
     * Domain of shading function.
     */
    protected double[] domain;

    /**
     * Initialize an instance of {@link FunctionShading} class.
     *
     * @param colorFunction Function for getting Color, that to be drawing.
     * @param functions     Abstract Function parameters.
     * @param matrix        The maks of Shading.
     * @param bbox          BoundingBox of shading.
     * @param domain        Domain of shading function.
     */
    public FunctionShading(ColorFunction colorFunction,
                           Object[] functions,
                           Object colorSpace,
                           com.belvovio.signature.internal.c.a.pd.internal.graphics3.BoundingBox bbox,
                           double[] domain,
                           com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue baseColor,
                           com.belvovio.signature.internal.c.a.pd.internal.graphics3.TransformMatrix matrix) {
        // colorFunction, functions, matrix, bbox and colorSpace must be non-null. domain and
        // baseColor may be null. The messages use the field names nativeFunctions and
        // nativeColorSpace.
        if (colorFunction == null) {
            throw new ArgumentNullException2("colorFunction");
        }

        if (functions == null) {
            throw new ArgumentNullException2("nativeFunctions");
        }

        if (matrix == null) {
            throw new ArgumentNullException2("matrix");
        }

        if (bbox == null) {
            throw new ArgumentNullException2("bbox");
        }

        if (colorSpace == null) {
            throw new ArgumentNullException2("nativeColorSpace");
        }

        this.colorFunction = colorFunction;
        this.nativeFunctions = functions;
        this.nativeColorSpace = colorSpace;
        this.bbox = bbox;
        this.matrix = matrix;
        this.domain = domain;
        this.baseColor = baseColor;
    }

    /**
     * Function to return ColorSpace interpollated from the shading.
     *
     * @return ColorSpace interpollated from the shading.
     */
    public com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue evaluateColor(double x, double y) {
        // Passes the stored functions and color space along with the point.
        return colorFunction.evaluate(x, y, nativeFunctions, nativeColorSpace);
    }

    /**
     * Function for multiplying the transform on canvas and BoundingBox.
     *
     * @param canvas     Treansform to be multiply.
     * @param bbox       The BoundingBox of shading.
     * @return Multiplication transfrom parameters.
     */
    public static com.belvovio.signature.internal.c.a.pd.internal.graphics3.TransformMatrix create(com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsCanvas canvas, com.belvovio.signature.internal.c.a.pd.internal.graphics3.TransformMatrix bbox, boolean isPattern) {
        // Render mode 0 requires the canvas to be a GdiPresenter and starts from its
        // flipTransform.inverted(). A non-pattern then multiplies by the inverted canvas matrix. A
        // pattern on an identity canvas matrix uses the top clip path entry, which must be a
        // TransformMatrix. Any other pattern uses baseTransform. bbox is always multiplied last.
        com.belvovio.signature.internal.c.a.pd.internal.graphics3.TransformMatrix inversedMask;
        if (canvas.getRenderMode() == 0) {
            inversedMask = TypeConverter.cast(canvas, GdiPresenter.class).flipTransform.inverted();
            if (!isPattern || canvas.getMatrix().isIdentity()) {
                if (!isPattern) {
                    inversedMask.multiply(canvas.getMatrix().toMatrix().inverted());
                } else {
                    inversedMask.multiply((com.belvovio.signature.internal.c.a.pd.internal.graphics3.TransformMatrix) canvas.getClipPaths().peek());
                }
            } else {
                inversedMask.multiply(TypeConverter.cast(canvas, GdiPresenter.class).baseTransform);
            }

            inversedMask.multiply(bbox);
        } else {
            // Other render modes start from createLayout(0). The canvas matrix or clip entry is
            // copied element by element, not inverted. A pattern on a non-identity canvas matrix
            // adds nothing before bbox.
            inversedMask = PresenterFactory.createLayout(0);
            if (!isPattern || canvas.getMatrix().isIdentity()) {
                if (!isPattern) {
                    com.belvovio.signature.internal.c.a.pd.internal.graphics3.TransformMatrix tMatrix = canvas.getMatrix().toMatrix();
                    inversedMask.multiply(PresenterFactory.createLayoutFromRect(tMatrix.getA(), tMatrix.getB(), tMatrix.getC(), tMatrix.getD(), tMatrix.getE(), tMatrix.getF(), 0));
                } else {
                    com.belvovio.signature.internal.c.a.pd.internal.graphics3.TransformMatrix cpMatrix = (com.belvovio.signature.internal.c.a.pd.internal.graphics3.TransformMatrix) canvas.getClipPaths().peek();
                    inversedMask.multiply(PresenterFactory.createLayoutFromRect(cpMatrix.getA(), cpMatrix.getB(), cpMatrix.getC(), cpMatrix.getD(), cpMatrix.getE(), cpMatrix.getF(), 0));
                }
            }

            inversedMask.multiply(bbox);
        }

        return inversedMask;
    }

    /**
     * Method for building path for dilding the shading pattern label on canvas.
     *
     * @param canvas Canvas in which should be draw label.
     * @return Path builder.
     */
    protected GraphicsPathBuilder buildPath(GraphicsCanvas canvas) {
        // Closed-shape outline starting at the origin. Its x extent comes from
        // canvas.getLineJoin() and its y extent from canvas.getLineCap().
        GraphicsPathBuilder path = new GraphicsPathBuilder();
        path.moveTo(0, 0);
        path.lineTo(0, canvas.getLineCap());
        path.lineTo(canvas.getLineJoin(), canvas.getLineCap());
        path.lineTo(canvas.getLineJoin(), 0);
        return path;
    }

    /**
     * Method for building path for dilding the shading pattern label on canvas.
     *
     * @param canvas Canvas in which should be draw label.
     * @return Path builder.
     */
    protected final Path2 buildRectPath(GraphicsCanvas canvas) {
        Path2 path = new Path2();
        path.moveTo(0, 0);
        path.lineTo(0, canvas.getLineCap());
        path.lineTo(canvas.getLineJoin(), canvas.getLineCap());
        path.lineTo(canvas.getLineJoin(), 0);
        return path;
    }

    /**
     * Method for rendering self on canvas.
     *
     * @param canvas Canvas in which will draws self.
     */

    public Graphics2 render(com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsCanvas canvas, double alpha, boolean isPattern) {
        // Passes a one-slot key holding null. Anything renderWithCache stores in it is discarded
        // when this call returns.
        return renderWithCache(canvas, alpha, isPattern, new Integer[]{null});
    }

    public abstract Graphics2 renderWithCache(GraphicsCanvas canvas, double alpha, boolean isPattern, Integer[] cacheKey);

    /**
     * Backs the ColorValue alpha accessors. The byte is stored and returned unchanged.
     */
    private byte flags;

    @Override
    public byte getAlpha() {
        return flags;
    }

    @Override
    public void setAlpha(byte flags) {
        this.flags = flags;
    }

    @Override
    public abstract com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue copy();

    public Object getSelf() {
        return this;
    }
}
