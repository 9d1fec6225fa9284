/*
 * Turns SVG transform attribute text into matrices, and computes the matrices that fit a viewBox
 * into a viewport for the preserveAspectRatio names. parseTransformList splits the attribute into
 * an ordered list of named steps with numeric arguments, running offsets through the length
 * converter. parseTransform folds the steps into one TransformMatrix. applyTransform feeds a
 * node's transform attribute through both and gives the result to the element. The two static
 * compute methods pick their alignment branch by a name's position in TRANSFORM_NAMES.
 */
package com.belvovio.signature.internal.c.a.i.internal.svg2;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.vendor.shared.imaging.internal.dom.SvgNode;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.c.a.i.internal.fonts.MatrixHelper;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.vendor.shared.imaging.internal.hatch2.TransformMatrix;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;

/**
 * SVG image transformation parser class
 */
public class TransformParser {
    final static String ALIGN_XMIN_YMIN = "xMinYMin";
    final static String ALIGN_XMIN_YMID = "xMinYMid";
    final static String ALIGN_XMIN_YMAX = "xMinYMax";
    final static String ALIGN_XMID_YMIN = "xMidYMin";
    final static String ALIGN_XMID_YMID = "xMidYMid";
    final static String ALIGN_XMID_YMAX = "xMidYMax";
    final static String ALIGN_XMAX_YMIN = "xMaxYMin";
    final static String ALIGN_XMAX_YMID = "xMaxYMid";
    final static String ALIGN_XMAX_YMAX = "xMaxYMax";
    final static String ALIGN_NONE = "none";
    private final static String TRANSLATE = "translate";
    private final static String MATRIX = "matrix";
    private final static String ROTATE = "rotate";
    /**
     * The switch cases below use positions in this list. Positions 0 to 5 are rotate, translate,
     * scale, shear, skew and matrix. Positions 6 to 14 are the nine alignment names, grouped by
     * xMin, xMid, xMax, each with YMin, YMid, YMax.
     */
    private final static StringIndexMap TRANSFORM_NAMES = new StringIndexMap(
            ROTATE, TRANSLATE, "scale", "shear", "skew", MATRIX, ALIGN_XMIN_YMIN, ALIGN_XMIN_YMID, ALIGN_XMIN_YMAX,
            ALIGN_XMID_YMIN, ALIGN_XMID_YMID, ALIGN_XMID_YMAX, ALIGN_XMAX_YMIN, ALIGN_XMAX_YMID,
            ALIGN_XMAX_YMAX);
    private final LengthConverter converter;

    /**
     * Instantiates a new transform parser.
     *
     * @param converter the converter
     */
    TransformParser(LengthConverter converter) {
        this.converter = converter;
    }

    static boolean tryParseFloats(String str, float[] value) {
        return SingleHelper.tryParse(str, 164, CultureInfo2.getInvariantCulture(),
                value);
    }

    /**
     * For example, "abc" with default 1 gives 1, while "2.5" gives 2.5.
     */
    static float parseFloatOrDefault(String str, float defaultValue) {
        float[] value = new float[]{0};
        return tryParseFloats(str, value) ? value[0] : defaultValue;
    }

    static float parseFloatOrZero(String str) {
        return parseFloatOrDefault(str, 0);
    }

    /**
     * Apply transformations of node to text element
     *
     * @param node the node
     * @param text the text
     * @param size the size
     */
    void applyTransform(SvgNode node, Element2 text, SizeF2 size) {
        String transform = node.getAttributes().lookup("transform").toString();
        TransformMatrix matrix = parseTransform(transform, size);
        Matrix2 matrix2 = MatrixHelper.convert(matrix);
        // Only StyledPath, PathFigure and TextRun receive the matrix, a TextRun through
        // setShading; other elements are left as they are.
        if (text instanceof StyledPath) {
            ((StyledPath) text).setTransform(matrix2);
        } else if (text instanceof PathFigure) {
            ((PathFigure) text).setTransform(matrix2);
        } else if (text instanceof TextRun) {
            ((TextRun) text).setShading(matrix2);
        }
    }

