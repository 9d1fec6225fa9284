/*
 * Exposes a Queue2 as an enumerable whose enumerator drains the queue: each successful hasNext
 * dequeues one element and next returns it. Because the queue itself is consumed, a later iterator
 * sees only what earlier ones left, and reset cannot rewind.
 */
package com.belvovio.signature.internal.c.a.pd.internal.enumerators;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Queue2;

public class GenericEnumerable<T> implements GenericList2<T> {
    private Queue2<T> source;

    public GenericEnumerable(Queue2<T> source) {
        this.source = source;
    }

    @Override
    public IEnumerator2<T> iterator() {
        return new ListEnumerator<T>(this.source);
    }

    private static class ListEnumerator<T> implements IEnumerator2<T> {
        private Queue2<T> source;
        /**
         * Last dequeued element; null before the first hasNext.
         */
        private T current;

        public ListEnumerator(Queue2<T> source) {
            this.source = source;
        }

        @Override
        public void dispose() {
        }

        // Each step dequeues from the source, so enumeration consumes the queue.
        @Override
        public boolean hasNext() {
            // Calling hasNext twice without next loses an element, since each call dequeues.
            if (this.source.size() != 0) {
                this.current = this.source.dequeue();
                return true;
            }
            else
                return false;
        }

        @Override
        public void reset() {
        }

        @Override
        public T next() {
            return this.current;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

    }
}
