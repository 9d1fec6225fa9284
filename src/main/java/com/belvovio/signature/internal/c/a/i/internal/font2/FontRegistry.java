/*
 * Keeps a registry of FontCollection2 providers behind a lazily created instance and searches them
 * in the order they were added. Providers are added, removed and listed under providersLock.
 * Removing the last provider drops the instance, so the next getInstance creates a fresh registry.
 * findFont takes the lock only when activeSearches shows no other locked search; otherwise it
 * walks the provider list directly.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.core.runtime.lib.internal.array.ThreadStatic;
import com.belvovio.signature.internal.core.runtime.lib.internal.hashing.InstanceHolder;
import com.belvovio.signature.internal.core.runtime.lib.system.collections.Generic.List;

import java.util.concurrent.atomic.AtomicInteger;

public class FontRegistry {

    
    
    /**
     * Counts searches currently inside findFontLocked; the increment and decrement surround the
     * search, so the count returns to its earlier value even when a provider throws.
     */
    private final AtomicInteger activeSearches = new AtomicInteger(0);
    private final Object providersLock = new Object();
    private final List<FontCollection2> providers = new List<FontCollection2>();
    @ThreadStatic
    private static final InstanceHolder<FontRegistry> instance = new InstanceHolder<FontRegistry>(null);
    private static final Object instanceLock = new Object();

    

    private FontRegistry() {
    }

    

    public final void addProvider(FontCollection2 collection) {
        synchronized (providersLock) {
            providers.addItem(collection);
        }
    }

    /**
     * Clears the collection's cache before detaching it. When the list becomes empty the holder is
     * set to null, so later getInstance calls build a new, empty registry instead of returning
     * this object.
     */
    public final void removeProvider(FontCollection2 collection) {
        synchronized (providersLock) {
            collection.clearCache();
            providers.removeItem(collection);

            if (providers.size() == 0) {
                instance.set(null);
            }
        }
    }

    /**
     * Iterates a snapshot array so that removals do not change the list being looped over. Unlike
     * removeProvider, it neither clears caches nor resets the instance.
     */
    public final void clearProviders() {
        synchronized (providersLock) {
            FontCollection2[] values = (FontCollection2[]) providers.toArray(new FontCollection2[0]);
            for (FontCollection2 item : values) {
                providers.removeItem(item);
            }
        }
    }

    

    /**
     * Checks the holder once without the lock and again inside instanceLock, so only the first
     * caller that finds it empty creates the registry.
     */
    static public FontRegistry getInstance() {
        if (instance.get() == null) {
            synchronized (instanceLock) {
                if (instance.get() == null) {
                    instance.set(new FontRegistry());
                }
            }
        }

        return instance.get();
    }

    static public boolean isUninitialized() {
        return instance.get() == null;
    }

    /**
     * Concatenates each provider's names in provider order; a name found in several providers
     * appears more than once.
     */
    public final String[] getFontNames() {
        List<String> names = new List<String>();

        synchronized (providersLock) {
            for (FontCollection2 item : providers) {
                names.addRange(item.getFontNames());
            }
        }

        return (String[]) names.toArray(new String[0]);
    }

    /**
     * With activeSearches at 0 the search runs under providersLock; with a nonzero count it runs
     * without taking the lock.
     */
    public final FontDescriptor findFont(String name, int style) {
        if (activeSearches.get() == 0) {
            return findFontLocked(name, style);
        }

        return searchProviders(name, style);
    }





    
    
    private FontDescriptor findFontLocked(String name, int style) {
        synchronized (providersLock) {
            activeSearches.incrementAndGet();

            try {
                return searchProviders(name, style);
            } finally {
                activeSearches.decrementAndGet();
            }
        }
    }





    /**
     * Returns the first non-null descriptor, so an earlier-added provider wins over a later one
     * with the same name and style; returns null when none match or the list is empty.
     */
    private FontDescriptor searchProviders(String name, int style) {
        FontDescriptor descriptor;

        for (FontCollection2 item : providers) {
            if ((descriptor = item.findFont(name, style)) != null) {
                return descriptor;
            }
        }

        return null;
    }
}
