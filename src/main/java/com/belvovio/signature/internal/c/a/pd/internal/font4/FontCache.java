/*
 * Keeps one shared, lazily built cache of LazyGlyphTable providers and answers font-name and font
 * lookups by scanning the providers in the order they were added. getInstance builds the instance
 * under instanceLock, with a second null check so that concurrent first calls create only one
 * object. Every read or change of the provider list happens under providersLock. Removing the last
 * provider drops the static reference, so isDisposed turns true and the next getInstance starts
 * over with an empty list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ThreadStaticAttribute;

public class FontCache {
    /**
     * Guards only creation of the shared instance; the provider list has its own lock.
     */
    private static Object instanceLock = new Object();
    private final Object providersLock = new Object();
    private GenericList<LazyGlyphTable> providers;
    @ThreadStaticAttribute
    private static FontCache instance;

    private FontCache() {
        providers = new GenericList<LazyGlyphTable>();
    }

    public void addProvider(LazyGlyphTable provider) {
        synchronized (providersLock) {
            providers.addItem(provider);
        }
    }

    /**
     * Clears the provider's cache before taking it off the list. Once the list is empty the shared
     * reference is reset, though callers that still hold the old object can keep using it.
     */
    public void removeProvider(LazyGlyphTable provider) {
        synchronized (providersLock) {
            provider.clearCache();
            providers.removeItem(provider);

            if (providers.size() == 0) {
                instance = null;
            }
        }
    }

    public void clearProviders() {
        synchronized (providersLock) {
            // Iterates over an array copy so that removing items does not disturb the loop. Unlike
            // removeProvider, this neither clears provider caches nor resets the shared instance.
            for (LazyGlyphTable provider : providers.toArray(new LazyGlyphTable[] {})) {
                providers.removeItem(provider);
            }
        }
    }

    public static FontCache getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new FontCache();
                }
            }
        }

        return instance;
    }

    /**
     * Returns true when no instance is currently held.
     */
    public static boolean isDisposed() {
        return instance == null;
    }

    public String[] getFontNames() {
        // Names are appended provider by provider in list order, and duplicates across providers
        // are kept.
        GenericList<String> names = new GenericList<String>();

        synchronized (providersLock) {
            for (LazyGlyphTable provider : providers) {
                names.addRange(provider.getNames());
            }
        }

        return names.toArray(new String[] {});
    }

    public TrueTypeFont findFont(String fontName, int size) {
        // Every lookup takes the providers lock, which is reentrant, so nested lookups from a
        // provider still proceed.
        return findFontLocked(fontName, size);
    }

    /**
     * Searches the providers while holding the providers lock.
     */
    private TrueTypeFont findFontLocked(String fontName, int size) {
        TrueTypeFont result = null;

        synchronized (providersLock) {
            result = findFontInProviders(fontName, size);
        }

        return result;
    }

    private TrueTypeFont findFontInProviders(String fontName, int size) {
        // The first provider that returns a non-null font wins, so list order sets priority; null
        // means no provider matched.
        for (LazyGlyphTable provider : providers) {
            TrueTypeFont result;

            if ((result = provider.findFontByName(fontName, size)) != null) {
                return result;
            }
        }

        return null;
    }
}
