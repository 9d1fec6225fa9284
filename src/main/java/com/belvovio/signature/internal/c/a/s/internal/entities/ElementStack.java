package com.belvovio.signature.internal.c.a.s.internal.entities;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.enumeration.RecordListEnumerator;
import com.belvovio.signature.internal.dom2.ElementNode;
import com.belvovio.signature.internal.dom2.Keyword;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

/**
 * <p>The stack of open elements. Elements are pushed to and popped from the top; the last item of the underlying list is the top of the stack.</p>
 */
public class ElementStack implements IGenericEnumerable<ElementNode> {
    /**
     * The last item is the top of the stack. Every mutator must keep the cached top equal to that
     * item, or null when the list is empty.
     */
    private List<ElementNode> items;
    /**
     * Cached copy of the last list item so getTop does no lookup. Updated by push, pop, remove,
     * and by setItem or insert when they touch the last slot.
     */
    private ElementNode top;

    /**
     * Initializes a new instance of the {@link ElementStack} class.
     */
    public ElementStack() {
        items = new List<ElementNode>();
    }

    /**
     * This method pushes element to the top of the stack.
     *
     * @param element The element to push.
     */
    public final void push(ElementNode element) {
        top = element;
        items.addItem(element);
    }

    /**
     * This method pops element from the top of the stack.
     *
     * @return The popped element, the previous top element of the stack.
     */
    public final ElementNode pop() {
        // Read before removal. On an empty stack this returns the cached top, which the invariant
        // keeps null, and the list is left unchanged with no exception.
        ElementNode result = top;
        if (items.size() > 0) {
            items.removeAt(items.size() - 1);
            // Re-derived from the new last item rather than tracked separately, so the cache stays
            // correct after any earlier insert or setItem.
            top = items.size() != 0 ? items.get_Item(items.size() - 1) : null;
        }
        return result;
    }

    /**
     * Gets the latest element of the current sequence.
     *
     * @return The latest element of the current sequence.
     */
    public final ElementNode getTop() {
        return top;
    }

    /**
     * Gets the count.
     *
     * @return The count.
     */
    public final int getCount() {
        return items.size();
    }

    /**
     * Gets the element with specified index in the current sequence.
     *
     * @param index The zero-based index.
     * @return The element with specified index in the current sequence.
     */
    public final ElementNode getItem(int index) {
        return items.get_Item(index);
    }

    /**
     * Sets the element with specified index in the current sequence.
     *
     * @param index   The zero-based index.
     * @param element The element.
     */
    public final void setItem(int index, ElementNode element) {
        items.set_Item(index, element);
        // Only a write to the last slot changes the top; writes lower in the stack leave the cache
        // as it is.
        if (index == items.size() - 1) {
            top = element;
        }
    }

    /**
     * Gets first element of the stack if available, otherwise - <c>null</c>.
     *
     * @return First element of the stack if available, otherwise - <c>null</c>.
     */
    public final ElementNode getBottom() {
        // Index 0 holds the first element pushed and still present.
        return items.size() != 0 ? items.get_Item(0) : null;
    }

    /**
     * Removes specific element from the stack.
     *
     * @param element The element.
     * @return Element was removed from the stack.
     */
    public final boolean remove(ElementNode element) {
        if (items.removeItem(element)) {
            // Recomputed on every successful removal, even when the removed element was not the
            // top, which leaves the cache correct either way.
            top = items.size() != 0 ? items.get_Item(items.size() - 1) : null;
            return true;
        }
        return false;
    }

    /**
     * Checks whether the stack contains an element with specified name.
     *
     * @param qualifiedName The qualified name to checks.
     * @return <strong>True</strong> if the stack contains element with specified name, otherwise - <strong>false</strong>.
     */
    public final boolean containsMatch(Keyword qualifiedName) {
        // Walks the list through iterator(), so the match found first follows that enumerator's
        // order.
        for (ElementNode element : this) {
            if (element.getQualifiedName().matchesName(qualifiedName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get the index of the specified element.
     *
     * @param element The element to find.
     * @return The index.
     */
    public final int indexOf(ElementNode element) {
        return items.indexOf(element);
    }

    /**
     * Inserts specified element in the stack at specified index.
     *
     * @param index The index to insert.
     * @param item  The element itself.
     */
    public final void insert(int index, ElementNode item) {
        items.insertItem(index, item);
        // After insertion, size - 1 equals the index only when the item was appended at the end.
        // An insert at any lower index leaves the top unchanged.
        if (index == items.size() - 1) {
            top = item;
        }
    }

    /**
     * Get previous (higher in stack ) element.
     *
     * @param element The current element.
     * @return The previous element or <c>null</c>.
     */
    public final ElementNode getPrevious(ElementNode element) {
        int idx = indexOf(element);
        // idx < 1 covers both an element not in the stack (-1) and the bottom element (0).
        // Otherwise the item at the next lower index, one step nearer the bottom, is returned.
        if (idx < 1) return null;
        return getItem(idx - 1);
    }

    /**
     * Finds the first element in enumeration order that matches specified element name.
     *
     * @param qualifiedName The name to find.
     * @return The found element or <c>null</c>.
     */
    public final ElementNode findMatch(Keyword qualifiedName) {
        Iterator<ElementNode> iterator = iterator();
        try {
            while (iterator.hasNext()) {
                ElementNode node = iterator.next();
                if (node.getQualifiedName().matchesName(qualifiedName)) {
                    return node;
                }
            }
            return null;
        } finally {
            // Disposal runs in finally so the enumerator is released after an early return on a
            // match as well as after a full scan.
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Gets an object that iterates through the elements of the collection.
     *
     * @return The iterator.
     */
    @Override
    public final IGenericEnumerator<ElementNode> iterator() {
        return new RecordListEnumerator(items);
    }
}
