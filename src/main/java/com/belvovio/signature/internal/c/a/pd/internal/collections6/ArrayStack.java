/*
 * Keeps a last-in-first-out stack of objects in an array filled from index 0, with top pointing at
 * the newest element (-1 when empty) and count equal to top + 1. push doubles the storage when
 * full and pop halves it once the stack is a quarter full and holds more than the default size;
 * grow does both by copying the first count slots into a new array. Iteration and copyTo yield
 * elements newest first, while toArray keeps bottom-to-top order. modCount, bumped by push, pop
 * and clear, lets StackIterator detect changes, and synchronizedStack wraps a stack behind a lock.
 */
package com.belvovio.signature.internal.c.a.pd.internal.collections6;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayTypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

import java.util.Arrays;
import java.util.Iterator;

@SerializableMarker
public class ArrayStack implements CellIterable, IDoubleTimeline, DeepCloneable {

  public Object deepClone() {
    // Passes the wrapped backing array to the collection constructor, then overwrites top and
    // count with this stack's values so the copy's size matches the source.
    ArrayStack cpy = new ArrayStack(ArrayHelper.wrap((Object) items));
    cpy.top = top;
    cpy.count = count;
    return cpy;
  }

  private Object[] items; // objects in stack
  private int top = -1; // array index of current top
  private int count;
  private int capacity;
  private int modCount;
  private static final int DEFAULT_CAPACITY = 16;

  private void grow(int nextCapacity) {
    // Never allocates fewer than 16 slots; only the first count slots are copied, so a request
    // must be at least count.
    nextCapacity = Math.max(nextCapacity, DEFAULT_CAPACITY);
    // allocate a new array to accomodate new capacity
    Object[] newArray = new Object[nextCapacity];
    // copy the elements from the old array to the new one
    ArrayHelper.copy(ArrayHelper.wrap((Object) items), 0, ArrayHelper.wrap((Object) newArray), 0, count);
    // update our capacity
    capacity = nextCapacity;
    // use the new array
    this.items = newArray;
  }

  /**
   * Constructs a new instance of <code>ArrayStack</code>. The initial capacity is set to 16 by default.
   */
  public ArrayStack() {
    this.items = new Object[DEFAULT_CAPACITY];
    this.capacity = DEFAULT_CAPACITY;
  }

  /**
   * Constructs a new instance of <code>ArrayStack</code> using the given collection. The initial capacity is set equal to the collection size.
   */
  public ArrayStack(IDoubleTimeline col) {
    // The null check can only follow this(), which Java requires first; the ternary keeps size()
    // off a null col.
    this(col == null ? DEFAULT_CAPACITY : col.size());
    if (col == null) {
      throw new ArgumentNullException2("col");
    }
    for (Iterator iterator = col.iterator(); iterator.hasNext();) {
      push(iterator.next());
    }
  }

  /**
   * Constructs a new instance of <code>ArrayStack</code> using the given capacity.
   */
  public ArrayStack(int initialCapacity) {
    // Zero is allowed; the first push then gets 16 slots because grow raises any smaller request.
    if (initialCapacity < 0)
      throw new ArgumentOutOfRangeException2("initialCapacity");
    this.capacity = initialCapacity;
    this.items = new Object[this.capacity];
  }

  /**
   * Creates a synchronized wrapper of the given stack.
   *
   * @param stack The stack to wrap.
   * @return The synchronized stack.
   * @exception ArgumentNullException2 if the given stack is <code>null</code> .
   */
  public static ArrayStack synchronizedStack(ArrayStack stack) {
    if (stack == null)
      throw new ArgumentNullException2("stack");
    return new SynchronizedStack(stack);
  }

  public int size() {
    return count;
  }

  public boolean isSynchronized() {
    return false;
  }

  public Object getSyncRoot() {
    return this;
  }

  public void clear() {
    ++this.modCount;
    // Only slots below count can hold references, so only those are cleared; the capacity is kept.
    for (int i = 0; i < this.count; i++) {
      this.items[i] = null;
    }
    this.count = 0;
    this.top = -1;
  }

  public boolean contains(Object item) {
    if (count == 0) {
      return false;
    }
    // Scans from the bottom; null matches by identity, other items by item.equals.
    if (item == null) {
      for (int i = 0; i < count; i++)
        if (items[i] == null)
          return true;
    } else {
      for (int i = 0; i < count; i++)
        if (item.equals(items[i]))
          return true;
    }
    return false;
  }

  public void copyTo(ArrayHelper dstArray, int arrayIndex) {
    if (dstArray == null) {
      throw new ArgumentNullException2("array");
    }
    if (arrayIndex < 0) {
      throw new ArgumentOutOfRangeException2("index");
    }
    // Rejects multi-dimensional targets, a start beyond a non-empty target, and targets with fewer
    // than count slots from arrayIndex; an empty target passes the second test and fails the third
    // unless the stack is empty.
    if ((dstArray.rank() > 1) || (dstArray.length() > 0 && arrayIndex >= dstArray.length()) || (this.count > (dstArray.length() - arrayIndex))) {
      throw new ArgumentException3();
    }
    // Writes newest first: with count 3, top 2 and arrayIndex 0, slot 2 goes to position 0 and
    // slot 0 to position 2.
    for (int stackIndex = this.top; stackIndex != -1; stackIndex--) {
      int arrayPos = this.count - (stackIndex + 1) + arrayIndex;
      dstArray.setValue(items[stackIndex], arrayPos);
    }
  }

  public CellIterator iterator() {
    // Iterates newest first, from top down to 0.
    return new StackIterator(this);
  }

