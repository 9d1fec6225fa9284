package com.belvovio.signature.internal.c.a.pd.internal.xmp2;

import com.belvovio.signature.internal.c.a.pd.XmpField;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;

/// Represents array node of XMP package.
public abstract class ArrayNode extends XmpNodeBase implements ItemCollection {
    /**
     * The list is created on first use, so a fresh node reports a count of 0 without allocating
     * it.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<XmpItem> items;

    private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<XmpItem>
    getItems() {
        if (items == null) {
            items = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<XmpItem>();
        }
        return items;
    }

    // 
    // Initializes a new instance of the ArrayNode class with specified
    // predefined field.
    // 
    // <param name="field">
    // Predefined field.
    // </param>
    protected ArrayNode(XmpField field, V4Header header, XmpNamespaceException ex, boolean collectGarbage) {
        super(field, header, ex, collectGarbage);
    }

    protected ArrayNode(XmpField field, V4Header header, XmpNamespaceException ex) {
        // The overloads without the flag pass false for collectGarbage.
        this(field, header, ex, false);
    }


    // 
    // Initializes a new instance of the ArrayNode class.
    // 
    protected ArrayNode(V4Header header, XmpNamespaceException ex, boolean collectGarbage) {
        super(header, ex, collectGarbage);
    }

    protected ArrayNode(V4Header header, XmpNamespaceException ex) {
        this(header, ex, false);
    }


    // 
    // Initializes a new instance of the ArrayNode class with specified
    // native element.
    // 
    // <param name="node">
    // The native element.
    // </param>
    protected ArrayNode(XmlNode node, V4Header header, XmpNamespaceException ex, boolean collectGarbage) {
        super(node, header, ex, collectGarbage);
    }

    protected ArrayNode(XmlNode node, V4Header header, XmpNamespaceException ex) {
        this(node, header, ex, false);
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public XmpItem itemAt(int index) {
        return (XmpItem) getItems().get_Item(index);
    }

    @Override
    public XmpItem[] getItemArray() {
        return getItems().toArray(new XmpItem[]{});
    }

    @Override
    public void add(XmpItem item) {
        // Items rejected by isAcceptable are dropped silently, and no error is raised. Add and
        // both remove methods hold the same lock.
        synchronized (super.getLock()) {
            if (isAcceptable(item)) {
                getItems().addItem(item);
            }
        }
    }


    @Override
    public void remove(XmpItem value) {
        synchronized (super.getLock()) {
            getItems().removeItem(value);
        }
    }

    @Override
    public void removeAt(int index) {
        synchronized (super.getLock()) {
            getItems().removeAt(index);
        }
    }

    /**
     * Override point for subclasses that restrict item types. The base rule only rejects null.
     */
    protected boolean isAcceptable(XmpItem item) {
        // Accepts any non-null item. Override by child class if more validation is required.
        return item != null;
    }

    /**
     * This method and iterator() walk the same list, not a copy of it.
     */
    public CellIterator getEnumerator() {
        return getItems().iterator();
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2<XmpItem>
    iterator() {
        return getItems().iterator();
    }

}
