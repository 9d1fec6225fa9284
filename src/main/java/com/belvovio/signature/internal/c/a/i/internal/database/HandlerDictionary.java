/*
 * A string-keyed dictionary of BlockDefinition objects built on NonGenericDictionary, with typed
 * get, set, add, contains, remove and lookup helpers. The map field is this same object seen
 * through its generic Dictionary type, so typed and inherited calls reach one store. The untyped
 * containsKey, set_Item and get_Item overrides cast their arguments and forward to the typed
 * helpers, which call the superclass versions. deepClone builds an empty dictionary and adds every
 * current key with its value.
 */
package com.belvovio.signature.internal.c.a.i.internal.database;

import com.belvovio.signature.internal.c.a.i.NonGenericDictionary;
import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.BlockDefinition;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.external.cad.core.system.IDisposable;
import com.belvovio.signature.internal.external.cad.core.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.external.cad.core.system.collections.Generic.IGenericCollection;

import java.util.Iterator;

public class HandlerDictionary extends NonGenericDictionary implements DeepCloneable
{
    /**
     * An alias of this with the element types fixed; it holds no separate storage.
     */
    private final Dictionary<String, BlockDefinition> map;

    public HandlerDictionary()
    {
        map = this;
    }

    @Override
    public final IGenericCollection<String> getKeysTyped()
    {
        return map.getKeys();
    }

    @Override
    public final IGenericCollection<BlockDefinition> getValuesTyped()
    {
        return map.getValues();
    }

    public final BlockDefinition getEntry(String id)
    {
        // Calls super.get_Item explicitly because get_Item below is overridden to call getEntry,
        // so an unqualified call would recurse without end.
        return (BlockDefinition) super.get_Item(id);
    }

    public final void setEntry(String id, BlockDefinition value)
    {
        super.set_Item(id, value);
    }

    public final void addEntry(String id, BlockDefinition value)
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

    public final boolean tryGetEntry(String id, BlockDefinition[] entry)
    {
        return map.tryGetValue(id, entry);
    }

    @Override
    public final Object deepClone()
    {
        HandlerDictionary o = new HandlerDictionary();
        Iterator<String> iterator = map.getKeys().iterator();
        try
        {
            while (iterator.hasNext())
            {
                String s = iterator.next();
                // Values are passed on as get_Item returns them; deepClone is not called on the
                // BlockDefinition objects themselves.
                o.addEntry(s, map.get_Item(s));
            }
        }
        finally
        {
            // Disposes the key iterator when it supports IDisposable, even if copying fails
            // partway.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable)iterator).dispose();
            }
        }
        return o;
    }

    @Override
    public boolean containsKey(Object arg0)
    {
        // The cast runs first, so a key that is not a String throws ClassCastException instead of
        // returning false.
        return this.containsEntry((String) arg0);
    }

    @Override
    public void set_Item(Object arg0, Object arg1)
    {
        this.setEntry((String) arg0, (BlockDefinition) arg1);
    }

    @Override
    public Object get_Item(Object arg0)
    {
        return this.getEntry((String) arg0);
    }
}
