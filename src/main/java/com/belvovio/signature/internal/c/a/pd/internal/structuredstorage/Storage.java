/*
 * An in-memory storage node that maps names to either a MemoryStream2 or a nested Storage, with
 * keys compared by NameComparer. It also carries a class id. Streams and child storages share one
 * key space, and the typed getters convert or cast the stored value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.structuredstorage;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

public class Storage extends Dictionary2<String, Object>
{
    private Guid clsid;
    
    public Storage() {
        this(Guid.EMPTY.copy());
    }
    
    /**
     * The caller's Guid is copied through copyTo into a Guid held by this object, and setClsid
     * copies the same way.
     */
    public Storage(final Guid clsid) {
        super(new NameComparer());
        this.clsid = Guid.EMPTY.copy();
        clsid.copyTo(this.clsid);
    }
    
    public void addStream(final String name, final MemoryStream2 stream) {
        super.addItem(name, stream);
    }
    
    public void addStorage(final String name, final Storage storage) {
        super.addItem(name, storage);
    }
    
    /**
     * Returns null when the name is absent. A found stream is rewound to position 0 before it is
     * returned, so each caller reads from the start. Because the same stream object is returned
     * each time, this rewind also moves the position for anyone else holding it.
     */
    public MemoryStream2 getStream(final String name) {
        final Object[] value = { null };
        if (!this.tryGetValue(name, value)) {
            return null;
        }
        final MemoryStream2 result = TypeConverter.convert(value[0], MemoryStream2.class);
        if (result != null) {
            result.setPosition(0L);
        }
        return result;
    }
    
    /**
     * Does the same lookup as getStream, but throws InvalidOperationException2 naming the path
     * when no stream comes back.
     */
    public MemoryStream2 requireStream(final String path) {
        final MemoryStream2 result = this.getStream(path);
        if (result == null) {
            throw new InvalidOperationException2(StringHelper.format("Cannot find stream '{0}' in the storage.", new Object[] { path }));
        }
        return result;
    }
    
    /**
     * Casts the stored value to Storage, so a name that holds a stream fails with
     * ClassCastException.
     */
    public Storage getStorage(final String name) {
        return (Storage)this.get_Item(name);
    }
    
    public Storage getChildStorage(final String name) {
        return (Storage)this.get_Item(name);
    }
    
    public Guid getClsid() {
        return this.clsid;
    }
    
    public void setClsid(final Guid value) {
        value.copyTo(this.clsid);
    }
}
