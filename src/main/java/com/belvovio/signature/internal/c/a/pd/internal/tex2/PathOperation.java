/*
 * Builds one path from move, line, curve and close calls, keeping a geometric copy in a VectorPath
 * and a text copy with m, l, c and h operators. Coordinates are divided by 65536 before
 * formatting. setOperatorName picks the final painting or clipping operator, which may close the
 * current figure and sets the paint mode and paint flag. write emits the text followed by that
 * operator name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class PathOperation extends ContentOperator
{
    // PDF path painting and clipping operators, indexed by position
    private static final ElementTagIndex OPERATOR_NAMES = new ElementTagIndex(
            "S", "s", "B", "b", "B*", "b*",
            "F", "f", "F*", "f*", "W", "W*");
    /**
     * Holds PaintMode flags; only the S, s, B, b, B*, b*, F, f and F* names change it, and any
     * other name keeps the previous value.
     */
    private int paintMode;
    private String operatorName;
    /**
     * Starts true and is only ever cleared, by the names B, b, F, f and W.
     */
    private boolean paintEnabled = true;
    private VectorPath path = new VectorPath();
    /**
     * Each segment appends its operands followed by a trailing space, which write later trims.
     */
    private StringBuilder content = new StringBuilder();
    private Point2 startPoint = Point2.ZERO;
    private Point2 currentPoint = Point2.ZERO;

    int getPaintMode()
    {
        return paintMode;
    }

    void setPaintMode(int paintMode)
    {
        this.paintMode = paintMode;
    }

    boolean isPaintEnabled()
    {
        return paintEnabled;
    }

    void setPaintEnabled(boolean paintEnabled)
    {
        this.paintEnabled = paintEnabled;
    }

    void setOperatorName(String operatorName)
    {
        this.operatorName = operatorName;
        // The closing step acts on the figure built by earlier segment calls, so the name is set
        // after the path is built.
        closePathIfNeeded(this.operatorName);
        updatePaintMode(this.operatorName);
        updatePaintEnabled(this.operatorName);
    }

    private void closePathIfNeeded(String operatorName)
    {
        switch (OPERATOR_NAMES.indexOf(operatorName))
        {
            case 1: // s
            case 3: // b
            case 5: // b*
            case 10: // W
            case 11: // W*
                // s, b, b* and both clip names close the figure in the VectorPath only; no h is
                // added to the text.
                path.closeFigure();
                break;
        }
    }

    private void updatePaintMode(String operatorName)
    {
        switch (OPERATOR_NAMES.indexOf(operatorName))
        {
            case 0: // S
            case 1: // s
                paintMode = PaintMode.STROKE;
                break;
            case 2: // B
            case 3: // b
            case 4: // B*
            case 5: // b*
                // Fill and stroke combine as FILL | STROKE, which is 3.
                paintMode = PaintMode.FILL | PaintMode.STROKE;
                break;
            case 6: // F
            case 7: // f
            case 8: // F*
                paintMode = PaintMode.FILL;
                break;
        }
    }

    private void updatePaintEnabled(String operatorName)
    {
        switch (OPERATOR_NAMES.indexOf(operatorName))
        {
            case 2: // B
            case 3: // b
            case 6: // F
            case 7: // f
            case 10: // W
                paintEnabled = false;
                break;
        }
    }

    VectorPath getPath()
    {
        return path;
    }

    // Coordinates are 16.16 fixed point values
    void moveTo(Point2 p)
    {
        // Starting a new figure here keeps later lines and curves from joining the previous
        // subpath; with p at (131072, 65536) the text gains the numbers 2 and 1 followed by m.
        path.markNewFigure();
        startPoint = p;
        currentPoint = p;
        content
                .append(FloatUtil.format(currentPoint.getX() / 65536f))
                .append(' ')
                .append(FloatUtil.format(currentPoint.getY() / 65536f))
                .append(" m ");
    }

    void lineTo(Point2 p)
    {
        // The line is stored from the old current point to p, so moveTo must come first for the
        // segment to start where intended.
        path.addLine(currentPoint, p);
        currentPoint = p;
        content
                .append(FloatUtil.format(currentPoint.getX() / 65536f))
                .append(' ')
                .append(FloatUtil.format(currentPoint.getY() / 65536f))
                .append(" l ");
    }

    void curveTo(Point2 a, Point2 b, Point2 c)
    {
        // Note: the bezier starts at the current point
        path.addBezier(currentPoint, a, b, c);
        currentPoint = c;
        // Only the two control points and the end point are written, since the start is the
        // current point already in the text.
        content
                .append(FloatUtil.format(a.getX() / 65536f))
                .append(' ')
                .append(FloatUtil.format(a.getY() / 65536f))
                .append(' ')
                .append(FloatUtil.format(b.getX() / 65536f))
                .append(' ')
                .append(FloatUtil.format(b.getY() / 65536f))
                .append(' ')
                .append(FloatUtil.format(c.getX() / 65536f))
                .append(' ')
                .append(FloatUtil.format(c.getY() / 65536f))
                .append(" c ");
    }

    void closePath()
    {
        path.closeFigure();
        // Unlike the closing done by setOperatorName, this adds h to the text as well as closing
        // the geometry.
        content.append("h ");
    }

    @Override
    void write(ContentWriter writer, boolean inMatrix)
    {
        // Trimming removes the trailing space left by the last segment, and any comma from
        // formatting becomes a dot, so text such as "1,5 2 m " is written as "1.5 2 m" and then
        // the operator name.
        String content = StringHelper.trim(this.content.toString(), new char[0]).replace(',', '.');
        writer.writeString(content + ' ' + operatorName);
    }

    /**
     * Paint mode flags.
     */
    @ObfuscatedAttribute
    static final class PaintMode extends EnumBase
    {
        /**
         * These are bit flags meant to be combined, as updatePaintMode does with FILL | STROKE.
         */
        public static final int NONE = 0;
        public static final int FILL = 1;
        public static final int STROKE = 2;

        private PaintMode()
        {
        }

        static
        {
            register(new EnumDefinition(PaintMode.class, Integer.class)
            {
                {
                    addValue("None", NONE);
                    addValue("Fill", FILL);
                    addValue("Stroke", STROKE);
                }
            });
        }
    }
}
