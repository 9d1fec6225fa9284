package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.core.lib.base.graphics.errors.ArgumentException2;

/**
 * Represents the composite element.
 */
@Metadata
public abstract class CompositeElement extends PathElement
{
    /**
     * Children in insertion order; addChild makes this element their parent.
     */
    private final ItemList2<PathElement> children = new ItemList2<PathElement>();

    protected boolean dirty = false;

    /**
     * Get the child count of the element.
     */
    public int getChildCount()
    {
        return children.size();
    }

    /**
     * Get the child by index.
     */
    public PathElement getChild(int index)
    {
        return children.get_Item(index);
    }

    /**
     * Accepts the specified visitor.
     *
     * @param visitor The visitor.
     */
    @Override
    public void accept(ElementVisitor visitor)
    {
        if (isVisible())
        {
            // The count is read on every pass, so children added or removed during a visit change
            // the loop.
            for (int i = 0; i < this.getChildCount(); i++) {
                PathElement element = this.getChild(i);
                try {
                    element.accept(visitor);
                } catch (RuntimeException e) {
                    // Any runtime failure in a child is rethrown with the child's type name and
                    // message, and the original exception kept as the cause.
                    throw new ArgumentException2(StringUtils.concat(ObjectUtil.getTypeName(element), " : ", e.getMessage(), "[ ", e.getStackTrace(), "]"), e);

                }

            }
        }
    }

    /**
     * Add a child to the element.
     *
     * @param element PathElement.
     */
    public int addChild(PathElement element)
    {
        // Null is ignored and gives -1; otherwise the new child's index is returned. The same
        // element can be added twice.
        if (element == null)
            return -1;
        element.setParent(this);
        children.add(element);
        return children.size() - 1;
    }

    /**
     * Remove the child.
     *
     * @param element PathElement.
     */
    public void removeChild(PathElement element)
    {
        // Only the first occurrence is removed; an element that is not a child is ignored and its
        // parent left as it is.
        int index = children.indexOf(element);
        if (index != -1)
        {
            element.setParent(null);
            children.removeAt(index);
        }
    }

    /**
     * Apply the transform to this element, and then apply the transform to its children.
     *
     * @param newPins  The new pins.
     * @param oldPins  The old pins.
     * @param matrix   The matrix.
     * @param expanded The expanded flag.
     */
    @Override
    public void applyTransform(NodePoint[] newPins, NodePoint[] oldPins, Matrix2 matrix, boolean expanded)
    {
        // This element is transformed first, then every child with the same arguments.
        super.applyTransform(newPins, oldPins, matrix, expanded);

        for (int i = 0; i < this.getChildCount(); i++)
            this.getChild(i).applyTransform(newPins, oldPins, matrix, expanded);


    }
}
