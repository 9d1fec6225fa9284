/*
 * Stores EventNameSet values under int keys in an ObjectMap and carries a fixed id set at
 * construction, serving the ContentHolder methods. Keys are boxed to Integer on every call, so
 * put, contains and get all address the same entries.
 */
package com.belvovio.signature.internal.bitmap2;

public class ObjectCache implements ContentHolder
{
    private int id;
    private com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap<Integer, com.belvovio.signature.internal.c.a.pd.internal.events.EventNameSet> map;

    public ObjectCache(int id)
    {
        // The id never changes after construction; getId only reports it.
        this.id = id;
        this.map = new com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap<Integer, com.belvovio.signature.internal.c.a.pd.internal.events.EventNameSet>();
    }

    @Override
    public int getId()
    {
        return this.id;
    }

    @Override
    public void put(int key, com.belvovio.signature.internal.c.a.pd.internal.events.EventNameSet layoutInfo)
    {
        this.map.setItem(Integer.valueOf(key), layoutInfo);
    }

    @Override
    public boolean contains(int key)
    {
        // The int autoboxes to Integer here, so the lookup uses the same keys that put stores with
        // Integer.valueOf.
        return this.map.containsKey(key);
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.events.EventNameSet get(int key)
    {
        return this.map.getItem(Integer.valueOf(key));
    }
}
