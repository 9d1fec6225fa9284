/*
 * Keeps an ordered list of extension fields and serializes it as an entry count followed by each
 * field's code, value and payload length. Accessors, hashing, copying and serialization all hold
 * syncRoot. getFields, however, hands out the live list, so changes made through it do not take
 * the lock. Copies are deep: each field is copied into a new list, which is wrapped in a new
 * collection.
 */
package com.belvovio.signature.internal.c.a.i.internal.tgaextension;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.streams.ByteStream;
import com.belvovio.signature.internal.c.a.i.internal.tgahelpers.ListComparer;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class FieldCollection implements DeepCloneable {
    private final Object syncRoot = new Object();
    private List<ExtensionField> fields = new List<ExtensionField>();

    public FieldCollection() {
    }

    public FieldCollection(List<ExtensionField> fieldList) {
        if (fieldList == null) {
            throw new ArgumentNullException("fields");
        }

        // The list is kept by reference, not copied, so the caller's later edits to it show up in
        // this collection.
        fields = fieldList;
    }

    public final List<ExtensionField> getFields() {
        synchronized (syncRoot) {
            return fields;
        }
    }

    public final int getCount() {
        synchronized (syncRoot) {
            return fields.size();
        }
    }

    public final ExtensionField getField(int index) {
        synchronized (syncRoot) {
            return fields.get_Item(index);
        }
    }

    public final void setField(int index, ExtensionField value) {
        synchronized (syncRoot) {
            fields.set_Item(index, value);
        }
    }

    public static boolean areEqual(FieldCollection item1, FieldCollection item2) {
        return TypeUtils.referenceEquals(item1, null)
                ? TypeUtils.referenceEquals(item2, null)
                : (TypeUtils.referenceEquals(item2, null) ? TypeUtils.referenceEquals(item1, null) : item1.contentEquals(item2));
    }

    public static boolean notEqual(FieldCollection item1, FieldCollection item2) {
        return !areEqual(item1, item2);
    }

    @Override
    public boolean equals(Object value) {
        return (this == value) || ((value instanceof FieldCollection) && contentEquals((FieldCollection) value));
    }

    public final boolean contentEquals(FieldCollection item) {
        // Equality is decided entirely by ListComparer.areEqual over the two field lists. syncRoot
        // is not taken here.
        return ListComparer.areEqual(fields, item.fields);
    }

    @Override
    public int hashCode() {
        int hashcode = 17;
        synchronized (syncRoot) {
            if (fields != null) {
                for (int i = 0; i < fields.size(); i++) {
                    // Each field's hash is folded in list order, so the same fields in a different
                    // order usually hash differently.
                    hashcode = (hashcode * 23) + fields.get_Item(i).hashCode();
                }
            }

            return hashcode;
        }
    }

    public final FieldCollection copy() {
        List<ExtensionField> list = new List<ExtensionField>();
        synchronized (syncRoot) {
            for (int i = 0; i < fields.size(); i++) {
                // Copying each field with ExtensionField.copy gives the new collection its own
                // field objects and its own payload arrays.
                list.addItem(fields.get_Item(i).copy());
            }
        }

        return new FieldCollection(list);
    }

    public final byte[] toBytes() {
        ByteStream result;
        synchronized (syncRoot) {
            if (fields == null) {
                throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Fields is null.");
            }

            final int count = fields.size();
            // The written count is capped at 65535: 3 fields write 3, while 70000 fields write
            // 65535. The mask keeps the value within 0 to 65535.
            final int entryCount = MathUtils.min(65535, count) & 65535;
            result = new ByteStream(BitConverter2.getBytes(entryCount));
            // The loop runs over every field, not over the capped count. Payload bytes are never
            // written, and a null payload goes out as -1 through getDataLength.
            for (int i = 0; i < count; i++) {
                final ExtensionField field = fields.get_Item(i);
                result.write(BitConverter2.getBytes(field.getCode()));
                result.write(BitConverter2.getBytes(field.getValue()));
                result.write(BitConverter2.getBytes2(field.getDataLength()));
            }
        }

        return result.toArray();
    }

    @Override
    public Object deepClone() {
        return copy();
    }
}
