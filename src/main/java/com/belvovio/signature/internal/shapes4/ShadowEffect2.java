/*
 * Draws a text string as a path in three layers, filled either with one colour or with a given
 * brush. First the fill is drawn under an ArcTransform set up from the configured margin, scale
 * and size. Then the path is stroked again and again with the outline colour, and finally it is
 * filled once more without the transform. A configure overload has to run before drawShape, since
 * every field the drawing uses is set only there.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.DrawContext;
import com.belvovio.signature.internal.shapes4.graphics.core.drawing.PathSource;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.shapes4.graphics.core.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.shapes4.graphics.core.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.shapes4.graphics.core.drawing.drawing2d.GraphicsState;

class ShadowEffect2 implements ShapeDrawer  {

	protected Color startColor;
	protected Color endColor;
	protected int repeatCount;
    
    protected Brush2 brush;
    protected boolean useColor;
    private float marginX;
    private float marginY;
    private float scaleX;
    private float scaleY;
    private float width;
    private float height;

	
	/**
	 * Colour mode: fills use a new SolidBrush2 of fillColor, and the transform size is 130 by 88.
	 */
	public void configure(Color fillColor, Color outlineColor, int depth)
    {
	    this.startColor = fillColor;
        this.useColor = true;
	    this.endColor = outlineColor;
	    this.repeatCount = depth;
        this.marginX = -1.5f;
        this.marginY = 0.0f;
        this.scaleX = 1.0f;
        this.scaleY = 0.5f;
        this.width = 130.0f;
        this.height = 88.0f;
    }

    /**
     * Brush mode: fills use fillBrush as given, and the transform size is 50 by 40; margin and
     * scale match the colour mode.
     */
    public void configure(Brush2 fillBrush, Color outlineColor, int depth)
    {
        this.brush = fillBrush;
        this.useColor = false;
        this.endColor = outlineColor;
        this.repeatCount = depth;
        this.marginX = -1.5f;
        this.marginY = 0.0f;
        this.scaleX = 1.0f;
        this.scaleY = 0.5f;
        this.width = 50.0f;
        this.height = 40.0f;
    }

    @Override
    public boolean drawShape(RenderingContext paintContext, DrawContext context, int flags, int align, String text, PathSource reserved, StringFormat2 format)
    {
        GraphicsPath2 path = new GraphicsPath2();
        path.addString(text, context, flags, align, reserved, format);

        ArcTransform item = new ArcTransform();
        item.setMargin(marginX, marginY);
        item.setScale(scaleX, scaleY);
        item.setSize(width, height);

        // The state is saved before the transform item is added and restored right after the
        // transformed fill, so the outline and top fill are drawn without the transform.
        GraphicsState group = paintContext.getEntry();
        paintContext.addItem(item);
        if (useColor)
        {
            paintContext.drawTextPath(new SolidBrush2(startColor), path);
        }
        else
        {
            paintContext.drawTextPath(brush, path);
        }
        paintContext.addEntry(group);

        // One pen per pass, built from the outline colour and the pass number: with repeatCount 3,
        // pens are made with 1, 2 and 3. With repeatCount 0 or less no outline is drawn.
        for (int index = 1; index <= repeatCount; index++)
        {
            Pen2 pen = new Pen2(endColor, index);
            pen.setLineJoin(2);
            paintContext.drawPath(pen, path);
        }
        // Filling again after the outlines puts the text body on top of the strokes that fall
        // inside it.
        if (useColor)
        {
            paintContext.drawTextPath(new SolidBrush2(startColor), path);
        }
        else
        {
            paintContext.drawTextPath(brush, path);
        }
        return true;
    }

    /**
     * Measures rather than draws: the reference starts at the reserved position and is updated by
     * measurePath. Then the measured edge value for repeatCount is added to it. The method returns
     * false as soon as either measurement fails, and true otherwise.
     */
    @Override
    public boolean drawShape(RenderingContext paintContext, DrawContext context, int flags, int align, String text, PathSource reserved, StringFormat2 format, float[] xRef, float[] yRef)
    {
        GraphicsPath2 path = new GraphicsPath2();
        path.addString(text, context, flags, align, reserved, format);

        xRef[0] = reserved.getX();
        yRef[0] = reserved.getY();
        if (!ExtentCalculator.measurePath(paintContext, path, xRef, yRef))
            return false;

        float scaleX = 0.0f;
        float scaleY = 0.0f;
        float[] edge = new float[1];
        float[] depth = new float[1];
        edge[0] = scaleX;
        depth[0] = scaleY;
        if (!ExtentCalculator.measureDepth(paintContext, this.repeatCount, 0.0f, edge, depth))
            return false;

        scaleX = edge[0];
        scaleY = depth[0];
        xRef[0] += scaleX;
        yRef[0] += scaleX;
        return true;
    }
}
