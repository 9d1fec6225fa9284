/*
 * Keeps a per-thread map from a type to a TypeRegistry implementation and returns the one
 * registered for a requested type. The map is built lazily with two entries, IFormatter to
 * DoubleFormatter and IConvertible to OperatorNames, and the shared lock only serialises that
 * building step across threads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.conversion2;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap;
import com.belvovio.signature.internal.c.a.pd.internal.operators4.DoubleFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.operators4.OperatorNames;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.IConvertible;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.IFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ThreadStaticAttribute;

public abstract class TypeRegistry {
    static Object syncRoot = new Object();

    @ThreadStaticAttribute
    private static ThreadLocal<ConverterMap> registry = new ThreadLocal<ConverterMap>();

    public static TypeRegistry getConverter(Class type) {
        // A type with no entry throws InvalidOperationException2 instead of returning null, and
        // stored values are cast to TypeRegistry, so registered objects must extend it.
        if (getRegistry().containsKey(type)) {
            return (TypeRegistry) getRegistry().getItem(type);
        }
        throw new InvalidOperationException2();
    }

    // Each thread builds its own registry on first use.
    private static ConverterMap getRegistry() {
        if (registry.get() == null) {
            synchronized (syncRoot) {
                if (registry.get() == null) {
                    ConverterMap r = new ConverterMap();
                    r.addItem(IFormatter.class, new DoubleFormatter());
                    r.addItem(IConvertible.class, new OperatorNames());
                    registry.set(r);
                }
            }
        }

        return registry.get();
    }

    /**
     * Implementations map an index to a name, and each subclass decides the range of valid
     * indexes.
     */
    public abstract String getName(int index);
}
