/*
 * Abstract node of a path tree: each element carries a name, a visibility flag, a parent link, a
 * property collection and a list of tags. Subclasses implement accept for visitors and may
 * override applyTransform, which does nothing here.
 */
package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Base class for all path elements.
 */
public abstract class PathElement
{
    private String name = StringUtils.EMPTY;
    private boolean visible;
    private PathElement parent;
    /**
     * The collection is created with this element as its owner.
     */
    private PropertyCollection properties = new PropertyCollection(this);
    public ItemList2<Object> tags = new ItemList2<Object>();

    protected PathElement()
    {
        // Elements start visible, so accept implementations that check isVisible act by default.
        visible = true;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean value)
    {
        visible = value;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String value)
    {
        name = value;
    }

    public abstract void accept(ElementVisitor visitor);

    public PathElement getParent()
    {
        return parent;
    }

    public void setParent(PathElement value)
    {
        parent = value;
    }

    /**
     * Leaf segments such as PolyLineSegment override this to widen boundMin[0] and boundMax[0]
     * and, when val is true, rewrite their points.
     */
    public void applyTransform(Point2[] boundMin, Point2[] boundMax, Matrix2 mtr, boolean val)
    {
    }
    
    public PropertyCollection getProperties()
    {
        return properties;
    }
}
