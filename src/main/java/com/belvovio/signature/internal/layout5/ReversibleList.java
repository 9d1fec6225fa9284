/*
 * A list that can be walked front to back or back to front, with the direction fixed when the list
 * is built. Items are only appended, and each call to iterator creates a DirectionalIterator over
 * the live backing list, so items added during an iteration can still be reached.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

class ReversibleList<T> implements Iterable<T>
{
    private boolean reversed;
    private ArrayList<T> items = new ArrayList<T>();
    
    /**
     * Unlike a standard Iterator, hasNext is the call that moves: it steps to the next position
     * and reports whether there is one, and next only reads the item at the current position. So
     * hasNext must be called once before each next, and calling it twice skips an item. Example
     * with [a, b, c] in reverse: the first hasNext sets position 2 (c), later calls move to 1 and
     * then 0, and at 0 it returns false.
     */
    final class DirectionalIterator implements Iterator<T>
    {
        private ArrayList<T> items;
        private boolean reverse;
        /**
         * -1 means iteration has not started yet. After that the value stays between the start and
         * end positions.
         */
        private int position = -1;
        
        private int getEndPosition()
        {
            if (reverse)
            {
                return 0;
            }
            return items.size() - 1;
        }
        
        private int getStartPosition()
        {
            if (reverse)
            {
                return items.size() - 1;
            }
            return 0;
        }
        
        DirectionalIterator(ArrayList<T> items, boolean reverse)
        {
            this.items = items;
            this.reverse = reverse;
        }

        public final boolean hasNext()
        {
            boolean result = false;

            if (items.size() == 0)
            {
                return false;
            }

            if (position == -1)
            {
                position = getStartPosition();
                return true;
            }

            // Once the end is reached, position stays there, so further calls keep returning
            // false, and next keeps returning the last item.
            if (position == getEndPosition())
            {

                result = false;
            }
            else
            {
                if (reverse)
                {
                    position--;
                }
                else
                {
                    position++;
                }

                result = true;
            }

            return result;
        }

        public final T next()
        {
            if (position == -1)
            {
                throw new IllegalStateException("An enumeration should be started before accessing current value.");
            }

            return items.get(position);
        }

        public final void remove()
        {
            throw new UnsupportedOperationException();
        }
    }
        
    /**
     * Builds a forward list holding one item.
     */
    ReversibleList(T item)
    {
        this(false);
        ListUtil.add(this.items, item);
    }
        
    ReversibleList(boolean reversed)
    {
        this.reversed = reversed;
    }
        
    private ReversibleList(Iterable<T> source, boolean reversed)
    {
        this(reversed);
        ListUtil.addAll(this.items, source);
    }
        
    /**
     * Builds a new list from the part of list that start and count select through ListUtil.range.
     * The new list has its own direction flag.
     */
    ReversibleList(ArrayList<T> list, int start, int count, boolean newReversed)
    {
        this(ListUtil.range(list, start, count), newReversed);
    }
        
    final boolean isReversed()
    {
        return reversed;
    }
        
    final void add(T item)
    {
        ListUtil.add(this.items, item);
    }

    public Iterator<T> iterator()
    {
        return new DirectionalIterator(items, reversed);
    }
}
