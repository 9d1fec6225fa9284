/*
 * Turns SVG transform attribute strings and viewBox settings into matrices. parseTransformOps
 * splits an attribute into named operations with numeric arguments, resolving translation and
 * matrix offsets through the shared LengthResolver. parseTransform replays those operations in
 * order on a Matrix2, and applyTransform converts the result and attaches it to a path or path
 * figure. viewBoxMatrix builds the scale-and-translate matrix that fits a viewBox into a width and
 * height under an alignment keyword.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.GeometryConverter;
import com.belvovio.signature.internal.external.engine.pd.internal.svgdom.SvgNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrawingMatrix;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;

import java.util.HashMap;
import java.util.Map;

/*
 * Represents the class for svg transforms and matrix.
 */
class TransformParser {
    final static String X_MAX_Y_MAX = "xMaxYMax";
    final static String X_MAX_Y_MID = "xMaxYMid";
    final static String X_MAX_Y_MIN = "xMaxYMin";
    final static String X_MID_Y_MAX = "xMidYMax";
    final static String X_MID_Y_MID = "xMidYMid";
    final static String X_MID_Y_MIN = "xMidYMin";
    final static String X_MIN_Y_MAX = "xMinYMax";
    final static String X_MIN_Y_MID = "xMinYMid";
    final static String X_MIN_Y_MIN = "xMinYMin";
    final static String NONE = "none";

    /**
     * Shared with other callers, so its viewport fields and cache affect how offsets in transforms
     * are resolved.
     */
    private LengthResolver lengthResolver;

    TransformParser(LengthResolver value) {
        lengthResolver = value;
    }


    /**
     * Indexes 0 to 5 are transform functions, 6 to 13 are alignment keywords used by
     * viewBoxMatrix, and 14 and 15 are skewX and skewY. xMaxYMax has no entry, so it reaches the
     * default branches of the alignment switches.
     */
    private static final ElementTagIndex transformNames = new ElementTagIndex(
            "rotate", "translate", "scale", "shear", "skew", "matrix", "xMinYMin", "xMinYMid", "xMinYMax", "xMidYMin", "xMidYMid", "xMidYMax", "xMaxYMin", "xMaxYMid", "skewX", "skewY"
    );

    /*
     * Applies SVGTransformList.
     */
    void applyTransform(SvgNode node, ApsNode apsRefNode, SizeF2 localViewportSize) {
        DrawingMatrix customTransform = GeometryConverter.toDrawingMatrix(parseTransform(node.attributes.get("transform").toString(), localViewportSize.duplicate()));
        // An ApsPath gets the matrix appended to any existing drawing transform, a PathFigure has
        // its transform replaced, and any other node is left unchanged.
        ApsPath apsPath = TypeConverter.tryCast(apsRefNode, ApsPath.class);
        if (apsPath != null) {
            if (apsPath.getDrawing() != null)
                apsPath.getDrawing().append(customTransform);
            else
                apsPath.setDrawing(customTransform);
            return;
        }
        PathFigure apsPathFigure = TypeConverter.tryCast(apsRefNode, PathFigure.class);
        if (apsPathFigure != null) {
            apsPathFigure.setDrawing(customTransform);
        }
    }

