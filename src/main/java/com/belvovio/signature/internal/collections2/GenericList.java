/*
 * An array-backed growable list that offers an index- and predicate-based API (append, findIndex,
 * insertRange, removeMatches, sortRange and so on) alongside java.util.List. Elements live in
 * items[0..size); capacity doubles with a floor of four, and methods that shrink the list clear
 * the slots they vacate. Most mutating methods raise a version counter, which ListEnumerator and
 * LegacyListEnumerator read once when created and compare on every step, throwing
 * InvalidOperationException2 when it has moved. ListWrapper, built by fromList, overrides nearly
 * every member to work on a wrapped java.util.List and keeps its own counter. ListCursor and
 * BaseIterator back listIterator() and read the backing array directly.
 */
package com.belvovio.signature.internal.collections2;

import java.util.Arrays;
import java.util.Collections;

/**
 * Growable array-backed list.
 */
@com.belvovio.signature.internal.arrayutil.FormatInfoMarker()
public class GenericList<T> implements com.belvovio.signature.internal.collections2.BufferList<T>, java.util.List<T> {
    /**
     * Shared by every list built with the no-argument or Iterable constructor. Sharing is harmless
     * because a zero-length array holds nothing, and the first append sees size == items.length (0
     * == 0) and swaps in a new array before it writes.
     */
    static java.lang.Object[] EMPTY_ARRAY = new java.lang.Object[0];
    /**
     * Floor used by ensureCapacity, so an empty list grows straight to four slots instead of
     * doubling 0 to 0.
     */
    private static final int DEFAULT_CAPACITY = 4;
    /**
     * Handed out by getSyncRoot as a lock for callers; nothing in this class synchronizes on it.
     */
    @com.belvovio.signature.internal.arrayutil.LayoutProperties
    private final java.lang.Object syncRoot = new Object();
    /**
     * Slots below size hold the elements; slots from size up to items.length are spare capacity
     * that getCapacity reports.
     */
    private java.lang.Object[] items;
    private int size;
    /**
     * Read through getVersion, which ListWrapper overrides, so enumerators compare against
     * whichever counter the runtime class supplies.
     */
    private int version;

    /**
     * Starts with zero capacity on the shared empty array; the first append grows it to
     * DEFAULT_CAPACITY.
     */
    public GenericList() {
        items = EMPTY_ARRAY;
    }

    /**
     * The cast makes the call resolve to the Iterable constructor; without it the call would
     * select this same constructor again.
     */
    public GenericList(com.belvovio.signature.internal.collections2.BitGroupList<T> collection) {
        this((java.lang.Iterable<T>) collection);
    }

