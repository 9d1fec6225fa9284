package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

///<summary>
///Class describing the state of the shape and the nodes in the chart
///</summary>
class ChartShapeState
{
    private PointF4 format = new PointF4();

    ///<summary>
    ///Format of the shape
    ///</summary>
    public final PointF4 getFormat()
    {
        // Format and transform are copied in and out, so callers never share the stored instances.
        return format.duplicate();
    }
    public final void setFormat(PointF4 value)
    {
        format = value.duplicate();
    }
    private ShapeTransform transform = new ShapeTransform();

    ///<summary>
    ///Transformation of the shape
    ///</summary>
    public final ShapeTransform getTransform()
    {
        return transform.copy();
    }
    public final void setTransform(ShapeTransform value)
    {
        transform = value.copy();
    }
    private List<LayoutNodeBase> shapes ;

    ///<summary>
    ///All shapes
    ///</summary>
    public final List<LayoutNodeBase> getShapes()
    {
        // Unlike format and transform, the list is returned and stored by reference.
        return shapes;
    }
    public final void setShapes(List<LayoutNodeBase> value)
    {
        shapes = value;
    }


    ///<summary>
    ///Constructor
    ///</summary>
    ///<param name="format">format of shape</param>
    ///<param name="transform">transfoemd value of shape</param>
    ///<param name="shapes">all shapes nodes</param>
    public ChartShapeState(PointF4 format, ShapeTransform transform, List<LayoutNodeBase> shapes)
    {
        setFormat(format.duplicate());
        setTransform(transform.copy());
        // The constructor copies the given shapes into a fresh list, so later changes to the
        // argument's list are not seen.
        setShapes(new List<LayoutNodeBase>());
        getShapes().addRange(shapes);
    }
}
