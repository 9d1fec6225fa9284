package com.belvovio.signature.internal.c.a.b.internal.collections2;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/// This is a simple priority queue implementation
///
/// This implementation uses a binary heap.
///
/// However, a stable ordering is required, thus each heap entry contains an insertion counter.
///
///
/// <param name="TItem">the type of item stored in the priority queue</param>

public class PriorityQueue<TItem> {
    ///
/// Default initial capacity of the heap
///

    private static final int DEFAULT_CAPACITY = 10;
    ///
/// The insertion counter (a monotonically incremented number) is a simple way to ensure
/// a stable ordering in a priority queue.
///

    private long insertionCounter;
    ///
/// This class represents a heap entry which contains an item, a priority,
/// a heapIndex (the position in the heap array) and an insertion counter (a monotonically
/// incremented number).
///

    private class HeapEntry {
        private TItem value;

        public TItem getValue() {
            return value;
        }

        private void setValue(TItem value1) {
            value = value1;
        }

        private double priority;

        public double getPriority() {
            return priority;
        }

        protected void setPriority(double value1) {
            priority = value1;
        }

        private int heapIndex;

        public int getHeapIndex() {
            return heapIndex;
        }

        void setHeapIndex(int value1) {
            heapIndex = value1;
        }

        private long sequence;

        public long getSequence() {
            return sequence;
        }

        void setSequence(long value1) {
            sequence = value1;
        }

        public HeapEntry(TItem value1, double priority1) {
            setValue(value1);
            setPriority(priority1);
        }
    }

    /**
     * Slot 0 is never used. The root lives at heap[1], the children of slot i are 2i and 2i+1, and
     * its parent is i >> 1. Slots 1..size hold HeapEntry objects and the rest are null.
     */
    private Object[] heap;
    private int size = 0;

    public int size() {
        return size;
    }

    /**
     * Counts usable slots only, leaving out the unused slot 0.
     */
    public int capacity() {
        return heap.length - 1;
    }

    ///
/// The internal dictionary to optimize searching for nodes in the heap.
/// This implementation allows for the same item to be enqueued multiple times.
///

    private Dictionary2<TItem, GenericList<HeapEntry>> positions;

    //#region Construct/Inits methods ...

    public PriorityQueue(int capacity) {
        // One extra slot because index 0 is unused. A capacity of 0 gives a one-slot array, and
        // the first enqueue grows it to 1.
        heap = new Object[capacity + 1];
        positions = new Dictionary2<TItem, GenericList<HeapEntry>>();
        insertionCounter = 0;
    }

    public PriorityQueue() {
        this(DEFAULT_CAPACITY);
    }

    //#endregion

    public void clear() {
        // clear the heap slots 1..size
        DotNetArray.clear(DotNetArray.wrap((Object) heap), 1, size);
        // The insertion counter is not reset, so sequences keep rising across clears; ordering
        // only needs them to be distinct and increasing.
        positions = new Dictionary2<TItem, GenericList<HeapEntry>>();
        size = 0;
    }

    ///
/// Resizes the heap to the given capacity.
/// Copies the existing entries into a newly constructed and sized heap.
///

    public void ensureCapacity(int newCapacity) {
        // Slot 0 is part of the copy, which is why the length is the last index plus one.
        Object[] newHeap = new Object[newCapacity + 1];
        int lastIndex = MathUtil.min(newCapacity, size);
        System.arraycopy(heap, 0, newHeap, 0, lastIndex + 1);
        heap = newHeap;
    }

    public TItem peek() {
        // On an empty queue heap[1] is null and getValue throws NullPointerException, so callers
        // must check size() first.
        HeapEntry currentRoot = (HeapEntry) heap[1];
        return currentRoot.getValue();
    }

    ///
/// Enqueues a node with the specified priority into the priority queue
///
/// <param name="item">the item to add to the priority queue</param>
/// <param name="priority">the priority - larger numbers represent higher priority</param>

