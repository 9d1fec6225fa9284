/*
 * Maps string keys to line-type entries and carries a separate symbol table of settings. The typed
 * accessors work either through super or through entries, which is the object itself. The untyped
 * overrides at the bottom cast their arguments and delegate to those accessors. deepClone copies
 * the key-to-entry mapping and gives the clone a deep copy of the settings table.
 */
package com.belvovio.signature.internal.c.a.i.internal.database;

import com.belvovio.signature.internal.c.a.i.NonGenericDictionary;
import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.LineTypeEntry;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.SymbolTable;
import com.belvovio.signature.internal.ported.dotnet.cad.system.IDisposable;
import com.belvovio.signature.internal.ported.dotnet.cad.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.ported.dotnet.cad.system.collections.Generic.IGenericCollection;

import java.util.Iterator;

public class SettingsDictionary extends NonGenericDictionary implements DeepCloneable {
    /**
     * The dictionary itself under a typed name, not a second map.
     */
    private final Dictionary<String, LineTypeEntry> entries = this;
    private SymbolTable settings;

    public SettingsDictionary() {
        settings = new SymbolTable();
    }

    public final SymbolTable getSettings() {
        return settings;
    }

    public final void setSettings(SymbolTable value) {
        settings = value;
    }

    @Override
    public final IGenericCollection<String> getKeysTyped() {
        return entries.getKeys();
    }

    @Override
    public final IGenericCollection<LineTypeEntry> getValuesTyped() {
        return entries.getValues();
    }

    public final LineTypeEntry getEntry(String key) {
        // super is required here: get_Item below calls getEntry, so calling the override would
        // loop forever.
        return (LineTypeEntry) super.get_Item(key);
    }

    public final void setEntry(String key, LineTypeEntry value) {
        super.set_Item(key, value);
    }

    public final void addEntry(String key, LineTypeEntry value) {
        // Goes straight to addItem with no key filter, so null or empty keys are passed on to the
        // underlying dictionary.
        this.entries.addItem(key, value);
    }

    public final boolean hasEntry(String key) {
        return super.containsKey(key);
    }

    public final boolean removeEntry(String key) {
        return entries.removeItemByKey(key);
    }

    public final boolean tryGetEntry(String k, LineTypeEntry[] value) {
        return this.entries.tryGetValue(k, value);
    }

    @Override
    public final Object deepClone() {
        final SettingsDictionary clone = new SettingsDictionary();
        Iterator iterator = this.getKeysTyped().iterator();
        try {
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Entries are copied by reference: the clone maps the same keys to the same
                // LineTypeEntry objects.
                clone.addEntry(key, this.getEntry(key));
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        // Replaces the empty table the constructor created with a deep copy, so the two
        // dictionaries hold distinct settings tables.
        clone.settings = (SymbolTable) ((this.settings).deepClone());
        return clone;
    }

    @Override
    public boolean containsKey(Object item) {
        // The cast makes a non-String key throw ClassCastException instead of returning false.
        return hasEntry((String) item);
    }

    @Override
    public void set_Item(Object k, Object value) {
        this.setEntry((String) k, (LineTypeEntry) value);
    }

    @Override
    public Object get_Item(Object k) {
        return this.getEntry((String) k);
    }
}
