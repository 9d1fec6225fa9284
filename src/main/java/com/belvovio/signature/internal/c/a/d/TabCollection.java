/*
 * One row of tabs: a list of Tab items under a node labelled "Tabs", plus level, del and ix
 * attributes. Adding a tab reparents its node here. The row counts as removable only when the base
 * collection allows it, del is 0 and ix is still unset. Its node's description appends the IX in
 * square brackets.
 */
package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.formats.diagram.model.runtime.lang.StringHelper;
import com.belvovio.signature.internal.formats.diagram.model.runtime.lang.collections.ListHelper;

import java.util.ArrayList;

public class TabCollection extends Collection {
    TabCollection(ElementNode parent) {
        this.elementNode = new TabCollectionLink(this, parent);
    }

    ElementNode elementNode() {
        return elementNode;
    }

    String label() {
        return "Tabs";
    }

    public int add(Tab newItem) {
        newItem.getElementNode().setParent(elementNode());
        return ListHelper.add(children(), newItem);
    }

    public void remove(Tab existingItem) {
        children().remove(existingItem);
    }

    public Tab get(int index) {
        return (Tab) children().get(index);
    }

    /**
     * isExist guards the index, so an out-of-range position yields null rather than an exception.
     */
    Tab findAt(int index) {
        return isExist(index) ? get(index) : null;
    }

    /**
     * This scans for the first tab whose IX equals tabIX, ignoring list position. Null means no
     * tab has that IX.
     */
    Tab findByIx(int tabIX) {
        Tab result = null;
        for (Tab tab : (ArrayList<Tab>) children()) {
            if (tab.getIX() == tabIX) {
                result = tab;
                break;
            }
        }

        return result;
    }

    int getLevel() {
        return level;
    }

    void setLevel(int value) {
        level = value;
    }

    private ElementNode elementNode;
    private int level = 0;
    private int del = 0;

    public int getDel() {
        return del;
    }

    public void setDel(int value) {
        del = value;
    }

    /**
     * Integer.MIN_VALUE marks the IX as unset. isRemovable depends on this sentinel.
     */
    private int ix = Integer.MIN_VALUE;

    public int getIX() {
        return ix;
    }

    public void setIX(int value) {
        ix = value;
    }

    @Override
    boolean isRemovable() {
        // For example, after setDel(1) or setIX(0) the row is kept even if it is otherwise
        // removable.
        return super.isRemovable() && (del == 0) && (ix == Integer.MIN_VALUE);
    }

    class TabCollectionLink extends ElementNode {
        TabCollectionLink(TabCollection owner, ElementNode parent) {
            super(owner.label(), parent);
            this.owner = owner;
        }

        @Override
        boolean isRemovable() {
            return this.owner.isRemovable();
        }

        @Override
        protected String describe() {
            return super.describe() + StringHelper.format("[{0}]", new Object[]{Integer.valueOf(owner.getIX())});
        }

        private TabCollection owner;
    }
}
