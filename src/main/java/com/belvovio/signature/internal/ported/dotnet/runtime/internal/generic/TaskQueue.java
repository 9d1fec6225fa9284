package com.belvovio.signature.internal.ported.dotnet.runtime.internal.generic;

import com.belvovio.signature.internal.ported.dotnet.runtime.internal.array.ArrayUtils;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.ported.dotnet.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.ported.dotnet.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.ported.dotnet.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.ported.dotnet.runtime.internal.Exceptions.ArrayTypeMismatchException;
import com.belvovio.signature.internal.ported.dotnet.runtime.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.ported.dotnet.runtime.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.Annotation2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.collections6.ICollection2;
import com.belvovio.signature.internal.ported.dotnet.runtime.system.IDisposable;
import com.belvovio.signature.internal.ported.dotnet.runtime.system.SerializableAttribute;
import com.belvovio.signature.internal.ported.dotnet.runtime.system.collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.ported.dotnet.runtime.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.ported.dotnet.runtime.system.collections.Generic.IGenericEnumerator;

import java.util.Arrays;
import java.util.Iterator;

/**
 * A first-in, first-out collection backed by a circular array.
 * @param <T> type
 */
@SerializableAttribute
public class TaskQueue<T> implements ICollection2<T>, IGenericEnumerable<T>
{

	/**
	 * Circular buffer. Slots outside the live range are kept null, so removed elements are not
	 * held on to.
	 */
	private Object[] items;

	private int head; // first valid index in the queue
	private int tail; // index where the next element is stored
	private int count; // number of elements in the queue
	/**
	 * Every change bumps this, including a capacity change. Enumerators compare it with their
	 * snapshot to detect modification.
	 */
	private int version;
	private final Object syncRoot;

	/**
	 * Initializes a new instance of the TaskQueue class that is empty and has the default initial capacity.
	 */
	public TaskQueue() {
		// Starts with no slots; the first enqueue grows the buffer to 4.
		this.items = new Object[0];
		this.syncRoot = this;
	}

	/**
	 * Initializes a new instance of the TaskQueue class that is empty and has the specified initial capacity.
	 *
	 * @param capacity The initial number of elements that the TaskQueue can contain.
	 */
	public TaskQueue(int capacity) {
		if (capacity < 0) {
			throw new ArgumentOutOfRangeException("capacity");
		}
		this.items = new Object[capacity];
		this.syncRoot = this;
	}

	/**
	 * Initializes a new instance of the TaskQueue class that contains elements copied from the specified collection and has
	 * sufficient capacity to accommodate the number of elements copied.
	 *
	 * @param collection The collection whose elements are copied to the new TaskQueue.
	 */
	public TaskQueue(IGenericEnumerable<T> collection) {
		if (collection == null) {
			throw new ArgumentNullException("collection");
		}

		// Only an IGenericCollection supplies a size to presize with. Any other source starts at 0
		// slots and grows by doubling as items are enqueued.
		IGenericCollection col = collection instanceof IGenericCollection ? (IGenericCollection) collection : null;
		this.items = new Object[col != null ? col.size() : 0];
		Iterator<T> en = collection.iterator();
		while (en.hasNext()) {
			T item = en.next();
			this.enqueue(item);
		}

		this.syncRoot = this;
    }

	/**
	 * Removes all objects from the TaskQueue.
	 */
	public void clear() {
		ArrayUtils.clear(this.items, 0, this.items.length);
        this.count = 0;
        this.tail = 0;
        this.head = 0;
        this.version++;
    }

    /**
	 * Determines whether an element is in the TaskQueue.
	 *
	 * @param item The object to locate in the TaskQueue. The value can be null for reference types.
	 * @return true if item is found in the TaskQueue; otherwise, false.
	 */
	@SuppressWarnings("unchecked")
    public boolean contains(T item) {
		if (item == null) {
			for (Iterator<T> it = this.iterator(); it.hasNext(); ) {
				T obj = it.next();
				if (obj == null) {
					return true;
				}
			}
		} else {

			for (Iterator<T> it = this.iterator(); it.hasNext(); ) {
				T obj = it.next();
				if (item.equals(obj)) {
					return true;
				}
			}
		}
		return false;
    }

