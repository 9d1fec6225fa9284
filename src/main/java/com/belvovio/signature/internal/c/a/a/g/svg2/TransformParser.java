/*
 * Parses SVG transform attribute text into an affine matrix and builds the viewBox and
 * preserveAspectRatio matrices. parseTransformSteps splits the text at the transform keywords into
 * named steps with float arguments. Lengths for translate and matrix offsets go through the shared
 * LengthConverter, and the other arguments are read as plain numbers. parseTransform applies the
 * steps in order, and applyTransform sets the result on a path, figure or text element. The two
 * view-box methods pick the scale from the width and height ratios and the shift from the
 * alignment keyword's index in the shared table.
 */
package com.belvovio.signature.internal.c.a.a.g.svg2;

import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.vendor.engine.core.graphics.drawing.Matrix2;
import com.belvovio.signature.internal.vendor.engine.core.graphics.geometry.AffineMatrix;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.image.TransformConverter;
import com.belvovio.signature.internal.vendor.engine.core.graphics.lists.IndexedMap;
import com.belvovio.signature.internal.svg.model.StyledNode;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextItem;

public class TransformParser {
    private LengthConverter lengthConverter;

    private static final String rotate = "rotate";
    private static final String translate = "translate";
    private static final String scale = "scale";
    private static final String shear = "shear";
    private static final String skew = "skew";
    private static final String matrix = "matrix";
    private static final String xMinYMin = "xMinYMin";
    private static final String xMinYMid = "xMinYMid";
    private static final String xMinYMax = "xMinYMax";
    private static final String xMidYMin = "xMidYMin";
    private static final String xMidYMid = "xMidYMid";
    private static final String xMidYMax = "xMidYMax";
    private static final String xMaxYMin = "xMaxYMin";
    private static final String xMaxYMid = "xMaxYMid";
    private static final String xMaxYMax = "xMaxYMax";

    /**
     * Index order matters: the transform names take indices 0 to 5 and the nine alignment keywords
     * 6 to 14. With x as the outer loop, xMin names are 6 to 8, xMid 9 to 11 and xMax 12 to 14,
     * and within each group YMin, YMid and YMax come in that order.
     */
    private static final KeywordTable transformKeywords = new KeywordTable(
            rotate,
            translate,
            scale,
            shear,
            skew, matrix,
            xMinYMin,
            xMinYMid,
            xMinYMax,
            xMidYMin,
            xMidYMid,
            xMidYMax,
            xMaxYMin,
            xMaxYMid,
            xMaxYMax);

    TransformParser(LengthConverter lengthConverter) {
        this.lengthConverter = lengthConverter;
    }

    static boolean tryParseNumber(String value, float[] result) {
        // Uses the invariant culture and a fixed style flag; failure returns false and leaves the
        // result for the caller's default to replace.
        return FloatHelper.tryParseStyled(value, 0xa4,
                Culture.getInvariantCulture(), result);
    }

    static float parseFloatOr(String input, float defaultValue) {
        float[] result = new float[]{0};
        // Falls back to defaultValue when the text is not a number; parseFloat below uses 0.
        float returnValue = tryParseNumber(input, result) ? result[0] : defaultValue;
        return returnValue;
    }

    static float parseFloat(String input) {
        return parseFloatOr(input, 0);
    }

    final void applyTransform(StyledNode node, PathElement element, FloatSize parent) {
        // Reads the node's transform attribute and resolves it against a copy of the parent size.
        Matrix2 matrix = TransformConverter.fromMatrix(parseTransform(node.getAttributes().getValue("transform").toString(), parent.copy()));
        // Elements of any other type are left unchanged.
        if (TypeUtils.isInstance(element, GraphicsPath2.class)) {
            GraphicsPath2 ge = (GraphicsPath2) element;
            ge.setTransform(matrix);
        } else if (TypeUtils.isInstance(element, PathFigure.class)) {
            PathFigure gf = (PathFigure) element;
            // A figure transforms its children instead of storing the matrix.
            gf.transformChildren(matrix);
        } else if (TypeUtils.isInstance(element, TextItem.class)) {
            TextItem gt = (TextItem) element;
            gt.setTransform(matrix);
        }
    }