    /**
     * Parses the transform string from the string to the matrix form.
     *
     * @param matrix the matrix
     * @param size   the size
     *
     * @return the matrix
     */
    public TransformMatrix parseTransform(String matrix, SizeF2 size) {
        try {
            TransformMatrix result = new TransformMatrix();
            IntKeyDictionary<TransformStep> tokens = parseTransformList(matrix, size);
            // Steps are combined into the running result in the order they appear in the
            // attribute. A name outside the six transform functions matches no case and is
            // skipped.
            for (int i = 0; i < tokens.getCount(); i++) {
                TransformStep step = tokens.getValue(i);
                String transform = step.name;
                float[] f = step.values;
                switch (TRANSFORM_NAMES.indexOf(transform)) {
                    case 5:
                        result.multiply(new TransformMatrix(f[0], f[1], f[2], f[3], f[4], f[5]));
                        break;
                    case 0:
                        result.rotate(f[0]);
                        break;
                    case 1:
                        result.translate(f[0], f[1]);
                        break;
                    case 2:
                        result.scale(f[0], f[1]);
                        break;
                    case 3:
                        result.shear(f[0], f[1]);
                        break;
                    case 4:
                        // Skew angles are in degrees; they are turned into radians and their
                        // tangents become shear factors, so skew(45, 0) becomes shear(1, 0).
                        result.shear((float) MathUtils.tan(f[0] / 180.0 *
                                        3.141592653589793), (float)
                                MathUtils.tan(f[1] / 180.0 *
                                        3.141592653589793));
                        break;
                }
            }
            return result;
        } catch (RuntimeException e) {
            return new TransformMatrix();
        }
    }

