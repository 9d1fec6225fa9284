/*
 * A binary min-heap kept in a List, where the item at index 0 is the smallest by compareTo. push
 * adds at the end and sifts the item up. pop returns the root, moves the last item to the root and
 * sifts it down. Ties are resolved so that equal items are never swapped.
 */
package com.belvovio.signature.internal.utilities;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.core.api.imaging.system.collections.Generic.List;

public class BinaryHeap<T extends Comparable<T>> {
    private final List<T> heap = new List<T>();

    public final void push(T item) {
        heap.addItem(item);

        for (int i = heap.size() - 1; i > 0;) {
            // Integer division finds the parent; for example, index 4 has parent (4 - 1) / 2 = 1.
            int parentIndex = (i - 1) / 2;

            // Stopping when the parent is less than or equal to the child keeps equal items in
            // place and ends the climb.
            if (heap.get_Item(parentIndex).compareTo(heap.get_Item(i)) <= 0)
                break;

            T temp = heap.get_Item(parentIndex);
            heap.set_Item(parentIndex, heap.get_Item(i));
            heap.set_Item(i, temp);
            i = parentIndex;
        }
    }

    public final T pop() {

        if (heap.size() == 0) {
            throw new InvalidOperationException("Heap is empty.");
        }

        T topItem = heap.get_Item(0);
        int lastIndex = heap.size() - 1;

        heap.set_Item(0, heap.get_Item(lastIndex));
        // After the removal lastIndex names the new last slot. With a single item it drops to -1,
        // so the loop exits at once and the heap is left empty.
        heap.removeAt(lastIndex--);

        for (int i = 0; ; ) {
            int leftChild = 2 * i + 1, rightChild = 2 * i + 2;
            if (leftChild > lastIndex) break;

            int indexToSwap = leftChild;
            // The smaller child is chosen so that the value swapped upward is no greater than its
            // sibling. On a tie the left child wins.
            if (rightChild <= lastIndex &&
                    heap.get_Item(rightChild).compareTo(heap.get_Item(leftChild)) < 0)
                indexToSwap = rightChild;

            if (heap.get_Item(i).compareTo(heap.get_Item(indexToSwap)) <= 0) break;

            T temp = heap.get_Item(i);
            heap.set_Item(i, heap.get_Item(indexToSwap));
            heap.set_Item(indexToSwap, temp);

            i = indexToSwap;
        }

        return topItem;
    }

    public final int size() {
        return heap.size();
    }
}
