/*
 * Mutable holder for a shape's formatting parts (stroke, fill paint, fill, outline, fill details,
 * stroke width, effect, geometry, children and shadow), exposed through the ShapeFormat2 and
 * ShapeEffects interfaces. Each accessor pair reads or replaces one field directly with no checks.
 * Callers therefore share the stored objects, and every setter accepts null.
 */
package com.belvovio.signature.internal.layout5;

final class ShapeStyle implements ShapeFormat2, ShapeEffects
{
    @Override
    public final GraphicsState getStroke()
    {
        // Returns the stored reference itself, so changes made through it show up in this style.
        return stroke;
    }

    @Override
    public final void setStroke(GraphicsState value)
    {
        stroke = value;
    }

    @Override
    public final ElementContainer2 getFillPaint()
    {
        return fillPaint;
    }

    @Override
    public final void setFillPaint(ElementContainer2 value)
    {
        fillPaint = value;
    }

    @Override
    public final FillFormat2 getFill()
    {
        return fill;
    }

    @Override
    public final void setFill(FillFormat2 value)
    {
        fill = value;
    }

    @Override
    public final LineFormat3 getOutline()
    {
        return outline;
    }

    @Override
    public final void setOutline(LineFormat3 value)
    {
        outline = value;
    }

    @Override
    public final TextFormatSet getFillDetails()
    {
        return fillDetails;
    }

    @Override
    public final void setFillDetails(TextFormatSet value)
    {
        fillDetails = value;
    }

    @Override
    public final int getStrokeWidth()
    {
        return strokeWidth;
    }

    @Override
    public final void setStrokeWidth(int value)
    {
        strokeWidth = value;
    }

    @Override
    public final BorderSet5 getEffect()
    {
        return effect;
    }

    @Override
    public final void setEffect(BorderSet5 value)
    {
        effect = value;
    }

    @Override
    public final GeometryParams getGeometry()
    {
        return geometry;
    }

    @Override
    public final void setGeometry(GeometryParams value)
    {
        geometry = value;
    }

    @Override
    public final com.belvovio.signature.internal.document.layout.internal.ExtensionList<XmlNodeInfo> getChildren()
    {
        return children;
    }

    /**
     * Replaces the whole list reference rather than merging it with the previous children.
     */
    @Override
    public final void setChildren(com.belvovio.signature.internal.document.layout.internal.ExtensionList<XmlNodeInfo> value)
    {
        children = value;
    }

    @Override
    public final NodeCollection3 getShadow()
    {
        return shadow;
    }

    @Override
    public final void setShadow(NodeCollection3 value)
    {
        shadow = value;
    }

    /**
     * Reference fields start as null until set.
     */
    private GraphicsState stroke;
    private ElementContainer2 fillPaint;
    private FillFormat2 fill;
    private LineFormat3 outline;
    private TextFormatSet fillDetails;
    private NodeCollection3 shadow;
    private com.belvovio.signature.internal.document.layout.internal.ExtensionList<XmlNodeInfo> children;
    /**
     * Stroke width starts at 255 and keeps that value until setStrokeWidth is called.
     */
    private int strokeWidth = 255;
    private BorderSet5 effect;
    private GeometryParams geometry;
}
