/*
 * Holds one shared instance with an array of ResourceLoader slots and a name-to-object map.
 * getInstance creates the instance on its first call and returns it afterwards; getData and
 * setData read and write the map by name.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.core.lang.runtime.internal.context.ContextSnapshot;
import com.belvovio.signature.internal.c.a.i.internal.reflection.ResourceLoader;
import com.belvovio.signature.internal.core.lang.runtime.system.collections.Generic.Dictionary;

public final class CallContext {
    private static CallContext instance;
    private ResourceLoader[] dataSlots;
    private final Dictionary<String, Object> data = new Dictionary<String, Object>();

    private CallContext() {
    }

    public static CallContext getInstance() {
        if (instance == null) {
            instance = new CallContext();
        }
        return instance;
    }

    public ResourceLoader[] getDataSlots() {
        return dataSlots;
    }

    public void setDataSlots(ResourceLoader[] value) {
        dataSlots = value;
    }

    public Object getData(String name) {
        // tryGetValue reports through this one-element array; if it leaves the slot untouched,
        // null is returned.
        Object[] r = new Object[1];
        data.tryGetValue(name, r);
        return r[0];
    }

    public void setData(String name, Object value) {
        data.set_Item(name, value);
    }

    public ContextSnapshot createSnapshot() {
        return new ContextSnapshot();
    }
}
