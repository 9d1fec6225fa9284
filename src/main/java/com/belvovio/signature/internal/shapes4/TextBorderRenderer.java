/*
 * Draws text as a path: it strokes the text outline with a pen, then fills it with a solid colour
 * or a pattern brush. setColors and setPattern switch between the two fill modes. The second
 * drawShape only fits the path and measures an offset, without drawing. It writes its results into
 * the caller's one-element arrays and returns false when fitting or measuring fails.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.DrawContext;
import com.belvovio.signature.internal.components.office.cells.system.util.drawing.PathSource;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.components.office.cells.system.util.drawing.drawing2d.GraphicsPath2;

class TextBorderRenderer implements ShapeDrawer
{
    protected Color lineColor;
    protected Color fillColor;
    /**
     * Width used for the outline pen; 2 until a setter is called.
     */
    protected int lineWidth = 2;
    protected Brush2 pattern = null;
    /**
     * True selects the solid fill from setColors; setPattern turns it off.
     */
    protected boolean solidFill = true;

    public TextBorderRenderer()
    {
    }

    public void setColors(Color line, Color fill, int width)
    {
        lineColor = line;
        solidFill = true;
        fillColor = fill;
        lineWidth = width;
    }

    /**
     * The colour given here goes into fillColor and is used for the outline pen.
     */
    public void setPattern(Brush2 pattern, Color color, int width)
    {
        this.pattern = pattern;
        solidFill = false;
        fillColor = color;
        lineWidth = width;
    }

    @Override
    public boolean drawShape(RenderingContext context, DrawContext drawContext, int x, int y, String text,
            PathSource pathSource, StringFormat2 strFormat)
    {
        GraphicsPath2 path;
        path = new GraphicsPath2();
        path.addText(text, drawContext, x, y, pathSource, strFormat);
        // The pen is built from fillColor, and the solid fill below uses lineColor; line cap code
        // 2 is applied to the pen.
        Pen2 pen = new Pen2(fillColor, lineWidth);
        pen.setLineCap((int) 2);
        context.drawPath(pen, path);

        // In pattern mode the brush given to setPattern is used, so a renderer left in pattern
        // mode with a null pattern passes null.
        if (solidFill)
        {
            context.drawTextPath(new SolidBrush2(lineColor), path);
        }
        else
            context.drawTextPath(pattern, path);

        return true;
    }

    @Override
    public boolean drawShape(RenderingContext context, DrawContext drawContext, int x, int y, String text,
            PathSource pathSource, StringFormat2 strFormat, float[] arcPath, float[] rotatePath)
    {
        float[] ref0;
        float[] ref1;
        GraphicsPath2 path;
        path = new GraphicsPath2();
        path.addText(text, drawContext, x, y, pathSource, strFormat);
        // Both output arrays are seeded with the path source's coordinates before fitting.
        arcPath[0] = pathSource.getX();
        rotatePath[0] = pathSource.getY();

        // PathFitter may update the first slot of each array; a failed fit returns false with
        // nothing measured.
        if (!PathFitter.fitPath(context, path, arcPath, rotatePath))
            return false;

        /*shift the origin by the offset measured for the line width*/
        float dx = 0f;
        float dy = 0f;
        // One-element arrays serve as output parameters for the measured offsets.
        ref0 = new float[]{dx};
        ref1 = new float[]{dy};
        boolean result = PathFitter.measureOffset(context, lineWidth, 0, ref0, ref1);
        dx = (float) ref0[0];
        dy = (float) ref1[0];
        // Only dx is applied afterwards, added to the first slot of both arrays.
        if (!result)
            return false;

        arcPath[0] += dx;
        rotatePath[0] += dx;
        return true;
    }
}