    public void enqueue(TItem item, double priority) {
        if (size() == capacity()) {
            // Grows from n to 2n + 1 slots, e.g. 10 to 21, and 0 to 1, so a zero capacity still
            // grows.
            ensureCapacity(capacity() * 2 + 1);
        }
        PriorityQueue<TItem>.HeapEntry heapEntry = new HeapEntry(item, priority);
        GenericList<HeapEntry> itemList[] = new GenericList[]{null};
        // positions keeps one list per item, so enqueuing the same item twice adds a second entry
        // instead of replacing the first.
        boolean heapEntriesExists = positions.tryGetValue(item, itemList);
        GenericList<HeapEntry> heapEntries = itemList[0];
        if (!heapEntriesExists) {
            heapEntries = new GenericList<HeapEntry>();
            positions.addItem(item, heapEntries);
        }
        heapEntries.addItem(heapEntry);
        this.size++;
        heap[this.size] = heapEntry;
        // siftUp starts from this index, so it must be set before the sift.
        heapEntry.setHeapIndex(this.size);
        // This implementation uses a insertion counter to ensure a stable ordering
        // Also the insertion counter ensures that identical priorities are handled in a FIFO manner.
        heapEntry.setSequence(insertionCounter++);
        // Since the new heap entry is appended to the end, we need to sift it up into position
        siftUp(heapEntry);
    }

    ///
/// Removes the first item in the priority queue and returns it.
///
/// <returns>the item at the front of the priority queue</returns>

    public TItem dequeue() {
        // grab the top node's value
        PriorityQueue<TItem>.HeapEntry head = (HeapEntry) heap[1];
        GenericList<HeapEntry> heapEntries[] = new GenericList[]{null};
        // The root's entry must be found in positions. If it is not, the map and heap disagree,
        // and the dequeue fails before the heap is touched.
        boolean hasHeads = positions.tryGetValue(head.getValue(), heapEntries);

        GenericList<HeapEntry> heads = heapEntries[0];
        if (!hasHeads) {
            throw new InvalidOperationException2("Dequeued node not in the cache.");
        }
        heads.removeItem(head);
        if (heads.size() == 0) {
            // The key is dropped once its last entry leaves, so positions holds only queued items.
            positions.removeItem(head.getValue());
        }
        // if we are empty, just return the head
        if (this.size == 1) {
            // Nulling the slot keeps the array from holding on to the dequeued entry.
            heap[1] = null;
            this.size = 0;
            return head.getValue();
        }
        // move the last node to the head, sift down, and return the head
        HeapEntry tail = (HeapEntry) heap[this.size];
        heap[1] = tail;
        // The last entry fills the root hole. Its old slot is nulled and size shrinks before
        // siftDown, so the sift only sees the smaller heap.
        tail.setHeapIndex(1);
        heap[this.size] = null;
        this.size--;
        siftDown(tail);
        return head.getValue();
    }

    ///
/// Removes the correct node from the dictionary and heap
///
/// <param name="item">the item to remove from the priority queue</param>

    public void remove(TItem item) {
        GenericList<HeapEntry> itemList[] = new GenericList[]{null};
        // heapEntryExist is true when the item is not queued.
        boolean heapEntryExist = !positions.tryGetValue(item, itemList);
        GenericList<HeapEntry> heads = itemList[0];
        if (heapEntryExist) {
            throw new InvalidOperationException2(StringHelper.concat(new Object[]{"Cannot call Remove() on a node which is not enqueued: ", TypeHelper.toStr(item)}));
        }
        // Take the first heap entry of the item
        HeapEntry head = (HeapEntry) heads.getItem(0);
        if (heads.size() == 1) {
            positions.removeItem(item);
        }
        heads.removeItem(head);
        // move the last node into the removed node's position and reposition it
        HeapEntry tail = (HeapEntry) heap[this.size];
        // The last entry fills the removed slot. It may outrank its new parent or be outranked by
        // a child, so reposition picks the direction.
        heap[head.getHeapIndex()] = tail;
        tail.setHeapIndex(head.getHeapIndex());
        heap[this.size] = null;
        this.size--;
        reposition(tail);
    }

