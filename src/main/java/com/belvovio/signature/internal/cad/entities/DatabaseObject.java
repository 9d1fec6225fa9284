/*
 * Holds per-object state (a handle string, a style table and an extension-data registry, the
 * latter two created on first read) plus static state shared by every subclass: a member cache
 * guarded by cacheLock and a list of two navigation property names filled when the class loads.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.cad.dwgseed.Token;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public abstract class DatabaseObject {
    private NamedEntryTable style;
    private String objectHandle;
    private NamedGroupRegistry extensionData;
    private static Dictionary2<Class<?>, Dictionary2<String, Dictionary2<Integer, Token>>> memberCache;
    private static final Object cacheLock = new Object();
    private static ItemList2<String> navigationPropertyNames = new ItemList2<>();

    /**
     * Runs under cacheLock so it cannot overlap another block holding the same lock; an empty but
     * non-null cache is left in place, and only a populated one is cleared and then dropped.
     */
    public static void clearCache() {
        synchronized (cacheLock) {
            if (memberCache != null && memberCache.size() > 0) {
                memberCache.clear();
                memberCache = null;
            }
        }
    }

    @EntityLabel("getObjectHandle")
    public final String getObjectHandle() {
        return objectHandle;
    }

    @EntityLabel("setObjectHandle")
    public final void setObjectHandle(String value) {
        objectHandle = value;
    }

    /**
     * Creates an empty table on first call, so it never returns null, even after setStyle(null)
     * has reset the field.
     */
    public final NamedEntryTable getStyle() {
        if (style == null) {
            style = new NamedEntryTable();
        }
        return style;
    }

    public final void setStyle(NamedEntryTable value) {
        style = value;
    }

    public final NamedGroupRegistry getExtensionData() {
        if (extensionData == null) {
            extensionData = new NamedGroupRegistry();
        }
        return extensionData;
    }

    static {
        navigationPropertyNames.addItem("ChildEntities");
        navigationPropertyNames.addItem("ParentEntity");
    }
}
