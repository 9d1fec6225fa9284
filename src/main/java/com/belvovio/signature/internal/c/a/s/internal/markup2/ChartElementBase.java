/*
 * Abstract base for chart elements that expose a part, a relation and a target. By default there
 * is no extension: getExtension returns null and setExtension discards its argument.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public abstract class ChartElementBase extends XmlElementBase
{
    public abstract ChartElement getPart();
    
    public abstract Transform2D getRelation();
    
    public abstract GraphicFrameData getTarget();
    
    public CopyableElement getExtension() {
        return null;
    }
    
    public void setExtension(final CopyableElement copyableElement) {
    }
}
