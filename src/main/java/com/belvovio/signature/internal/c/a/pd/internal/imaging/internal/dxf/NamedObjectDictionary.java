/*
 * Maps string names to HandleObject values on top of DictionaryWrapper, with entries being this
 * same object viewed as a Dictionary2. The untyped containsKey, set_Item and get_Item overrides
 * cast their arguments and route through the typed entry methods, which call the superclass
 * versions so the overrides are not re-entered. addEntry ignores null or empty names. deepClone
 * copies every key and value into a new dictionary through addEntry, sharing the HandleObject
 * references.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.HandleObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.PathSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.wrappers.DictionaryWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;

import java.util.Iterator;

public class NamedObjectDictionary extends DictionaryWrapper implements PathSource {
    public static final String MODEL_NAME = "Model";

    private final Dictionary2<String, HandleObject> entries;

    public NamedObjectDictionary() {
        // The dictionary refers to itself, so calls through entries and through super reach the
        // same storage.
        this.entries = this;
    }

    @Override
    public final com.belvovio.signature.internal.c.a.pd.internal.collections.TypedCollection<String> getKeysTyped() {
        return entries.getKeys();
    }

    @Override
    public final com.belvovio.signature.internal.c.a.pd.internal.collections.TypedCollection<HandleObject> getValuesTyped() {
        return entries.getValues();
    }

    public final HandleObject getEntry(String name) {
        // Calls super because the get_Item override routes back here; calling get_Item directly
        // would recurse without end.
        return (HandleObject) super.get_Item(name);
    }

    public final void setEntry(String name, HandleObject value) {
        super.set_Item(name, value);
    }

    public final void addEntry(String name, HandleObject value) {
        // A null or empty name is silently ignored, so nothing is stored and no error is raised.
        if (!StringUtils.isNullOrEmpty(name))
            entries.addItem(name, value);
    }

    public final boolean hasEntry(String name) {
        return super.containsKey(name);
    }

    public final boolean removeEntry(String name) {
        // Returns the result of removeItemByKey, so callers learn whether a key was removed.
        return entries.removeItemByKey(name);
    }

    /**
     * The caller passes a one-element array; tryGetValue writes the found value into slot 0.
     */
    public final boolean tryGetEntry(String name, HandleObject[] value) {
        return entries.tryGetValue(name, value);
    }


    @Override
    public final Object deepClone() {
        NamedObjectDictionary result = new NamedObjectDictionary();
        Iterator<String> keyIterator = this.entries.getKeys().iterator();
        try {
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                // Copying goes through addEntry, so any null or empty key present in the source is
                // left out of the clone.
                result.addEntry(key, entries.get_Item(key));
            }
        } finally {
            if (TypeHelper.isInstanceOf(keyIterator, Disposable.class)) {
                ((Disposable) keyIterator).dispose();
            }
        }

        return result;
    }


    @Override
    public boolean containsKey(Object key) {
        // A key that is not a String throws ClassCastException instead of returning false.
        return hasEntry((String) key);
    }

    @Override
    public void set_Item(Object key, Object value) {
        setEntry((String) key, (HandleObject) value);
    }

    @Override
    public Object get_Item(Object key) {
        return getEntry((String) key);
    }
}
