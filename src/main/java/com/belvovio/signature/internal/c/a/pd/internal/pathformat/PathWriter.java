package com.belvovio.signature.internal.c.a.pd.internal.pathformat;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationUtil;
import com.belvovio.signature.internal.c.a.pd.internal.paint2.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ColoredPaint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Stroke2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.List;

/**
 * The PathWriter class converts the path data of a graphics state to TeX content.
 */
public class PathWriter
{
    /**
     * Number format pattern.
     */
    private static final String DECIMAL_PATTERN = "0.######";

    /**
     * Builds the path operation together with its options: the pen used for drawing,
     * the fill color, the fill rule and so on.
     *
     * @param state The current representation of the path content.
     * @param operation The vector drawing operation (1 draw, 2 fill, 4 clip).
     * @return String representation of the used TeX vector drawing operation.
     */
    public String buildOperation(GraphicsState state, int operation)
    {
        TextBuilder2 builder = new TextBuilder2();
        // Only 4, 2 and 1 produce output; any other value leaves the builder empty and the method
        // returns an empty string.
        switch (operation)
        {
            case 4:
                builder.append("\\clip");
                break;
            case 2:
                builder.append(StringHelper.concat(new String[]{"\\filldraw[", state.getName()}));
                break;
            case 1:
                builder.append(StringHelper.concat(new String[]{"\\draw[", state.getAlias()}));
                break;
        }
        if (operation == 1 || operation == 4)
        {
            if (state.getColorSpace() != null)
            {
                // Requires the brush to be a ColoredPaint; any other brush type fails this cast
                // with a ClassCastException.
                Color2 color = ((ColoredPaint) state.getColorSpace().getBrush()).getColor();
                // A fully opaque color (alpha 255) writes no opacity option.
                if (color.getAlpha() < 255)
                {
                    builder.append(",draw opacity=" + FloatUtil.format(color.getAlphaRatio(), DECIMAL_PATTERN, AnnotationUtil.DECIMAL_PATTERN));
                }
                // Whenever a color space is present, the width is always written, in points.
                builder.append(",line width=" + FloatUtil.format(state.getColorSpace().getWidth(), DECIMAL_PATTERN, AnnotationUtil.DECIMAL_PATTERN) + "pt");
                if (state.getColorSpace().getDashStyle() != 0)
                {
                    // The dash array is formatted together with the line width, so dash lengths
                    // follow the pen width.
                    builder.append(",dash pattern=" + Stroke2.formatDashArray(state.getColorSpace().getDashArray(), state.getColorSpace().getWidth()));

                    // The phase is in units of the line width: a phase of 2 with width 0.5 is
                    // written as "dash phase=1pt".
                    if (!FloatUtil.isEqual(state.getColorSpace().getDashPhase(), 0.0F))
                    {
                        builder.append(",dash phase=" + FloatUtil.format(state.getColorSpace().getDashPhase() * state.getColorSpace().getWidth(), DECIMAL_PATTERN, AnnotationUtil.DECIMAL_PATTERN) + "pt");
                    }
                }
                // A cap of 0 writes no option, so TeX keeps its own default; the same holds for a
                // join of 0.
                if (state.getColorSpace().getStartCap() != 0)
                {
                    builder.append(",line cap=" + Stroke2.capName(state.getColorSpace().getStartCap()));

                }
                if (state.getColorSpace().getLineJoin() != 0)
                {
                    builder.append(",line join=" + Stroke2.joinName(state.getColorSpace().getLineJoin()));

                }
                // Only a miter limit other than 10 is written.
                if (!FloatUtil.isEqual(state.getColorSpace().getMiterLimit(), 10.0F))
                {
                    builder.append(",miter limit=" + FloatUtil.toText(state.getColorSpace().getMiterLimit()));

                }
            }
            if (builder.toString().indexOf('[') >= 0)
            {
                builder.append("]");
            }
        }

        else if (operation == 2)
        {
            // The fill options close at once. The fill rule is read from the line-width slot,
            // which applyBorder sets to 0 or 1.
            builder.append("]");
            appendFillRule(state.getLineWidth(), builder);
        }

        return builder.toString();
    }

    /**
     * Method appends the fill rule type into the current path content.
     *
     * @param rule the rule applied to path filling (0 is even odd).
     * @param builder The current path content representation.
     */
    private static void appendFillRule(int rule, TextBuilder2 builder)
    {
        // 0 gives the even odd rule; any other value gives the nonzero rule.
        builder.append(rule == 0 ? "[even odd rule]" : "[nonzero rule]");
    }

    /**
     * Method converts the path data of the state to TeX path content, either as
     * a sequence of straight segments or as a single Bezier curve.
     *
     * @param state the actual path data.
     * @param first boolean value indicates if this is the first sub path in the vector content being converted.
     * @return the TeX path fragment.
     */
    public String buildPath(GraphicsState state, boolean first)
    {
        TextBuilder2 builder = new TextBuilder2();

        // Mode 0 writes straight segments and mode 1 writes one Bezier curve; any other mode gives
        // an empty string.
        switch (state.getMode())
        {
            case 0:
                appendPathPoints(state, first, builder);
                break;
            case 1:
                appendCurve(state, first, builder);
                break;
        }

        return builder.toString();
    }

