/*
 * Keeps an ordered list of XSL nodes and offers count, append, insert-before, positional access,
 * removal and first-match lookups by node name or class name. getNodes returns the list this
 * object holds, so changes made through it show here too.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class NodeList2 {
    private GenericList<XslNodeBase> nodes = new GenericList<XslNodeBase>();

    public GenericList<XslNodeBase> getNodes() {
        return nodes;
    }

    public int count() {
        return nodes.size();
    }

    public void add(XslNodeBase node) {
        this.nodes.addItem(node);
    }

    /**
     * Finds oldNode's current position and inserts there, so insertNode lands directly ahead of it
     * and oldNode moves one place back.
     */
    public void insertBefore(XslNodeBase insertNode, XslNodeBase oldNode) {
        int index = nodes.indexOf(oldNode);
        nodes.insertItem(index, insertNode);
    }

    public XslNodeBase get(int index) {
        return nodes.get_Item(index);
    }

    /**
     * Scans in list order and returns the first node whose name equals name by
     * StringHelper.areEqual, or null when none does.
     */
    public XslNodeBase findByName(String name) {
        for (XslNodeBase item : nodes) {
            if (StringHelper.areEqual(item.getName(), name)) {
                return item;
            }
        }

        return null;
    }
    /**
     * Same scan as findByName but compares class names, so of two nodes with the same class the
     * earlier one wins.
     */
    public XslNodeBase findByType(String type) {
       for (XslNodeBase item : nodes) {
            if (StringHelper.areEqual(item.getClassName(), type)) {
                return item;
            }
        }

        return null;
    }

    public void remove(XslNodeBase o) {
        nodes.removeItem(o);
    }
}