    private void reposition(PriorityQueue<TItem>.HeapEntry heapEntry) {
        // parentIndex is 0 only at the root, which can only move down.
        int parentIndex = heapEntry.getHeapIndex() >> 1;
        if (parentIndex > 0 && hasHigherPriority(heapEntry, (HeapEntry) heap[parentIndex])) {
            siftUp(heapEntry);
        } else {
            siftDown(heapEntry);
        }
    }

    ///
/// Sifts the element up by swapping with its parent until the parent has higher priority
///
/// <param name="heapEntry">the heap entry to sift</param>

    private void siftUp(PriorityQueue<TItem>.HeapEntry heapEntry) {
        if (heapEntry.getHeapIndex() > 1) {
            HeapEntry itemParent;

            int parentHeapIndex = heapEntry.getHeapIndex() >> 1;
            itemParent = (HeapEntry) heap[parentHeapIndex];
            // Sequences are distinct, so a parent that does not outrank the entry is outranked by
            // it. Parents move down into the hole, and the entry is written once, at its final
            // slot.
            if (!hasHigherPriority(itemParent, heapEntry)) {
                // Shift the item into place, continuing up the heap with 
                // its parent until a parent with higher priority is found
                heap[heapEntry.getHeapIndex()] = itemParent;
                itemParent.setHeapIndex(heapEntry.getHeapIndex());
                heapEntry.setHeapIndex(parentHeapIndex);
                while (parentHeapIndex > 1) {
                    parentHeapIndex = parentHeapIndex >> 1;
                    itemParent = (HeapEntry) heap[parentHeapIndex];
                    if (hasHigherPriority(itemParent, heapEntry)) {
                        break;
                    }
                    heap[heapEntry.getHeapIndex()] = itemParent;
                    itemParent.setHeapIndex(heapEntry.getHeapIndex());
                    heapEntry.setHeapIndex(parentHeapIndex);
                }
                heap[heapEntry.getHeapIndex()] = heapEntry;
            }
        }
    }

    ///
/// Sifts the element down by swapping with a child until all children are of lesser priority
///
/// <param name="heapEntry">the item to sift</param>

