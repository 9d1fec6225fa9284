/*
 * Wraps a Collection2 source with query helpers and a list of pending Disposable objects that are
 * tied to enumeration. addDisposable collects them, and the next getEnumerator hands them all to a
 * DisposingEnumerator and clears the list, so each object is handed over once. That enumerator
 * disposes them, then the source enumerator, when its managed resources are released. Objects
 * never handed over are disposed in finalize. all, first and toArray each dispose any Disposable
 * enumerator they open themselves.
 */
package com.belvovio.signature.internal.imaging.engine.core.system.enumerables;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Func1;
import com.belvovio.signature.internal.imaging.engine.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.engine.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Extended Enumerable
 */
public final class DisposableEnumerable<T> implements Collection2<T> {
	/**
	 * Pending disposables; emptied when they are handed to an enumerator or disposed by finalize.
	 */
	private DisposableCollection disposables = new DisposableCollection();
	private Collection2<T> source;
	/**
	 * Only toArray reads this, to create arrays of the right runtime type.
	 */
	private Class elementType;

	public DisposableEnumerable(Class<T> elementType, Collection2<T> source) {
		this.elementType = elementType;
		this.source = source;
	}

	@Override
	protected void finalize() {
		for (Disposable d : disposables.items)
			d.dispose();
		// finalizer should also remove disposables
		disposables.items.clear();
	}

	/**
	 * The source enumerator is taken at once, so the result can be walked only once. This
	 * instance's pending disposables stay here and are not passed to the result.
	 */
	public final <TTo> DisposableEnumerable<TTo> select(Func1<T, TTo> selector) {
		return new DisposableEnumerable<TTo>((Class) Object.class, new SelectEnumerable<T, TTo>(this.source, selector));
	}

	public final boolean all(Func1<T, Boolean> predicate) {
		if (predicate == null)
			throw new ArgumentNullException2("predicate");

		Enumerator<T> pump = source.getEnumerator();
		// safe disposable using!!!!!!!
		try {
			while (pump.hasNext()) {
				if (!predicate.invoke(pump.next()))
					return false;
			}
			return true;
		} finally {
			if (TypeUtils.isInstanceOf(pump, Disposable.class))
				((Disposable) pump).dispose();
		}
	}

	@Override
	public final Enumerator<T> getEnumerator() {

		// With nothing pending, the source enumerator is returned as is, with no wrapper.
		if (disposables.items.isEmpty())
			return source.getEnumerator();
		else {
			// The enumerator copies the list, so clearing it next does not affect the copy.
			DisposingEnumerator<T> result = new DisposingEnumerator<T>(source, disposables.items);
			// transfers disposable to disposing enumerable
			disposables.items.clear();
			return result;
		}

	}

	/**
	 * Adds disposable that will be disposed exactly once when managed enumerator is disposed
	 */
	public DisposableEnumerable<T> addDisposable(Disposable disposable) {
		// Null is ignored; returning this allows calls to be chained.
		if (disposable != null)
			disposables.items.add(disposable);
		return this;
	}

	@SuppressWarnings("unchecked")
	public final T[] toArray() {
		// An array source is copied directly and an ItemList2 fills a typed array itself; any
		// other source is first drained into an ItemList2.
		if (TypeUtils.isOfType(source, SystemArray.class)) {
			SystemArray aa = (SystemArray) TypeUtils.castTo(source, SystemArray.class);
			int count = aa.getLength();
			// get type of T
			T[] newArray = (T[]) TypeUtils.createArray(elementType, new int[]{count});
			SystemArray.copy(aa, SystemArray.wrap(newArray), count);
			return newArray;
		}

		if (TypeUtils.isOfType(source, ItemList2.class)) {
			ItemList2 il = (ItemList2) source;
			return (T[]) il.toArray((T[]) TypeUtils.createArray(elementType, new int[]{il.size()}));
		} else {
			ItemList2<T> notYetExtensible = new ItemList2<T>();
			Enumerator<T> pump = source.getEnumerator();
			try {
				while (pump.hasNext())
					notYetExtensible.addItem(pump.next());
			} finally {
				if (TypeUtils.isInstanceOf(pump, Disposable.class))
					((Disposable) pump).dispose();
			}
			return notYetExtensible.toArray((T[]) TypeUtils.createArray(elementType, new int[]{notYetExtensible.size()}));
		}
	}

	public final T first() {
		// Both paths throw ArgumentException2 when there is no element.
		if (TypeUtils.isOfType(source, SystemArray.class)) {
			SystemArray aa = (SystemArray) TypeUtils.castTo(source, SystemArray.class);
			if (aa.getLength() == 0)
				throw new ArgumentException2("Enumerable is empty");
			else
				return (T) aa.get_Item(0);
		}

		Enumerator<T> pump = source.getEnumerator();
		// safe disposable using!!!!!!!
		try {
			if (pump.hasNext())
				return pump.next();
		} finally {
			if (TypeUtils.isInstanceOf(pump, Disposable.class))
				((Disposable) pump).dispose();
		}

		throw new ArgumentException2("Enumerable is empty");
	}

	@Override
	public Enumerable getNonGenericEnumerator() {
		return getEnumerator();
	}

	@Override
	public Iterator iterator() {
		return getEnumerator();
	}

	/**
	 * Forwards enumeration to the source, and ties the handed-over disposables to its own release.
	 */
	private static class DisposingEnumerator<T> extends DisposableBase implements Enumerator<T> {
		private final Enumerator<T> enumerator;
		private final List<Disposable> disposables;

		DisposingEnumerator(Collection2<T> source, List<Disposable> disposables) {
			super();
			this.enumerator = source.getEnumerator();
			this.disposables = new ArrayList<Disposable>();
			this.disposables.addAll(disposables);
		}

		@Override
		public T next() {
			return enumerator.next();
		}

		@Override
		public boolean hasNext() {
			return enumerator.hasNext();
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}

		// dispose all disposables and the whole enumerator, when done!
		@Override
		protected void releaseManagedResources() {
			for (Disposable d : disposables)
				d.dispose();
			// The handed-over objects are disposed first, then the wrapped source enumerator.
			enumerator.dispose();
			super.releaseManagedResources();
		}

	}

	/**
	 * Acts as its own enumerator: getEnumerator returns this, so every enumeration shares one
	 * position, and the selector runs on each next call.
	 */
	private static class SelectEnumerable<T, TTo> implements Collection2<TTo>, Enumerator<TTo> {

		private final Func1<T, TTo> selector;
		private final Enumerator<T> enumerator;

		SelectEnumerable(Collection2<T> source, Func1<T, TTo> selector) {
			this.selector = selector;
			this.enumerator = source.getEnumerator();
		}

		//IEnumerator
		@Override
		public final TTo next() {
			return this.selector.invoke(this.enumerator.next());
		}

		@Override
		public final boolean hasNext() {
			return this.enumerator.hasNext();
		}

		@Override
		public final Enumerator<TTo> getEnumerator() {
			return this;
		}

		@Override
		public final void dispose() {
			enumerator.dispose();
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}

		@Override
		public Enumerable getNonGenericEnumerator() {
			return getEnumerator();
		}

		@Override
		public Iterator iterator() {
			return getEnumerator();
		}

	}
}