    /**
     * The method appends the text representation of simple bezier curve into the buffer.
     *
     * @param state the actual path data.
     * @param first flag indicating the separate segment in the sub path.
     * @param builder target string buffer for result.
     */
    private static void appendCurve(GraphicsState state, boolean first, TextBuilder2 builder)
    {
        // A later piece joins onto the path written so far with " -- ".
        if (!first)
        {
            builder.append(" -- ");
        }
        // Start, first control, second control and end come from the fill pattern, stroke pattern,
        // shading and text font points. For example, (0,0), (1,2), (3,2), (4,0) gives "(0pt, 0pt)
        // .. controls (1pt, 2pt) and (3pt, 2pt) .. (4pt, 0pt)".
        builder.append("(").
                append(FloatUtil.format(state.getFillPattern().x, DECIMAL_PATTERN, AnnotationUtil.DECIMAL_PATTERN)).
                append("pt, ").
                append(FloatUtil.format(state.getFillPattern().y, DECIMAL_PATTERN, AnnotationUtil.DECIMAL_PATTERN)).
                append("pt) .. controls (").
                append(FloatUtil.format(state.getStrokePattern().x, DECIMAL_PATTERN, AnnotationUtil.DECIMAL_PATTERN)).
                append("pt, ").
                append(FloatUtil.format(state.getStrokePattern().y, DECIMAL_PATTERN, AnnotationUtil.DECIMAL_PATTERN)).
                append("pt) and (").
                append(FloatUtil.format(state.getShading().x, DECIMAL_PATTERN, AnnotationUtil.DECIMAL_PATTERN)).
                append("pt, ").
                append(FloatUtil.format(state.getShading().y, DECIMAL_PATTERN, AnnotationUtil.DECIMAL_PATTERN)).
                append("pt) .. (").
                append(FloatUtil.format(state.getTextFont().x, DECIMAL_PATTERN, AnnotationUtil.DECIMAL_PATTERN)).
                append("pt, ").
                append(FloatUtil.format(state.getTextFont().y, DECIMAL_PATTERN, AnnotationUtil.DECIMAL_PATTERN)).
                append("pt)");
    }

    /**
     * Method appends the points of the path as straight segments. The first sub path
     * starts without a leading separator, the following ones continue the previous one.
     *
     * @param state the actual path data.
     * @param first flag indicating the separate segment in the sub path.
     * @param builder target string buffer for result.
     */
    private static void appendPathPoints(GraphicsState state, boolean first, TextBuilder2 builder)
    {
        // The straight-segment points of the state are held in its dash list.
        List<Point2> coordinates = state.getDashes();
        if (first)
        {
            appendPoints(coordinates, builder);
        }
        else
        {
            appendSeparatedPoints(coordinates, builder);
        }
    }

    /**
     * Method appends points each preceded by a segment separator, one point per line.
     *
     * @param coordinates set of the separate segments to be appended to path.
     * @param builder target string buffer for result.
     */
    private static void appendSeparatedPoints(List<Point2> coordinates, TextBuilder2 builder)
    {
        for (int i = 0; i < coordinates.size(); i++)
        {
            // This holds for every index, so the first point also gets " -- " and continues the
            // previous sub path.
            if (i >= 0)
            {
                builder.append(" -- ");
            }
            builder.append(StringHelper.concat(new String[]{"(", FloatUtil.format(coordinates.get(i).x, DECIMAL_PATTERN, AnnotationUtil.DECIMAL_PATTERN), "pt, ", FloatUtil.format(coordinates.get(i).y, DECIMAL_PATTERN, AnnotationUtil.DECIMAL_PATTERN), "pt)"}));
            // Each point goes on its own line with no break after the last: [(1,2),(3,4)] gives "
            // -- (1pt, 2pt)", a newline, then " -- (3pt, 4pt)".
            if (i < coordinates.size() - 1)
            {
                builder.append(Environment2.getNewLine());
            }
        }
    }

    /**
     * Method appends points joined by segment separators.
     *
     * @param coordinates Set of straight separate coordinating points of the vector content.
     * @param builder Text string for TeX path content
     */
    private static void appendPoints(List<Point2> coordinates, TextBuilder2 builder)
    {
        for (int i = 0; i < coordinates.size(); i++)
        {
            // Separators go only between points: [(1,2),(3,4)] gives "(1pt, 2pt) -- (3pt, 4pt)".
            // An empty list appends nothing.
            if (i > 0)
            {
                builder.append(" -- ");
            }
            builder.append(StringHelper.concat(new String[]{"(", FloatUtil.format(coordinates.get(i).x, DECIMAL_PATTERN, AnnotationUtil.DECIMAL_PATTERN),
                    "pt, ",
                    FloatUtil.format(coordinates.get(i).y, DECIMAL_PATTERN, AnnotationUtil.DECIMAL_PATTERN),
                    "pt)"})
            );
        }
    }


}
