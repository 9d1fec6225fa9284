package com.belvovio.signature.internal.c.a.pd.internal.layout3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationBase;
import com.belvovio.signature.internal.c.a.pd.internal.text.Rect2;

import java.util.Iterator;

/**
 * Root class for all areas that have children.
 */
public class AreaContainer extends Area2 {

    /**
     * List of child area elements.
     */
    public GenericList<Area2> children = new GenericList<Area2>();

    /**
     * Set when the first child is added while this area's length is zero;
     * child lengths are then added to this area.
     */
    protected boolean atStart;

    /**
     * Position of this area (MIN of start position of all areas).
     */
    protected int minPosition;

    /**
     * The maximum extent of this container (MAX of end position of all areas).
     */
    private int maxExtent;

    /**
     * Only the first child decides atStart. If this area's length was zero at that moment, the
     * content length of that child and of every later child is added to it. A non-zero length at
     * that moment leaves the length untouched for all later children.
     */
    @Override
    public void attachChild(AnnotationBase n) {
        if (this.children.size() == 0) {
            this.atStart = this.getLength() == 0;
        }
        Area2 bla = (Area2) n;
        this.children.addItem(bla);
        // The child gets its back link to this container after it is stored in the list.
        bla.setContainer(this);
        if (atStart) {
            addLength(bla.getContentLength());
        }
        // A child whose minimum extent is negative leaves this container's minimum extent
        // unchanged.
        updateExtent(bla.getMinExtent());

        int pos = bla.getStart();
        this.minPosition = MathHelper.min(this.minPosition, pos);
        // A child with start 5 and end 10 raises maxExtent to at least 15; getEnd then reports
        // that value minus minPosition.
        this.maxExtent = MathHelper.max(this.maxExtent, pos + bla.getEnd());
    }

    @Override
    public int getStart() {
        return getStartPos() + this.minPosition;
    }

    @Override
    public int getEnd() {
        return this.maxExtent - this.minPosition;
    }

    /**
     * Returns the list of child elements.
     *
     * @return list of child elements
     */
    public GenericList<Area2> getChildren() {
        return this.children;
    }

    @Override
    public boolean advanceLayout(double factor, int btstart, int btend) {
        // Every child is advanced even after one reports a change, because |= does not
        // short-circuit. This area's length becomes the sum of the child lengths after layout,
        // e.g. 12 and 8 give 20. With no children the length is 0 and the result is false.
        boolean changed = false;
        int height = 0;
        int areaCount = children.size();
        for (int i = 0; i < areaCount; i++) {
            Area2 a = children.get_Item(i);
            changed |= a.advanceLayout(factor, btstart, btend);
            height += a.getLength();
        }
        setLength(height);
        return changed;
    }

    /**
     * {@inheritDoc} Area's implementation of collectBoxes will
     * recursively traverse the tree to its children to collect the bounding
     * boxes.
     */
    @Override
    public GenericList<Rect2> collectBoxes(GenericList<Rect2> c) {
        // Each child receives the list that the previous child returned, so a child may hand back
        // a different list.
        Iterator iter = getChildren().iterator();
        while (iter.hasNext()) {
            c = ((Area2) iter.next()).collectBoxes(c);
        }
        return c;
    }

    /**
     * Children are released but stay in the list.
     */
    public void releaseChildren() {
        Iterator iter = this.children.iterator();
        while (iter.hasNext()) {
            ((Area2) iter.next()).release();
        }
    }

    // Keeps the smallest non-negative candidate as the minimum extent.
    private void updateExtent(int candidate) {
        // A negative value counts as unset. With current -1 and candidate 7 the result is 7; with
        // current 5 and candidate 7 it stays 5.
        if (candidate >= 0) {
            int value = this.getMinExtent();
            if (value >= 0) {
                if (candidate < value) {
                    this.setMinExtent(candidate);
                }
            } else {
                this.setMinExtent(candidate);
            }
        }
    }
}