    final AffineMatrix parseTransform(String input, FloatSize parent) {
        try {
            AffineMatrix matrix = new AffineMatrix();

            // Any runtime exception during step parsing or matrix building, such as a matrix step
            // with fewer than six values, falls into the catch and returns a new matrix.
            IndexedMap<TransformStep> steps = parseTransformSteps(input, parent.copy());
            for (int k = 0; k < steps.count(); k++) {
                TransformStep step = steps.getAt(k);
                String name = step.name;
                float[] parsedValues = step.values;

                // Steps whose name has no case here are skipped.
                switch (transformKeywords.indexOf(name)) {
                    case 0:
                        matrix.rotate(parsedValues[0]);
                        break;
                    case 1:
                        matrix.translate(parsedValues[0], parsedValues[1]);
                        break;
                    case 2:
                        matrix.scale(parsedValues[0], parsedValues[1]);
                        break;
                    case 3:
                        matrix.shear(parsedValues[0], parsedValues[1]);
                        break;
                    case 4:
                        // Skew angles are degrees, turned into shear factors by their tangent: 45
                        // gives a factor of 1.
                        matrix.shear((float) MathHelper.tan(parsedValues[0] / 180f * Math.PI),
                                (float) MathHelper.tan(parsedValues[1] / 180f * Math.PI));
                        break;
                    case 5:
                        // The six values are taken in order as a, b, c, d, e, f.
                        matrix.multiply(new AffineMatrix(parsedValues[0], parsedValues[1],
                                parsedValues[2], parsedValues[3], parsedValues[4],
                                parsedValues[5]));
                        break;
                }
            }
            return matrix;
        } catch (RuntimeException x) {
            // malformed transform: fall back to a new matrix
            return new AffineMatrix();
        }
    }

    final IndexedMap<TransformStep> parseTransformSteps(String input, FloatSize parent) {
        IndexedMap<TransformStep> steps = new IndexedMap<TransformStep>();

        // The keywords split the text into argument pieces; the name of each step is then
        // recovered from the text just before its piece.
        String[] split = StringUtils.splitBy(input, new String[]{rotate, translate, scale, shear, skew, matrix}, 1);

        int start = 0;
        int count = 0;
        int from = 0;
        for (String split1 : split) {
            if (StringUtils.trim(split1).length() == 0) {
                continue;
            }

            // The search starts after the previous piece so a repeated argument list such as (1)
            // maps to its own occurrence.
            int last = input.indexOf(split1, from);
            from = last + split1.length();

            // Walks back from the piece's start to the nearest space, comma or closing
            // parenthesis, or to the start of the text. For rotate(45) preceded by a space, this
            // lands on that space, and the trimmed text in between is rotate.
            for (int i = last; i >= 0; i--) {
                start = i;
                if (input.charAt(i) == ' ' || input.charAt(i) == ',' || input.charAt(i) == ')') {
                    break;
                }
            }

            String transformName = StringUtils.trim(
                    StringUtils.substring(input, start, last - start));

            transformName = StringUtils.replace(transformName, "(", StringUtils.EMPTY);
            transformName = StringUtils.replace(transformName, ")", StringUtils.EMPTY);
            transformName = StringUtils.replace(transformName, ",", StringUtils.EMPTY);
            String args = StringUtils.replace(split1, "(", StringUtils.EMPTY);

            args = StringUtils.trim(StringUtils.replace(args, ")", StringUtils.EMPTY));

            // translate and matrix accept units through the length converter; other steps read
            // plain numbers.
            boolean isParseNumber = !translate.equals(transformName) && !matrix.equals(transformName);

            // get float array args.
            String[] argNums = StringUtils.splitBy(args, new String[]{", ", " ", ","}, 1);

            // With one or two arguments, one argument means y is 0 for translate and equals x for
            // the others, so scale(2) becomes 2 by 2.
            if (argNums.length <= 2) {
                float x;
                float y;

                x = isParseNumber ? parseFloat(argNums[0]) : this.lengthConverter.parseLength(argNums[0], StringUtils.EMPTY, null);

                y = 0;
                if (argNums.length > 1) {
                    y = isParseNumber ? parseFloat(argNums[1]) : this.lengthConverter.parseLength(argNums[1], StringUtils.EMPTY, null);
                } else if (translate.equals(transformName)) {
                    y = 0;
                } else {
                    y = x;
                }

                steps.putAt(count++, new TransformStep(transformName, new float[]{x, y}));
            } else if (argNums.length == 3 && rotate.equals(transformName)) {
                steps.putAt(count++, new TransformStep(translate,
                        new float[]{this.lengthConverter.parseLength(argNums[1], StringUtils.EMPTY, null), this.lengthConverter.parseLength(argNums[2], StringUtils.EMPTY, null)}));
                steps.putAt(count++, new TransformStep(rotate, new float[]{parseFloat(argNums[0])}));
                steps.putAt(count++, new TransformStep(translate,
                        new float[]{-this.lengthConverter.parseLength(argNums[1], StringUtils.EMPTY, null), -this.lengthConverter.parseLength(argNums[2], StringUtils.EMPTY, null)}));
            } else if (matrix.equals(transformName)) {
                // The scale terms a and d default to 1 when unreadable, while b and c default to
                // 0. Other steps with more than two arguments produce no step.
                steps.putAt(count++, new TransformStep(matrix, new float[]{parseFloatOr(argNums[0], 1), parseFloat(argNums[1]),
                        parseFloat(argNums[2]), parseFloatOr(argNums[3], 1), this.lengthConverter.parseLength(argNums[4], StringUtils.EMPTY, null),
                        this.lengthConverter.parseLength(argNums[5], StringUtils.EMPTY, null)}));
            }
        }

        return steps;
    }

