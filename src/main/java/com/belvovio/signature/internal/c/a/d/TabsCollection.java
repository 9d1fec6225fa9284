/*
 * Holds tab rows (TabCollection) without a node of its own. It keeps the parent node it was given,
 * and each added row's node is reparented straight to that parent. Rows can be found by position,
 * with bounds checked, or by their IX value.
 */
package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.formats.diagram.model.runtime.lang.collections.ListHelper;

import java.util.ArrayList;

public class TabsCollection extends Collection {
    TabsCollection(ElementNode parent) {
        elementNode = parent;
    }

    public int add(TabCollection newItem) {
        newItem.elementNode().setParent(elementNode);
        return ListHelper.add(children(), newItem);
    }

    public void remove(TabCollection existingItem) {
        children().remove(existingItem);
    }

    public TabCollection get(int index) {
        return (TabCollection) children().get(index);
    }

    TabCollection findAt(int index) {
        return isExist(index) ? get(index) : null;
    }

    /**
     * Returns the first row whose IX equals tabIX, or null. Rows with an unset IX hold
     * Integer.MIN_VALUE.
     */
    TabCollection findByIx(int tabIX) {
        TabCollection result = null;
        for (TabCollection tabCollection : (ArrayList<TabCollection>) children()) {
            if (tabCollection.getIX() == tabIX) {
                result = tabCollection;
                break;
            }
        }

        return result;
    }

    private ElementNode elementNode;
}
