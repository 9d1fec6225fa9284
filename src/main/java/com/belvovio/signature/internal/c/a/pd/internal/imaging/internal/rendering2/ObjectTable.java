/*
 * Keeps metafile objects in a GroupList keyed by integer index and returns them by index. Typed
 * getters cast the stored object to the expected kind, and getArray treats index -1 as a special
 * case.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.data.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.data.IntRecord;
import com.belvovio.signature.internal.c.a.pd.internal.data.StateBase;
import com.belvovio.signature.internal.c.a.pd.internal.data.TransferMap;
import com.belvovio.signature.internal.c.a.pd.internal.data.TransferState;

public class ObjectTable {
    private final GroupList<StateBase> objects = new GroupList<StateBase>();

    public void put(int index, StateBase value) {
        objects.put(index, value);
    }

    public void remove(int index) {
        objects.remove(index);
    }

    public StateBase get(int index) {
        // An index not in the list throws an ArgumentException naming the id, instead of returning
        // null.
        if (objects.contains(index))
            return objects.get(index);
        else
            throw new ArgumentException(StringFormatter.concat("Invalid ObjectId: ", IntFormatter.format(index)));
    }

    public TransferState getPath(int index) {
        // Each typed getter casts the stored object, so a different kind stored at that index
        // throws ClassCastException.
        return (TransferState) this.get(index);
    }

    public TransferMap getImage(int index) {
        return (TransferMap) this.get(index);
    }

    public FontDescriptor getDictionary(int index) {
        return (FontDescriptor) this.get(index);
    }

    public IntRecord getArray(int index) {
        // Index -1 returns a new IntRecord without reading the table.
        if (index == -1)
            return new IntRecord();
        else
            return (IntRecord) this.get(index);
    }
}