    /**
     * Rejects null, then appends in iteration order; capacity grows 4, 8, 16 and so on as elements
     * arrive.
     */
    public GenericList(java.lang.Iterable<T> collection) {
        if (collection == null) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("collection");
        }
        items = EMPTY_ARRAY;
        appendAll(collection);
    }

    /**
     * Negative capacity is rejected; zero gives a fresh zero-length array, and the first append
     * then grows it to four slots.
     */
    public GenericList(int capacity) {
        if (capacity < 0) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("Parameter name: capacity");
        }
        items = new Object[capacity];
    }

    /**
     * Adopts the given array as backing storage without copying, with size equal to its length.
     * The list is therefore full, so the first append or insert moves to a new, larger array;
     * until then setItem, sort and reverse write into the caller's array. A null array fails on
     * array.length.
     */
    public GenericList(T[] array) {
        items = array;
        size = array.length;
    }

    /**
     * Used by getRange to adopt a freshly filled array whose first count slots are live.
     */
    private GenericList(T[] array, int count) {
        items = array;
        size = count;
    }

    /**
     * Protected so ListWrapper can substitute its own counter; both enumerator classes call it
     * rather than reading the field.
     */
    protected int getVersion() {
        return version;
    }

    /**
     * Grows only when full. Example: size 4 and capacity 4 leads to ensureCapacity(1), which
     * requires 5 and sets capacity max(max(8, 4), 5) = 8; the item lands in slot 4 and size
     * becomes 5.
     */
    @java.lang.SuppressWarnings("unchecked")
    public void append(T item) {
        if (size == items.length) {
            ensureCapacity(1);
        }
        items[size++] = item;
        version++;
    }

    /**
     * New capacity is the largest of double the current capacity, DEFAULT_CAPACITY and size + min.
     * Example: insertCopyOfSelf with size 5 and capacity 8 requires 10 and gets max(16, 4, 10) =
     * 16. Nothing happens when the array already fits.
     */
    private void ensureCapacity(int min) {
        int required = size + min;
        if (required > items.length) {
            setCapacity(java.lang.Math.max(java.lang.Math.max(getCapacity() * 2, DEFAULT_CAPACITY), required));
        }
    }

    /**
     * Validates a window [index, index + count) against size. After the sign checks the values are
     * non-negative, so the masks leave them unchanged, but the sum is taken in long. Example:
     * index Integer.MAX_VALUE and count 1 gives 2147483648, which exceeds any size, instead of
     * wrapping to a negative int that would pass.
     */
    private void checkRange(int index, int count) {
        if (index < 0) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("Parameter name: index");
        }
        if (count < 0) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("Parameter name: count");
        }
        if ((index & 0xffffffffL) + (count & 0xffffffffL) > (size & 0xffffffffL)) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2("index and count exceed length of list");
        }
    }

    /**
     * Appends one at a time, so version rises once per element and growth happens as needed.
     */
    private void appendAll(java.lang.Iterable<T> collection) {
        for (T t : collection) {
            append(t);
        }
    }

    /**
     * Copies the source into a temporary list first, so the whole source is read before this list
     * changes; this matters when the source is this list or a view of it. Version rises once per
     * appended element plus once at the end.
     */
    public void addRange(java.lang.Iterable<T> collection) {
        if (collection == null) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("collection");
        }
        appendAll(new com.belvovio.signature.internal.collections2.GenericList<T>(collection));
        version++;
    }

    /**
     * A null array is rejected under the parameter name "collection"; null elements are appended
     * like any other.
     */
    @java.lang.SuppressWarnings("unchecked")
    public void addRange(T[] array) {
        if (array == null) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("collection");
        }
        for (T item : array) {
            append(item);
        }
        version++;
    }

    /**
     * Wraps this list in a ReadOnlyList rather than returning an iterator.
     */
    public com.belvovio.signature.internal.c.a.b.internal.objectmodel.ReadOnlyList<T> getEnumerator() {
        return new com.belvovio.signature.internal.c.a.b.internal.objectmodel.ReadOnlyList<T>(this);
    }

    /**
     * Searches only the live slots 0..size-1; as with any binary search, the result is meaningful
     * only if those elements are sorted in the order being searched.
     */
    @java.lang.SuppressWarnings("unchecked")
    public int binarySearch(T item) {
        return com.belvovio.signature.internal.arrayutil.ArrayUtil.binarySearch(items, 0, size, item);
    }

    @java.lang.SuppressWarnings("unchecked")
    public int binarySearch(T item, java.util.Comparator<T> comparator) {
        return com.belvovio.signature.internal.arrayutil.ArrayUtil.binarySearch(items, 0, size, item, comparator);
    }

    /**
     * The window is validated against size first, so the search cannot reach spare capacity beyond
     * the last element.
     */
    @java.lang.SuppressWarnings("unchecked")
    public int binarySearch(int index, int count, T item, java.util.Comparator<T> comparator) {
        checkRange(index, count);
        return com.belvovio.signature.internal.arrayutil.ArrayUtil.binarySearch(items, index, count, item, comparator);
    }

    /**
     * Clears the whole backing array, not only the first size slots, and keeps the array, so
     * capacity is unchanged.
     */
    public void clear() {
        com.belvovio.signature.internal.arrayutil.DotNetArray.clear(items, 0, items.length);
        size = 0;
        version++;
    }

    /**
     * Writes straight into the result's array and then sets its size, bypassing append; the result
     * starts with capacity equal to size and version 0. An empty list yields an empty result with
     * a zero-length array.
     */
    @java.lang.SuppressWarnings("unchecked")
    public <TOutput> com.belvovio.signature.internal.collections2.GenericList<TOutput> convertAll(com.belvovio.signature.internal.arrayutil.AsyncFunction<T, TOutput> converter) {
        if (converter == null) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("converter");
        }
        com.belvovio.signature.internal.collections2.GenericList<TOutput> result = new com.belvovio.signature.internal.collections2.GenericList<TOutput>(size);
        for (int i = 0; i < size; i++) {
            result.items[i] = converter.convert((T) items[i]);
        }
        result.size = size;
        return result;
    }

    /**
     * Copies all size elements to the start of the destination; this method does no bounds checks
     * of its own on the destination.
     */
    @java.lang.SuppressWarnings("unchecked")
    public void copyTo(T[] array) {
        com.belvovio.signature.internal.arrayutil.DotNetArray.copy(items, 0, array, 0, size);
    }

    @java.lang.SuppressWarnings("unchecked")
    public void copyTo(T[] array, int arrayIndex) {
        com.belvovio.signature.internal.arrayutil.DotNetArray.copy(items, 0, array, arrayIndex, size);
    }

    /**
     * Only the source window is checked against size here; the destination range is left to
     * DotNetArray.copy.
     */
    @java.lang.SuppressWarnings("unchecked")
    public void copyTo(int index, T[] array, int arrayIndex, int count) {
        checkRange(index, count);
        com.belvovio.signature.internal.arrayutil.DotNetArray.copy(items, index, array, arrayIndex, count);
    }

    /**
     * Null predicates are rejected before scanning; an empty list always gives false.
     */
    public boolean exists(com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
        checkMatch(predicate);
        return indexOfMatch(0, size, predicate) != -1;
    }

    /**
     * Returns null both when nothing matches and when the first match is a stored null, so callers
     * cannot tell the two apart from the result alone.
     */
    @java.lang.SuppressWarnings("unchecked")
    public T find(com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
        checkMatch(predicate);
        int index = indexOfMatch(0, size, predicate);
        return index != -1 ? (T) items[index] : null;
    }

    /**
     * Static so ListWrapper-style helpers can share the same check; the exception names the
     * parameter "match".
     */
    static <T> void checkMatch(com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
        if (predicate == null) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("match");
        }
    }

    public com.belvovio.signature.internal.collections2.GenericList<T> findAll(com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
        checkMatch(predicate);
        return collectMatches(predicate);
    }

    /**
     * Builds a new independent list, preserving the original order of the matching elements.
     */
    @java.lang.SuppressWarnings("unchecked")
    private com.belvovio.signature.internal.collections2.GenericList<T> collectMatches(com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
        com.belvovio.signature.internal.collections2.GenericList<T> result = new com.belvovio.signature.internal.collections2.GenericList<T>();
        for (int i = 0; i < size; i++) {
            if (predicate.test((T) items[i])) {
                result.append((T) items[i]);
            }
        }
        return result;
    }

    public int findIndex(com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
        checkMatch(predicate);
        return indexOfMatch(0, size, predicate);
    }

    /**
     * index may equal size; the window is then empty and the result is -1.
     */
    public int findIndex(int index, com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
        checkMatch(predicate);
        checkIndex(index);
        return indexOfMatch(index, size - index, predicate);
    }

    /**
     * Returns an absolute index in the list, not an offset within the window.
     */
    public int findIndex(int index, int count, com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
        checkMatch(predicate);
        checkRange(index, count);
        return indexOfMatch(index, count, predicate);
    }

    /**
     * Callers validate start and count; scans forward and returns the first absolute index that
     * matches, or -1.
     */
    @java.lang.SuppressWarnings("unchecked")
    private int indexOfMatch(int start, int count, com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
        int end = start + count;
        for (int i = start; i < end; i++) {
            if (predicate.test((T) items[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scans the whole list from the end; null is returned both for no match and for a matching
     * null element.
     */
    public T findLast(com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
        checkMatch(predicate);
        int index = lastIndexOfMatch(0, size, predicate);
        if (index == -1) {
            return null;
        }
        return getItem(index);
    }

    public int findLastIndex(com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
        checkMatch(predicate);
        return lastIndexOfMatch(0, size, predicate);
    }

    /**
     * Searches backward from index down to slot 0, which is the window [0, index + 1).
     */
    public int findLastIndex(int index, com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
        checkMatch(predicate);
        checkIndex(index);
        return lastIndexOfMatch(0, index + 1, predicate);
    }

    /**
     * index is the last slot of the window and count its length. Example: index 7 and count 3 give
     * start 5, so slots 7, 6 and 5 are tested in that order.
     */
    public int findLastIndex(int index, int count, com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
        checkMatch(predicate);
        int start = index - count + 1;
        checkRange(start, count);
        return lastIndexOfMatch(start, count, predicate);
    }

    /**
     * Walks from start + count - 1 down to start; the pre-decrement keeps end exclusive until it
     * is used.
     */
    @java.lang.SuppressWarnings("unchecked")
    private int lastIndexOfMatch(int start, int count, com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
        int end = start + count;
        while (end != start) {
            if (predicate.test((T) items[--end])) {
                return end;
            }
        }
        return -1;
    }

    /**
     * Visits the live elements in index order; the action receives each element, including nulls.
     */
    @java.lang.SuppressWarnings("unchecked")
    public void each(com.belvovio.signature.internal.arrayutil.ItemAction<T> action) {
        if (action == null) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("action");
        }
        for (int i = 0; i < size; i++) {
            action.accept((T) items[i]);
        }
    }

    /**
     * Gives the enumerator whose hasNext fetches the element that next then returns.
     */
    public com.belvovio.signature.internal.collections2.GenericList.ListEnumerator<T> getListEnumerator() {
        return new com.belvovio.signature.internal.collections2.GenericList.ListEnumerator<T>(this);
    }

    @java.lang.Deprecated
    public com.belvovio.signature.internal.collections2.GenericList.LegacyListEnumerator<T> getLegacyEnumerator() {
        return new com.belvovio.signature.internal.collections2.GenericList.LegacyListEnumerator<T>(this);
    }

    /**
     * Copies the window into an array sized exactly count. Example: index 2 and count 3 copy slots
     * 2 to 4 into a new list with capacity 3 and size 3. Later changes to either list do not
     * affect the other.
     */
    public com.belvovio.signature.internal.collections2.GenericList<T> getRange(int index, int count) {
        checkRange(index, count);
        java.lang.Object[] array = new java.lang.Object[count];
        com.belvovio.signature.internal.arrayutil.DotNetArray.copy(items, index, array, 0, count);
        return new com.belvovio.signature.internal.collections2.GenericList(array, count);
    }

    /**
     * Searches only the live slots, starting at 0 with count size.
     */
    @java.lang.SuppressWarnings("unchecked")
    public int indexOfItem(T item) {
        return com.belvovio.signature.internal.arrayutil.DotNetArray.indexOf(items, item, 0, size);
    }

    /**
     * index may equal size, giving an empty search window.
     */
    @java.lang.SuppressWarnings("unchecked")
    public int indexOfItem(T item, int index) {
        checkIndex(index);
        return com.belvovio.signature.internal.arrayutil.DotNetArray.indexOf(items, item, index, size - index);
    }

    /**
     * Performs the same checks as checkRange, except that an oversized window raises
     * ArgumentOutOfRangeException2 rather than ArgumentException2.
     */
    @java.lang.SuppressWarnings("unchecked")
    public int indexOfItem(T item, int index, int count) {
        if (index < 0) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("Parameter name: index");
        }
        if (count < 0) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("Parameter name: count");
        }
        if ((index & 0xffffffffL) + (count & 0xffffffffL) > (size & 0xffffffffL)) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("Parameter name: index and count exceed length of list");
        }
        return com.belvovio.signature.internal.arrayutil.DotNetArray.indexOf(items, item, index, count);
    }

    /**
     * Opens (positive count) or closes (negative count) a gap at index by moving the tail.
     */
    private void shiftElements(int index, int count) {
        // When closing a gap, index moves to the first element after the removed block. Example:
        // removing 2 elements at 3 sets index to 5, so slots 5 onward slide down to 3.
        if (count < 0) {
            index -= count;
        }
        // Skipped when the gap sits at the very end, such as an insert at size, where no tail
        // needs moving.
        if (index < size) {
            com.belvovio.signature.internal.arrayutil.DotNetArray.copy(items, index, items, index + count, size - index);
        }
        // For an opening, callers must already have made room for size + count slots; insertItem
        // and insertCopyOfSelf call ensureCapacity first.
        size += count;
        // After closing, the -count slots past the new end held duplicates of moved elements and
        // are cleared.
        if (count < 0) {
            com.belvovio.signature.internal.arrayutil.DotNetArray.clear(items, size, -count);
        }
    }

    /**
     * Accepts 0 through size inclusive, which are the valid insertion positions. The negative test
     * comes first, so the unsigned comparison only has to handle index > size.
     */
    private void checkIndex(int index) {
        if (index < 0 || (index & 0xffffffffL) > (size & 0xffffffffL)) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("Parameter name: index");
        }
    }

    /**
     * Example: with [a, b, c] and insertItem(1, x), shiftElements moves b and c to slots 2 and 3,
     * then x goes into slot 1, giving [a, x, b, c]. index == size appends.
     */
    @java.lang.SuppressWarnings("unchecked")
    public void insertItem(int index, T item) {
        checkIndex(index);
        if (size == items.length) {
            ensureCapacity(1);
        }
        shiftElements(index, 1);
        items[index] = item;
        version++;
    }

    /**
     * Takes a snapshot before shifting, because the shift moves this list's own elements. Capacity
     * is raised to fit twice the size, the gap is opened, and the snapshot is copied into it.
     * Version is not changed here; insertRange raises it afterward.
     */
    @java.lang.SuppressWarnings("unchecked")
    void insertCopyOfSelf(int index) {
        java.lang.Object[] snapshot = new Object[size];
        copyTo((T[]) snapshot, 0);
        ensureCapacity(size);
        shiftElements(index, snapshot.length);
        com.belvovio.signature.internal.arrayutil.DotNetArray.copy(snapshot, 0, items, index, snapshot.length);
    }

    /**
     * A list inserted into itself is handled by the snapshot path, because iterating this list
     * while inserting would change it during the walk. The index is checked before either path
     * runs.
     */
    @java.lang.SuppressWarnings("unchecked")
    public void insertRange(int index, java.lang.Iterable<T> collection) {
        if (collection == null) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("collection");
        }
        checkIndex(index);
        if (collection == this) {
            insertCopyOfSelf(index);
        }
        else {
            insertItems(index, collection);
        }
        version++;
    }

    /**
     * Incrementing index after each insert keeps the inserted elements in source order; each
     * insertItem also raises version.
     */
    private void insertItems(int index, java.lang.Iterable<T> collection) {
        for (T t : collection) {
            insertItem(index++, t);
        }
    }

    /**
     * An empty list answers -1 at once, since start index size - 1 would otherwise be -1.
     * Otherwise the search starts at the last element and covers the whole list.
     */
    public int lastIndexOf(java.lang.Object value) {
        if (size == 0) {
            return -1;
        }
        return com.belvovio.signature.internal.arrayutil.ArrayUtil.lastIndexOf(items, value, size - 1, size);
    }

    /**
     * Searches backward from startIndex to slot 0, so the count is startIndex + 1.
     */
    @java.lang.SuppressWarnings("unchecked")
    public int lastIndexOfItem(T value, int startIndex) {
        checkIndex(startIndex);
        return com.belvovio.signature.internal.arrayutil.ArrayUtil.lastIndexOf(items, value, startIndex, startIndex + 1);
    }

    /**
     * The window runs backward from startIndex over count slots. Example: startIndex 2 and count 4
     * give 2 - 4 + 1 = -1, which is rejected as too large.
     */
    @java.lang.SuppressWarnings("unchecked")
    public int lastIndexOfItem(T value, int startIndex, int count) {
        if (startIndex < 0) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("index", java.lang.Integer.valueOf(startIndex), "index is negative");
        }
        if (count < 0) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("count", java.lang.Integer.valueOf(count), "count is negative");
        }
        if (startIndex - count + 1 < 0) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("cound", java.lang.Integer.valueOf(count), "count is too large");
        }
        return com.belvovio.signature.internal.arrayutil.ArrayUtil.lastIndexOf(items, value, startIndex, count);
    }

    /**
     * Removes only the first equal element, found by indexOfItem over the live range, and reports
     * whether one was found.
     */
    public boolean removeItem(T item) {
        int index = indexOfItem(item);
        if (index != -1) {
            removeAt(index);
        }
        return index != -1;
    }

    /**
     * Compacts in place in one pass and returns the number removed. Example: [a, B, c, D, e] with
     * B and D matching gives firstMatch 1; c moves to slot 1, D is skipped, e moves to slot 2,
     * slots 3 and 4 are cleared, size becomes 3 and the result is 2.
     */
    @java.lang.SuppressWarnings("unchecked")
    public int removeMatches(com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
        checkMatch(predicate);
        int removed = 0;
        int kept = 0;

        // Elements before the first match stay where they are; if none match, the list and its
        // version are left untouched.
        int firstMatch = 0;
        for (; firstMatch < size && !predicate.test((T) items[firstMatch]); firstMatch++) {
        }
        if (firstMatch == size) {
            return 0;
        }
        // From here on, firstMatch is the next write slot and scan is the next slot to read.
        version++;
        int scan = firstMatch + 1;
        for (; scan < size; scan++) {
            if (!predicate.test((T) items[scan])) {
                items[firstMatch++] = items[scan];
            }
        }
        // scan - firstMatch equals the number of removed elements, and those tail slots still hold
        // stale copies.
        if (scan - firstMatch > 0) {
            com.belvovio.signature.internal.arrayutil.DotNetArray.clear(items, firstMatch, scan - firstMatch);
        }
        size = firstMatch;
        return scan - firstMatch;
    }

    /**
     * The unsigned comparison turns a negative index into a value of 2^32 or more, so one test
     * rejects both ends. Example: -1 becomes 4294967295, which is at least any size.
     */
    public void removeAt(int index) {
        if (index < 0 || (index & 0xffffffffL) >= (size & 0xffffffffL)) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("Parameter name: index");
        }
        shiftElements(index, -1);
        com.belvovio.signature.internal.arrayutil.DotNetArray.clear(items, size, 1);
        version++;
    }

    /**
     * A zero count passes the range check but changes nothing, and version stays the same.
     */
    public void removeRange(int index, int count) {
        checkRange(index, count);
        if (count > 0) {
            shiftElements(index, -count);
            com.belvovio.signature.internal.arrayutil.DotNetArray.clear(items, size, count);
            version++;
        }
    }

    /**
     * Reverses only the live slots, so spare capacity is untouched.
     */
    public void reverse() {
        com.belvovio.signature.internal.arrayutil.ArrayUtil.reverse(items, 0, size);
        version++;
    }

    public void reverseRange(int index, int count) {
        checkRange(index, count);
        com.belvovio.signature.internal.arrayutil.ArrayUtil.reverse(items, index, count);
        version++;
    }

    /**
     * Uses natural ordering over the live slots, so elements must be mutually Comparable or
     * Arrays.sort throws ClassCastException.
     */
    public void sort2() {
        java.util.Arrays.sort(items, 0, size);
        version++;
    }

    /**
     * A null comparator falls back to natural ordering in Arrays.sort.
     */
    @java.lang.SuppressWarnings("unchecked")
    public void sort(java.util.Comparator<? super T> comparator) {
        java.util.Arrays.sort((T[]) items, 0, size, comparator);
        version++;
    }

    /**
     * The GenericComparer is adapted to a Comparator through ArrayUtil.ComparatorAdapter before
     * sorting the live slots.
     */
    @java.lang.SuppressWarnings("unchecked")
    public void sortWith(com.belvovio.signature.internal.arrayutil.GenericComparer<T> comparison) {
        if (comparison == null) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("comparison");
        }
        Arrays.sort(items, 0, size, new com.belvovio.signature.internal.arrayutil.ArrayUtil.ComparatorAdapter(comparison));
        version++;
    }

    /**
     * Arrays.sort takes an exclusive end, hence index + count.
     */
    @java.lang.SuppressWarnings("unchecked")
    public void sortRange(int index, int count, java.util.Comparator<T> comparator) {
        checkRange(index, count);
        java.util.Arrays.sort((T[]) items, index, index + count, comparator);
        version++;
    }

    /**
     * Follows the Collection.toArray(T[]) convention: a destination that is too short is replaced
     * by a new array of the same runtime type, and a longer one gets null written just after the
     * last element. The method's type parameter T shadows the class's T.
     */
    @java.lang.SuppressWarnings("unchecked")
    public <T> T[] toArray(T[] array) {
        if (array.length < size) {
            return Arrays.copyOf(items, size, (Class<T[]>)array.getClass());
        }
        System.arraycopy(items, 0, array, 0, size);
        if (array.length > size) {
            array[size] = null;
        }
        return array;
    }

    /**
     * Shrinks the backing array to exactly size slots; a later append grows it again.
     */
    public void trimToSize() {
        setCapacity(size);
    }

    /**
     * An empty list gives true, since no element can fail the test.
     */
    @java.lang.SuppressWarnings("unchecked")
    public boolean allMatch(com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
        checkMatch(predicate);
        for (int i = 0; i < size; i++) {
            if (!predicate.test((T) items[i])) {
                return false;
            }
        }
        return true;
    }

    public int getCapacity() {
        return items.length;
    }

    /**
     * Rejects a capacity below size; Arrays.copyOf then keeps the live elements and pads with null
     * or drops spare slots.
     */
    public void setCapacity(int capacity) {
        if ((capacity & 0xffffffffL) < (size & 0xffffffffL)) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2();
        }
        items = java.util.Arrays.copyOf(items, capacity);
    }

    public int size() {
        return size;
    }

    /**
     * The unsigned comparison rejects negative indexes as well as those at or past size. Example:
     * with size 3, index -2 becomes 4294967294, which is at least 3, so it throws.
     */
    @java.lang.SuppressWarnings("unchecked")
    public T getItem(int index) {
        if ((index & 0xffffffffL) >= (size & 0xffffffffL)) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("Parameter name: index");
        }
        return (T) items[index];
    }

    /**
     * checkIndex accepts size as an insertion position, so the extra check narrows the valid range
     * to 0..size-1.
     */
    public void setItem(int index, T value) {
        checkIndex(index);
        if (index == size) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("Parameter name: index");
        }
        items[index] = value;
        version++;
    }

    /**
     * Accepts only one-dimensional, zero-based arrays and copies the size live elements starting
     * at arrayIndex.
     */
    public void copyToArray(com.belvovio.signature.internal.arrayutil.DotNetArray array, int arrayIndex) {
        if (array == null) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("array");
        }
        if (array.getRank() > 1 || array.getLowerBound(0) != 0) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2("Array must be zero based and single dimentional\r\nParameter name: array");
        }
        com.belvovio.signature.internal.arrayutil.DotNetArray.copyTo(com.belvovio.signature.internal.arrayutil.DotNetArray.asRaw(items), 0, array, arrayIndex, size);
    }

    public boolean isFixedSize() {
        return false;
    }

    public boolean isReadOnly() {
        return false;
    }

    public java.lang.Object getSyncRoot() {
        return syncRoot;
    }

    /**
     * Null is matched by reference; anything else is compared with value.equals(element), so the
     * argument's equals decides.
     */
    public boolean contains(java.lang.Object value) {
        if (value == null) {
            for (int i = 0; i < size; i++) {
                if (items[i] == null) {
                    return true;
                }
            }
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (value.equals(items[i])) {
                return true;
            }
        }
        return false;
    }

    public boolean containsItem(T value) {
        if (value == null) {
            for (int i = 0; i < size; i++) {
                if (items[i] == null) {
                    return true;
                }
            }
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (value.equals(items[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new array exactly size long; spare capacity is not included.
     */
    public java.lang.Object[] toArray() {
        java.lang.Object[] array = new Object[size];
        System.arraycopy(items, 0, array, 0, size);
        return array;
    }

    public boolean isSynchronized() {
        return false;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    /**
     * append always grows size by one or throws, so this returns true whenever it returns.
     */
    public boolean add(T item) {
        int count = size;
        append(item);
        return count != size;
    }

    /**
     * The cast is unchecked; success is detected by comparing size before and after, since
     * removeItem drops at most one element.
     */
    @SuppressWarnings("unchecked")
    public boolean remove(java.lang.Object o) {
        int count = size;
        removeItem((T) o);
        return count != size;
    }

    /**
     * Checks each element with contains, so an empty collection gives true.
     */
    public boolean containsAll(java.util.Collection<?> c) {
        for (java.lang.Object obj : c) {
            if (!contains(obj)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Inserts each element at the current end through insertItem; the local size shadows the field
     * and holds the count before the call.
     */
    public boolean addAll(java.util.Collection<? extends T> c) {
        int index = size();
        int size = size();
        for (T value : c) {
            insertItem(index++, value);
        }
        return size != size();
    }

    /**
     * index1 advances after each insert so the added elements keep the collection's order starting
     * at index.
     */
    public boolean addAll(int index, java.util.Collection<? extends T> c) {
        int index1 = index;
        int size = size();
        for (T value : c) {
            insertItem(index1++, value);
        }
        return size != size();
    }

    /**
     * For each value, remove is repeated until it fails, so every occurrence is removed, not only
     * the first.
     */
    public boolean removeAll(java.util.Collection<?> c) {
        int size = size();
        for (java.lang.Object value : c) {
            while (remove(value)) {
            }
        }
        return size != size();
    }

    /**
     * Iterates a toArray snapshot so removals do not disturb the walk. Each occurrence appears in
     * the snapshot, so each one not in c triggers a remove of the first remaining equal element.
     */
    public boolean retainAll(java.util.Collection<?> c) {
        int size = size();
        for (Object value : toArray()) {
            if (!c.contains(value))
                remove(value);
        }
        return size != size();
    }

    public T get(int index) {
        return getItem(index);
    }

    /**
     * getItem validates the index and captures the old value before setItem overwrites it.
     */
    @SuppressWarnings("unchecked")
    public T set(int index, T element) {
        java.lang.Object oldValue = getItem(index);
        setItem(index, element);
        return (T) oldValue;
    }

    public void add(int index, T element) {
        insertItem(index, element);
    }

    /**
     * The element is read before removal because removeAt shifts the tail over its slot.
     */
    @SuppressWarnings("unchecked")
    public T remove(int index) {
        java.lang.Object oldValue = getItem(index);
        removeAt(index);
        return (T) oldValue;
    }

    /**
     * Uses the same matching rule as contains and returns the first matching position.
     */
    @Override
    public int indexOf(java.lang.Object o) {
        if (o == null) {
            for (int i = 0; i < size; i++) {
                if (items[i] == null) {
                    return i;
                }
            }
            return -1;
        }
        for (int i = 0; i < size; i++) {
            if (o.equals(items[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The returned cursor reads this list's array directly rather than using the version-checking
     * enumerators.
     */
    public java.util.ListIterator listIterator() {
        return new ListCursor(0);
    }

    /**
     * The start index is stored as given; an out-of-range value surfaces on the first next or
     * previous call.
     */
    public java.util.ListIterator listIterator(int index) {
        return new ListCursor(index);
    }

    /**
     * Builds an AbstractList view that forwards every access to this list, then asks it for the
     * sub-range. Reads and writes through the view reach this list.
     */
    public java.util.List<T> subList(int fromIndex, int toIndex) {
        return new java.util.AbstractList<T>() {
            public T get(int index) { return GenericList.this.get(index); }
            public int size() { return GenericList.this.size(); }
            public T set(int index, T element) { return GenericList.this.set(index, element); }
            public void add(int index, T element) { GenericList.this.add(index, element); }
            public T remove(int index) { return GenericList.this.remove(index); }
        }.subList(fromIndex, toIndex);
    }

    /**
     * A null input gives null; otherwise the input list is wrapped, and later changes made through
     * either one reach the other.
     */
    public static <T> com.belvovio.signature.internal.collections2.GenericList<T> fromList(java.util.List<T> list) {
        if (list == null) {
            return null;
        }
        return new com.belvovio.signature.internal.collections2.GenericList.ListWrapper<T>(list);
    }

    /**
     * Returns the same object, typed as java.util.List.
     */
    public static <T> java.util.List<T> asList(com.belvovio.signature.internal.collections2.GenericList<T> list) {
        return list;
    }

    /**
     * Both untyped accessors and iterator return a ListEnumerator, so every for-each loop over
     * this list uses its hasNext-then-next protocol.
     */
    public com.belvovio.signature.internal.collections2.GenericEnumerator getEnumeratorObject() {
        return getListEnumerator();
    }

    public com.belvovio.signature.internal.collections4.IEnumerator2 getUntypedEnumerator() {
        return getListEnumerator();
    }

    public java.util.Iterator iterator() {
        return getListEnumerator();
    }

    /**
     * An enumerator whose next fetches the element at the cursor and advances, while hasNext only
     * tests the cursor. It reads and modifies nothing in the list, and it fails once the list's
     * version differs from the one taken at construction.
     */
    @com.belvovio.signature.internal.arrayutil.FormatInfoMarker()
    @java.lang.Deprecated
    public static class LegacyListEnumerator<T> extends com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase implements com.belvovio.signature.internal.collections2.GenericEnumerator<T>, com.belvovio.signature.internal.arrayutil.Releasable {
        /**
         * The empty placeholder list is replaced by the constructor or by copyStateTo; the
         * no-argument form exists for copy.
         */
        private GenericList<T> list = new GenericList<T>();
        private int index;
        private int version;
        private T current;

        public LegacyListEnumerator() {
        }

        /**
         * Captures the list's version at this moment; any later version change makes hasNext, next
         * and reset throw.
         */
        LegacyListEnumerator(GenericList<T> list) {
            this();
            this.list = list;
            this.version = list.getVersion();
        }

        /**
         * Holds no resources, so there is nothing to release.
         */
        public void release() {
        }

        private void checkVersion() {
            if (version != list.getVersion()) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2("Collection was modified; enumeration operation may not execute.");
            }
        }

        /**
         * Rejects a negative cursor or one past size + 1. When the cursor equals size, getItem
         * rejects the read, so next past the end still throws.
         */
        public T next() {
            if (index < 0 || index >= list.size() + 1) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2("Enumeration has either not started or has already finished.");
            }
            if (version == list.getVersion()) {
                current = list.getItem(index++);
                return current;
            } else {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2("Collection was modified; enumeration operation may not execute.");
            }
        }

        /**
         * Does not move the cursor, so repeated calls return the same answer until next advances
         * it.
         */
        public boolean hasNext() {
            if (version == list.getVersion()) {
                if (index < 0) {
                    return false;
                }
                if (index < list.size()) {
                    return true;
                }
                return false;
            } else {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2("Collection was modified; enumeration operation may not execute.");
            }
        }

        /**
         * Rewinds to the start but keeps current and the captured version, so a list changed since
         * construction still cannot be enumerated.
         */
        public void reset() {
            checkVersion();
            index = 0;
        }

        /**
         * Removal through this enumerator is not supported.
         */
        public void remove() {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2();
        }

        /**
         * The target shares the same list reference; only the cursor state is copied.
         */
        public void copyStateTo(com.belvovio.signature.internal.collections2.GenericList.LegacyListEnumerator<T> target) {
            target.list = list;
            target.index = index;
            target.version = version;
            target.current = current;
        }

        public com.belvovio.signature.internal.collections2.GenericList.LegacyListEnumerator<T> copy() {
            com.belvovio.signature.internal.collections2.GenericList.LegacyListEnumerator<T> target = new com.belvovio.signature.internal.collections2.GenericList.LegacyListEnumerator<T>();
            copyStateTo(target);
            return target;
        }

        @Override
        public java.lang.Object clone() {
            return copy();
        }

        /**
         * Two enumerators are equal when they agree on list, cursor, captured version and last
         * element.
         */
        private boolean stateEquals(com.belvovio.signature.internal.collections2.GenericList.LegacyListEnumerator<T> other) {
            return com.belvovio.signature.internal.arrayutil.ObjectTypes.areEqual(other.list, list) && other.index == index && other.version == version && com.belvovio.signature.internal.arrayutil.ObjectTypes.areEqual(other.current, current);
        }

        /**
         * The assert only fires when assertions are enabled; otherwise a null argument falls
         * through to the reference check and yields false.
         */
        @Override
        public boolean equals(java.lang.Object obj) {
            assert obj != null;
            if (com.belvovio.signature.internal.arrayutil.ObjectTypes.referenceEquals(null, obj)) {
                return false;
            }
            if (com.belvovio.signature.internal.arrayutil.ObjectTypes.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof LegacyListEnumerator)) {
                return false;
            }
            return stateEquals((com.belvovio.signature.internal.collections2.GenericList.LegacyListEnumerator<T>) obj);
        }

        public static boolean equal(com.belvovio.signature.internal.collections2.GenericList.LegacyListEnumerator a, com.belvovio.signature.internal.collections2.GenericList.LegacyListEnumerator b) {
            return a.equals(b);
        }

        /**
         * Mixes the same four fields that stateEquals compares, using 31 as the multiplier, so
         * equal enumerators hash alike.
         */
        @Override
        public int hashCode() {
            int result = list != null ? list.hashCode() : 0;
            result = 31 * result + index;
            result = 31 * result + version;
            result = 31 * result + (current != null ? current.hashCode() : 0);
            return result;
        }

        /**
         * Both clone forms return an independent enumerator over the same list at the same
         * position.
         */
        @Override
        public java.lang.Object Clone() {
            return copy();
        }

        /**
         * dest must be a LegacyListEnumerator; otherwise the cast throws ClassCastException.
         */
        @Override
        public void CloneTo(java.lang.Object dest) {
            copyStateTo((com.belvovio.signature.internal.collections2.GenericList.LegacyListEnumerator) dest);
        }
    }

    /**
     * Enumerator whose hasNext() advances and caches the element that next() then returns.
     */
    @com.belvovio.signature.internal.arrayutil.FormatInfoMarker()
    public static class ListEnumerator<T> extends com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase implements com.belvovio.signature.internal.collections2.GenericEnumerator<T>, com.belvovio.signature.internal.arrayutil.Releasable {
        /**
         * current holds the element fetched by the latest successful hasNext and is what next
         * returns.
         */
        private GenericList<T> list = new GenericList<T>();
        private int index;
        private int version;
        private T current;

        public ListEnumerator() {
        }

        /**
         * Captures the list's version now, so any later version change makes hasNext and reset
         * throw.
         */
        ListEnumerator(GenericList<T> list) {
            this();
            this.list = list;
            this.version = list.getVersion();
        }

        public void release() {
        }

        private void checkVersion() {
            if (version != list.getVersion()) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2("Collection was modified; enumeration operation may not execute.");
            }
        }

        /**
         * Each call that returns true consumes an element into current, so callers must make
         * exactly one hasNext call before each next; two calls in a row skip an element. Example
         * with [a, b]: hasNext caches a and the cursor becomes 1, next returns a, hasNext caches
         * b, and a third hasNext returns false.
         */
        public boolean hasNext() {
            if (version == list.getVersion()) {
                if (index < 0) {
                    return false;
                }
                if (index < list.size()) {
                    current = list.getItem(index++);
                    return true;
                }
                // Parking the cursor at size + 1 marks the enumeration finished, so a later next
                // fails the range test.
                index = list.size() + 1;
                return false;
            } else {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2("Collection was modified; enumeration operation may not execute.");
            }
        }

        /**
         * Rewinds the cursor but does not clear current.
         */
        public void reset() {
            checkVersion();
            index = 0;
        }

        /**
         * Only checks the cursor and returns the cached element; it never reads the list itself.
         */
        public T next() {
            if (index < 0 || index >= list.size() + 1) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2("Enumeration has either not started or has already finished.");
            }
            return current;
        }

        public void remove() {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2();
        }

        /**
         * The target shares the same list reference; only the cursor state is copied.
         */
        public void copyStateTo(com.belvovio.signature.internal.collections2.GenericList.ListEnumerator<T> target) {
            target.list = list;
            target.index = index;
            target.version = version;
            target.current = current;
        }

        public com.belvovio.signature.internal.collections2.GenericList.ListEnumerator<T> copy() {
            com.belvovio.signature.internal.collections2.GenericList.ListEnumerator<T> target = new com.belvovio.signature.internal.collections2.GenericList.ListEnumerator<T>();
            copyStateTo(target);
            return target;
        }

        @Override
        public java.lang.Object clone() {
            return copy();
        }

        /**
         * Compares list, cursor, captured version and cached element.
         */
        private boolean stateEquals(com.belvovio.signature.internal.collections2.GenericList.ListEnumerator<T> other) {
            return com.belvovio.signature.internal.arrayutil.ObjectTypes.areEqual(other.list, list) && other.index == index && other.version == version && com.belvovio.signature.internal.arrayutil.ObjectTypes.areEqual(other.current, current);
        }

        @Override
        public boolean equals(java.lang.Object obj) {
            assert obj != null;
            if (com.belvovio.signature.internal.arrayutil.ObjectTypes.referenceEquals(null, obj)) {
                return false;
            }
            if (com.belvovio.signature.internal.arrayutil.ObjectTypes.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof ListEnumerator)) {
                return false;
            }
            return stateEquals((com.belvovio.signature.internal.collections2.GenericList.ListEnumerator<T>) obj);
        }

        public static boolean equal(com.belvovio.signature.internal.collections2.GenericList.ListEnumerator a, com.belvovio.signature.internal.collections2.GenericList.ListEnumerator b) {
            return a.equals(b);
        }

        /**
         * Uses the same four fields as stateEquals, so equal enumerators hash alike.
         */
        @Override
        public int hashCode() {
            int result = list != null ? list.hashCode() : 0;
            result = 31 * result + index;
            result = 31 * result + version;
            result = 31 * result + (current != null ? current.hashCode() : 0);
            return result;
        }

        @Override
        public java.lang.Object Clone() {
            return copy();
        }

        /**
         * dest must be a ListEnumerator; otherwise the cast throws ClassCastException.
         */
        @Override
        public void CloneTo(java.lang.Object dest) {
            copyStateTo((com.belvovio.signature.internal.collections2.GenericList.ListEnumerator) dest);
        }
    }

    /**
     * GenericList whose members delegate to a wrapped java.util.List.
     */
    @java.lang.SuppressWarnings("unchecked")
    static class ListWrapper<T> extends com.belvovio.signature.internal.collections2.GenericList<T> {
        /**
         * Every overriding member reads and writes this list; the inherited backing array is not
         * kept in step with it.
         */
        private final java.util.List<T> list;
        /**
         * Shadows the parent's counter; getVersion returns this one, so enumerators over a wrapper
         * see only wrapper changes.
         */
        private int version;

        /**
         * Starts over a new ArrayList; the inherited array stays empty.
         */
        public ListWrapper() {
            list = new java.util.ArrayList<T>();
        }

        /**
         * super.append is used because list is still unassigned here and the overriding append
         * would write into it. The inherited array therefore receives a copy of the initial
         * elements, while the wrapper then operates on the given list itself.
         */
        public ListWrapper(java.util.List<T> list) {
            super(list.size());
            for (T item : list) {
                super.append(item);
            }
            this.list = list;
        }

        /**
         * The appends go through the overriding append into the new ArrayList, raising the
         * wrapper's version once per element.
         */
        public ListWrapper(java.lang.Iterable<T> collection) {
            if (collection == null) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("collection");
            }
            list = new java.util.ArrayList<T>();
            appendAllToList(collection);
        }

        /**
         * A negative capacity is rejected before the ArrayList is created with that initial
         * capacity.
         */
        public ListWrapper(int capacity) {
            if (capacity < 0) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("Parameter name: capacity");
            }
            list = new java.util.ArrayList<T>(capacity);
        }

        /**
         * Returns the wrapper's own counter, so ListEnumerator and LegacyListEnumerator built on
         * this object check it.
         */
        @Override
        protected int getVersion() {
            return version;
        }

        /**
         * Unlike the parent, the source is not copied first; elements are appended straight into
         * the wrapped list as they are read.
         */
        @Override
        public void addRange(java.lang.Iterable<T> collection) {
            if (collection == null) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("collection");
            }
            appendAllToList(collection);
            version++;
        }

        @Override
        public void addRange(T[] array) {
            if (array == null) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("collection");
            }
            for (T item : array) {
                append(item);
            }
            version++;
        }

        @Override
        public com.belvovio.signature.internal.c.a.b.internal.objectmodel.ReadOnlyList<T> getEnumerator() {
            return new com.belvovio.signature.internal.c.a.b.internal.objectmodel.ReadOnlyList<T>(this);
        }

        /**
         * list.toArray supplies a fresh array for each call, so the search runs over a copy of the
         * current elements.
         */
        @Override
        public int binarySearch(T item) {
            return com.belvovio.signature.internal.arrayutil.ArrayUtil.binarySearch(list.toArray(), 0, list.size(), item);
        }

        @Override
        public int binarySearch(T item, java.util.Comparator<T> comparator) {
            return com.belvovio.signature.internal.arrayutil.ArrayUtil.binarySearch(list.toArray(), 0, list.size(), item, comparator);
        }

        @Override
        public int binarySearch(int index, int count, T item, java.util.Comparator<T> comparator) {
            checkListRange(index, count);
            return com.belvovio.signature.internal.arrayutil.ArrayUtil.binarySearch(list.toArray(), index, count, item, comparator);
        }

        /**
         * The same unsigned window check as the parent's checkRange, measured against the wrapped
         * list's size.
         */
        private void checkListRange(int index, int count) {
            if (index < 0) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("Parameter name: index");
            }
            if (count < 0) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("Parameter name: count");
            }
            if ((index & 0xffffffffL) + (count & 0xffffffffL) > (list.size() & 0xffffffffL)) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2("index and count exceed length of list");
            }
        }

        /**
         * Reads each element through getItem and writes directly into the result's array, which is
         * sized to the wrapped list.
         */
        @Override
        public <TOutput> com.belvovio.signature.internal.collections2.GenericList<TOutput> convertAll(com.belvovio.signature.internal.arrayutil.AsyncFunction<T, TOutput> converter) {
            if (converter == null) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("converter");
            }
            int size = list.size();
            com.belvovio.signature.internal.collections2.GenericList<TOutput> result = new com.belvovio.signature.internal.collections2.GenericList<TOutput>(size);
            for (int i = 0; i < size; i++) {
                result.items[i] = converter.convert(getItem(i));
            }
            result.size = size;
            return result;
        }

        @Override
        public void copyTo(T[] array) {
            com.belvovio.signature.internal.arrayutil.DotNetArray.copy(list.toArray(), 0, array, 0, list.size());
        }

        @Override
        public void copyTo(T[] array, int arrayIndex) {
            com.belvovio.signature.internal.arrayutil.DotNetArray.copy(list.toArray(), 0, array, arrayIndex, list.size());
        }

        @Override
        public void copyTo(int index, T[] array, int arrayIndex, int count) {
            checkListRange(index, count);
            com.belvovio.signature.internal.arrayutil.DotNetArray.copy(list.toArray(), index, array, arrayIndex, count);
        }

        @Override
        public boolean exists(com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
            checkListMatch(predicate);
            return indexOfListMatch(0, list.size(), predicate) != -1;
        }

        /**
         * Callers validate the window; scans forward with list.get and returns the first absolute
         * index that matches, or -1.
         */
        private int indexOfListMatch(int start, int count, com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
            int end = start + count;
            for (int i = start; i < end; i++) {
                if (predicate.test(list.get(i))) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * A copy of the parent's null check, kept as a static member of the wrapper.
         */
        static <T> void checkListMatch(com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
            if (predicate == null) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("match");
            }
        }

        @Override
        public T find(com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
            checkListMatch(predicate);
            int index = indexOfListMatch(0, list.size(), predicate);
            return index != -1 ? list.get(index) : null;
        }

        @Override
        public com.belvovio.signature.internal.collections2.GenericList<T> findAll(com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
            checkListMatch(predicate);
            return collectListMatches(predicate);
        }

        /**
         * size() is the wrapper's override and reports the wrapped list's size.
         */
        private com.belvovio.signature.internal.collections2.GenericList<T> collectListMatches(com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
            com.belvovio.signature.internal.collections2.GenericList<T> result = new com.belvovio.signature.internal.collections2.GenericList<T>();
            int size = size();
            for (int i = 0; i < size; i++) {
                if (predicate.test(list.get(i))) {
                    result.append(list.get(i));
                }
            }
            return result;
        }

        @Override
        public int findIndex(com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
            checkListMatch(predicate);
            return indexOfListMatch(0, list.size(), predicate);
        }

        @Override
        public int findIndex(int index, com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
            checkListMatch(predicate);
            checkListIndex(index);
            return indexOfListMatch(index, list.size() - index, predicate);
        }

        /**
         * Accepts 0 through list.size() inclusive, the valid insertion positions.
         */
        private void checkListIndex(int index) {
            if (index < 0 || (index & 0xffffffffL) > (list.size() & 0xffffffffL)) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("Parameter name: index");
            }
        }

        @Override
        public int findIndex(int index, int count, com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
            checkListMatch(predicate);
            checkListRange(index, count);
            return indexOfListMatch(index, count, predicate);
        }

        @Override
        public T findLast(com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
            checkListMatch(predicate);
            int index = lastIndexOfListMatch(0, list.size(), predicate);
            if (index == -1) {
                return null;
            }
            return getItem(index);
        }

        /**
         * Walks backward from start + count - 1 to start using list.get.
         */
        private int lastIndexOfListMatch(int start, int count, com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
            int end = start + count;
            while (end != start) {
                if (predicate.test(list.get(--end))) {
                    return end;
                }
            }
            return -1;
        }

        @Override
        public int findLastIndex(com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
            checkListMatch(predicate);
            return lastIndexOfListMatch(0, list.size(), predicate);
        }

        @Override
        public int findLastIndex(int index, com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
            checkListMatch(predicate);
            checkListIndex(index);
            return lastIndexOfListMatch(0, index + 1, predicate);
        }

        @Override
        public int findLastIndex(int index, int count, com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
            checkListMatch(predicate);
            int start = index - count + 1;
            checkListRange(start, count);
            return lastIndexOfListMatch(start, count, predicate);
        }

        @Override
        public void each(com.belvovio.signature.internal.arrayutil.ItemAction<T> action) {
            if (action == null) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("action");
            }
            int size = list.size();
            for (int i = 0; i < size; i++) {
                action.accept(list.get(i));
            }
        }

        @Override
        public com.belvovio.signature.internal.collections2.GenericList.ListEnumerator<T> getListEnumerator() {
            return new com.belvovio.signature.internal.collections2.GenericList.ListEnumerator<T>(this);
        }

        @Override
        public com.belvovio.signature.internal.collections2.GenericList<T> getRange(int index, int count) {
            checkListRange(index, count);
            java.lang.Object[] array = new java.lang.Object[count];
            com.belvovio.signature.internal.arrayutil.DotNetArray.copy(list.toArray(), index, array, 0, count);
            return new com.belvovio.signature.internal.collections2.GenericList(array, count);
        }

        /**
         * Delegates to the wrapped list's indexOf, so that list's equality rules apply.
         */
        @Override
        public int indexOfItem(T item) {
            return list.indexOf(item);
        }

        @Override
        public int indexOfItem(T item, int index) {
            checkListIndex(index);
            return com.belvovio.signature.internal.arrayutil.DotNetArray.indexOf(list.toArray(), item, index, list.size() - index);
        }

        @Override
        public int indexOfItem(T item, int index, int count) {
            if (index < 0) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("Parameter name: index");
            }
            if (count < 0) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("Parameter name: count");
            }
            if ((index & 0xffffffffL) + (count & 0xffffffffL) > (list.size() & 0xffffffffL)) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("Parameter name: index and count exceed length of list");
            }
            return com.belvovio.signature.internal.arrayutil.DotNetArray.indexOf(list.toArray(), item, index, count);
        }

        @Override
        public int lastIndexOf(java.lang.Object value) {
            if (list.size() == 0) {
                return -1;
            }
            return com.belvovio.signature.internal.arrayutil.ArrayUtil.lastIndexOf(list.toArray(), value, list.size() - 1, list.size());
        }

        @Override
        public int lastIndexOfItem(T value, int startIndex) {
            checkListIndex(startIndex);
            return com.belvovio.signature.internal.arrayutil.ArrayUtil.lastIndexOf(list.toArray(), value, startIndex, startIndex + 1);
        }

        @Override
        public int lastIndexOfItem(T value, int startIndex, int count) {
            if (startIndex < 0) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("index", java.lang.Integer.valueOf(startIndex), "index is negative");
            }
            if (count < 0) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("count", java.lang.Integer.valueOf(count), "count is negative");
            }
            if (startIndex - count + 1 < 0) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("cound", java.lang.Integer.valueOf(count), "count is too large");
            }
            return com.belvovio.signature.internal.arrayutil.ArrayUtil.lastIndexOf(list.toArray(), value, startIndex, count);
        }

        @Override
        public boolean removeItem(T item) {
            int index = indexOfItem(item);
            if (index != -1) {
                removeAt(index);
            }
            return index != -1;
        }

        /**
         * Follows the wrapped list's toArray(T[]) behaviour, including how it sizes and fills the
         * destination.
         */
        @Override
        public <T1 extends java.lang.Object> T1[] toArray(T1[] array) {
            return list.toArray(array);
        }

        /**
         * Capacity is defined as the list size here, so this call never changes the wrapped list.
         */
        @Override
        public void trimToSize() {
            setCapacity(list.size());
        }

        @Override
        public boolean allMatch(com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
            checkListMatch(predicate);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (!predicate.test(list.get(i))) {
                    return false;
                }
            }
            return true;
        }

        /**
         * A java.util.List exposes no capacity, so the element count stands in for it.
         */
        @Override
        public int getCapacity() {
            return list.size();
        }

        /**
         * Raising capacity appends nulls, which grows the list's size. Example: size 3 and
         * setCapacity(5) add two null elements, leaving size 5.
         */
        @Override
        public void setCapacity(int capacity) {
            if ((capacity & 0xffffffffL) < (list.size() & 0xffffffffL)) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2();
            }
            int diff = capacity - list.size();
            for (int i = 0; i < diff; i++) {
                list.add(null);
            }
        }

        @Override
        public int size() {
            return list.size();
        }

        /**
         * Has no own bounds check; an invalid index is rejected by the wrapped list's get.
         */
        @Override
        public T getItem(int index) {
            return list.get(index);
        }

        @Override
        public void copyToArray(com.belvovio.signature.internal.arrayutil.DotNetArray array, int index) {
            if (array == null) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("array");
            }
            if (array.getRank() > 1 || array.getLowerBound(0) != 0) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2("Array must be zero based and single dimentional\r\nParameter name: array");
            }
            com.belvovio.signature.internal.arrayutil.DotNetArray.copyTo(com.belvovio.signature.internal.arrayutil.DotNetArray.asRaw(list.toArray()), 0, array, index, list.size());
        }

        @Override
        public boolean isFixedSize() {
            return false;
        }

        @Override
        public boolean isReadOnly() {
            return false;
        }

        /**
         * Returns the wrapper itself as the lock object rather than the parent's private syncRoot.
         */
        @Override
        public java.lang.Object getSyncRoot() {
            return this;
        }

        @Override
        public boolean isSynchronized() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return size() == 0;
        }

        /**
         * Reads through get, the wrapper's override, so it scans the wrapped list; null is matched
         * by reference.
         */
        @Override
        public boolean contains(java.lang.Object o) {
            int size = list.size();
            if (o == null) {
                for (int i = 0; i < size; i++) {
                    if (get(i) == null) {
                        return true;
                    }
                }
                return false;
            }
            for (int i = 0; i < size; i++) {
                if (o.equals(get(i))) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean containsItem(T o) {
            int size = list.size();
            if (o == null) {
                for (int i = 0; i < size; i++) {
                    if (list.get(i) == null) {
                        return true;
                    }
                }
                return false;
            }
            for (int i = 0; i < size; i++) {
                if (o.equals(list.get(i))) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public java.lang.Object[] toArray() {
            return list.toArray();
        }

        /**
         * Version is raised before delegating, so it moves even when the wrapped list rejects or
         * ignores the change.
         */
        @Override
        public boolean add(T t) {
            version++;
            return list.add(t);
        }

        @Override
        public boolean remove(java.lang.Object o) {
            version++;
            return list.remove(o);
        }

        @Override
        public boolean containsAll(java.util.Collection<?> c) {
            return list.containsAll(c);
        }

        @Override
        public boolean addAll(java.util.Collection<? extends T> c) {
            version++;
            return list.addAll(c);
        }

        @Override
        public boolean addAll(int index, java.util.Collection<? extends T> c) {
            version++;
            return list.addAll(index, c);
        }

        @Override
        public boolean removeAll(java.util.Collection<?> c) {
            version++;
            return list.removeAll(c);
        }

        @Override
        public boolean retainAll(java.util.Collection<?> c) {
            version++;
            return list.retainAll(c);
        }

        @Override
        public T get(int index) {
            return list.get(index);
        }

        @Override
        public T set(int index, T element) {
            version++;
            return list.set(index, element);
        }

        @Override
        public void add(int index, T element) {
            version++;
            list.add(index, element);
        }

        @Override
        public T remove(int index) {
            version++;
            return list.remove(index);
        }

        @Override
        public int indexOf(java.lang.Object o) {
            return list.indexOf(o);
        }

        @Override
        public java.util.ListIterator listIterator() {
            return list.listIterator();
        }

        @Override
        public java.util.ListIterator listIterator(int index) {
            return list.listIterator(index);
        }

        @Override
        public java.util.List<T> subList(int fromIndex, int toIndex) {
            return list.subList(fromIndex, toIndex);
        }

        /**
         * Appends to the wrapped list; the inherited array is not touched.
         */
        @Override
        public void append(T value) {
            list.add(value);
            version++;
        }

        @Override
        public void clear() {
            list.clear();
            version++;
        }

        /**
         * Relies on list.add for the index check, so a bad index raises the list's own exception
         * rather than ArgumentOutOfRangeException2.
         */
        @Override
        public void insertItem(int index, T value) {
            list.add(index, value);
            version++;
        }

        /**
         * When the wrapper is inserted into itself, a snapshot is taken first so the insert loop
         * does not read elements it has just added. position advances after each add to keep
         * source order.
         */
        @Override
        public void insertRange(int index, java.lang.Iterable<T> collection) {
            if (collection == null) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("collection");
            }
            if (index < 0 || (index & 0xffffffffL) > (list.size() & 0xffffffffL)) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("Parameter name: index");
            }
            int position = index;
            if (collection == this) {
                java.lang.Object[] snapshot = new Object[this.size()];
                this.copyTo((T[]) snapshot);
                for (java.lang.Object o : snapshot) {
                    list.add(position++, (T) o);
                }
            }
            else {
                for (T item : collection) {
                    list.add(position++, item);
                }
            }
            version++;
        }

        /**
         * Same single-pass compaction as the parent, using list.set. Example: [a, B, c] with B
         * matching moves c to slot 1, then removes one element from the end, leaving [a, c], and
         * returns 1.
         */
        @Override
        public int removeMatches(com.belvovio.signature.internal.arrayutil.AnnotationFilter<T> predicate) {
            checkListMatch(predicate);
            int removed = 0;
            int kept = 0;

            int size = list.size();
            int firstMatch = 0;
            for (; firstMatch < size && !predicate.test(list.get(firstMatch)); firstMatch++) {
            }
            if (firstMatch == size) {
                return 0;
            }
            version++;
            int scan = firstMatch + 1;
            for (; scan < size; scan++) {
                if (!predicate.test(list.get(scan))) {
                    list.set(firstMatch++, list.get(scan));
                }
            }
            // Removing from the end avoids shifting the elements that remain in an array-based
            // list.
            if (scan - firstMatch > 0) {
                for (int i = 0; i < scan - firstMatch; i++) {
                    list.remove(list.size() - 1);
                }
            }
            return scan - firstMatch;
        }

        /**
         * Checks the index with the same unsigned test as the parent before removing, so failures
         * raise ArgumentOutOfRangeException2.
         */
        @Override
        public void removeAt(int index) {
            if (index < 0 || (index & 0xffffffffL) >= (list.size() & 0xffffffffL)) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("Parameter name: index");
            }
            list.remove(index);
            version++;
        }

        /**
         * Each removal at index pulls the next element into that slot, so removing there count
         * times deletes the whole window.
         */
        @Override
        public void removeRange(int index, int count) {
            checkListRange(index, count);
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    list.remove(index);
                }
                version++;
            }
        }

        @Override
        public void reverse() {
            reverseRange(0, size());
        }

        /**
         * Swaps pairs from both ends inward. Example: index 1 and count 4 swap slots 1 and 4, then
         * 2 and 3; with an odd count, the middle element stays put.
         */
        @Override
        public void reverseRange(int index, int count) {
            checkListRange(index, count);
            int end = index + count - 1;
            for (int i = index; i < end; i++, end--) {
                T tmp = list.get(i);
                list.set(i, list.get(end));
                list.set(end, (T) tmp);
            }
            version++;
        }

        /**
         * A null comparator means natural ordering in Collections.sort, so elements must be
         * mutually Comparable.
         */
        @Override
        public void sort2() {
            java.util.Collections.sort(list, null);
            version++;
        }

        @Override
        public void sort(java.util.Comparator<? super T> comparator) {
            java.util.Collections.sort(list, comparator);
            version++;
        }

        /**
         * Wraps the GenericComparer in an anonymous Comparator that forwards each comparison.
         */
        @Override
        public void sortWith(com.belvovio.signature.internal.arrayutil.GenericComparer<T> comparison) {
            if (comparison == null) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("comparison");
            }
            Collections.sort(list, new java.util.Comparator<T>() {
                public int compare(T o1, T o2) {
                    return comparison.compare(o1, o2);
                }
            });
            version++;
        }

        /**
         * subList is a view, so sorting it reorders the wrapped list in place; the loop then
         * writes each sorted value back to the position it already occupies.
         */
        @Override
        public void sortRange(int index, int count, java.util.Comparator<T> comparator) {
            checkListRange(index, count);
            java.util.List<T> range = list.subList(index, index + count);
            java.util.Collections.sort(range, comparator);
            for (int i = 0; i < count; i++) {
                list.set(index + i, range.get(i));
            }
            version++;
        }

        /**
         * checkListIndex admits list.size() for insertion, so the second test narrows the valid
         * range to 0..size-1.
         */
        @Override
        public void setItem(int index, T value) {
            checkListIndex(index);
            if (index == list.size()) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("Parameter name: index");
            }
            list.set(index, value);
            version++;
        }

        /**
         * Goes through the overriding append, which adds to the wrapped list and raises the
         * wrapper's version once per element.
         */
        private void appendAllToList(java.lang.Iterable<T> collection) {
            for (T t : collection) {
                append(t);
            }
        }

        @Override
        public com.belvovio.signature.internal.collections2.GenericEnumerator getEnumeratorObject() {
            return getListEnumerator();
        }

        @Override
        public com.belvovio.signature.internal.collections4.IEnumerator2 getUntypedEnumerator() {
            return getListEnumerator();
        }

        @Override
        public java.util.Iterator iterator() {
            return getListEnumerator();
        }
    }

    /**
     * A java.util.ListIterator over the outer list that reads the backing array directly and
     * checks no version. Mutations go through the outer set, add and remove.
     */
    private class ListCursor extends BaseIterator<T> implements java.util.ListIterator<T> {
        ListCursor(int index) {
            this.index = index;
        }

        /**
         * The cursor sits between elements, so hasPrevious only asks whether it is past the first
         * slot.
         */
        public boolean hasPrevious() {
            return index != 0;
        }

        public int nextIndex() {
            return index;
        }

        public int previousIndex() {
            return index - 1;
        }

        /**
         * Moves the cursor back one slot and records that slot for a later set or remove. The
         * array-length test catches a backing array that shrank underneath the cursor.
         */
        @SuppressWarnings("unchecked")
        public T previous() {
            int position = index - 1;
            if (position < 0) {
                throw new java.util.NoSuchElementException();
            }
            Object[] array = GenericList.this.items;
            if (position >= array.length) {
                throw new java.util.ConcurrentModificationException();
            }
            index = position;
            lastReturned = position;
            return (T) array[position];
        }

        /**
         * Writes to the slot last returned by next or previous; it is refused after add or remove,
         * which reset lastReturned to -1.
         */
        public void set(T obj) {
            if (lastReturned < 0) {
                throw new java.lang.IllegalStateException();
            }
            try {
                GenericList.this.set(lastReturned, obj);
            } catch (java.lang.IndexOutOfBoundsException ex) {
                throw new java.util.ConcurrentModificationException();
            }
        }

        /**
         * Inserts at the cursor and moves past the new element, so a following next returns the
         * element that was at the cursor before. lastReturned is reset, so set or remove needs
         * another next or previous first.
         */
        public void add(T object) {
            try {
                int position = index;
                GenericList.this.add(position, object);
                index = position + 1;
                lastReturned = -1;
            } catch (java.lang.IndexOutOfBoundsException ex) {
                throw new java.util.ConcurrentModificationException();
            }
        }
    }

    /**
     * A plain java.util.Iterator over the outer list's live slots, without the version check the
     * enumerators use; its own type parameter T shadows the outer one.
     */
    private class BaseIterator<T> implements java.util.Iterator<T> {
        /**
         * The position of the next element; it runs from 0 up to the outer size.
         */
        int index;

        /**
         * The slot handed out by the latest next or previous, or -1 when set or remove is not
         * allowed.
         */
        int lastReturned = -1;

        /**
         * Compares with the outer size field directly, so it reflects changes made to the list
         * after the iterator was created.
         */
        public boolean hasNext() {
            return index != GenericList.this.size;
        }

        /**
         * Reads straight from the outer array after checking the position against size and against
         * the array length.
         */
        @java.lang.SuppressWarnings("unchecked")
        public T next() {
            int position = index;
            if (position >= GenericList.this.size) {
                throw new java.util.NoSuchElementException();
            }
            Object[] array = GenericList.this.items;
            if (position >= array.length) {
                throw new java.util.ConcurrentModificationException();
            }
            index = position + 1;
            lastReturned = position;
            return (T) array[position];
        }

        /**
         * After removal the tail shifts down one, so the cursor moves back to the removed slot.
         * Example: next returned slot 2, leaving index 3; remove shifts the element from slot 3 to
         * 2 and sets index to 2, so no element is skipped.
         */
        public void remove() {
            if (lastReturned < 0) {
                throw new java.lang.IllegalStateException();
            }
            try {
                GenericList.this.remove(lastReturned);
                index = lastReturned;
                lastReturned = -1;
            } catch (java.lang.IndexOutOfBoundsException ex) {
                throw new java.util.ConcurrentModificationException();
            }
        }
    }
}