    /*
     * Parses SVGTransformList.
     */
    Matrix2 parseTransform(String drawingTransform, SizeF2 localViewportSize) {
        try {
            Matrix2 matrix = new Matrix2();
            // Ops are keyed 0 to n−1 in parse order, so this loop applies them in the order they
            // were written.
            Map<Integer, TransformOp> ops = parseTransformOps(drawingTransform, localViewportSize.duplicate());
            for (int idx = 0; idx < ops.size(); idx++) {
                TransformOp op = ops.get(idx);
                String name = op.name;
                float[] p = op.values;
                // One-argument forms reach here with the argument repeated as the second value, so
                // scale(2) scales both axes by 2.
                switch (transformNames.indexOf(name)) {
                    case 0:
                        matrix.rotate6(p[0]);
                        break;
                    case 1:
                        matrix.translate6(p[0], p[1]);
                        break;
                    case 2:
                        matrix.scale(p[0], p[1]);
                        break;
                    case 3:
                        matrix.shear5(p[0], p[1]);
                        break;
                    case 4:
                        // Degrees are turned into radians as value / 180 × π, and the tangent is
                        // used as the shear factor; 45 gives tan(π/4) = 1.
                        float Pi = 180F;
                        matrix.shear5((float) MathHelper.tan((double) (p[0] / Pi) * 3.1415926535897931D), (float) MathHelper.tan((double) (p[1] / Pi) * 3.1415926535897931D));
                        break;
                    case 5:
                        matrix.append(new Matrix2(p[0], p[1], p[2], p[3], p[4], p[5]));
                        break;
                    // skewX shears only along x and skewY only along y, with the tangent rounded
                    // to 14 places.
                    case 14:
                        float cPi = 180F;
                        matrix.shear5(TypeConverter.round(Double.valueOf(MathHelper.tan((double) (p[0] / cPi) * 3.1415926535897931D)), 14), 0.0F);
                        break;
                    case 15:
                        float fPi = 180F;
                        matrix.shear5(0.0F, TypeConverter.round(Double.valueOf(MathHelper.tan((double) (p[0] / fPi) * 3.1415926535897931D)), 14));
                        break;
                }
            }
            return matrix;
        } catch (RuntimeException ex) {
            return new Matrix2();
        }
    }


    /**
     * Splits on the function names to get each argument text, then finds that text in the original
     * string and walks back from it to recover the function name written before it. Ops are
     * numbered from 0 in the order found.
     */
    Map<Integer, TransformOp> parseTransformOps(String drawingTransform, SizeF2 localViewportSize) {
        Map<Integer, TransformOp> operations = new HashMap<Integer, TransformOp>();
        int idx = 0;
        String[] funcs = StringHelper.split(drawingTransform, new String[]{"rotate", "translate", "scale", "shear", "skewX", "skewY", "skew", "matrix"}, 1);
        int start = 0;
        int end = 0;
        int from = 0;
        for (int i = 0; i < funcs.length; i++) {
            String ft = funcs[i];
            if (StringHelper.trim(ft).length() == 0)
                continue;
            // The search starts after the previous match, so identical argument lists map to
            // successive occurrences.
            end = drawingTransform.indexOf(ft, from);
            from = end + ft.length();
            // Walk back from the arguments to the start of the function name.
            for (int s = end; s >= 0; s--) {
                start = s;
                // Stops at a space, comma or closing parenthesis, or at index 0. In
                // "translate(10,20) scale(2)", the arguments "(2)" lead back to " scale", which
                // trimming turns into "scale".
                if (drawingTransform.charAt(s) == ' ' || drawingTransform.charAt(s) == ',' || drawingTransform.charAt(s) == ')')
                    break;
            }
            String func = StringHelper.replace(StringHelper.replace(StringHelper.trim(StringHelper.substring(drawingTransform, start, end - start)), "(", StringHelper.EMPTY), ")", StringHelper.EMPTY);
            func = StringHelper.replace(func, ",", StringHelper.EMPTY);
            ft = StringHelper.trim(StringHelper.replace(StringHelper.replace(ft, "(", StringHelper.EMPTY), ")", StringHelper.EMPTY));
            // Only translate and matrix arguments go through the length resolver; rotate, scale
            // and the skews parse plain floats.
            boolean isAngle = !("translate".equals(func) || "matrix".equals(func));
            String[] parts = StringHelper.split(ft, new String[]{",", " "}, 1);

            // One or two arguments give a two-value op, with the first value repeated when it is
            // the only one.
            if (parts.length <= 2) {
                float p1 = isAngle ? FloatUtil.parse(parts[0], CultureInfo2.invariant()) : lengthResolver.resolveLength(parts[0], StringHelper.EMPTY, null);
                float p2 = 0F;
                p2 = parts.length > 1 ? isAngle ? FloatUtil.parse(parts[1], CultureInfo2.invariant()) : lengthResolver.resolveLength(parts[1], StringHelper.EMPTY, null) : p1;
                operations.put(idx++, new TransformOp(func, new float[]{p1, p2}));
                continue;
            }

            // rotate(a cx cy) becomes translate(cx, cy), rotate(a), translate(−cx, −cy), so the
            // rotation turns about the given centre; rotate(90 10 10) keeps (10,10) fixed.
            if (parts.length == 3 && "rotate".equals(func)) {
                operations.put(idx++, new TransformOp("translate", new float[]{lengthResolver.resolveLength(parts[1], StringHelper.EMPTY, null), lengthResolver.resolveLength(parts[2], StringHelper.EMPTY, null)}));
                operations.put(idx++, new TransformOp("rotate", new float[]{FloatUtil.parse(parts[0], CultureInfo2.invariant())}));
                operations.put(idx++, new TransformOp("translate", new float[]{-lengthResolver.resolveLength(parts[1], StringHelper.EMPTY, null), -lengthResolver.resolveLength(parts[2], StringHelper.EMPTY, null)}));
                continue;
            }

            // Resolves the last two of six arguments as lengths. A matrix with three to five
            // arguments throws, which parseTransform turns into a new Matrix2. Other functions
            // with three or more arguments add no op.
            if ("matrix".equals(func)) {
                operations.put(idx++, new TransformOp("matrix", new float[]{FloatUtil.parse(parts[0], CultureInfo2.invariant()),
                        FloatUtil.parse(parts[1], CultureInfo2.invariant()),
                        FloatUtil.parse(parts[2], CultureInfo2.invariant()),
                        FloatUtil.parse(parts[3], CultureInfo2.invariant()),
                        lengthResolver.resolveLength(parts[4], StringHelper.EMPTY, null),
                        lengthResolver.resolveLength(parts[5], StringHelper.EMPTY, null)}
                ));
            }
        }
        return operations;
    }


