/*
 * Keeps three stores of effective data: computed values keyed by instance id, actual version and
 * style resolver, lists of known instances grouped by base class name, and stacks of reusable
 * instances grouped the same way. find and add build the same three-part key, so find returns a
 * value stored by add only while the local data has the same id and actual version and the same
 * resolver is passed. rent creates the stack for a type on first use, and giveBack accepts only
 * types that already have a stack, so a type must be rented before it can be returned. clear
 * empties every store.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.delegates.AsyncCall;
import com.belvovio.signature.internal.c.a.s.internal.delegates.AsyncInvoker;
import com.belvovio.signature.internal.c.a.s.internal.objects.TypeCheck;
import com.belvovio.signature.internal.c.a.s.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.s.ms.System.IAsyncResult;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate;

import java.util.Iterator;

/**
 * Helper cache storage and instance pools for effective data.
 */
class EffectiveDataCache {

    /**
     * Computed values keyed by instance id, actual version and style resolver; add rejects a
     * second value for an equal key.
     */
    private final Dictionary<CacheKey, Object> cacheByKey = new Dictionary<CacheKey, Object>();
    private final Dictionary<String, List<Object>> listsByType = new Dictionary<String, List<Object>>();
    private final Dictionary<String, Stack<Object>> stacksByType = new Dictionary<String, Stack<Object>>();

    /**
     * Tries to find existing effective data in the cache with the keys of the specified local effective data and style resolver.
     */
    final <TEffective extends EffectiveData> TEffective find(PVIObject slide, TEffective local, StyleResolver styleResolver) {
        // The key comes from CacheKeyStore when it returns one, otherwise a new one is made; all
        // three of its fields are overwritten below, so earlier contents do not affect the lookup.
        // The slide argument takes no part in the key.
        CacheKey k = (CacheKey) CacheKeyStore.get();
        if (k == null) {
            k = new CacheKey();
        }

        k.setInstanceId(local.getInstanceId());
        k.setVersion(local.getActualVersion());
        k.setStyleResolver(styleResolver);
        Object[] outVar_v = {null};
        // tryGetValue writes the found value into the one-element array; a miss returns null
        // rather than throwing.
        boolean result = cacheByKey.tryGetValue(k, outVar_v);
        Object v = outVar_v[0];
        return result ? (TEffective) v : null;
    }

    /**
     * Returns the stored instance that indexOf reports as equal to local, or null when none
     * matches or no instance of that base type was ever added.
     */
    final <TEffective extends EffectiveData> TEffective findInList(TEffective local) {
        String key = baseTypeName(local.getClass().getName());
        List[] outVar_v = {null};
        boolean result = listsByType.tryGetValue(key, outVar_v);
        List v = outVar_v[0];
        if (result) {
            int index = v.indexOf(local);
            return index >= 0 ? (TEffective) v.get_Item(index) : null;
        }
        return null;
    }

    /**
     * Adds effective data value to cache with specified keys.
     */
    final <TEffective extends EffectiveData> void add(PVIObject slide, TEffective local, StyleResolver styleResolver, TEffective value) {
        // Unlike find, a fresh key object is always built here, because this object is kept by the
        // dictionary as the stored key.
        CacheKey k = new CacheKey();
        k.setInstanceId(local.getInstanceId());
        k.setVersion(local.getActualVersion());
        k.setStyleResolver(styleResolver);
        // A second value for the same id, version and resolver throws InvalidOperationException
        // instead of replacing the first.
        if (!cacheByKey.containsKey(k)) {
            cacheByKey.addItem(k, value);
        } else {
            throw new InvalidOperationException("Trying to add new cached value with the same keys.");
        }
    }

    /**
     * Adds effective data instance to list of known instances for future search of this instance.
     */
    final <TEffective extends EffectiveData> void addToList(TEffective value) {
        // The list for a base type is created on its first add; duplicates are not filtered, so
        // adding the same instance twice stores it twice.
        String key = baseTypeName(value.getClass().getName());
        List[] outVar_list = {null};
        boolean _needAdd0 = !listsByType.tryGetValue(key, outVar_list);
        List list = outVar_list[0];
        if (_needAdd0) {
            list = new List<Object>();
            listsByType.addItem(key, list);
        }

        list.addItem(value);
    }

