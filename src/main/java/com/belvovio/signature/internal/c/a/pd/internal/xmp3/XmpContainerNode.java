/*
 * Keeps an ordered, lazily created list of property entries and exposes it through the node-list
 * interface: count, indexed access, lookup by qualified name, array copy, iteration, and add and
 * remove. Adding goes through isValidChild: an accepted item is appended, while a rejected one
 * instead replaces the entry with the same qualified name. Subclasses change which items are
 * appended by overriding isValidChild. Changes to the list hold the lock from the base class, but
 * reads do not take it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp3;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract class XmpContainerNode extends XmpAbstractNode implements XmpNodeList {
    private ArrayList<XmpPropertyEntry> children;

    /**
     * The list is allocated on first use, so a node without children never creates one; every
     * member reaches the list only through this method.
     */
    private List<XmpPropertyEntry> getChildren() {
        if (children == null) {
            children = new ArrayList<XmpPropertyEntry>();
        }

        return children;
    }

    protected XmpContainerNode(XmpPropertyInfo dataInput, XmpSchema parent, XmpDocument document,
            boolean updateStream) {
        super(dataInput, parent, document, updateStream);
    }

    protected XmpContainerNode(XmpPropertyInfo dataInput, XmpSchema parent, XmpDocument document) {
        this(dataInput, parent, document, false);
    }

    protected XmpContainerNode(XmpSchema parent, XmpDocument document, boolean updateStream) {
        super(parent, document, updateStream);
    }

    protected XmpContainerNode(XmpSchema parent, XmpDocument document) {
        this(parent, document, false);
    }

    protected XmpContainerNode(XmlNode dataInput, XmpSchema parent, XmpDocument document,
            boolean updateStream) {
        super(dataInput, parent, document, updateStream);
    }

    protected XmpContainerNode(XmlNode dataInput, XmpSchema parent, XmpDocument document) {
        this(dataInput, parent, document, false);
    }

    @Override
    public int getCount() {
        return getChildren().size();
    }

    @Override
    public XmpPropertyEntry getItem(int index) {
        return getChildren().get(index);
    }

    /**
     * Compares each child's info name exactly and returns the first match, so with children named
     * a:x then b:y, "b:y" gives 1; null or no match gives -1.
     */
    public int indexOfName(String qualifiedName) {
        if (qualifiedName == null) {
            return -1;
        }

        int index = 0;
        for (XmpPropertyEntry child : getChildren()) {
            if (child.getInfo().getName().equals(qualifiedName)) {
                return index;
            }
            index += 1;
        }

        return -1;
    }

    @Override
    public XmpPropertyEntry[] toArray() {
        return getChildren().toArray(new XmpPropertyEntry[0]);
    }

    @Override
    public void add(XmpPropertyEntry item) {
        synchronized (super.getLock()) {
            if (isValidChild(item)) {
                getChildren().add(item);
            } else {
                // replace an existing entry of the same name
                int index = indexOfName(item.getInfo().getName());
                // When no entry has the item's name, the rejected item is not stored at all.
                if (index > -1) {
                    getChildren().set(index, item);
                }
            }
        }
    }

    @Override
    public void remove(XmpPropertyEntry qualifier) {
        synchronized (super.getLock()) {
            getChildren().remove(qualifier);
        }
    }

    @Override
    public void removeAt(int index) {
        synchronized (super.getLock()) {
            // The primitive int selects List.remove(int), so this removes by position and throws
            // for an index outside 0 to count minus one.
            getChildren().remove(index);
        }
    }

    /**
     * The base rule accepts every non-null item, so entries with duplicate names are appended side
     * by side unless an override rejects them.
     */
    protected boolean isValidChild(XmpPropertyEntry item) {
        return item != null;
    }

    @Override
    public Iterator<XmpPropertyEntry> iterator() {
        return getChildren().iterator();
    }
}
