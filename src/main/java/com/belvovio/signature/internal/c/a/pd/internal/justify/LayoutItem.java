/*
 * Holds one box's sizing state during justification: the fixed flag and adjustment read by the
 * freeze logic, a shrink weight, and size, min width and width values with lazily cached outer and
 * inner forms. Each setter clears only the caches derived from its own value, so a cached value
 * does not follow later changes to the element's edges, borders or display.
 */
package com.belvovio.signature.internal.c.a.pd.internal.justify;

import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox2;

public class LayoutItem {
    /**
     * Flex factor times inner width, assigned only by SpaceShrinker.distribute and read in its
     * second loop.
     */
    public int weight;
    /**
     * Clamp correction from the latest pass, reset to 0 before each clamp.
     */
    public int adjustment;
    /**
     * True once the size is final; distribution, flex sums and clamping all skip fixed items.
     */
    public boolean fixed;
    private int size;
    private Integer cachedOuterSize = null;
    private int minWidth;
    private Integer cachedMinOuterWidth = null;
    private int width;
    private Integer cachedOuterWidth = null;
    private Integer cachedInnerWidth = null;
    private LayoutBox2 element;

    public LayoutItem(LayoutBox2 element) {
        setElement(element);
    }

    public LayoutBox2 getElement() {
        return element;
    }

    private void setElement(LayoutBox2 value) {
        element = value;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int value) {
        size = value;
        cachedOuterSize = null;
    }

    public int getOuterSize() {
        if (cachedOuterSize == null) cachedOuterSize = new Integer(addSpacing(getSize()));
        return cachedOuterSize;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(int value) {
        minWidth = value;
        cachedMinOuterWidth = null;
    }

    public int getMinOuterWidth() {
        if (cachedMinOuterWidth == null) cachedMinOuterWidth = new Integer(addSpacing(getMinWidth()));
        return cachedMinOuterWidth;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
        cachedOuterWidth = null;
        cachedInnerWidth = null;
    }

    public int getOuterWidth() {
        if (cachedOuterWidth == null) cachedOuterWidth = new Integer(addSpacing(getWidth()));
        return cachedOuterWidth;
    }

    public int getInnerWidth() {
        if (cachedInnerWidth == null) cachedInnerWidth = new Integer(removeSpacing(getWidth()));
        return cachedInnerWidth;
    }

    /**
     * Adds left and right edge spacing, plus the border start width unless display is 220.
     * Example: base 108, edges 5 and 5, border 2 gives 120.
     */
    private int addSpacing(int base) {
        int min = base + (getElement().getBox().getEdgeSpec().left.resolve(getElement()) +
                getElement().getBox().getEdgeSpec().right.resolve(getElement()));
        if (getElement().getBox().getDisplay() == 220) {
            return min;
        } else {
            return min + getElement().getBox().getBorderSpec().startWidth(false, getElement());
        }
    }

    /**
     * Subtracts the border start width only for display 220; for other displays the width is
     * returned unchanged.
     */
    private int removeSpacing(int extended) {
        return getElement().getBox().getDisplay() == 220 ? extended - getElement().getBox().getBorderSpec().startWidth(false, getElement()) : extended;
    }
}