    /**
     * Parses the transform list.
     *
     * @param transform the transform
     * @param size      the size
     *
     * @return the transform steps
     */
    IntKeyDictionary<TransformStep> parseTransformList(String transform, SizeF2 size) {
        IntKeyDictionary<TransformStep> tokens = new IntKeyDictionary<TransformStep>();
        // Splitting on the function names leaves only the argument pieces. For "translate(10,20)
        // rotate(30)" these are "(10,20) " and "(30)", and any empty piece is skipped below.
        String[] keys = StringFormatter.split(transform, new String[]{ROTATE, TRANSLATE, "scale", "shear", "skew", MATRIX},
                1);
        int counter = 0, currentPosition = 0, from = 0;
        for (String transformKey : keys) {
            if (StringFormatter.trim(transformKey).length() == 0) {
                continue;
            }
            // Searching from the end of the previous piece keeps identical pieces, such as two
            // "(10)", tied to their own occurrences.
            int tmp = transform.indexOf(transformKey, from);
            from = tmp + transformKey.length();

            // walk back to the delimiter in front of the transform name
            for (int position = tmp; position >= 0; position--) {
                // If no delimiter is found the walk ends at 0, so the first function's name runs
                // from the start of the string.
                currentPosition = position;
                if (transform.charAt(position) == ' '
                        || transform.charAt(position) == ','
                        || transform.charAt(position) == ')') {
                    break;
                }
            }
            // In the example, "(30)" starts at 23 and the space before it is at 16, giving "
            // rotate", which trims to rotate. A delimiter caught at the front is removed by the
            // trim or the three replacements.
            String name = StringFormatter.replace(StringFormatter.trim(StringFormatter.substring(transform, currentPosition, tmp - currentPosition)), "(", StringFormatter.EMPTY);
            name = StringFormatter.replace(name, ")", StringFormatter.EMPTY);
            name = StringFormatter.replace(name, ",", StringFormatter.EMPTY);

            String values = StringFormatter.trim(StringFormatter.replace(
                    StringFormatter.replace(transformKey, "(",
                            StringFormatter.EMPTY),
                    ")",
                    StringFormatter.EMPTY));
            // skipScale is true for every name except translate and matrix. Those two take their
            // values through the length converter; the others parse plain numbers.
            boolean skipScale = !(TRANSLATE.equals(name) || MATRIX.equals(name));

            String[] val = StringFormatter.split(values, new String[]{",", " "},
                    1);

            // Three or more arguments are handled only for rotate with exactly three and for
            // matrix; any other name with that many arguments produces no step.
            if (val.length > 2) {
                if (val.length == 3 && ROTATE.equals(name)) {
                    // rotate(a, cx, cy) becomes translate(cx, cy), rotate(a), translate(-cx, -cy),
                    // turning about that point instead of the origin.
                    tokens.add(counter++, new TransformStep(TRANSLATE, new float[]{converter.convertLengthDefault(val[1],
                            StringFormatter.EMPTY, null), converter.convertLengthDefault(val[2],
                            StringFormatter.EMPTY, null),}));

                    tokens.add(counter++, new TransformStep(ROTATE,
                            new float[]{parseFloatOrZero(
                                    val[0])}));

                    tokens.add(counter++, new TransformStep(TRANSLATE, new float[]{- converter.convertLengthDefault(val[1],
                            StringFormatter.EMPTY, null), - converter.convertLengthDefault(val[2],
                            StringFormatter.EMPTY, null),}));
                } else if (MATRIX.equals(name)) {
                    // Unparsable entries fall back to 1 for the first and fourth values and 0 for
                    // the second and third, and the last two go through the length converter.
                    tokens.add(counter++, new TransformStep(MATRIX, new float[]{parseFloatOrDefault(val[0], 1),
                            parseFloatOrZero(val[1]), parseFloatOrZero(val[2]),
                            parseFloatOrDefault(val[3], 1), converter.convertLengthDefault(val[4],
                            StringFormatter.EMPTY, null),
                            converter.convertLengthDefault(val[5],
                                    StringFormatter.EMPTY,
                                    null)}));
                }

                continue;
            }

            float v1;
            if (skipScale) {
                v1 = parseFloatOrZero(val[0]);
            } else {
                v1 = converter.convertLengthDefault(val[0], StringFormatter.EMPTY, null);
            }

            float v2;
            if (val.length > 1) {
                if (skipScale) {
                    v2 = parseFloatOrZero(val[1]);
                } else {
                    v2 = converter.convertLengthDefault(val[1], StringFormatter.EMPTY, null);
                }
            } else {
                // A missing second argument is 0 for translate and a copy of the first for the
                // rest, so scale(2) becomes scale(2, 2) and translate(5) becomes translate(5, 0).
                v2 = (name.equals(TRANSLATE) ? 0 : v1);
            }

            tokens.add(counter++, new TransformStep(name, new float[]{v1, v2}));
        }
        return tokens;
    }

