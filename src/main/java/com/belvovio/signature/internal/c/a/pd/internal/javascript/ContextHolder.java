/*
 * Static access point for a DateHelper context: setContext and getContext forward to an anonymous
 * ThreadLocal subclass whose set and get are overridden to write and read its own instance field.
 * getContext returns null until setContext has run, since that field starts unset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.javascript;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;

public class ContextHolder {
    // Backed by a single shared field rather than per-thread storage.
    private static final ThreadLocal<DateHelper> context = new ThreadLocal() {
        private DateHelper context;

        public void setContext(DateHelper value) {
            this.context = value;
        }

        public DateHelper getContext() {
            return this.context;
        }

        @Override
        public void set(Object value) {
            this.setContext((DateHelper)value);
        }

        @Override
        public Object get() {
            return this.getContext();
        }
    };

    public ContextHolder() {
    }

    public static void setContext(DateHelper value) {
        context.set(value);
    }

    public static DateHelper getContext() {
        return (DateHelper)context.get();
    }

}
