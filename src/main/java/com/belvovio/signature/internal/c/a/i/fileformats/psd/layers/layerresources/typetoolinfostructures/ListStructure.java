/*
 * Holds an ordered list of child structures and writes a four-byte type tag, an element count, and
 * then each child's value without its class identifier. The list is owned by this object: setItems
 * replaces its contents, and getItems returns a new array built from it. getLength must agree with
 * writeData, so it removes each child's identifier length from that child's total.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.ClassID;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.OSTypeStructure;
import com.belvovio.signature.internal.c.a.i.internal.conversion.BigEndianConverter;
import com.belvovio.signature.internal.c.a.i.internal.core.ArrayHelper;
import com.belvovio.signature.internal.c.a.i.internal.core.Disposable;
import com.belvovio.signature.internal.c.a.i.internal.lang.TypeChecker;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

/**
 * List Structure - 'VlLs' - List
 */
public final class ListStructure extends OSTypeStructure {
    /**
     * The field is never reassigned because setItems clears it and refills it, so size() always
     * reflects the last array that was set.
     */
    private final List<OSTypeStructure> items = new List<OSTypeStructure>();

    public ListStructure(ClassID classID) {
        super(classID);
    }

    public static ListStructure create(ClassID classID, OSTypeStructure[] items) {
        ListStructure structure = new ListStructure(classID);
        structure.setItems(items);
        return structure;
    }

    public int size() {
        return items.size();
    }

    public OSTypeStructure[] getItems() {
        return items.toArray(new OSTypeStructure[0]);
    }

    /**
     * Clearing first means a null argument leaves the list empty instead of keeping the old items.
     * A non-null array is appended in its own order.
     */
    public void setItems(OSTypeStructure[] value) {
        items.clear();

        if (value != null) {
            items.addRange(ArrayHelper.asEnumerable(value));
        }
    }

    @Override
    public int getLength() {
        // The fixed part is four bytes plus the class name length, followed by two more four-byte
        // fields, the last of which matches the count that writeData writes. For example, a
        // 4-character class name and no items give 4 + 4 + 4 + 4 = 16.
        int i = 4 + getClassId().getClassName().length() +
                4 + 4;
        Iterator iterator = items.getEnumerator();
        try {
            while (iterator.hasNext()) {
                OSTypeStructure item = (OSTypeStructure) iterator.next();
                // item values are written without their class id
                i += item.getLength() - item.getClassId().getLength();
            }
        } finally {
            // The enumerator is disposed in finally when it implements Disposable, so it is
            // released even if a child's getLength throws.
            if (TypeChecker.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return i;
    }

    @Override
    protected void writeData(StreamContainer writer) {
        writer.write(BigEndianConverter.intToBytes(0x56_6c_4c_73)); //write 'VlLs' to stream
        // The count comes from size() on the same list that the loop below walks, so the count
        // matches the number of values written.
        writer.write(BigEndianConverter.intToBytes(size()));

        for (OSTypeStructure osTypeStructure : getItems()) {
            // Each child goes through writeValue instead of write, which is the same rule that the
            // per-item subtraction in getLength relies on.
            osTypeStructure.writeValue(writer);
        }
    }
}
