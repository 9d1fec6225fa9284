/*
 * A string-keyed dictionary of AppIdEntry objects built on NonGenericDictionary, paired with a
 * SymbolTable of settings. Typed helpers reach the storage either through the map alias of this
 * object or through the superclass members. The untyped containsKey, set_Item and get_Item
 * overrides cast and forward to those helpers. deepClone copies every entry into a fresh instance
 * through addEntry, then replaces the clone's settings with a deep copy of this one's. Only
 * settings is deep-cloned; entry values are added as returned.
 */
package com.belvovio.signature.internal.c.a.i.internal.database;

import com.belvovio.signature.internal.c.a.i.NonGenericDictionary;
import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.AppIdEntry;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.SymbolTable;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.external.cad.core.system.IDisposable;
import com.belvovio.signature.internal.external.cad.core.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.external.cad.core.system.collections.Generic.IGenericCollection;

import java.util.Iterator;

public class ObjectDictionary extends NonGenericDictionary implements DeepCloneable
{
    /**
     * Starts as a fresh SymbolTable. setSettings replaces it by reference, and deepClone needs it
     * non-null.
     */
    private SymbolTable settings;
    private final Dictionary<String, AppIdEntry> map;
    
    public ObjectDictionary()
    {
        settings = new SymbolTable();
        // map is this object viewed as Dictionary<String, AppIdEntry>, so the typed helpers and
        // inherited members share one store.
        map = this;
    }
    
    public final SymbolTable getSettings()
    {
        return settings;
    }
    
    public final void setSettings(SymbolTable value)
    {
        settings = value;
    }
    
    @Override
    public final IGenericCollection<String> getKeysTyped()
    {
        return map.getKeys();
    }
    
    @Override
    public final IGenericCollection<AppIdEntry> getValuesTyped()
    {
        return map.getValues();
    }
    
    public final AppIdEntry getEntry(String id)
    {
        return (AppIdEntry) super.get_Item(id);
    }
    
    public final void setEntry(String id, AppIdEntry value)
    {
        super.set_Item(id, value);
    }
    
    public final void addEntry(String id, AppIdEntry value)
    {
        map.addItem(id, value);
    }
    
    public final boolean containsEntry(String id)
    {
        return super.containsKey(id);
    }
    
    public final boolean removeEntry(String id)
    {
        return map.removeItemByKey(id);
    }
    
    public final boolean tryGetEntry(String id, AppIdEntry[] entry)
    {
        return map.tryGetValue(id, entry);
    }
    
    @Override
    public final Object deepClone()
    {
        ObjectDictionary o = new ObjectDictionary();
        Iterator<String> iterator = map.getKeys().iterator();
        try
        {
            while (iterator.hasNext())
            {
                String s = iterator.next();
                // Each key from the original is added to the clone through addEntry, the same path
                // callers use.
                o.addEntry(s, map.get_Item(s));
            }
        }
        finally
        {
            // The iterator is disposed in finally, so it is released even when an entry fails to
            // copy.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable)iterator).dispose();
            }
        }
        // Replaces the empty table the clone's constructor created.
        o.settings = (SymbolTable) settings.deepClone();
        return o;
    }
    
    @Override
    public boolean containsKey(Object arg0)
    {
        return this.containsEntry((String) arg0);
    }
    
    @Override
    public void set_Item(Object arg0, Object arg1)
    {
        // The untyped indexer casts and delegates to setEntry, which calls the superclass indexer
        // directly and so avoids looping back into this override.
        this.setEntry((String) arg0, (AppIdEntry) arg1);
    }
    
    @Override
    public Object get_Item(Object arg0)
    {
        return this.getEntry((String) arg0);
    }
}
