/*
 * Builds and sorts nodes of a tree whose leaves hold number-keyed entries in a Nums array, through
 * the same base-class hooks the name tree uses. Nodes come from an existing content stream, as a
 * root with an empty Kids array, or as children that link themselves into the parent's Kids on
 * construction. Keys are the entries' lower limits, ordered numerically. validateEntry rejects any
 * pair that is not a number key with an object value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pages;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Number tree node.
 */
public class NumberTreeNode extends OneEraCalendar {
    public NumberTreeNode(ContentStream contentStream) {
        super(contentStream);
    }

    /**
     * Root node: only an empty Kids array is added.
     */
    public NumberTreeNode(PdfDocument document) {
        super(document);
        ((com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2) super.getUnderlyingObject()).put("Kids", PdfObjectFactory.createObjectList(document));
    }

    /**
     * The parent is cast to PdfDocument for the base constructor and for every new array, so it
     * must be a PdfDocument or null. A missing or non-array Kids on the parent is replaced by a
     * fresh list before this node is added. A leaf receives empty Nums and Limits, an inner node
     * with a parent receives empty Limits and Kids, and a parentless inner node receives neither.
     */
    private NumberTreeNode(PdfVisitor parent, boolean isLeaf) {
        super((PdfDocument) parent);
        if (isLeaf && parent == null) {
            throw new ArgumentNullException2("parent", "parent shouldnt be null when isLeaf == true");
        }

        if (parent != null) {
            com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2 parentDictionary = (com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2)parent.getUnderlyingObject();
            PdfObjectList kids = null;
            if (parentDictionary.containsKey("Kids")) {
                kids = parentDictionary.get("Kids").asArray();
            }

            if (kids == null) {
                kids = PdfObjectFactory.createObjectList((PdfDocument) parent);
                parentDictionary.put("Kids", kids);
            }

            kids.add(this);
        }

        if (isLeaf) {
            getDictionary().put("Nums", PdfObjectFactory.createObjectList((PdfDocument) parent));
            getDictionary().put("Limits", PdfObjectFactory.createObjectList((PdfDocument) parent));
        } else {
            if (parent != null) {
                getDictionary().put("Limits", PdfObjectFactory.createObjectList((PdfDocument) parent));
                getDictionary().put("Kids", PdfObjectFactory.createObjectList((PdfDocument) parent));
            }
        }
    }

    @Override
    protected PdfVisitor createNode(ContentStream contentStream) {
        return PdfObjectFactory.createNode(contentStream);
    }

    /**
     * The child built here is already appended to parent's Kids by the private constructor.
     */
    @Override
    protected PdfVisitor createChild(PdfVisitor parent, boolean isLeaf) {
        return new NumberTreeNode(parent, isLeaf);
    }

    @Override
    protected String getArrayName() {
        return "Nums";
    }

    /**
     * Collects each entry's lower limit as a number and sorts the array in place with
     * NumberKeyComparator.
     */
    @Override
    protected com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject[] getSortedKeys() {
        final NameTreeLimits[] entries = getEntries();
        final com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber[] keys = new com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber[getEntries().length];
        for (int i = 0; i < entries.length; i++) {
            keys[i] = entries[i].getLower().asNumber();
        }

        ArrayHelper.sort(keys, new NumberKeyComparator());
        return keys;
    }

    @Override
    protected void validateEntry(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject key, PdfObject value) {
        if ((key.isNumber()) && value.isObject()) { return; }
        throw new ArgumentException3("Since it is NameTreeNode Key should be an IPdfNumber and value should be an IPdfObejct");
    }

    /**
     * Double.compare puts -0.0 before 0.0 and NaN after every other value. Keys 3, -1, 2 come out
     * as -1, 2, 3. Arguments that are not PdfNumber throw ClassCastException.
     */
    private static class NumberKeyComparator implements Serializable, Comparator {
        public int compareKeys(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber key1, com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber key2) {
            return Double.compare(key1.getValue(), key2.getValue());
        }


        @Override
        public int compare(Object o1, Object o2) {
            return compareKeys((com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber) o1, (com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber) o2);
        }
    }
}
