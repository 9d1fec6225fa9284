/*
 * Reads several IEnumerator2 instances one after another as a single sequence. hasNext advances
 * the current enumerator and, when it runs dry, switches to the next one in the list and retries;
 * next reads from whichever enumerator is current. dispose and reset reach every enumerator in the
 * list, and the list is the caller's own, stored by reference.
 */
package com.belvovio.signature.internal.c.a.pd.internal.enumerators;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class ChainedEnumerator<E> implements IEnumerator2<E> {
    private final GenericList<IEnumerator2<E>> enumerators;

    /**
     * Enumerator being read; null for an empty list or once every enumerator is exhausted.
     */
    private IEnumerator2<E> current;

    public ChainedEnumerator(GenericList<IEnumerator2<E>> enumerators) {
        this.enumerators = enumerators;

        current = enumerators.size() > 0 ? enumerators.get_Item(0) : null;
    }

    @Override
    public void dispose() {
        Iterator iterator = enumerators.iterator();
        try {
            while (iterator.hasNext()) {
                ((IEnumerator2<E>) iterator.next()).dispose();
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    // Moves on to the next enumerator in the list once the current one is exhausted.
    @Override
    public boolean hasNext() {
        if (current == null)
            return false;

        if (current.hasNext())
            return true;

        // With enumerators A, B, C and A exhausted, current becomes B and the recursive call asks
        // B; after C runs dry, current becomes null and the call returns false. Recursion depth
        // grows with the number of consecutive exhausted enumerators.
        int indexOf = enumerators.indexOf(current);
        indexOf++;
        if (indexOf < enumerators.size())
            current = enumerators.get_Item(indexOf);
        else {
            current = null;
        }

        return hasNext();
    }

    @Override
    public void reset() {
        // Rewinds to the first enumerator and resets all of them, so the chain can be walked again
        // from the start.
        current = enumerators.size() > 0 ? enumerators.get_Item(0) : null;
        Iterator iterator = enumerators.iterator();
        try {
            while (iterator.hasNext()) {
                ((IEnumerator2<E>) iterator.next()).reset();
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    @Override
    public E next() {
        // Valid only after hasNext returned true, because current is null once the chain ends.
        return current.next();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
