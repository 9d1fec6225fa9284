/*
 * A final string-keyed dictionary of DimStyleEntry objects built on NonGenericDictionary, carrying
 * a SymbolTable of settings alongside its entries. Typed helpers use either the map alias of this
 * object or the superclass members. The untyped containsKey, set_Item and get_Item overrides cast
 * and forward to the typed helpers, which call the superclass directly to avoid recursion.
 * deepClone fills a fresh instance with every key and value, then deep-clones settings into it.
 */
package com.belvovio.signature.internal.c.a.i.internal.database;

import com.belvovio.signature.internal.c.a.i.NonGenericDictionary;
import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.DimStyleEntry;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.SymbolTable;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.external.cad.core.system.IDisposable;
import com.belvovio.signature.internal.external.cad.core.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.external.cad.core.system.collections.Generic.IGenericCollection;

import java.util.Iterator;

public final class PropertyDictionary extends NonGenericDictionary implements DeepCloneable
{
    private SymbolTable settings;

    /**
     * This object viewed as Dictionary<String, DimStyleEntry>; there is no second store behind it.
     */
    private final Dictionary<String, DimStyleEntry> map;

    public PropertyDictionary()
    {
        super();
        settings = new SymbolTable();
        map = this;
    }

    @Override
    public IGenericCollection<String> getKeysTyped()
    {
        return map.getKeys();
    }

    @Override
    public IGenericCollection<DimStyleEntry> getValuesTyped()
    {
        return map.getValues();
    }

    public DimStyleEntry getEntry(String id)
    {
        // super.get_Item is used because get_Item here is overridden to call this method; the cast
        // fails if the stored object is not a DimStyleEntry.
        return (DimStyleEntry) super.get_Item(id);
    }

    public void setEntry(String id, DimStyleEntry value)
    {
        super.set_Item(id, value);
    }

    public SymbolTable getSettings()
    {
        return settings;
    }

    public void setSettings(SymbolTable value)
    {
        settings = value;
    }

    public void addEntry(String id, DimStyleEntry value)
    {
        map.addItem(id, value);
    }

    public boolean containsEntry(String id)
    {
        return super.containsKey(id);
    }

    public boolean removeEntry(String id)
    {
        return map.removeItemByKey(id);
    }

    public boolean tryGetEntry(String id, DimStyleEntry[] entry)
    {
        return map.tryGetValue(id, entry);
    }

    @Override
    public Object deepClone()
    {
        PropertyDictionary o = new PropertyDictionary();
        Iterator<String> iterator = map.getKeys().iterator();
        try
        {
            while (iterator.hasNext())
            {
                String s = iterator.next();
                // Keys are read from the original and each value is added to the clone unchanged,
                // not deep-cloned.
                o.addEntry(s, map.get_Item(s));
            }
        }
        finally
        {
            // Runs even when copying throws, so an IDisposable iterator is always released.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable)iterator).dispose();
            }
        }
        // settings is deep-cloned after the entries and replaces the empty table created by the
        // clone's constructor.
        o.settings = (SymbolTable) settings.deepClone();
        return o;
    }

    @Override
    public boolean containsKey(Object arg0)
    {
        // Routes through containsEntry to super.containsKey. The String cast happens first, so a
        // non-String key throws ClassCastException rather than returning false.
        return this.containsEntry((String) arg0);
    }

    @Override
    public void set_Item(Object arg0, Object arg1)
    {
        this.setEntry((String) arg0, (DimStyleEntry) arg1);
    }

    @Override
    public Object get_Item(Object arg0)
    {
        return this.getEntry((String) arg0);
    }
}
