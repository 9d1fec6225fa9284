/*
 * Keeps one lazily created instance per class in the static cache that TypeRegistry shares, and
 * does every lookup, creation and removal under the shared lock. getInstance creates and stores an
 * instance on the first request for a class. dispose removes the entry for the subclass's own
 * getClazz() type, so the next request builds a new instance.
 */
package com.belvovio.signature.domain;

import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

/**
 * Cache of single instances, one per type.
 *
 * @param <T> Instance type
 */
public abstract class InstanceRegistry<T extends Object> extends TypeRegistry implements IDisposable {
    protected abstract Class<T> getClazz();

    public static <T extends Object> T getInstance(Class<T> clazz) {
        Object item;
        synchronized (getLock()) {
            Object[] itemRef = {null};
            boolean found = getTypeCache().tryGetValue(Operators.typeOf(clazz), itemRef);
            item = itemRef[0];
            if (!found) {
                try {
                    // Needs an accessible no-argument constructor; any failure is rethrown wrapped
                    // in RuntimeException and nothing is cached.
                    item = clazz.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                getTypeCache().addItem(Operators.typeOf(clazz), item);
            }
        }
        return (T) item;
    }

    @Override
    public void dispose() {
        synchronized (getLock()) {
            Object[] refObject = {null};
            if (getTypeCache().tryGetValue(Operators.typeOf(getClazz()), refObject)) {
                getTypeCache().removeItemByKey(Operators.typeOf(getClazz()));
            }
        }
    }
}
