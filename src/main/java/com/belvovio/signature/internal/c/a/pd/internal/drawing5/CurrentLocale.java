/*
 * Keeps a locale for each thread. When a locale is set, the matching culture is also pushed to the
 * current CallContext so the two stay in step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;
import com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.threading.CallContext;

import java.util.Locale;

/**
 * Thread-local current locale provider
 */
public final class CurrentLocale {
    /**
     * Each thread's first get takes the JVM default locale at that moment, not the default at
     * class load.
     */
    private static final ThreadLocal<Locale> threadLocale = new ThreadLocal() {
        protected Locale getDefaultLocale() {
            return Locale.getDefault();
        }

        @Override
        protected Object initialValue() {
            return getDefaultLocale();
        }
    };

    private CurrentLocale() {
    }

    /**
     * Gets current locale.
     *
     * @return the current locale.
     */
    public static Locale getLocale() {
        return threadLocale.get();
    }

    /**
     * Sets current locale.
     *
     * @param locale The locale to set.
     */
    public static void setLocale(String locale) {
        // The string must equal a Locale.toString form such as "en_US"; the first available locale
        // that matches wins.
        for (Locale item : Locale.getAvailableLocales()) {
            if (item.toString().equals(locale)) {
                setLocale(item);
                return;
            }
        }

        // When nothing matches, the thread's locale and culture are left unchanged.
        throw new BufferSizeException("Unsupported locale: " + locale);
    }

    /**
     * Sets current locale.
     *
     * @param locale The locale to set.
     */
    public static void setLocale(Locale locale) {
        threadLocale.set(locale);
        // Runs after the thread-local value is set, so a failure here leaves the locale already
        // changed.
        CallContext.current().setCulture(CultureInfo2.fromLocale(locale));
    }
}
