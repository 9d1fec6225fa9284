package com.belvovio.signature.internal.slides;

/**
 * One sub-element of a shape, with its own geometry path, index, visibility and fill and stroke
 * sources.
 */
public class ShapeElement implements IShapeElement
{
    Shape parentShape;
    
    /** 
     Gets Shape object. Provides access to Shape properties that are common for the shape and shape sub-elements.
     <value>parentShape Shape parent object.</value>
    */
    public final Shape getParentShape() { return this.parentShape;}
    
    com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 graphicsPathHolder;
    
    /** 
     Gets the sub-element geometry path.
     <value>Geometry path.</value>
    */
    public java.awt.Shape getGraphicsPath() { return com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2.toShape(getGraphicsPathHolder()); }
    com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 getGraphicsPathHolder() { return this.graphicsPathHolder; }
    
    boolean visible;
    int index;
    
    /** 
     Gets the index of the shape sub-element.
    */
    final int getIndex()
    {
        return this.index;
    }
    
    byte fillSource;
    byte strokeSource;
    EmptyMarker strokeStyle;
    
    ShapeElement(Shape parentShape, com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 graphicsPathHolder, int index, boolean visible, byte fillSource, byte strokeSource, EmptyMarker strokeStyle)
    {
        super();
        // The stroke style is kept only when the stroke source is 2. For any other source the
        // argument is dropped and the field stays null.
        this.strokeStyle = null;
        
        this.parentShape = parentShape;
        this.graphicsPathHolder = graphicsPathHolder;
        this.visible = visible;
        this.index = index;
        this.fillSource = fillSource;
        this.strokeSource = strokeSource;

        if (strokeSource == 2)
        {
            this.strokeStyle = strokeStyle;
        }
    }
    
    /**
     * The instance initializer gives each element its own ShapeFrame built by the no-argument
     * constructor, so every field is zero. This runs before the constructor body.
     */
    ShapeFrame frame;
    {
        this.frame = new ShapeFrame();
    }
    
    /** 
     Gets the source of the shape sub-element fill.
    */
    public final byte getFillSource()
    {
        return this.fillSource;
    }
    
    /** 
     Gets the source of the shape sub-element stroke.
    */
    public final byte getStrokeSource()
    {
        return this.strokeSource;
    }
}
