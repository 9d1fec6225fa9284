/*
 * Keeps a first-in-first-out queue of objects in a circular array. head marks the oldest element,
 * tail the next free slot and count the slots in use, with indexes wrapping modulo the array
 * length. When the array is full, enqueue calls grow, which re-lays the elements from index 0
 * through copyTo; dequeue clears each slot it vacates. clear, dequeue, enqueue and trimToSize bump
 * modCount, so a QueueIterator made earlier throws instead of reading moved data.
 * synchronizedQueue returns a wrapper that routes calls through a lock on the wrapped queue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.collections6;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

import java.util.Arrays;
import java.util.Iterator;

@SerializableMarker
public class ArrayQueue implements CellIterable, IDoubleTimeline,
        DeepCloneable {

  public ArrayQueue() {
    // Default is 32 slots and a growth factor of 2.0, so a full queue doubles.
    this(32, 2.0f);
  }

  public ArrayQueue(int capacity) {
    this(capacity, 2.0f);
  }

  public ArrayQueue(IDoubleTimeline col) {
    // The null check can only follow this(), which Java requires first; the ternary just keeps
    // col.size() from being called on null before the exception below.
    this(col == null ? 32 : col.size());
    if (col == null) {
      throw new ArgumentNullException2("col");
    }
    for (Iterator iterator = col.iterator(); iterator.hasNext();) {
      enqueue(iterator.next());
    }
  }

  public ArrayQueue(int capacity, float growFactor) {
    if (capacity < 0) {
      throw new ArgumentOutOfRangeException2("capacity", "Needs a non-negative number");
    }
    // The negated range test also rejects NaN, because every comparison with NaN is false.
    if (!(growFactor >= 1.0f && growFactor <= 10.0f)) {
      throw new ArgumentOutOfRangeException2("growFactor", "Queue growth factor must be between 1.0 and 10.0, inclusive");
    }
    this.items = new Object[capacity];
    // Stored as a whole percentage, so 2.0 becomes 200 and grow can use integer math; fractions
    // below one percent are dropped by the cast.
    this.growFactor = (int) (growFactor * 100);
  }

  @Override
  public Object deepClone() {
    // The copy gets an array of the same length plus the same head, tail and count, so slot
    // positions match the source exactly; its modCount starts at zero.
    ArrayQueue cpy = new ArrayQueue(items.length);
    cpy.growFactor = growFactor;
    ArrayHelper.copy(
        ArrayHelper.wrap((Object) items), 0,
        ArrayHelper.wrap((Object) cpy.items), 0, items.length);
    cpy.head = head;
    cpy.count = count;
    cpy.tail = tail;
    return cpy;
  }

  public static ArrayQueue synchronizedQueue(ArrayQueue queue) {
    if (queue == null) {
      throw new ArgumentNullException2("queue");
    }
    return new SynchronizedQueue(queue);
  }

  private Object[] items;
  private int head = 0;
  private int count = 0;
  private int tail = 0;
  private int growFactor;
  private int modCount = 0;

  public void clear() {
    modCount++;
    head = 0;
    count = 0;
    tail = 0;
    // Every slot is nulled, not only the used ones, so the array holds no references after
    // clearing; the capacity is kept.
    for (int i = items.length - 1; i >= 0; i--)
      items[i] = null;
  }

  public boolean contains(Object item) {
    // last may exceed items.length and the modulo in each probe wraps it, e.g. length 8, head 6,
    // count 4 checks slots 6, 7, 0 and 1.
    int last = head + count;
    // Null is matched by identity, other items by item.equals, so equals is called on the argument
    // rather than on the stored element.
    if (item == null) {
      for (int i = head; i < last; i++) {
        if (items[i % items.length] == null) {
          return true;
        }
      }
    } else {
      for (int i = head; i < last; i++) {
        if (item.equals(items[i % items.length])) {
          return true;
        }
      }
    }
    return false;
  }

  public Object dequeue() {
    // modCount is bumped before the empty check, so even a dequeue that throws on an empty queue
    // invalidates open iterators.
    modCount++;
    if (count < 1) {
      throw new InvalidOperationException2();
    }
    Object removed = items[head];
    // Clearing the slot drops the queue's reference to the removed object.
    items[head] = null;
    head = (head + 1) % items.length;
    count--;
    return removed;
  }

  public void enqueue(Object item) {
    modCount++;
    // A full queue has tail equal to head, so the array must be re-laid before writing at tail.
    if (count == items.length) {
      grow();
    }
    items[tail] = item;
    tail = (tail + 1) % items.length;
    count++;
  }

  public Object peek() {
    if (count < 1) {
      throw new InvalidOperationException2();
    }
    return items[head];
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

  public void copyTo(ArrayHelper array, int index) {
    if (array == null) {
      throw new ArgumentNullException2("array");
    }
    if (index < 0) {
      throw new ArgumentOutOfRangeException2("index");
    }
    // Rejects multi-dimensional targets, a start past the end of a non-empty target, and targets
    // too short for count elements from index.
    if ((array.rank() > 1) || ((index != 0) && (index >= array.length())) || (count > (array.length() - index))) {
      throw new ArgumentException3();
    }
    // Copies in two runs when the live range wraps, e.g. length 8, head 6, count 4 gives endHead
    // 2, so slots 6 and 7 go to index and index+1, then slots 0 and 1 to index+2 and index+3; the
    // result is oldest first.
    int endHead = items.length - head;
    ArrayHelper.copy(ArrayHelper.wrap((Object) items), head, array, index, Math.min(count, endHead));
    if (count > endHead) {
      ArrayHelper.copy(ArrayHelper.wrap((Object) items), 0, array, index + endHead, count - endHead);
    }
  }

  public CellIterator iterator() {
    // The iterator reads this queue's live fields, so any enqueue, dequeue, clear or trim after
    // this call makes it throw.
    return new QueueIterator(this);
  }

  public <T> T[] toArray(T[] array) {
    // A too-short array is replaced by one of the same runtime component type with exactly count
    // slots; a long enough one is filled in place.
    T[] result = array.length < count
        // make new array of a dynamic type
        ? Arrays.copyOf(array, count)
        : array;
    for (int i = 0; i < count; i++) {
      // elements start at head and may wrap around the buffer end
      result[i] = (T) items[(head + i) % items.length];
    }
    // When the array is longer, the slot just after the last element is set to null as an end
    // marker; later slots are left as they were.
    if (result.length > count) {
      result[count] = null;
    }
    return result;
  }

  public void trimToSize() {
    modCount++;
    // Shrinks capacity to exactly count; with count 0 the array becomes empty and the next enqueue
    // grows it to one slot.
    Object[] old = new Object[count];
    copyTo(ArrayHelper.wrap((Object) old), 0);
    this.items = old;
    head = 0;
    // After trimming the array is full, so the next free slot wraps to 0.
    tail = 0;
  }

  private void grow() {
    // New length is length × growFactor / 100, e.g. 32 × 200 / 100 = 64; the floor of length + 1
    // ensures growth when the product does not grow, as with length 0 or a factor of 1.0.
    int newsize = (items.length * growFactor) / 100;
    if (newsize < (items.length + 1)) {
      newsize = items.length + 1;
    }
    Object[] old = new Object[newsize];
    copyTo(ArrayHelper.wrap((Object) old), 0);
    this.items = old;
    head = 0;
    // copyTo moved the elements to start at 0, so tail follows the last one; it stays below the
    // new length because grow runs only on a full array.
    tail = head + count;
  }

  /**
   * Wraps a queue; the overrides below delegate to it, most while holding the wrapped queue's
   * monitor, and the storage this object gets from its own super() call is not used by them.
   */
  private static class SynchronizedQueue extends ArrayQueue {
    private ArrayQueue queue;

    SynchronizedQueue(ArrayQueue queue) {
      this.queue = queue;
    }

    public int size() {
      synchronized (queue) {
        return queue.size();
      }
    }

    public boolean isSynchronized() {
      return true;
    }

    public Object getSyncRoot() {
      // Returns the wrapped queue's root so callers can lock the same object the wrapper uses.
      return queue.getSyncRoot();
    }

    public void copyTo(ArrayHelper array, int index) {
      synchronized (queue) {
        queue.copyTo(array, index);
      }
    }

    public CellIterator iterator() {
      synchronized (queue) {
        // Only creating the iterator is locked; walking it afterwards is not, and it checks the
        // wrapped queue's modCount.
        return queue.iterator();
      }
    }

    public Object deepClone() {
      synchronized (queue) {
        // Clones the wrapped queue under the lock and wraps the clone, so the copy is synchronized
        // too.
        return new SynchronizedQueue((ArrayQueue) queue.deepClone());
      }
    }

    public void clear() {
      synchronized (queue) {
        queue.clear();
      }
    }

    public void trimToSize() {
      synchronized (queue) {
        queue.trimToSize();
      }
    }

    public boolean contains(Object item) {
      synchronized (queue) {
        return queue.contains(item);
      }
    }

    public Object dequeue() {
      synchronized (queue) {
        return queue.dequeue();
      }
    }

    public void enqueue(Object value) {
      synchronized (queue) {
        queue.enqueue(value);
      }
    }

    public Object peek() {
      synchronized (queue) {
        return queue.peek();
      }
    }

    public <T> T[] toArray(T[] array) {
      synchronized (queue) {
        return queue.toArray(array);
      }
    }
  }

  /**
   * Walks the queue oldest first by position relative to head; -1 means before the first element
   * and Integer.MAX_VALUE past the end; hasNext advances and next only reads.
   */
  @SerializableMarker
  private static class QueueIterator implements CellIterator, DeepCloneable {
    private ArrayQueue queue;
    private int expectedModCount;
    private int position;

    QueueIterator(ArrayQueue queue) {
      this.queue = queue;
      this.expectedModCount = queue.modCount;
      this.position = -1;
    }

    public Object deepClone() {
      // The copy points at the same queue and keeps this iterator's modCount snapshot and
      // position.
      QueueIterator cpy = new QueueIterator(queue);
      cpy.expectedModCount = expectedModCount;
      cpy.position = position;
      return cpy;
    }

    public Object next() {
      // next returns an element only after hasNext has returned true and while no mutation has
      // happened since the iterator was made.
      if ((expectedModCount == queue.modCount) && (position >= 0)
          && (position < queue.count)) {
        return queue.items[(queue.head + position) % queue.items.length];
      }
      throw new InvalidOperationException2();
    }

    public boolean hasNext() {
      if (expectedModCount != queue.modCount) {
        throw new InvalidOperationException2(); // concurrent modification
      }
      if (position < (queue.count - 1)) {
        position++;
        return true;
      } else {
        // Parking position at MAX_VALUE keeps next throwing after the end and makes each later
        // hasNext return false.
        position = Integer.MAX_VALUE;
        return false;
      }
    }

    public void remove() {
      throw new NotSupportedException3();
    }

    public void reset() {
      if (expectedModCount != queue.modCount) {
        throw new InvalidOperationException2(); // concurrent modification
      }
      // Returns to before the first element but keeps the same modCount snapshot.
      position = -1;
    }
  }
}
