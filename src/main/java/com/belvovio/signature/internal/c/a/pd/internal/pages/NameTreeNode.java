/*
 * Builds and sorts nodes of a tree whose leaves keep string-keyed entries in a Names array, on top
 * of the base class OneEraCalendar. A node is either wrapped around an existing content stream,
 * created as a root with an empty Kids array, or created as a child that appends itself to its
 * parent's Kids. getSortedKeys orders the lower limits of the entries with a culture-invariant
 * string comparer. validateEntry accepts only string keys paired with object values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pages;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringComparers;

import java.util.Comparator;

/**
 * Name tree node.
 */
public class NameTreeNode extends OneEraCalendar {
    public NameTreeNode(com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream contentStream) {
        super(contentStream);
    }

    /**
     * Creates a root: its dictionary gets an empty Kids array but no Names or Limits.
     */
    public NameTreeNode(PdfDocument document) {
        super(document);
        ((com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2)super.getUnderlyingObject()).put("Kids", PdfObjectFactory.createObjectList(document));
    }

    /**
     * The parent goes to the base constructor cast to PdfDocument, so it must be a PdfDocument or
     * null. A Kids array is put on the parent when the key is missing or its value yields no
     * array, and this node is appended to it. With generateNames the node becomes a leaf with
     * empty Names and Limits. Otherwise, given a parent, it gets empty Limits and Kids. With
     * neither a parent nor generateNames, nothing is added.
     */
    private NameTreeNode (PdfVisitor parent, boolean generateNames) {
        super((PdfDocument)parent);
        if (generateNames && parent == null)
            throw new ArgumentNullException2("parent", "parent shouldnt be null when isLeaf == true");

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

        if (generateNames) {
            getDictionary().put("Names", PdfObjectFactory.createObjectList((PdfDocument) parent));
            getDictionary().put("Limits", PdfObjectFactory.createObjectList((PdfDocument) parent));
        } else {
            if (parent != null) {
                getDictionary().put("Limits", PdfObjectFactory.createObjectList((PdfDocument) parent));
                getDictionary().put("Kids", PdfObjectFactory.createObjectList((PdfDocument) parent));
            }
        }
    }

    /**
     * Goes through the private constructor, so the returned child is already linked into the
     * parent's Kids.
     */
    @Override
    protected PdfVisitor createChild(PdfVisitor parent, boolean generateNames) {
        return new NameTreeNode(parent, generateNames);
    }

    @Override
    protected String getArrayName() {
        return "Names";
    }

    /**
     * Takes each entry's lower limit as a name and sorts those names; an empty entry list gives an
     * empty array.
     */
    @Override
    protected com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject[] getSortedKeys() {
        final NameTreeLimits[] entries = getEntries();
        final com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject[] names = new com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject[getEntries().length];
        for (int i = 0; i < entries.length; ++i)
            names[i] = entries[i].getLower().asName();
        ArrayHelper.sort(names, new NameKeyComparator());
        return names;
    }

    @Override
    protected void validateEntry(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject key, com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject value) {
        if (key.isString() && value.isObject())
            return;
        throw new ArgumentException3("Since it is NameTreeNode Key should be an IPdfString and value should be an IPdfObejct");
    }

    @Override
    protected PdfVisitor createNode(ContentStream contentStream) {
        return PdfObjectFactory.createNameNode(contentStream);
    }

    /**
     * Raw Comparator: both arguments are cast to NameObject, so any other type throws
     * ClassCastException. The string comparer is static and shared by every instance.
     */
    private static class NameKeyComparator implements Comparator {
        private static StringComparers stringComparer = StringComparers.getComparer(CultureInfo2.getInvariantCulture(), false);

        public int compareNames(com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject key1, com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject key2) {
            return  stringComparer.compare(key1.getValue(), key2.getValue());
        }


        @Override
        public int compare(Object o1, Object o2) {
            return compareNames((com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject)o1, (com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject) o2);
        }
    }
}