    final Matrix2 computeViewBoxTransform(float[] vb, float parentWidth, float parentHeight, String align) {
        Matrix2 matrix = new Matrix2();
        float sx;
        float sy;
        // Ratios come from float division, so a zero height gives an infinite or NaN ratio rather
        // than an exception.
        float wr = vb[2] / vb[3];
        float hr = parentWidth / parentHeight;
        if ("none".equals(align)) {
            // With none, each axis is scaled on its own and the viewBox origin is moved to 0, 0.
            sx = parentWidth / vb[2];
            sy = parentHeight / vb[3];
            matrix.scale(sx, sy);
            matrix.translate(-vb[0], -vb[1]);

        } else if (wr < hr) {
            // The viewBox is relatively narrower than the parent, so the height decides one
            // uniform scale and the leftover room is horizontal.
            float scale = sy = parentHeight / vb[3];

            matrix.scale(scale, scale);

            // xMin keywords shift nothing more, xMid keywords shift by half the slack, and the
            // default, which covers xMax and any other text, shifts by the whole slack.
            switch (transformKeywords.indexOf(align)) {
                case 6:
                case 7:
                case 8:
                    matrix.translate(-vb[0], -vb[1]);
                    break;
                case 9:
                case 0x0a:
                case 0x0b:
                    // The slack is in viewBox units: for viewBox 0 0 100 200 in a 400 by 400
                    // parent, 400 times 200 divided by 400 gives 200, so the slack is -100 and
                    // xMid moves the content by 50.
                    matrix.translate(-vb[0] - (vb[2] - parentWidth * vb[3] / parentHeight) / 2, -vb[1]);
                    break;
                default:
                    matrix.translate(-vb[0] - (vb[2] - parentWidth * vb[3] / parentHeight), -vb[1]);
                    break;
            }
        } else {
            // Otherwise the width decides the uniform scale and the leftover room is vertical.
            float scale = sx = parentWidth / vb[2];
            matrix.scale(scale, scale);
            // YMin keywords shift nothing more, YMid keywords shift by half the slack, and the
            // default, which covers YMax and any other text, shifts by the whole slack.
            switch (transformKeywords.indexOf(align)) {
                case 6:
                case 9:
                case 0x0c:
                    matrix.translate(-vb[0], -vb[1]);
                    break;
                case 7:
                case 0x0a:
                case 0x0d:
                    matrix.translate(-vb[0], -vb[1] - (vb[3] - parentHeight * vb[2] / parentWidth) / 2);
                    break;
                default:
                    matrix.translate(-vb[0], -vb[1] - (vb[3] - parentHeight * vb[2] / parentWidth));
                    break;
            }
        }
        return matrix;
    }

    final Matrix2 computeAspectTransform(float parentWidth, float parentHeight, FloatRectangle vb, String align) {
        Matrix2 matrix = new Matrix2();
        float pr = parentWidth / parentHeight;
        float vr = vb.getWidth() / vb.getHeight();
        // With none, the identity matrix is returned.
        if ("none".equals(align)) {
            return matrix;
        }
        // Every step is appended, so the origin moves to 0, 0 before scaling and alignment, and
        // comes back at the end.
        matrix.translateWithOrder(-vb.getX(), -vb.getY(), InsertMode.Append);
        if (pr < vr) {
            // The parent is relatively narrower, so only x is squeezed. A 100 by 200 parent and a
            // 200 by 100 viewBox give ratios 0.5 and 2, and x is scaled by 0.25.
            matrix.scaleWithOrder(pr / vr, 1d, InsertMode.Append);

            // xMin and unknown keywords add no shift here. In the example, the slack is 200 minus
            // 0.5 times 100, which is 150, so xMid shifts by 75 and xMax by 150.
            switch (transformKeywords.indexOf(align)) {
                case 9:
                case 0x0a:
                case 0x0b:
                    matrix.translateWithOrder((vb.getWidth() - pr * vb.getHeight()) / 2, 0d, InsertMode.Append);
                    break;
                case 0x0c:
                case 0x0d:
                case 0x0e:
                    matrix.translateWithOrder((vb.getWidth() - pr * vb.getHeight()), 0d, InsertMode.Append);
                    break;
            }
        } else {
            // Otherwise only y is scaled, by the viewBox ratio over the parent ratio.
            matrix.scaleWithOrder(1d, vr / pr, InsertMode.Append);

            // YMin and unknown keywords add no shift; YMid keywords take half the vertical slack
            // and YMax keywords all of it.
            switch (transformKeywords.indexOf(align)) {
                case 7:
                case 0x0a:
                case 0x0d:
                    matrix.translateWithOrder(0d, (vb.getHeight() - vb.getWidth() / pr) / 2, InsertMode.Append);
                    break;
                case 8:
                case 0x0b:
                case 0x0e:
                    matrix.translateWithOrder(0d, (vb.getHeight() - vb.getWidth() / pr), InsertMode.Append);
                    break;
            }
        }
        matrix.translateWithOrder(vb.getX(), vb.getY(), InsertMode.Append);
        return matrix;
    }
}
