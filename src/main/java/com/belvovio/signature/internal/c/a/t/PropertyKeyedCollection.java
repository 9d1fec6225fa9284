package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.lib.tasks.private_.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.lib.tasks.private_.Collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.core.lib.tasks.private_.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.core.lib.tasks.private_.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.core.lib.tasks.private_.helpers.TypeCheck;
import com.belvovio.signature.internal.core.lib.tasks.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.core.lib.tasks.private_.ms.System.Disposable;
import com.belvovio.signature.internal.core.lib.tasks.private_.ms.System.Objects2;
import com.belvovio.signature.internal.core.lib.tasks.private_.ms.System.Strings;

import java.util.Collection;
import java.util.Iterator;

/**
    Represents the base class for classes that contain keyed property. This class is abstract.
*/
public abstract class PropertyKeyedCollection<T extends Property> extends PropertyCollection<T> implements Collection<T> {
	private final Dictionary<String, T> items = new Dictionary<String, T>();

	/**
        Initializes a new instance of the {@link PropertyKeyedCollection} class.
	*/
	protected PropertyKeyedCollection() {
	}

	final void insertProperty(T item) {
		if (item == null) {
			throw new ArgumentNullException(die.a(new byte[]{}));
		}

		items.addItem(item.getName(), item);
	}

	/**
        Adds the specified property to the collection.
        
        @param item The {@link Property} to add to the collection.
        <exception cref="UnsupportedOperationException">The collection is read-only.</exception>
	*/
	@Override
	public final boolean add(T item) {
		checkNotReadOnly();
		insertProperty(item);
        return true;
	}

	/**
        Removes all elements from the collection.
        
        <exception cref="UnsupportedOperationException">The collection is read-only.</exception>
	*/
	@Override
	public void clear() {
		checkNotReadOnly();
		clearItems();
	}

	void clearItems() {
		items.clear();
	}

	/**
        Determines whether the collection of properties contains a specific property.
        
        @param name The name of the property to locate in the collection.
        @return *true* if the property is found in the collection; otherwise, *false*.
	*/
	public final boolean contains(String name) {
		return items.containsKey(name);
	}

	/**
        Determines whether the collection of properties contains a specific property.
        
        @param item The {@link Property} to locate in the collection.
        @return *true* if the property is found in the collection; otherwise, *false*.
	*/
	@Override
	public final boolean contains(Object item) {
		Iterator<KeyValuePair<String, T>> iterator = items.iterator();

		try {
			do {
				if (!iterator.hasNext()) {
					return false;
				}
			} while (!(iterator.next().getValue().equals(item)));

			return true;
		} finally {
			if (TypeCheck.isInstance(iterator, Disposable.class)) {
				((Disposable)iterator).dispose();
			}
		}
	}

	final void copyPropertiesTo(T[] propertys, int index) {
		items.getValues().copyToTArray(propertys, index);
	}

	/**
        Returns the property corresponding to the specified name.
        
        @param name The name of the property in the collection that needs to be returned.
        @return Item with the specified name in the collection.
	*/
	T getItemByName(String name) {
		return items.get_Item(name);
	}

	/**
        Returns an enumerator that iterates through the {@link PropertyKeyedCollection}.
	*/
	@Override
	IGenericEnumerator<T> getEnumerator() {
		return items.getValues().iterator();
	}

	public final Collection<String> getNames() {
		return new TypedKeyCollection<String>(String.class, getKeyCollection());
	}

	final IGenericCollection<String> getKeyCollection() {
		return items.getKeys();
	}

	/**
        Returns the {@link Property} with the specified name.
        
        @param name The name of the {@link Property} to be accessed.
        @return The {@link Property} with the specified name.
	*/
	public final T get_Item(String name) {
		return getItemByName(name);
	}

	/**
        Gets a value indicating whether the collection cannot be modified.
	*/
	public abstract boolean isReadOnly();

	/**
        Removes the specified property from the collection.
        
        @param item The {@link Property} to remove from the collection.
        @return *true* if the property is successfully removed; otherwise, *false*. This method also returns false if property is not found in the collection.
	*/
	@Override
	public final boolean remove(Object item) {
		checkNotReadOnly();

		return removeProperty((T)(Property) item);
	}

	final boolean removeByName(String name) {
		return items.removeItemByKey(name);
	}

	final boolean removeProperty(T item) {
		String myKey = null;

		Iterator<KeyValuePair<String, T>> iterator = items.iterator();

		try {
			while (iterator.hasNext()) {
				KeyValuePair<String, T> kv = iterator.next();

				if (kv.getValue().equals(item)) {
					myKey = kv.getKey();
				}
			}
		} finally {
			if (TypeCheck.isInstance(iterator, Disposable.class)) {
				((Disposable)iterator).dispose();
			}
		}

		return myKey != null && removeByName(myKey);
	}

	void setItemInternal(String key, T value) {
		items.set_Item(key, value);
	}

	/**
        Sets the {@link Property} with the specified name.
        
        @param name The name of the {@link Property} to be modified.
	*/
	protected final void set_Item(String name, T value) {
		checkNotReadOnly();
		setItemInternal(name, value);
	}

	/**
        Gets the total number of {@link Property} in the collection.
	*/
	@Override
	public final int size() {
		return items.size();
	}

	/**
        Checks whether or not the collection is read-only.
	*/
	final void checkNotReadOnly() {
		if (isReadOnly()) {
			throw new UnsupportedOperationException(Strings.concat(new String[] { Objects2.getType(this).getTypeName(), die.a(new byte[]{}) }));
		}
	}

    @Override
    public boolean containsAll(Collection<?> objects) {
        for (Iterator<?> it = objects.iterator(); it.hasNext(); ) {
            if(!contains(it.next())){
                return false;
            }
        }
        return true;
	}

    @Override
    public boolean addAll(Collection<? extends T> features) {
        boolean result = false;
        for (Iterator<? extends T> it = features.iterator(); it.hasNext(); ) {
            result |= this.add(it.next());
        }
        return result;
    }

    @Override
    public boolean removeAll(Collection<?> objects) {
        boolean result = false;
        for (Iterator<?> it = objects.iterator(); it.hasNext(); ) {
            result |= this.remove(it.next());
        }
        return result;
    }

    @Override
    public boolean retainAll(Collection<?> objects) {
        @SuppressWarnings("all")
        java.util.ArrayList<T> removeList = new java.util.ArrayList<T>();
        for (Iterator<T> it = this.iterator(); it.hasNext(); ) {
            T feature = it.next();
            if(!objects.contains(feature)){
                removeList.add(feature);
            }
        }
        return this.removeAll(removeList);
    }

    @Override
    public boolean isEmpty() {
        return this.size() == 0;
    }

    @Override
    public Object[] toArray() {
        return this.toArray(new Object[0]);
    }

    @Override
    public <T1> T1[] toArray(T1[] a) {
        @SuppressWarnings("all")
        Object[] result = new Property[this.size()];
        copyPropertiesTo((T[])result, 0);
        return (T1[])result;
	}
}
