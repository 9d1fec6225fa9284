package com.belvovio.signature.internal.c.a.pd.internal.elements3;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.marks.Mark;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/**
 * A helper class used to group a list of children and operate upon them as a
 * group.
 */
public class CompositeElement extends ShapeContext {
    /**
     * The list of child elements.
     */
    public GenericList<ShapeContext> children = new GenericList<>();
    /**
     * The flag indicating that the values of children coordinates are not
     * relative to
     * the origin of this composite element
     */
    protected boolean atOrigin;
    /**
     * The minimal children nodes offset
     */
    protected int minOffset;
    private int maxExtent;

    /**
     * Adds the node to this element children list.
     * <p/>
     * <p>It also updates the left and bottom bounds.</p>
     */
    @Override
    public void addChild(BoxNode node) {
        // The origin mode is fixed once, when the first child arrives: it is on only if this
        // element has no width yet. Later additions never change it.
        if (this.children.size() == 0) {
            this.atOrigin = this.getWidth() == 0;
        }

        // Only ShapeContext nodes are accepted; any other BoxNode fails this cast before anything
        // is added.
        ShapeContext child = (ShapeContext) node;

        this.children.addItem(child);
        child.setContainer((BoxNode) this);
        // In origin mode every added child moves the left edge, so the last child's left wins.
        if (this.atOrigin) {
            this.setLeft(child.getLeft());
        }
        adjustBound(child.getBottom());

        // minOffset and maxExtent both start at 0, so the span always includes 0. For example,
        // children (top 5, height 10) and (top -3, height 4) give minOffset -3 and maxExtent 15.
        int childOffset = child.getContentTop();
        minOffset = MathHelper.min(minOffset, childOffset);
        maxExtent = MathHelper.max(maxExtent, childOffset + child.getContentHeight());
    }

    /**
     * Returns the top position shifted by the minimal children nodes offset.
     */
    @Override
    public int getContentTop() {
        return getTop() + minOffset;
    }

    /**
     * Gets the height.
     */
    @Override
    public int getContentHeight() {
        // This is 0 with no children; with the children above it is 15 - (-3) = 18.
        return maxExtent - minOffset;
    }

    /**
     * Gets the children.
     */
    public GenericList<ShapeContext> getChildren() {
        return this.children;
    }

    /**
     * Changes the page alignment.
     * @param pageAlignment The page alignment.
     * @param extraWidth    The extra width.
     */
    @Override
    public boolean realign(double pageAlignment, int extraWidth, int minimumWidth) {
        boolean reAligned = false;
        int newWidth = 0;

        for (int childIndex = 0, childrenSize = this.children.size(); childIndex < childrenSize; childIndex++) {
            ShapeContext child = this.children.get_Item(childIndex);
            // The non-short-circuit |= realigns every child even after one has reported a change.
            reAligned |= child.realign(pageAlignment, extraWidth, minimumWidth);
            newWidth += child.getWidth();
        }
        // The width becomes the sum of the realigned child widths. Any width set earlier is
        // discarded.
        this.setWidth(newWidth);
        return reAligned;
    }

    /**
     * Gets the marks.
     * @param marks The marks.
     */
    @Override
    public GenericList<Mark> collectMarks(
            GenericList<Mark> marks) {
        Iterator iterator = this.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                // The same list is passed through each child in order, and each child may return a
                // different list.
                marks = ((ShapeContext) iterator.next()).collectMarks(marks);
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return marks;
    }

    /**
     * Releases the children.
     */
    public void disposeChildren() {
        // Children are released but stay in the list.
        Iterator iterator = this.children.iterator();
        try {
            while (iterator.hasNext()) {
                ((ShapeContext) iterator.next()).release();
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Sets the bottom bound to the given value if it is non-negative and either
     * the current bottom bound is unset or the value is smaller.
     * @param markAdjustment The mark adjustment.
     */
    private void adjustBound(int markAdjustment) {
        // A negative bottom counts as unset. Bottoms 20, 15 and 30 arriving in that order leave
        // 15; negative child bottoms are ignored.
        if (markAdjustment >= 0) {
            int objLimit = getBottom();
            if (objLimit >= 0) {
                if (markAdjustment < objLimit) {
                    setBottom(markAdjustment);
                }
            } else {
                setBottom(markAdjustment);
            }
        }
    }
}