    /**
     * Compute viewbox to viewport transform matrix by logical coordinates.
     *
     * @return the matrix
     */
    static Matrix2 computeAspectTransform(float[] viewBox, float viewPortWidth, float viewPortHeight,
                                          String aspect) {
        Matrix2 result = new Matrix2();
        // viewBox is read as x, y, width, height, and the side whose ratio limits the fit is
        // scaled exactly.
        float boxRatio = (viewBox[2] / viewBox[3]);
        float viewportRatio = viewPortWidth / viewPortHeight;
        // none scales each axis on its own, so the box fills the viewport with no alignment shift.
        if (ALIGN_NONE.equals(aspect)) {
            result.scale(viewPortWidth / viewBox[2], viewPortHeight / viewBox[3]);
            result.translate(- viewBox[0], - viewBox[1]);
        } else if (boxRatio < viewportRatio) {
            float s = viewPortHeight / viewBox[3];
            result.scale(s, s);
            switch (TRANSFORM_NAMES.indexOf(aspect)) {
                case 6:
                case 7:
                case 8:
                    result.translate(- viewBox[0], - viewBox[1]);
                    break;
                case 12:
                case 13:
                case 14:
                    result.translate(-viewBox[0] - (viewBox[2] -
                            viewPortWidth * viewBox[3] / viewPortHeight)
                            , -viewBox[1]);
                    break;
                case 9:
                case 10:
                case 11:
                    result.translate(-viewBox[0] - (viewBox[2] -
                                    viewPortWidth * viewBox[3] /
                                            viewPortHeight) / 2,
                            -viewBox[1]);
                    break;
                // Any string not listed gets the same shift as the xMax names.
                default:
                    result.translate(-viewBox[0] - (viewBox[2] -
                            viewPortWidth * viewBox[3] / viewPortHeight)
                            , -viewBox[1]);
                    break;
            }
        } else {
            float s = viewPortWidth / viewBox[2];
            result.scale(s, s);
            switch (TRANSFORM_NAMES.indexOf(aspect)) {
                case 6:
                case 9:
                case 12:
                    result.translate(-viewBox[0], -viewBox[1]);
                    break;
                case 7:
                case 10:
                case 13:
                    result.translate(-viewBox[0], -viewBox[1] - (viewBox[3] -
                                    viewPortHeight * viewBox[2] /
                                            viewPortWidth) / 2);
                    break;
                default:
                    result.translate(-viewBox[0], -viewBox[1] - (viewBox[3] -
                            viewPortHeight * viewBox[2] / viewPortWidth));
            }
        }
        return result;
    }

    /**
     * Compute viewbox to viewport transform matrix by device coordinates.
     *
     * @param viewportWidth  the viewport width
     * @param viewportHeight the viewport height
     * @param rect           the rect
     * @param alignment      the alignment
     * @return the matrix
     */
    public static Matrix2 computeViewportTransform(float viewportWidth, float viewportHeight, RectangleF2 rect,
                                                   String alignment) {
        Matrix2 result = new Matrix2();
        float viewportRatio = viewportWidth / viewportHeight;
        float rectRatio = rect.getWidth() / rect.getHeight();
        if (ALIGN_NONE.equals(alignment)) {
            return result;
        }
        // The rectangle is moved to the origin, one axis is squeezed by the ratio of the two
        // aspect ratios, the alignment shift is added, and the rectangle is moved back.
        result.translate(- rect.getX(), - rect.getY(), 1);
        // With a 100 by 200 viewport (ratio 0.5) and a 200 by 200 rect, x is scaled by 0.5, and
        // the xMid shift is (200 - 0.5*200) / 2 = 50. The xMin names and unknown strings add no
        // shift.
        if (viewportRatio < rectRatio) {
            float s = viewportRatio / rectRatio;
            result.scale(s, 1f, 1);
            switch (TRANSFORM_NAMES.indexOf(alignment)) {
                case 12:
                case 13:
                case 14:
                    result.translate(rect.getWidth() - viewportRatio * rect.getHeight(), 0, 1);
                    break;
                case 9:
                case 10:
                case 11:
                    result.translate((rect.getWidth() - viewportRatio * rect.getHeight()) / 2, 0, 1);
                    break;
            }
        } else {
            // Otherwise y is scaled; the yMid names shift by half the leftover height and the yMax
            // names by all of it.
            float s = rectRatio / viewportRatio;
            result.scale(1, s, 1);
            switch (TRANSFORM_NAMES.indexOf(alignment)) {
                case 7:
                case 10:
                case 13:
                    result.translate(0, (rect.getHeight() - rect.getWidth() / viewportRatio) / 2, 1);
                    break;
                case 8:
                case 11:
                case 14:
                    result.translate(0, rect.getHeight() - rect.getWidth() / viewportRatio, 1);
                    break;
            }
        }
        result.translate(rect.getX(), rect.getY(), 1);
        return result;
    }
}
