package com.belvovio.signature.internal.pdf.syntax;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Activator2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

/**
 * List of PdfObject
 *
 * @param <T> The item type in PDF object
 */
public class PdfObjectList<T extends PdfObject> extends ChangeNotifier {

    /**
     * source keeps the raw entries the list was built from, and items holds one typed wrapper per
     * entry in the same order. add and assign change only items.
     */
    protected final ItemList2<Object> source;
    protected final ItemList2<T> items;

    /**
     * @param elementType The type of list elements.
     * @param source      The source array list.
     */
    public PdfObjectList(Class<? extends PdfObject> elementType, ItemList2<Object> source) {
        super();
        this.source = source;
        items = new ItemList2<T>();

        Iterator<Object> en = this.source.iterator();
        RuntimeType elementTypeT = TypeUtils.typeOf(elementType);
        try {
            while (en.hasNext()) {
                Object obj = en.next();
                // Each raw entry is wrapped by invoking the elementType constructor that takes
                // that entry. The unchecked cast holds only if elementType is T or a subtype of
                // it.
                T item = (T) Activator2.invokeWithArgs(elementTypeT, new Object[]{obj});
                items.addItem(item);
            }
        } finally {
            // Runs in finally so the iterator is disposed even when a wrapper constructor throws.
            if (TypeUtils.isInstanceOf(en, Disposable.class))
                ((Disposable) en).dispose();
        }
    }

    /**
     * Initializes a new instance of the {@link PdfObjectList} class.
     */
    public PdfObjectList() {
        super();
        items = new ItemList2<T>();
        this.source = new ItemList2<Object>();
    }

    /**
     * Gets the count of objects in this list.
     */
    public final int size() {
        return items.size();
    }

    /**
     * Gets the object at the specified index.
     *
     * @param index The index.
     * @return The object.
     */
    public final T get(int index) {
        return items.get_Item(index);
    }

    /**
     * Adds the specified object to the end of this list.
     *
     * @param item The item.
     */
    public final void add(T item) {
        items.addItem(item);
        // Listeners are notified after the item is added, so they see the new size.
        notifyChanged();
    }

    /**
     * Replaces the objects of this list by the specified objects.
     *
     * @param list The source list.
     */
    public final void assign(PdfObjectList<T> list) {
        // Cleared first so that afterwards this list holds exactly the items of the given list,
        // followed by one change notification.
        items.clear();
        items.addRange(list.items);
        notifyChanged();
    }

    /**
     * Collects the getDict result of each item, in list order. An empty list gives an empty
     * result.
     */
    public final ItemList2<Object> toDictionaries() {
        ItemList2<Object> list = new ItemList2<Object>();
        Iterator<T> en = items.iterator();
        try {
            while (en.hasNext()) {
                T pdfObject = en.next();
                list.addItem(pdfObject.getDict());
            }
        } finally {
            if (TypeUtils.isInstanceOf(en, Disposable.class))
                ((Disposable) en).dispose();
        }
        return list;
    }
}