	/**
	 * Copies the TaskQueue elements to an existing one-dimensional Array, starting at the specified array index.
	 *
	 * @param array The one-dimensional Array that is the destination of the elements copied from TaskQueue. The Array must have
	 *              zero-based indexing.
	 * @param index The zero-based index in array at which copying begins.
	 */
	@Override
	public void copyTo(BaseArray array, int index) {
		if (array == null) {
			throw new ArgumentNullException();
		}

		// The comparison is unsigned, so a negative index such as -1 reads as 4294967295 and is
		// rejected here as well.
		if ((((long) index) & 0xffffffffL) > ((long) array.getCount() & 0xffffffffL)) {
			throw new ArgumentOutOfRangeException();
		}

		if (array.getCount() - index < this.count) {
			throw new ArgumentException();
		}

		if (count == 0) {
			return;
		}

		try {
			// Live elements may wrap around. Copy from head to the array end first, then the rest
			// from slot 0. With length 8, head 6 and count 4, slots 6-7 go to index and index+1,
			// and slots 0-1 go to index+2 and index+3.
			int head_to_end = items.length - this.head;
			BaseArray.copyElements(BaseArray.wrapArray(items), this.head, array, index, MathUtils.min(count, head_to_end));
			if (count > head_to_end) {
				BaseArray.copyElements(BaseArray.wrapArray(items), 0, array, index + head_to_end, count - head_to_end);
			}
		} catch (ArrayTypeMismatchException e) {
			// An element that does not fit the destination type surfaces as ArgumentException.
			throw new ArgumentException();
		}
	}

	/**
	 * Removes and returns the object at the beginning of the TaskQueue.
	 *
	 * @return The object that is removed from the beginning of the TaskQueue.
	 */
	@SuppressWarnings("unchecked")
    public T dequeue() {
		// peek throws InvalidOperationException on an empty queue, before any state changes.
		T removed = this.peek();
		items[this.head] = null;

		if (++this.head == items.length) {
			this.head = 0;
		}
		this.count--;
		this.version++;
		return removed;
	}

	/**
	 * Returns the object at the beginning of the TaskQueue without removing it.
	 *
	 * @return The object at the beginning of the TaskQueue.
	 */
	@SuppressWarnings("unchecked")
    public T peek() {
		if (count == 0) {
			throw new InvalidOperationException();
		}
		return (T) items[head];
	}

	/**
	 * Adds an object to the end of the TaskQueue.
	 *
	 * @param item The object to add to the TaskQueue. The value can be null for reference types.
	 */
	public void enqueue(T item) {
		// Grows when full, or when tail sits past the last slot. The second case happens after
		// setCapacity made capacity equal to count. The new size is double max(count, tail), at
		// least 4: 0, 4, 8, 16.
		if (count == items.length || tail == items.length) {
			setCapacity(MathUtils.max(MathUtils.max(count, tail)*2, 4));
		}

		items[tail] = item;
		if (++tail == items.length) {
			tail = 0;
		}
		count++;
		version++;
	}

	/**
	 * Copies the TaskQueue elements into the given array, or into a new array of the same type if it is too small.
	 *
	 * @return An array containing elements copied from the TaskQueue.
	 */
	@SuppressWarnings("unchecked")
	public T[] toArray(T[] values){
		// Arrays.copyOf keeps the runtime component type of the given array.
		if(values.length < count) {
			values = Arrays.copyOf(values, count);
		}

		// copy in queue order, following the wrap-around of the circular buffer
		for (int i = 0; i < count; i++) {
			values[i] = (T) items[(head + i) % items.length];
		}
		// As with Collection.toArray, a null after the last element marks the end when the array
		// is larger than the queue.
		if(values.length > count){
			values[count] = null;
		}

		return values;
	}

	/**
	 * Sets the capacity to the actual number of elements in the TaskQueue,
	 * if that number is less than 90 percent of current capacity.
	 */
	public void trimToSize() {
		// With 10 slots, 8 elements trims to 8 slots, while 9 elements leaves the buffer alone. An
		// empty queue trims to 0 slots.
		if (count < items.length * 0.9) {
			setCapacity(count);
		}
	}

	/**
	 * Moves the live elements to slots 0..count-1 of a new array of the given size, so head
	 * becomes 0 and tail becomes count.
	 */
	private void setCapacity(int capacity) {
		if (capacity == items.length) {
			return;
		}

		if (capacity < count) {
			throw new InvalidOperationException("shouldnt happen");
		}

		Object[] newArray = new Object[capacity];
		if (count > 0) {
			this.copyTo(BaseArray.wrapArray(newArray), 0);
		}

		items = newArray;
		// When capacity equals count, tail equals the length; enqueue checks for that before
		// storing.
		tail = count;
		head = 0;
		version++;
	}

