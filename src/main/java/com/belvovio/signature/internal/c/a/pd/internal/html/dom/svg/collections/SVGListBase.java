/*
 * Keeps an ordered list of items behind the SVG DOM list interface and tracks which of them are
 * live members. Every mutator first rejects a read-only list. SVGValueType items pass through
 * attach, which clears their detached flag and subscribes to their property changes so that each
 * change is raised again as a "List" notification of this list. They also pass through detach,
 * which marks them detached and disposes that subscription. A value that is not detached is
 * deep-cloned before it is stored, so an item already attached here or elsewhere is copied rather
 * than shared.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.collections;

import com.belvovio.signature.internal.c.a.pd.internal.core.ChangeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGValueType;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.ListUpdateScope;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ActionObserver;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ChangeEvent;
import com.belvovio.signature.internal.c.a.pd.internal.pool.PropertyChangedObservable;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

@DOMObjectAttribute
@DOMNoInterfaceObjectAttribute
public abstract class SVGListBase<T> extends SVGValueType implements GenericList2<T> {
    private final GenericList<T> itemsList = new GenericList<T>();
    /**
     * Maps each attached SVGValueType item to the subscription that attach created for it, so that
     * detach and dispose(boolean) can release it.
     */
    private final Dictionary2<T, Disposable> subscribers = new Dictionary2<T, Disposable>();

    protected SVGListBase()
    {

    }

    /**
     * Copies source by calling appendItem for each item in turn, so items that are not detached
     * become clones and the read-only check applies; the ListUpdateScope is disposed in finally
     * even if an append throws.
     */
    protected SVGListBase(GenericList2<T> source)
    {
        ListUpdateScope listUpdateScope = new ListUpdateScope(this);
        try {
            IEnumerator2<T> iterator = source.iterator();
            while (iterator.hasNext())
            {
                T value = iterator.next();
                this.appendItem(value);
            }
        }
        finally {
            if (listUpdateScope != null) {
                listUpdateScope.dispose();
            }
        }
    }

    //region SVGList Members

    @DOMNameAttribute(name = "item")
    public T get_Item(long index)
    {
        return this.getItem(index);
    }
    @DOMNameAttribute(name = "item")
    public void set_Item(long index, T value)
    {
        this.replaceItem(value, index);
    }
    @DOMNameAttribute(name = "length")
    public long getLength()
    {
        return TypeConverter.toLong(itemsList.size(), LONG_LIMIT);
    }
    /**
     * Returns the same count as getLength, exposed under the numberOfItems DOM name.
     */
    @DOMNameAttribute(name = "numberOfItems")
    public long getNumberOfItems()
    {
        return TypeConverter.toLong(itemsList.size(), LONG_LIMIT);
    }
    /**
     * Detaches every item before emptying the backing list, so each subscription is disposed and
     * each item is marked detached and can be appended again without cloning; each detach raises a
     * Length notification, and the final step raises one more.
     */
    @DOMNameAttribute(name = "clear")
    public void clear()
    {
        if (isReadOnly())
        {
            throw DomExceptions.createNoModificationAllowedError();
        }
        ListUpdateScope listUpdateScope = new ListUpdateScope(this);
        try {
            Iterator<T> iterator = itemsList.iterator();
            try {
                while (iterator.hasNext())
                {
                    this.detach(iterator.next());
                }
            }
            finally {
                // the enumerator may hold resources of its own
                if (TypeConverter.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            itemsList.clear();
        }
        finally {
            if (listUpdateScope != null) {
                listUpdateScope.dispose();
            }
        }
        notifyPropertyChanged(this, "Length");
    }

    /**
     * Replaces the whole content with a single value: the existing items are detached as in clear,
     * then the value, cloned if it is not detached, is stored and attached. The returned object is
     * the stored one, which may be the clone rather than the argument.
     */
    @DOMNameAttribute (name = "initialize")
    public T initialize(T value)
    {
        if (isReadOnly())
        {
            throw DomExceptions.createNoModificationAllowedError();
        }
        ListUpdateScope listUpdateScope = new ListUpdateScope(this);
        try {
            Iterator<T> iterator = itemsList.iterator();
            try {
                while (iterator.hasNext())
                {
                    this.detach(iterator.next());
                }
            }
            finally {
                if (TypeConverter.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            itemsList.clear();
            SVGValueType item = TypeConverter.cast(value, SVGValueType.class);
            if (item != null && !item.isDetached())
            {
                value = (T) item.deepClone();
            }
            itemsList.addItem(value);
            this.attach(value);
        }
        finally {
            if (listUpdateScope != null) {
                listUpdateScope.dispose();
            }
        }
        notifyPropertyChanged(this, "Length");
        return value;
    }

    @DOMNameAttribute (name = "getItem")
    public T getItem(long index)
    {
        // Only an upper bound is checked here; an index equal to the length, for example 3 in a
        // three-item list, raises IndexSizeError.
        if (index >= this.getLength())
        {
            throw DomExceptions.createIndexSizeError();
        }
        return itemsList.get_Item((int) index);
    }

    @DOMNameAttribute (name = "insertItemBefore")
    public T insertItemBefore(T value, long index)
    {
        if (isReadOnly())
        {
            throw DomExceptions.createNoModificationAllowedError();
        }
        SVGValueType item = TypeConverter.cast(value, SVGValueType.class);
        if (item != null && !item.isDetached())
        {
            value = (T) item.deepClone();
        }
        // An index past the end is clamped to the length, so inserting at 10 in a three-item list
        // puts the value at position 3.
        if (index > this.getLength())
        {
            index = this.getLength();
        }
        itemsList.insertItem((int) index, value);

        this.attach(value);
        return value;
    }

    @DOMNameAttribute (name = "replaceItem")
    public T replaceItem(T value, long index)
    {
        if (isReadOnly())
        {
            throw DomExceptions.createNoModificationAllowedError();
        }
        if (index >= this.getLength())
        {
            throw DomExceptions.createIndexSizeError();
        }
        SVGValueType item = TypeConverter.cast(value, SVGValueType.class);
        if (item != null && !item.isDetached())
        {
            value = (T)item.deepClone();
        }
        ListUpdateScope listUpdateScope = new ListUpdateScope(this);
        try {
            // The old item is detached before it is removed so that its subscription is disposed;
            // the new value goes in at the same index, and every other position stays unchanged.
            this.detach(this.itemsList.get_Item((int) index));
            itemsList.removeAt((int) index);
            itemsList.insertItem((int) index, value);

            this.attach(value);
        }
        finally {
            if (listUpdateScope != null) {
                listUpdateScope.dispose();
            }
        }
        notifyPropertyChanged(this, "Length");
        return value;
    }

    @DOMNameAttribute (name = "removeItem")
    public T removeItem(long index)
    {
        if (isReadOnly())
        {
            throw DomExceptions.createNoModificationAllowedError();
        }
        if (index >= this.getLength())
        {
            throw DomExceptions.createIndexSizeError();
        }
        // The item is read before it is removed and detached after it; when it is an SVGValueType,
        // the returned object is marked detached, so passing it back to appendItem stores it
        // without cloning.
        T item = itemsList.get_Item((int) index);
        itemsList.removeAt((int)index);
        this.detach(item);
        return item;
    }

    @DOMNameAttribute (name = "appendItem")
    public T appendItem(T value)
    {
        if (this.isReadOnly())
        {
            throw DomExceptions.createNoModificationAllowedError();
        }
        // For example, appending the same attached item twice stores the original the first time
        // and a deep clone the second time, because the first attach cleared its detached flag.
        SVGValueType valType = TypeConverter.cast(value, SVGValueType.class);
        if (valType != null && !valType.isDetached())
        {
            value = (T) valType.deepClone();
        }
        itemsList.addItem(value);

        this.attach(value);
        return value;
    }

    //endregion


    @Override
    public IEnumerator2<T> iterator() {
        return this.itemsList.iterator();
    }

    //region private Members

    private void detach(T value)
    {
        // Values that are not SVGValueType have no subscription and only trigger the Length
        // notification; for SVGValueType values, get_Item looks up the subscription that attach
        // stored.
        if (TypeConverter.isInstance(value, SVGValueType.class))
        {
            TypeConverter.cast(value, SVGValueType.class).setDetached(true);
            subscribers.get_Item(value).dispose();
            subscribers.removeItemByKey(value);
        }
        notifyPropertyChanged(this, "Length");
    }

    private void attach(T value)
    {
        if (TypeConverter.isInstance(value, SVGValueType.class))
        {
            SVGValueType item = TypeConverter.cast(value, SVGValueType.class);
            item.setDetached(false);
            // The subscription raises any property change of the item as a "List" change of this
            // list; its Disposable is stored so that detach can end it.
            Disposable val = PropertyChangedObservable.propertyChanges(item).subscribe(ActionObserver.create(new Action<ChangeEvent<ChangeInfo>>() {
                @Override
                public void invoke(ChangeEvent<ChangeInfo> source) {
                    notifyPropertyChanged(SVGListBase.this, "List");
                }
            }));
            subscribers.addItem(value, val);
        }
        notifyPropertyChanged(this, "Length");
    }

    //endregion


    private static final int LONG_LIMIT = 9;

    /**
     * Disposes every subscription still stored, whatever the value of disposing; the map entries
     * and the items' detached flags are left as they are.
     */
    @Override
    protected void dispose(boolean disposing) {
        Iterator<Disposable> iterator = subscribers.getValues().iterator();
        try {
            while (iterator.hasNext())
            {
                iterator.next().dispose();
            }
        }
        finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }


    /**
     * Sets READ_ONLY_FLAG on each SVGValueType element of the list returned by super.asReadOnly(),
     * so the flag reaches the items as well as the list; elements of other types are left as they
     * are.
     */
    @Override
    public SVGValueType asReadOnly() {
        SVGListBase<T> list = (SVGListBase<T>) super.asReadOnly();
        Iterator<T> iterator = list.iterator();
        try {
            while (iterator.hasNext()) {
                SVGValueType val = TypeConverter.cast(iterator.next(), SVGValueType.class);
                if (val != null)
                {
                    val.flags.setAt(Node.Flags.READ_ONLY_FLAG, true);
                }
            }
        }
        finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return list;
    }
}
