package com.belvovio.signature.internal.c.a.pd.internal.rendering2;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.List;

/**
 * Represents the Group element.
 */
public abstract class Group2 extends Element2 {

    /**
     * This list is final and is emptied only by releaseManagedResources.
     */
    private final ObjectList<Element2> children = new ObjectList<Element2>();

    private boolean visible;

    private Group2 lastGroup;
    private boolean expanded;

    public final List<Element2> getChildren() {
        return ObjectList.toJava(this.children);
    }

    public final ObjectList<Element2> getChildList() {
        return children;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean value) {
        visible = value;
    }

    public final Group2 getLastGroup() {
        return lastGroup;
    }

    public final void setLastGroup(Group2 value) {
        lastGroup = value;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    public final void setExpanded(boolean value) {
        expanded = value;
    }

    /**
     * Adds two dimensional object to the end of child elements collection.
     * 
     * @param element The element to add.
     */
    public final void addChild(Element2 element) {
        // Parent and document must be set before onInsert runs, because Viewport.onInsert finds
        // its page through the parent chain. The document is copied at insert time, so children
        // added while this group has no document keep null.
        element.setParent(this);
        element.setDocument(getDocument());

        // Tracks the most recently inserted Group2 child, including prepended ones, so it need not
        // be the last group in list order.
        if (element instanceof Group2) {
            this.lastGroup = (Group2) element;
        }

        children.addItem(element);
        element.onInsert();
    }

    /**
     * Prepends two dimensional object at the beginning of child elements collection.
     * 
     * @param element The element to add.
     */
    public final void prependChild(Element2 element) {
        // This is always 0 or -1. An empty list goes through addChild; otherwise the element is
        // inserted at index 0. Both paths do the same parent, document and lastGroup bookkeeping.
        int lastIndex = !children.isEmpty() ? 0 : -1;

        if (lastIndex > -1) {
            insertChildAt(lastIndex, element);
        } else {
            this.addChild(element);
        }
    }

    /**
     * Insert child element at specified position.
     * 
     * @param position The position.
     * @param element The element to add.
     */
    private void insertChildAt(int position, Element2 element) {
        element.setParent(this);
        element.setDocument(getDocument());

        if (element instanceof Group2) {
            this.lastGroup = (Group2) element;
        }

        children.insertItem(position, element);
        element.onInsert();
    }

    @Override
    protected void releaseManagedResources() {
        // The count is read once before the loop. Each child is closed, detached from this group
        // and document, and its slot set to null; null slots are skipped.
        final int count = this.children.size();
        for (int i = 0; i < count; i++) {

            Element2 child = this.children.get_Item(i);
            if (child != null) {
                child.close();
                child.setParent(null);
                child.setDocument(null);
            }

            children.set_Item(i, null);
        }

        // This group is also detached before the list is cleared and the base class releases its
        // own resources.
        this.lastGroup = null;
        setDocument(null);
        setParent(null);
        this.children.clear();
        super.releaseManagedResources();
    }
}