  public Object peek() {
    if (top == -1)
      throw new InvalidOperationException2();
    return items[top];
  }

  public Object pop() {
    if (top == -1)
      throw new InvalidOperationException2();
    // modCount changes only after the empty check, so a failed pop leaves iterators valid.
    ++this.modCount;
    Object obj = items[top];
    items[top] = null;
    --this.count;
    top--;
    // shrink the storage when it is mostly empty
    if (count <= (capacity / 4) && count > DEFAULT_CAPACITY) {
      // Shrinks when at most a quarter of capacity is used and more than 16 remain, e.g. capacity
      // 128 becomes 64 once count drops to 32; stacks of 16 or fewer never shrink.
      grow(capacity / 2);
    }
    return obj;
  }

  public void push(Object value) {
    ++this.modCount;
    // if we at array capacity
    if (capacity == count) {
      // Doubling a zero capacity still yields 16 through grow's floor.
      grow(capacity * 2);
    }
    // increase index
    ++count;
    // set pointer to top
    ++top;
    // store value in array
    items[top] = value;
  }

  public <T> T[] toArray(T[] array) {
    // A too-short array is replaced by a copy of items with the given array's runtime type and
    // exactly count slots; both branches keep bottom-to-top order, the reverse of iteration.
    if (array.length < count) {
      // make new array of a dynamic type
      Object[] newArray = Arrays.copyOf(items, count, array.getClass());
      ArrayTypeHelper.normalize(newArray);
      return (T[]) newArray;
    } else {
      System.arraycopy(items, 0, array, 0, count);
      // The slot after the last element is nulled as an end marker when the array has room.
      if (array.length > count) {
        array[count] = null;
      }
      ArrayTypeHelper.normalize(array);
      return array;
    }
  }

  /**
   * Walks the stack from top down: index starts at START_MARKER, the first hasNext jumps to top,
   * each later call steps down, and END_MARKER means finished, which on an empty stack happens at
   * the first call.
   */
  private static class StackIterator implements CellIterator, DeepCloneable,
      Cloneable {
    private static final int END_MARKER = -1;
    private static final int START_MARKER = -2;
    private ArrayStack stack;
    private int expectedModCount;
    private int index;

    StackIterator(ArrayStack stack) {
      this.stack = stack;
      this.expectedModCount = stack.modCount;
      this.index = START_MARKER;
    }

    /**
     * Used only by clone, which sets every field itself.
     */
    private StackIterator() {
    }

    public Object deepClone() {
      return this.copy();
    }

    public Object next() {
      if ((expectedModCount == stack.modCount) && (index != START_MARKER)
          && (index != END_MARKER) && index <= stack.count) {
        return stack.items[index];
      }
      throw new InvalidOperationException2();
    }

    public boolean hasNext() {
      if (expectedModCount != stack.modCount) {
        throw new InvalidOperationException2();
      }
      switch (index) {
      case START_MARKER:
        index = stack.top;
        return index != END_MARKER;
      case END_MARKER:
        return false;
      default:
        index--;
        return index != END_MARKER;
      }
    }

    public void remove() {
      throw new NotSupportedException3();
    }

    public void reset() {
      if (expectedModCount != stack.modCount) {
        throw new InvalidOperationException2(); // concurrent modification
      }
      index = START_MARKER;
    }

    protected Object copy() {
      try {
        // clone is overridden below and never throws, so the catch only satisfies the checked
        // signature.
        return this.clone();
      } catch (CloneNotSupportedException e) {
        throw new IllegalStateException(e);
      }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
      // Copies by hand, sharing the same stack and keeping the snapshot and index, so the clone
      // continues independently from the same point.
      StackIterator cpy = new StackIterator();
      cpy.stack = this.stack;
      cpy.expectedModCount = this.expectedModCount;
      cpy.index = this.index;
      return cpy;
    }
  }

  /**
   * Wraps a stack; the overrides delegate to it, most while holding its monitor, and the array
   * this object gets from its own super() call is not used by them.
   */
  @SerializableMarker
  private static class SynchronizedStack extends ArrayStack {
    private ArrayStack stack;

    SynchronizedStack(ArrayStack stack) {
      this.stack = stack;
    }

    public int size() {
      synchronized (stack) {
        return stack.size();
      }
    }

    public boolean isSynchronized() {
      return true;
    }

    public Object getSyncRoot() {
      // Exposes the wrapped stack's root so outside code can lock what the wrapper locks.
      return stack.getSyncRoot();
    }

    public void clear() {
      synchronized (stack) {
        stack.clear();
      }
    }

    public Object deepClone() {
      synchronized (stack) {
        // Clones the wrapped stack under its lock and wraps the clone again.
        return ArrayStack
            .synchronizedStack((ArrayStack) stack.deepClone());
      }
    }

    public boolean contains(Object item) {
      synchronized (stack) {
        return stack.contains(item);
      }
    }

    public void copyTo(ArrayHelper array, int index) {
      synchronized (stack) {
        stack.copyTo(array, index);
      }
    }

    public CellIterator iterator() {
      synchronized (stack) {
        // Only construction is under the lock; walking the iterator later is unlocked and throws
        // if the stack changes meanwhile.
        return new StackIterator(stack);
      }
    }

    public Object peek() {
      synchronized (stack) {
        return stack.peek();
      }
    }

    public Object pop() {
      synchronized (stack) {
        return stack.pop();
      }
    }

    public void push(Object value) {
      synchronized (stack) {
        stack.push(value);
      }
    }

    public <T> T[] toArray(T[] array) {
      synchronized (stack) {
        return stack.toArray(array);
      }
    }
  }
}
