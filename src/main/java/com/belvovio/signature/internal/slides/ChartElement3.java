/*
 * Base node of a chart element tree: each element keeps a parent link, a child list, a width and
 * height, an offset from its parent, a visibility flag and a draw priority. layout runs the
 * onLayout, onPositionUpdate and onSizeUpdate hooks in that order for one element. drawTree and
 * updateTree flatten this element and its descendants in pre-order, sort them by effective
 * priority and then by pre-order index, and call draw or update on each. Absolute coordinates are
 * found by adding offsets up the parent chain.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

abstract class ChartElement3 implements Comparable {
    private final List<ChartElement3> children;
    private ChartElement3 parent;
    /**
     * Holds only the size: coordX is the width and coordY the height, while the position lives in
     * offsetX and offsetY.
     */
    private PointF4 bounds = new PointF4();
    private float offsetX;
    private float offsetY;
    private boolean visible = true;
    /**
     * False while layout runs and true after it. positionDirty is set by invalidatePosition and
     * cleared at both the start and the end of layout.
     */
    private boolean layoutComplete;
    private boolean positionDirty;
    /**
     * Pre-order index written by getSortedDescendants just before sorting; it breaks ties between
     * equal priorities.
     */
    private int order;

    public final ChartRootElement getChart3() {
        // Nearest ancestor that is a ChartRootElement, or null. The search starts at the parent,
        // so a root element never finds itself.
        return findAncestor(ChartRootElement.class);
    }

    public final ChartElement3 getParent() {
        return parent;
    }

    public final ChartElement3[] getChildren() {
        return children.toArray(new ChartElement3[0]);
    }

    public final float getWidth32() {
        return bounds.coordX;
    }

    public final void setWidth(float value) {
        bounds.coordX = value;
    }

    public final float getHeight31() {
        return bounds.coordY;
    }

    public final void setHeight(float value) {
        bounds.coordY = value;
    }

    public final void copyBoundsTo(PointF4 target) {
        target.copyTo(bounds);
    }

    public final float getAbsoluteX() {
        // A parent at absolute X 10 plus an offset of 5 gives 15; an element with no parent uses
        // its own offset.
        return this.parent != null ? this.parent.getAbsoluteX() + offsetX : offsetX;
    }

    public final float getAbsoluteY() {
        return this.parent != null ? this.parent.getAbsoluteY() + offsetY : offsetY;
    }

    public final PointF2 getCenterPoint() {
        return new PointF2(getAbsoluteX() + getWidth32() / 2, getAbsoluteY() + getHeight31() / 2);
    }

    public final RectangleF2 getBounds() {
        return new RectangleF2(getAbsoluteX(), getAbsoluteY(), getWidth32(), getHeight31());
    }

    public final float getOffsetX() {
        return offsetX;
    }

    public final void setOffsetX(float value) {
        this.offsetX = value;
    }

    public final float getOffsetY() {
        return offsetY;
    }

    public final void setOffsetY(float value) {
        this.offsetY = value;
    }

    /**
     * Default is 0. getEffectivePriority replaces a zero priority with a positive ancestor
     * priority, and higher values sort later.
     */
    public int getPriority() {
        return 0;
    }

    public boolean isVisible6() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    protected ChartElement3() {
        children = new List<ChartElement3>();
    }

    protected void draw() {
    }

    void onDetached() {
    }

    /**
     * Includes this element itself, and draws only elements that are visible together with all of
     * their ancestors, in sorted order.
     */
    public final void drawTree() {
        Iterator iterator = getSortedDescendants().iterator();
        try {
            while (iterator.hasNext()) {
                ChartElement3 child = (ChartElement3) iterator.next();
                if (child.isEffectivelyVisible())
                    child.draw();
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    public final void updateTree() {
        Iterator iterator = getSortedDescendants().iterator();
        try {
            while (iterator.hasNext()) {
                ChartElement3 child = (ChartElement3) iterator.next();
                // Unlike drawTree, update runs on every element whatever its visibility.
                child.update();
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    public final void addChild(ChartElement3 child) {
        child.parent = this;
        children.addItem(child);
    }

    public final void removeChild(ChartElement3 child) {
        child.parent = null;
        children.removeItem(child);
    }

    public final void clearChildren() {
        // Unlike removeChild, the cleared children keep their parent reference, so their absolute
        // coordinates still include this element's position.
        children.clear();
    }

    public final void layout(SizeF2 minSize) {
        // Content first, then position, then size. The default onSizeUpdate sets the size to
        // minSize, so a subclass that sizes itself in onLayout has to override it.
        layoutContent(minSize);
        layoutPosition(minSize);
        layoutSize(minSize);
        markLayoutValid();
    }

    protected void update() {
    }

    public final void invalidatePosition() {
        positionDirty = true;
    }

    private void markLayoutValid() {
        layoutComplete = true;
        positionDirty = false;
    }

    protected void onLayout(SizeF2 minSize) {
    }

    protected void onPositionUpdate(SizeF2 minSize) {
    }

    protected void onSizeUpdate(SizeF2 minSize) {
        setWidth(minSize.getWidth());
        setHeight(minSize.getHeight());
    }

    protected final <T extends ChartElement3> T findAncestor(Class<T> type) {
        T result = null;
        ChartElement3 p = this.parent;
        while (p != null && result == null) {
            result = TypeHelper.asType(p, type);

            p = p.parent;
        }

        return result;
    }

    private void layoutContent(SizeF2 minSize) {
        this.positionDirty = false;
        this.layoutComplete = false;
        onLayout(minSize);
    }

    private void layoutPosition(SizeF2 minSize) {
        onPositionUpdate(minSize);
    }

    private void layoutSize(SizeF2 minSize) {
        onSizeUpdate(minSize);
    }

    /**
     * Lists this element first, then its descendants in pre-order. Indices are written to order
     * before sorting, so equal priorities keep tree order.
     */
    private List<ChartElement3> getSortedDescendants() {
        final List<ChartElement3> res = new List<ChartElement3>();

        res.addItem(this);
        collectDescendants(res);
        for (int i = 0; i < res.size(); i++) {
            ChartElement3 chel = res.get_Item(i);
            chel.order = i;
        }
        res.sort();

        return res;
    }

    private void collectDescendants(List<ChartElement3> col) {
        Iterator iterator = children.iterator();
        try {
            while (iterator.hasNext()) {
                ChartElement3 child = (ChartElement3) iterator.next();
                col.addItem(child);
                child.collectDescendants(col);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Lower effective priority comes first. Equal priorities fall back to the pre-order index,
     * which is distinct within one sorted list.
     */
    public final int compareOrder(ChartElement3 other) {
        int tp = this.getEffectivePriority();
        int op = other.getEffectivePriority();

        if (tp == op) {
            if (this.order == other.order)
                return 0;
            if (this.order > other.order)
                return 1;

            return -1;
        }
        if (tp > op)
            return 1;

        return -1;
    }

    /**
     * Visible only if this element and every ancestor are visible.
     */
    private boolean isEffectivelyVisible() {
        boolean r = this.isVisible6();
        ChartElement3 current = this.getParent();
        while (r && current != null) {
            r = current.isVisible6();
            current = current.getParent();
        }

        return r;
    }

    /**
     * A nonzero own priority is kept; a zero one takes the nearest ancestor priority above 0. Own
     * 0, parent 0 and grandparent 3 gives 3; negative ancestor priorities are never inherited.
     */
    private int getEffectivePriority() {
        int result = getPriority();
        ChartElement3 current = this.getParent();
        while (current != null) {
            if (current.getPriority() > result && result == 0) {
                result = current.getPriority();
            }
            current = current.getParent();
        }

        return result;
    }

    @Override
    public int compareTo(Object o) {
        // The argument is cast to ChartElement3, so comparing with any other type throws
        // ClassCastException.
        return compareOrder((ChartElement3) o);
    }
}