    private void siftDown(PriorityQueue<TItem>.HeapEntry heapEntry) {
        HeapEntry itemChild;
        int childHeapIndex;
        // The children move up into the hole and the entry is written once, where the descent
        // stops. Example: with size 5, slot 1 has children 2 and 3, and slot 2 has children 4 and
        // 5.
        int heapIndex = heapEntry.getHeapIndex();
        int heapIndexX2 = heapIndex << 1;

        // If there are no more children, return
        if (heapIndexX2 > size) {
            return;
        }
        // swapChild is the child that the node will be swapped with
        HeapEntry swapChild;
        int swapChildIndex;

        // Grab the left child
        swapChildIndex = heapIndexX2;
        swapChild = (HeapEntry) heap[swapChildIndex];

        int x2Plus1 = swapChildIndex + 1;
        // Check the child priority
        if (hasHigherPriority(swapChild, heapEntry)) {
            // If there are no more children (i.e. this node has exactly one child,
            // and it has a higher priority), then swap with that one and return
            if (x2Plus1 > size) {
                heapEntry.setHeapIndex(swapChildIndex);
                swapChild.setHeapIndex(heapIndex);
                heap[heapIndex] = swapChild;
                heap[swapChildIndex] = heapEntry;
                return;
            }
            // Otherwise, find the child with the highest priority (break ties with insertion counter)
            HeapEntry rightChild = (HeapEntry) heap[x2Plus1];
            // Between equal-priority children the lower sequence wins, so equal priorities still
            // leave in insertion order.
            if (hasHigherPriority(swapChild, rightChild)) {
                swapChild.setHeapIndex(heapIndex);
                heap[heapIndex] = swapChild;
            } else {
                swapChild = rightChild;
                swapChild.setHeapIndex(heapIndex);
                heap[heapIndex] = swapChild;
                swapChildIndex = x2Plus1;
            }
        } // Otherwise check if there are 2 children
        else if (x2Plus1 > size) // If there are no more children, we are done
        {
            return;
        } // Check the other child (right child) priority
        else {
            HeapEntry rightChild = (HeapEntry) heap[x2Plus1];

            if (hasHigherPriority(rightChild, heapEntry)) {
                swapChild = rightChild;
                swapChild.setHeapIndex(heapIndex);
                heap[heapIndex] = swapChild;
                swapChildIndex = x2Plus1;
            } else {
                // Neither child was higher priority (i.e. neither should be swapped),
                // so we're done.
                return;
            }
        }

        // At this point in the code, swapChild is the child that we should swap out and 
        // take its place.
        // Keep testing against the child nodes as long as necessary
        while (true) {
            // If there are no more children, place the entry at the current position
            heapIndexX2 = swapChildIndex << 1;
            if (heapIndexX2 > size) {
                heapEntry.setHeapIndex(swapChildIndex);
                heap[swapChildIndex] = heapEntry;
                return;
            }
            // Otherwise get the left child
            childHeapIndex = heapIndexX2;
            itemChild = (HeapEntry) heap[childHeapIndex];

            x2Plus1 = childHeapIndex + 1;
            // If the left child has higher priority, move up whichever child has the highest priority
            if (hasHigherPriority(itemChild, heapEntry)) {
                if (x2Plus1 > size) // There is no right child
                {
                    itemChild.setHeapIndex(swapChildIndex);
                    heap[swapChildIndex] = itemChild;
                    swapChildIndex = childHeapIndex;
                } else {
                    HeapEntry rightChild = (HeapEntry) heap[x2Plus1];
                    if (hasHigherPriority(itemChild, rightChild)) {
                        itemChild.setHeapIndex(swapChildIndex);
                        heap[swapChildIndex] = itemChild;
                        swapChildIndex = childHeapIndex;
                    } else {
                        rightChild.setHeapIndex(swapChildIndex);
                        heap[swapChildIndex] = rightChild;
                        swapChildIndex = x2Plus1;
                    }
                }
            } else {
                if (x2Plus1 > size) {
                    heapEntry.setHeapIndex(swapChildIndex);
                    heap[swapChildIndex] = heapEntry;
                    return;
                }
                HeapEntry rightChild = (HeapEntry) heap[x2Plus1];
                if (hasHigherPriority(rightChild, heapEntry)) {
                    rightChild.setHeapIndex(swapChildIndex);
                    heap[swapChildIndex] = rightChild;
                    swapChildIndex = x2Plus1;
                } else {
                    heapEntry.setHeapIndex(swapChildIndex);
                    heap[swapChildIndex] = heapEntry;
                    return;
                }
            }
        }
    }

    ///
/// <returns><c>true</c> if first has a higher priority than second.</returns>
/// <remarks>a larger priority value represents a higher priority,
/// but when the priority is the same we test the insertion counter to make the ordering stable
/// </remarks>

    private boolean hasHigherPriority(PriorityQueue<TItem>.HeapEntry first, PriorityQueue<TItem>.HeapEntry second) {
        // Example: (5, seq 3) beats (5, seq 7), and (6, seq 9) beats both. A NaN priority makes
        // every comparison false, so it neither outranks nor is outranked by anything.
        return ((first.getPriority() > second.getPriority()) || (first.getPriority() == second.getPriority()) && (first.getSequence() < second.getSequence()));
    }
}
