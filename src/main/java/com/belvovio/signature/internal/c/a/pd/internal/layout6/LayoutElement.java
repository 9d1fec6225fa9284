package com.belvovio.signature.internal.c.a.pd.internal.layout6;

import com.belvovio.signature.internal.c.a.pd.internal.layout5.ElementBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.AbstractLayoutBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Instances are made by this file's two subclasses: BlockLayoutElement for display 39 and
 * FloatLayoutElement for display 135.
 */
public abstract class LayoutElement
// Tracks the vertical placement of an element box that takes part in
// the line layout as a block or a float.
{
    private ElementBox parentLine;
    private int size;
    private int trailingOffset;


    public ElementBox getParentLine() {
        return parentLine;
    }

    public AbstractLayoutBox getContainer()
    // The nearest enclosing layout box, or null if there is none.
    {
        return container;
    }

    private int leadingOffset = 0;
    private int start = 0;
    private int depth = 0;
    private int kind;
    private AbstractLayoutBox container = null;

    public void arrange(LayoutElement other, int start, int owner) {
    }

    public int getLeadingOffset()
    // The offset at which the element begins.
    {
        return leadingOffset;
    }

    public void setLeadingOffset(int value) {
        leadingOffset = value;
    }

    /**
     * Reads the margin extent, while setOwnerExtent writes the extent, so a value that was set
     * need not read back.
     */
    public int getOwnerExtent()
    // Read from the parent box.
    {
        return parentLine.getMarginExtent();
    }

    public void setOwnerExtent(int value) {
        parentLine.setExtent(value);
    }

    public int getStart()
    // The start position; setting it also updates the parent box.
    {
        return start;
    }

    /**
     * Keeps the field and the parent box position equal; getEnd uses the field.
     */
    public void setStart(int value) {
        start = value;
        parentLine.setPosition(value);
    }

    public int getSize()
    // The size taken from the parent box.
    {
        return size;
    }

    public int getTrailingOffset()
    // The bottom spacing of the parent box, or the default spacing.
    {
        return trailingOffset;
    }

    public int getEnd()
    // The start position plus the size.
    {
        // Example: start 40 and size 25 give 65.
        return start + size;
    }

    public int getTotalOffset()
    // The sum of the leading and trailing offsets.
    {
        return leadingOffset + trailingOffset;
    }

    public int getDepth()
    // The containment level associated with the layout element.
    {
        return depth;
    }

    public void setDepth(int value) {
        depth = value;
    }

    public int getKind()
    // The kind of the parent box.
    {
        return kind;
    }

    // Walks up the parents to the nearest AbstractLayoutBox.
    private AbstractLayoutBox findContainer(LayoutNode parent) {
        // Starts at the parent's parent, so the given box itself is never returned, even when it
        // is a layout box.
        LayoutNode current = parent.getParent();
        if (current == null) {
            return null;
        }
        AbstractLayoutBox result = TypeConverter.as(current, AbstractLayoutBox.class);
        if (result != null) {
            return result;
        }
        return findContainer(current);
    }

    /**
     * size and kind are copied from the parent box once here, so later changes to the box do not
     * reach getSize, getEnd or getKind.
     */
    public LayoutElement(ElementBox parent) {
        parentLine = parent;
        size = parent.getSize();
        kind = parent.getKind();
        trailingOffset = parent.getBlockSizing().getBottomSpacing();
        // A bottom spacing of zero counts as unset, so such a box still gets the context's default
        // spacing.
        if (trailingOffset == 0) {
            trailingOffset = parent.getLayoutContext().getDefaultSpacing();
        }
        container = findContainer(parent);
        // The depth comes from the enclosing layout box, else from the formatting level
        if (container != null) {
            depth = container.getNestingDepth();
        }
        else {
            depth = parent.getLayout().getBlockBox().getFormatting().getLevel();
        }
    }
}