    /**
     * viewBox holds x, y, width and height, and the target area is width by height.
     */
    DrawingMatrix viewBoxMatrix(float[] viewBox, float width, float height, String aspectRatio) {
        DrawingMatrix viewBoxMatrix = new DrawingMatrix();
        float w1 = viewBox[2];
        float h1 = viewBox[3];
        // Comparing the two aspect ratios decides which axis limits the uniform scale.
        float s1 = w1 / h1;
        float w2 = width;
        float h2 = height;
        float s2 = w2 / h2;
        if (NONE.equals(aspectRatio)) {
            // "none" scales each axis on its own and moves the viewBox origin to zero, so content
            // may stretch.
            viewBoxMatrix.scale(width / viewBox[2], height / viewBox[3]);
            viewBoxMatrix.translate(-viewBox[0], -viewBox[1]);
        } else if (s1 < s2) {
            // Here the target is relatively wider, so height sets the scale and alignment shifts
            // x. Example: viewBox 0 0 100 100 into 200 by 100 gives s = 1 and a spare width of 100
            // − 200 × 100 / 100 = −100, so the xMid cases shift x by +50 and the default by +100.
            float s = h2 / h1;
            viewBoxMatrix.scale(s, s);
            switch (transformNames.indexOf(aspectRatio)) {
                case 6:
                case 7:
                case 8:
                    viewBoxMatrix.translate(-viewBox[0], -viewBox[1]);
                    break;
                case 9:
                case 10:
                case 11:
                    viewBoxMatrix.translate(-viewBox[0] - (viewBox[2] - w2 * h1 / h2) / 2.0F, -viewBox[1]);
                    break;
                default:
                    viewBoxMatrix.translate(-viewBox[0] - (viewBox[2] - w2 * h1 / h2), -viewBox[1]);
                    break;
            }
        } else {
            // Here the target is relatively taller or equal, so width sets the scale and alignment
            // shifts y. Cases 6, 9 and 12 apply no shift, cases 7, 10 and 13 apply half the spare
            // height, and all other keywords apply the full spare height.
            float s = w2 / w1;
            viewBoxMatrix.scale(s, s);
            switch (transformNames.indexOf(aspectRatio)) {
                case 6:
                case 9:
                case 12:
                    viewBoxMatrix.translate(-viewBox[0], -viewBox[1]);
                    break;
                case 7:
                case 10:
                case 13:
                    viewBoxMatrix.translate(-viewBox[0], -viewBox[1] - (viewBox[3] - h2 * w1 / w2) / 2.0F);
                    break;
                default:
                    viewBoxMatrix.translate(-viewBox[0], -viewBox[1] - (viewBox[3] - h2 * w1 / w2));
                    break;
            }
        }
        return viewBoxMatrix;
    }
}
