/*
 * Maps a type to a handler that renders an int as a string. forType looks the type up in a
 * dictionary that getHandlers builds on first use under a lock and then reuses for every later
 * call. Only ValueRange and ExtensionBase are registered, each with one handler instance that all
 * callers share.
 */
package com.belvovio.signature.internal.c.a.s.internal.formats2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.symbols.AccessorNames;
import com.belvovio.signature.internal.c.a.s.internal.symbols.OperatorNames;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ExtensionBase;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ValueRange;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

/**
 Turns an int value into text; handlers are looked up by type in a lazily built registry.
 */
public abstract class FormatHandlerRegistry {
    /**
     * Stays null until the first lookup, then holds the finished map and is never replaced.
     */
    private static Dictionary<TypeInfo2, FormatHandlerRegistry> handlers;
    /**
     * Guards the one-time build so that concurrent first calls construct the map only once.
     */
    private static Object lock = new Object();

    public abstract String describe(int value);

    /**
     * Unregistered types raise InvalidOperationException instead of returning null.
     */
    public static FormatHandlerRegistry forType(TypeInfo2 type) {
        if (getHandlers().containsKey(type)) {
            return getHandlers().get_Item(type);
        }
        throw new InvalidOperationException();
    }

    /**
     * Checks the field again inside the lock, so a thread that waited there reuses the map another
     * thread just built.
     */
    private static Dictionary<TypeInfo2, FormatHandlerRegistry> getHandlers() {
        if (handlers == null) {
            synchronized (lock) {
                if (handlers == null) {
                    Dictionary<TypeInfo2, FormatHandlerRegistry> dict = new Dictionary<TypeInfo2, FormatHandlerRegistry>();
                    dict.addItem(TypeHelper.typeOf(ValueRange.class), new AccessorNames());
                    dict.addItem(TypeHelper.typeOf(ExtensionBase.class), new OperatorNames());
                    // Assigned only after both entries are added, so the field goes straight from
                    // null to a complete map.
                    handlers = dict;
                }
            }
        }
        return handlers;
    }
}
