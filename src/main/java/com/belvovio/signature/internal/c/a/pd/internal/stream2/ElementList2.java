/*
 * Stores parsed CGM elements in a GenericList and forwards list operations to it, adding lookups
 * for the first picture and layout element. The Object-typed methods cast to AppearanceEntry and
 * call the typed ones, so both views act on the same storage. Picture and layout are cached in
 * fields once found and reused on later calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.stream2;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ElementSource;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.Layout;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.Picture2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;

/**
 * Container of parsed CGM elements
 */
public class ElementList2 implements IGenericList {
    /**
     * Initial capacity of the default list
     */
    private static final int DEFAULT_CAPACITY = 1000;

    /**
     * Main storage for elements
     */
    GenericList<AppearanceEntry> items;

    /**
     * Cached picture element.
     * Don't use this object directly, use {@link #getPicture()}
     */
    private Picture2 picture;

    /**
     * Cached layout element
     */
    private Layout layout;

    /**
     * Creates an empty list with DEFAULT_CAPACITY
     */
    public ElementList2() {
        // Only sets the starting capacity; the list itself is still empty.
        items = new GenericList<AppearanceEntry>(DEFAULT_CAPACITY);
    }

    /**
     * Initiates list with pre-initialized array of elements
     *
     * @param addItems Initial items
     */
    protected ElementList2(AppearanceEntry[] addItems) {
        // Copies the references in array order; a null array throws NullPointerException from the
        // loop.
        items = new GenericList<AppearanceEntry>();

        for (AppearanceEntry i : addItems) {
            items.addItem(i);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void clear() {
        items.clear();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isReadOnly() {
        // Always false, so callers may change the list through every method here.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public void removeAt(int index) {
        items.removeAt(index);
    }

    public void add(AppearanceEntry item) {
        items.addItem(item);
    }

    public boolean contains(AppearanceEntry value) {
        return items.contains(value);
    }

    public int indexOf(AppearanceEntry item) {
        return items.indexOf(item);
    }

    public void insert(int index, AppearanceEntry item) {
        items.insertItem(index, item);
    }

    public boolean remove(AppearanceEntry item) {
        return items.removeItem(item);
    }

    public AppearanceEntry get(int index) {
        return items.get_Item(index);
    }

    public void set(int index, AppearanceEntry value) {
        items.set_Item(index, value);
    }

    public void copyTo(AppearanceEntry[] array, int arrayIndex) {
        items.copyToTArray(array, arrayIndex);
    }

    /**
     * {@inheritDoc}
     */
    public int size() {
        return items.size();
    }

    /**
     * {@inheritDoc}
     */
    public IEnumerator2<AppearanceEntry> iterator() {
        return items.iterator();
    }

    public CellIterator iterable() {
        // Returns the same enumerator as iterator(), typed as CellIterator.
        return iterator();
    }

    /**
     * Looks for a picture element, also inside nested element sources
     */
    public Picture2 getPicture() {
        // A search runs only while the cache is null, so a list with no picture searches again on
        // every call; once found, the value stays even if clear, remove or set later change the
        // items.
        if (picture == null) {
            // Elements are scanned in order, and each ElementSource is searched depth first
            // through a temporary list over its items, so a picture nested in an early source wins
            // over a top-level one after it.
            for (Object el : this) {
                // Reassigned on every step, so a loop that ends without a match leaves the cache
                // null.
                picture = TypeConverter.as((AppearanceEntry) el, Picture2.class);
                if (picture != null) {
                    break;
                }

                ElementSource markerSource = TypeConverter.as((AppearanceEntry) el, ElementSource.class);
                if (markerSource != null) {
                    // The temporary list keeps its own cache, which is dropped when this call
                    // returns.
                    ElementList2 inner = new ElementList2(markerSource.getItems());
                    picture = inner.getPicture();
                    if (picture != null) {
                        break;
                    }
                }
            }
        }

        return picture;
    }

    /**
     * @return First layout element found in elements, or null
     */
    public Layout getLayout() {
        // Unlike getPicture, only top-level elements are checked, so a layout inside an
        // ElementSource is not found.
        if (layout == null) {
            for (Object el : this) {
                layout = TypeConverter.as((AppearanceEntry) el, Layout.class);
                if (layout != null) {
                    break;
                }
            }
        }

        return layout;
    }

    /**
     * A value that is not an AppearanceEntry throws ClassCastException here, as in every
     * Object-typed method below.
     */
    public void set_Item(int index, Object value) {
        set(index, (AppearanceEntry) value);
    }

    public Object get_Item(int index) {
        return get(index);
    }

    public void insertItem(int index, Object item) {
        insert(index, (AppearanceEntry) item);
    }

    public int indexOfItem(Object item) {
        return indexOf((AppearanceEntry) item);
    }

    public boolean removeItem(Object item) {
        return remove((AppearanceEntry) item);
    }

    public void copyToTArray(Object[] array, int arrayIndex) {
        // The cast needs an array created as AppearanceEntry[] or a subtype; a plain Object[]
        // fails even if it holds only entries.
        copyTo((AppearanceEntry[]) array, arrayIndex);
    }

    public boolean containsItem(Object value) {
        return contains((AppearanceEntry) value);
    }

    public void addItem(Object item) {
        add((AppearanceEntry) item);
    }
}