    /**
     * Rents the instance from the stack instance pool if it is not empty, otherwise creates a new instance.
     */
    final <TEffective extends EffectiveData> TEffective rent(CreateEmptyEffective<TEffective> createEmpty) {
        // The pool key is the factory's class name cut at its first '$'. For an anonymous factory
        // declared in a class X, the name X$1 becomes X, which matches the key giveBack computes
        // from an instance of X, so returned instances land in the stack rent draws from.
        String key = baseTypeName(createEmpty.getClass().getName());

        Stack[] outVar_stack = {null};
        boolean _needAdd1 = !stacksByType.tryGetValue(key, outVar_stack);
        Stack stack = outVar_stack[0];
        if (_needAdd1) {
            stack = new Stack<Object>();
            stacksByType.addItem(key, stack);
        }

        // A non-empty stack yields the most recently returned instance; otherwise the factory
        // makes a new one. Pooled instances are handed out as they were given back, with no reset
        // here.
        return stack.size() != 0 ? (TEffective) stack.pop() : createEmpty.invoke();
    }

    /**
     * Returns the instance to the stack instance pool for future reuse.
     */
    final <TEffective> void giveBack(TEffective value) {
        String key = baseTypeName(value.getClass().getName());

        Stack[] outVar_stack = {null};
        // Only types whose stack was created by an earlier rent are accepted; giving back any
        // other type throws.
        boolean _needAdd2 = !stacksByType.tryGetValue(key, outVar_stack);
        Stack stack = outVar_stack[0];
        if (_needAdd2) {
            throw new InvalidOperationException("Trying to return an instance of not registered type.");
        }
        stack.push(value);
    }

    private String baseTypeName(String typeName) {
        // Cuts the name at the first '$', so nested and anonymous classes share their outer
        // class's key; a name without '$' is used unchanged.
        return typeName.indexOf("$") == -1 ? typeName : typeName.substring(0, typeName.indexOf("$"));
    }

    /**
     * Clears all the storage instances.
     */
    final void clear() {
        cacheByKey.clear();

        // Each list and stack is emptied before its dictionary is cleared, so the collection
        // objects themselves end up empty as well.
        Iterator<String> iterator = listsByType.getKeys().iterator();
        try {
            while (iterator.hasNext()) {
                String key = iterator.next();
                listsByType.get_Item(key).clear();
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable, and also when clearing
            // throws.
            if (TypeCheck.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        listsByType.clear();

        Iterator<String> iterator1 = stacksByType.getKeys().iterator();
        try {
            while (iterator1.hasNext()) {
                String key = iterator1.next();
                stacksByType.get_Item(key).clear();
            }
        } finally {
            if (TypeCheck.isInstanceOf(iterator1, IDisposable.class)) {
                ((IDisposable) iterator1).dispose();
            }
        }
        stacksByType.clear();
    }

    /**
     * Factory delegate that rent calls to make a new instance when the pool for its base type is
     * empty.
     */
    public static abstract class CreateEmptyEffective<TEffective> extends MulticastDelegate {

        public abstract TEffective invoke();

        public final IAsyncResult beginInvoke(AsyncCallback asyncCallback, Object state) {
            return AsyncInvoker.beginInvoke(new AsyncCall(this, asyncCallback, state) {
                @Override
                public void beginInvoke() {
                    // The asynchronous path runs invoke and stores its result, which endInvoke
                    // reads back with peekResult after AsyncInvoker.endInvoke.
                    CreateEmptyEffective.this.pushResult(CreateEmptyEffective.this.invoke());
                }
            });
        }

        public final TEffective endInvoke(IAsyncResult asyncResult) {
            AsyncInvoker.endInvoke(this, asyncResult);
            return (TEffective) peekResult();
        }
    }
}