	/**
	 * Gets the number of elements contained in the TaskQueue.
	 *
	 * @return The number of elements contained in the TaskQueue.
	 */
	@Override
	public int size() {
		return count;
	}

	/**
	 * Gets a value indicating whether access to the TaskQueue is synchronized (thread safe).
	 *
	 * @return Always returns false.
	 */
	@Override
	public boolean isSynchronized() {
		return false;
	}

	/**
	 * Gets an object that can be used to synchronize access to the TaskQueue.
	 *
	 * @return An object that can be used to synchronize access to the TaskQueue.
	 */
	@Override
	public Object getSyncRoot() {
		return syncRoot;
	}

	/**
	 * Returns an enumerator that iterates through the TaskQueue.
	 *
	 * @return An IEnumerator for the TaskQueue.
	 */
	@Override
	public QueueEnumerator<T> iterator() {
		return new QueueEnumerator<T>(this);
	}

	/**
	 * Enumerator tied to the queue's version at creation. index counts the elements still to come
	 * after the current one.
	 */
	@SerializableAttribute
    public static class QueueEnumerator<T> extends CloneableBase implements IDisposable, IGenericEnumerator<T>
	{

		private final static int BEFORE_START = -2;
		private final static int AFTER_END = -1;
		private TaskQueue<T> queue;
		private int index;
		private int version;

		public QueueEnumerator () {}

        QueueEnumerator(TaskQueue<T> queue) {
			this.queue = queue;
			index = BEFORE_START;
			version = queue.version;
		}

		@Override
        public void dispose() {
			index = BEFORE_START;
		}

		@Override
		public boolean hasNext() {
			if (this.version != this.queue.version) {
				throw new InvalidOperationException();
			}

			// The first call loads count, and each call decrements it. So hasNext is what
			// advances, and it must be called exactly once before each next. With count 3, index
			// goes 2, 1, 0, and next maps those to head, head+1, head+2. The fourth call sets -1
			// and returns false.
			if (index == BEFORE_START) {
				index = queue.count;
			}

			return index == AFTER_END ? false : --index != AFTER_END;
		}

		@SuppressWarnings("unchecked")
		@Override
		public T next() {
			// Before the first hasNext (-2) or after the end (-1) there is no current element.
			if (this.index < 0) {
				throw new InvalidOperationException();
			}

			return (T) this.queue.items[(queue.count - 1 - this.index + this.queue.head) % this.queue.items.length];
		}

		@Annotation2
        @Override
		public void reset() {
			if (this.version != this.queue.version) {
				throw new InvalidOperationException();
			}
			this.index = BEFORE_START;
		}

		@Override
		public void remove() {
			throw new NotSupportedException();
		}

		/**
		 * The copy shares the same queue and keeps the same position and version snapshot.
		 */
		public void copyTo(QueueEnumerator copy) {
            copy.queue = this.queue;
			copy.index = this.index;
			copy.version = this.version;
        }

		public QueueEnumerator copy() {
			QueueEnumerator copy = new QueueEnumerator<T>();
			copyTo(copy);
            return copy;
        }

		public Object clone() {
            return this.copy();
        }

		private boolean isSameState (QueueEnumerator cp) {
			return
				TypeUtils.valueEquals(cp.queue, this.queue)
				&& cp.index == this.index
				&& cp.version == this.version;
        }

		public boolean equals (Object obj) {
			// This assertion only runs with assertions enabled; otherwise null falls through to
			// the false result below.
			assert (obj != null);

			if (TypeUtils.referenceEquals(null, obj)) {
				return false;
			}

			if (TypeUtils.referenceEquals(this, obj)) {
				return true;
			}

			if (!(obj instanceof QueueEnumerator)) {
				return false;
			}

			QueueEnumerator cp = (QueueEnumerator) obj;
			return this.isSameState(cp);
		}

		public static boolean areEqual (QueueEnumerator first, QueueEnumerator second) {
			return first.equals(second);
		}

		public int hashCode () {
			return (((((this.queue != null ? this.queue.hashCode() : 0) * 31) + this.index) * 31) + this.version);
		}

		public Object Clone()
		{
			return this.copy();
		}

		public void CloneTo(Object obj)
		{
			copyTo((QueueEnumerator) obj);
		}
	}
}
