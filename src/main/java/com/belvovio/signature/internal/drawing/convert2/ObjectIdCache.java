/*
 * Assigns byte ids 0 to 63 to objects. It keeps two dictionaries, object to id and id to object,
 * in step so either side can be looked up. Ids go out in order; once all 64 are taken, each new
 * object takes slot nextId modulo 64 and the object there loses its id.
 */
package com.belvovio.signature.internal.drawing.convert2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;

/**
 * Hands out byte ids for objects; once 64 ids are in use, the oldest slot is reused.
 */
public class ObjectIdCache {
    private static final int MaxHandleCount = 64;
    private int nextId = 0;
    private Object lock = new Object();
    private Dictionary<Object, Byte> idByObject = new Dictionary<Object, Byte>(MaxHandleCount);
    private Dictionary<Byte, Object> objectById = new Dictionary<Byte, Object>(MaxHandleCount);

    public final boolean contains(Object obj)
    {
        return idByObject.containsKey(obj);
    }

    public final byte getId(Object obj)
    {
        // An unknown object gets 0, the same as the first real id, so callers check contains
        // first.
        return contains(obj) ? idByObject.get_Item(obj) : 0;
    }

    public final byte assignId(Object obj)
    {
        synchronized(this.lock)
        {
        if (!contains(obj))
        {
            if (idByObject.size() < MaxHandleCount)
            {
                synchronized(this.lock)
                {
                    idByObject.addItem(obj, (byte)nextId);
                    objectById.addItem((byte)nextId, obj);
                    nextId++;
                }
            }
            else
            {
                synchronized(this.lock)
                {
                    // Example: the 65th new object has nextId 64 and takes slot 0, and the 66th
                    // takes slot 1, so the slots cycle oldest first.
                    byte id = (byte)(nextId % MaxHandleCount);
                    Object oldObj = objectById.get_Item(id);
                    idByObject.removeItemByKey(oldObj);
                    objectById.removeItemByKey(id);
                    idByObject.addItem(obj, id);
                    objectById.addItem(id, obj);
                    nextId++;
                }
            }
        }

        // An object already present keeps its existing id and is not moved to a newer slot.
        return getId(obj);
        }
    }
}
