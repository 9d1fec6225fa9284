/*
 * Keeps two independent lists of data items, items and otherItems, filled by addItem and
 * addOtherItem and handed out as Java lists through GenericList conversion. Three helpers inspect
 * only the first list: whether its first item is a FileDataSource, whether every item is one, and
 * the value of the first item. The constructor is protected, so instances are created by
 * subclasses or code in the same package.
 */
package com.belvovio.signature.internal.c.a.pd.internal.processing;

import com.belvovio.signature.internal.c.a.pd.internal.datasources.FileDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IDataItem;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IInputOptions;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IOutputOptions;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IProcessOptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;
import java.util.List;

public class ItemListPair implements IProcessOptions, IOutputOptions, IInputOptions {
    private GenericList<IDataItem> items = new GenericList<>();
    private GenericList<IDataItem> otherItems = new GenericList<>();

    protected ItemListPair() {
    }

    /**
     * False on an empty list; otherwise only element 0 is checked.
     */
    public final boolean hasFirstTypedItem() {
        return getItems().size() >= 1 && TypeConverter.isInstance(getItems().get_Item(0), FileDataSource.class);
    }

    /**
     * An empty list gives false, and a single item of another type is enough to return false.
     */
    public final boolean allItemsTyped() {
        if (getItems().size() < 1) {
            return false;
        }
        Iterator<IDataItem> it = getItems().iterator();
        while (it.hasNext()) {
            if (!TypeConverter.isInstance(it.next(), FileDataSource.class)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Casts element 0 without checking it first, so the first item must be a FileDataSource;
     * hasFirstTypedItem tests exactly that.
     */
    public final String getFirstValue() {
        return TypeConverter.cast(getItems().get_Item(0), FileDataSource.class).getValue();
    }

    @Override
    public final List<IDataItem> getItemList() {
        return GenericList.toJava(getItems());
    }

    public GenericList<IDataItem> getItems() {
        return this.items;
    }

    @Override
    public final void addItem(IDataItem iDataItem) {
        // The item goes to the first list, which the three helpers above inspect.
        getItems().addItem(iDataItem);
    }

    @Override
    public final List<IDataItem> getOtherItemList() {
        return GenericList.toJava(getOtherItems());
    }

    public GenericList<IDataItem> getOtherItems() {
        return this.otherItems;
    }

    @Override
    public final void addOtherItem(IDataItem iDataItem) {
        // otherItems is never read by the helpers; only getOtherItemList exposes it.
        getOtherItems().addItem(iDataItem);
    }
}
