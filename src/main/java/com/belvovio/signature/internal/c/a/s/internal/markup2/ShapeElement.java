package com.belvovio.signature.internal.c.a.s.internal.markup2;

/**
 * Base class for a shape on a slide.
 * 
 */
public abstract class ShapeElement extends ElementBase
{
    public abstract NonVisualProperties2 getFillProperties();
    public abstract ConnectionShapeProperties getEffectProperties();

    /**
     * Gets properties of a shape on a slide.
     */
    public NvPr getShapeProperties() 
    {
    	// Returns null unless a subclass overrides it.
    	return null;
    }
}
