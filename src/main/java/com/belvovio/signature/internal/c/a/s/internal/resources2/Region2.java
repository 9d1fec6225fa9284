/*
 * A layout region that has a class id, a name, bounds and an optional transform. Its children are
 * kept in its own list, and addNode adds layout nodes to that list. toString lists the name, the
 * class and the transform.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.xslfo.BaseElement;
import com.belvovio.signature.internal.buffer3.TextBuilder2;

public class Region2 extends FormattingElementList
{
    private int regionClass;
    private String regionName;
    private Matrix2 transform;
    private List<FormattingElementList> regionChildren = new List<FormattingElementList>();
    
    /** 
     Region bounds
    */
    protected ConnectionSite bounds;
    
    public Region2(BaseElement node, ConnectionSite bounds)
    {
        this(node.getRegionClass(), node.getRegionName(), bounds);
    }
    
    public Region2(int classId, String regionName, ConnectionSite b)
    {
        this.regionClass = classId;
        this.regionName = regionName;
        // Attribute 31 is switched on here, as it is for paragraphs.
        setAttribute(31, true);
        this.bounds = b;
    }
    
    @Override
    public void addChild(FormattingElementList child)
    {
        // Children go only into this region's own list; no parent is set on them.
        regionChildren.addItem(child);
    }
    
    public final void setTransform(Matrix2 value)
    {
        transform = value;
    }
    
    public final ConnectionSite getBounds()
    {
        return bounds;
    }
    
    public final Matrix2 getTransform()
    {
        return transform;
    }
    
    public final List<FormattingElementList> getChildren()
    {
        return regionChildren;
    }
    
    public final int getRegionClass()
    {
        return regionClass;
    }
    
    public final void addNode(LayoutNode n)
    {
        this.addChild(n);
    }
    
    @Override
    public Object clone()
    {
        // Cloning is not supported and always throws.
        throw new NotImplementedException();
    }
    
    @Override
    public String toString()
    {
        TextBuilder2 buf = new TextBuilder2(super.toString());
        buf.append(" {regionName=").append(regionName);
        buf.append(", regionClass=").appendNumber(regionClass);
        // The transform is printed under the label ctm.
        buf.append(", ctm=").append(transform);
        buf.append("}");
        return buf.toString();
    }
}
