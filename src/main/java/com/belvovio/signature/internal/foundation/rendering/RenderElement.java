/*
 * Abstract base for positioned render elements. It stores a width, a position owned by the
 * element, a label, a visibility flag, text and an optional Canvas, and subclasses supply
 * getBounds. The hasCanvas flag is set by setCanvas from whether a canvas was given, and dispose
 * disposes that canvas before disposing the base node.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
abstract public class RenderElement extends ApsNode
{
    private float width;
    private FloatPoint position = FloatPoint.Origin.duplicate();
    private String label;
    private boolean visible = true;
    /**
     * Text starts empty rather than null, and visibility starts true.
     */
    private String text = "";
    private Canvas canvas = null;
    private boolean hasCanvas = false;

    private static final boolean IS_ENABLED = true;

    public float getWidth()
    {
        return width;
    }

    public void setWidth(float value)
    {
        width = value;
    }

    public FloatPoint getPosition()
    {
        return position;
    }

    public void setPosition(FloatPoint value)
    {
        // The value is written into this element's own position instance, so the caller keeps its
        // object.
        value.copyTo(position);
    }

    public static final float DEFAULT_SPACING = (7.0f / 4.0f);

    protected RenderElement(FloatPoint position, String label)
    {
        position.copyTo(this.position);
        this.label = label;
    }

    protected RenderElement()
    {
    }

    abstract public Rectangle2 getBounds();

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String value)
    {
        label = value;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean value)
    {
        visible = value;
    }

    public boolean hasCanvas()
    {
        return hasCanvas;
    }

    public void setHasCanvas(boolean value)
    {
        hasCanvas = value;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String value)
    {
        text = value;
    }

    public Canvas getCanvas()
    {
        return canvas;
    }

    public void setCanvas(Canvas value)
    {
        canvas = value;
        // hasCanvas follows the canvas: it is true for any non-null value and false after null is
        // passed.
        hasCanvas = (canvas != null);
    }

    @Override
    void dispose()
    {
        if (mIsDisposed)
        {
            return;
        }
        
        // Only a non-null canvas is disposed, and that happens before the base node is disposed.
        if (canvas != null)
        {
            canvas.dispose();
        }
        
        super.dispose();
    }
    
}
