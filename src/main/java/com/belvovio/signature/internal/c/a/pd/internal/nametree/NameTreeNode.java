/*
 * A node of a name tree backed by a PDF dictionary. A node holds either a leaf array under
 * getKeyName() or a Kids array of child references, plus optional Limits. The Kids, Names and
 * Limits wrappers are built lazily and kept. Lookups and inserts go down through KidsNodeList.find
 * until they reach a leaf. Subclasses supply the leaf key name, child creation and key encoding.
 * The entry count is cached in cachedCount, and containsKey, put and put2 clear it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.nametree;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

abstract class NameTreeNode<T extends Comparable> {
    protected NameTreeNode<T> parent;
    protected PdfObject pdfObject;
    private KidsNodeList<T> kids;
    private NameTreeLimits<T> limits;
    private NameTreeLeaf<T> names;
    /**
     * -1 means not yet computed.
     */
    private int cachedCount = -1;

    public NameTreeNode(PdfObject pdfObject) {
        this.parent = null;

        // Only this public constructor rejects null. The package-private constructor used for
        // child nodes does no check.
        if (pdfObject == null)
            throw new PdfException("Object does not exist");

        this.pdfObject = pdfObject;
    }

    NameTreeNode(PdfObject pdfObject, NameTreeNode<T> parent) {
        this.parent = parent;
        this.pdfObject = pdfObject;
    }

    int compareKeys(T first, T second) {
        return first.compareTo(TypeConverter.convert(second));
    }

    public PdfObject getValue(T key) {
        // A leaf array takes priority over Kids. A child that is not found ends the lookup with
        // null.
        if (getNames() != null)
            return getNames().getValue(key);

        if (getKids() != null) {
            NameTreeNode<T> kid = getKids().find(key);
            if (kid == null)
                return null;
            return kid.getValue(key);
        }

        return null;
    }

    public KidsNodeList<T> getKids() {
        if (kids == null && pdfObject.getDictionary().containsKey("Kids")) {
            kids = new KidsNodeList<T>(this, pdfObject.getDictionary().get("Kids").asList());
        }
        return kids;
    }

    public NameTreeLimits<T> getLimits() {
        // A node with neither Names nor Kids reports no limits, even if its dictionary has a
        // Limits entry.
        if (isEmpty()) return null;
        if (limits == null && pdfObject.getDictionary().containsKey("Limits")) {
            limits = new NameTreeLimits<T>(this, pdfObject.getDictionary().get("Limits").asList());
        }
        return limits;
    }

    private boolean isEmpty() {
        // A node counts as empty when the object or its dictionary is missing, or when the
        // dictionary has neither a Names nor a Kids key.
        return (pdfObject == null) || (pdfObject.getDictionary() == null) ||
                !(pdfObject.getDictionary().containsKey("Names") || pdfObject.getDictionary().containsKey("Kids"));
    }

    public NameTreeLeaf<T> getNames() {
        if (isEmpty()) return null;
        if (names == null && pdfObject.getDictionary().containsKey(getKeyName())) {
            names = new NameTreeLeaf<T>(this, pdfObject.getDictionary().get(getKeyName()).asList());
        }

        return names;
    }

    private void resetCache() {
        this.cachedCount = -1;
    }

    public int count() {
        if (isEmpty()) return 0;

        if (this.cachedCount == -1) {
            int result = 0;
            // Sums the children's counts recursively. Children are rebuilt on every getChild call,
            // so their counts are recomputed each time this node's cache is cleared.
            if (getKids() != null) {
                for (int index = 0; index < getKids().size(); index++) {
                    result += getKids().getChild(index).count();
                }
            } else {
                result = getNames().size();
            }

            this.cachedCount = result;
        }

        return this.cachedCount;
    }

    /**
     * Depth-first and in kid order, so leaf entries arrive in array order. Insertion behaviour for
     * a repeated key depends on ObjectMap.addItem.
     */
    void collectTo(ObjectMap<T, PdfObject> map) {
        if (isEmpty()) return;
        if (getKids() != null) {
            for (int index = 0; index < getKids().size(); index++) {
                getKids().getChild(index).collectTo((map));
            }
        } else if (getNames() != null) {
            for (int index = 0; index < getNames().size(); index++) {
                map.addItem(getNames().getKeyAt(index), getNames().getValueAt(index));
            }
        }
    }

    void collectTo(GenericList<PdfObject> list) {
        if (isEmpty()) return;
        if (getKids() != null) {
            for (int index = 0; index < getKids().size(); index++) {
                getKids().getChild(index).collectTo(list);
            }
        } else if (getNames() != null) {
            for (int index = 0; index < getNames().size(); index++) {
                list.addItem(getNames().getValueAt(index));
            }
        }
    }

    public ObjectMap<T, PdfObject> toMap() {
        ObjectMap<T, PdfObject> result = new ObjectMap<T, PdfObject>();
        if (!isEmpty())
            collectTo(result);
        return result;
    }

    public GenericList<PdfObject> toList() {
        GenericList<PdfObject> result = new GenericList<PdfObject>();
        if (!isEmpty())
            collectTo(result);
        return result;
    }

    public PdfObject findValue(T key) {
        if (isEmpty()) return null;
        return getValue(key);
    }

    public PdfObject getValueAt(int index) {
        if (isEmpty()) return null;
        if (getNames() != null)
            return getNames().getValueAt(index);

        // Walks the kids, keeping a running total of their counts, and passes down the index
        // relative to the kid that covers it. Example: kids with counts 3 and 5 and index 4: 3 > 4
        // fails, so total becomes 3; then 3+5 > 4 holds, so the second kid gets index 1. An index
        // past the end returns null.
        if (getKids() != null) {
            int total = 0;
            for (int kidIndex = 0; kidIndex < getKids().size(); kidIndex++) {
                NameTreeNode<T> kid = getKids().getChild(kidIndex);
                if (total + kid.count() > index)
                    return kid.getValueAt(index - total);

                total += kid.count();
            }
        }

        return null;
    }

    public boolean containsKey(T key) {
        resetCache();
        if (isEmpty()) return false;

        if (getNames() != null) {
            return getNames().getValue(key) != null;
        }

        if (getKids() != null) {
            NameTreeNode<T> kid = getKids().find(key);
            if (kid != null)
                return kid.containsKey(key);
        }

        return false;
    }

    private void initialize() {
        // Gives an empty node an entry under getKeyName(), so that the getNames() call in put and
        // put2 can find something to wrap.
        pdfObject.getDictionary().put(getKeyName(), new FontDescriptor(TypeConverter.cast(pdfObject, PdfDocument.class)));
    }

    public void put(T key, PdfObject value) {
        resetCache();
        if (isEmpty()) {
            initialize();
        }

        if (getNames() != null) {
            // Replaces the value of an existing equal key. A key outside the leaf's Limits widens
            // the lower or upper limit to include it. Limits of ancestor nodes are not touched
            // here.
            getNames().insert2(key, value);
            if (getLimits() != null) {
                if (compareKeys(key, getLimits().getLowerLimit()) < 0)
                    getLimits().setLowerLimit(key);
                if (compareKeys(key, getLimits().getUpperLimit()) > 0)
                    getLimits().setUpperLimit(key);
            }
        } else if (getKids() != null) {
            // expandLimits lets keys beyond the outer ranges reach the first or last kid. A key
            // that falls between two kids' ranges finds no kid and is not stored.
            NameTreeNode<T> kid = getKids().find(key, true);
            if (kid != null)
                kid.put(key, value);
        }
    }

    public void put2(T key, PdfObject value) {
        resetCache();
        if (isEmpty()) {
            initialize();
        }

        if (getNames() != null) {
            // Uses insert, so a key that is already present gets a second entry instead of a
            // replaced value.
            getNames().insert(key, value);
            if (getLimits() != null) {
                if (compareKeys(key, getLimits().getLowerLimit()) < 0)
                    getLimits().setLowerLimit(key);
                if (compareKeys(key, getLimits().getUpperLimit()) > 0)
                    getLimits().setUpperLimit(key);
            }
        } else if (getKids() != null) {
            NameTreeNode<T> kid = getKids().find(key, true);
            if (kid != null)
                kid.put2(key, value);
        }
    }

    public abstract String getKeyName();

    public abstract NameTreeNode<T> createChild(ContentStream reference, NameTreeNode<T> parent);

    public abstract PdfObject encodeKey(T key);

    public abstract T decodeKey(PdfObject pdfObject);
}
