/*
 * Maps string keys to block-named entities and gives typed accessors over the untyped dictionary
 * it extends. The typed getters and setters reach the entries through super or through store. The
 * untyped overrides at the bottom cast their arguments and delegate to those typed methods, so
 * both views read and write one set of entries. deepClone copies every key into a new instance
 * through addValue.
 */
package com.belvovio.signature.internal.c.a.i.internal.database;

import com.belvovio.signature.internal.c.a.i.NonGenericDictionary;
import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.BlockNamedEntity;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.ported.dotnet.cad.system.IDisposable;
import com.belvovio.signature.internal.ported.dotnet.cad.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.ported.dotnet.cad.system.collections.Generic.IGenericCollection;

import java.util.Iterator;

public class ModelDictionary extends NonGenericDictionary implements DeepCloneable {
    public static final String modelKey = "Model";
    /**
     * The object itself seen as a typed dictionary, not a separate map, so writes through store
     * land in the same entries that super.get_Item reads.
     */
    private final Dictionary<String, BlockNamedEntity> store = this;

    @Override
    public final IGenericCollection<String> getKeysTyped() {
        return store.getKeys();
    }

    @Override
    public final IGenericCollection<BlockNamedEntity> getValuesTyped() {
        return store.getValues();
    }

    public final BlockNamedEntity getValue(String key) {
        // Calls super rather than this.get_Item, because get_Item is overridden below to call back
        // here; going through this would recurse without end.
        return (BlockNamedEntity) super.get_Item(key);
    }

    public final void setValue(String key, BlockNamedEntity value) {
        super.set_Item(key, value);
    }

    // Entries with a null or empty key are ignored.
    public final void addValue(String key, BlockNamedEntity value) {
        if (!StringFormatter.isNullOrEmpty(key))
            this.store.addItem(key, value);
    }

    public final boolean hasKey(String key) {
        // Uses super for the same reason: containsKey is overridden below to call hasKey.
        return super.containsKey(key);
    }

    public final boolean removeKey(String key) {
        return store.removeItemByKey(key);
    }

    public final boolean tryGetItem(String k, BlockNamedEntity[] value) {
        return store.tryGetValue(k, value);
    }

    @Override
    public final Object deepClone() {
        // Values are passed as they are, so the clone shares the entity objects with this
        // dictionary and only the key-to-value mapping is new.
        final ModelDictionary clone = new ModelDictionary();
        Iterator iterator = this.getKeysTyped().iterator();
        try {
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                clone.addValue(key, this.getValue(key));
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        return clone;
    }

    @Override
    public boolean containsKey(Object item) {
        // A non-String key fails the cast with ClassCastException rather than returning false.
        return hasKey((String) item);
    }

    @Override
    public void set_Item(Object k, Object value) {
        this.setValue((String) k, (BlockNamedEntity) value);
    }

    @Override
    public Object get_Item(Object k) {
        return this.getValue((String) k);
    }
}
