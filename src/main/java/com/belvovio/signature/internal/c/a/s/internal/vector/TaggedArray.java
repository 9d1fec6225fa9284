/*
 * Holds an array of ColorValue items together with a byte flag array of matching positions. The
 * constructors either take the caller's arrays as given, create all-zero flags, or make shortened
 * copies when a smaller count is asked for. The two fromRecord factories build fresh item arrays
 * from an ObjectTable or a PolyPolygonRecord. They return null when given null.
 */
package com.belvovio.signature.internal.c.a.s.internal.vector;

public class TaggedArray
{
    /**
     Gets or sets flags of items.
    */
    private byte[] flags;

    /**
     * Returns the stored array itself, so changes made through it show up in this object.
     */
    public final byte[] getFlags()
    {
        return this.flags;
    }

    private void setFlags(byte[] value)
    {
        this.flags = value;
    }

    /**
     Gets items.
    */
    private com.belvovio.signature.internal.drawing8.ColorValue[] items;

    public final com.belvovio.signature.internal.drawing8.ColorValue[] getItems()
    {
        return this.items;
    }

    private void setItems(com.belvovio.signature.internal.drawing8.ColorValue[] value)
    {
        this.items = value;
    }

    /**
     * Counts items only; with the two-array constructor the flags array can have a different
     * length.
     */
    public final int getCount()
    {
        return this.getItems().length;
    }

    /**
     * The flags array gets the same length as items and starts with every entry zero.
     */
    public TaggedArray(com.belvovio.signature.internal.drawing8.ColorValue[] items)
    {
        this.setItems(items);
        this.setFlags(new byte[items.length]);
    }

    /**
     * Both arrays are stored by reference, without copying.
     */
    public TaggedArray(com.belvovio.signature.internal.drawing8.ColorValue[] items, byte[] flags)
    {
        this.setItems(items);
        this.setFlags(flags);
    }

    public TaggedArray(com.belvovio.signature.internal.drawing8.ColorValue[] items, byte[] flags, int count)
    {
        // When count is at least the item count, the arrays are kept as given. Otherwise only the
        // first count entries are copied, so 5 items with a count of 3 gives new arrays of length
        // 3.
        if (count >= items.length)
        {
            this.setItems(items);
            this.setFlags(flags);
        }
        else
        {
            // the created array holds default item instances that are copied into
            com.belvovio.signature.internal.drawing8.ColorValue[] newItems = (com.belvovio.signature.internal.drawing8.ColorValue[]) com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.toJavaArray(com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.createInstance(com.belvovio.signature.internal.util2.TypeHelper.typeOf(com.belvovio.signature.internal.drawing8.ColorValue.class), count));
            byte[] newFlags = new byte[count];
            // flags must hold at least count entries, and items are copied into the default
            // instances by copyTo instead of being shared.
            for (int index = 0; index < count; index++)
            {
                items[index].copyTo(newItems[index]);
                newFlags[index] = flags[index];
            }

            this.setItems(newItems);
            this.setFlags(newFlags);
        }
    }

    /*Converts <see cref="ObjectTable"/> object to <see cref="TaggedArray"/> object.
    @param table <see cref="ObjectTable"/> object to convert.
    @return <see cref="TaggedArray"/> object conversion result.*/
    public static TaggedArray fromRecord(com.belvovio.signature.internal.bitmap3.ObjectTable table)
    {
        if (table == null)
        {
            return null;
        }

        // The arrays are sized from the table capacity, and each slot starts as a default instance
        // that the loop fills.
        com.belvovio.signature.internal.drawing8.ColorValue[] newItems = (com.belvovio.signature.internal.drawing8.ColorValue[]) com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.toJavaArray(com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.createInstance(com.belvovio.signature.internal.util2.TypeHelper.typeOf(com.belvovio.signature.internal.drawing8.ColorValue.class), table.getCapacity()));
        byte[] newFlags = new byte[table.getCapacity()];
        // The loop bound keeps only the low 16 bits of the capacity, so a capacity of 3 fills
        // three entries.
        for (int index = 0; index < (table.getCapacity() & 65535); index++)
        {
            com.belvovio.signature.internal.bitmap3.ByteColor entry = table.getItems()[index];
            entry.toColor().copyTo(newItems[index]);
            // The flag for each entry is that entry's blue component.
            newFlags[index] = entry.getBlue();
        }

        return new TaggedArray(newItems, newFlags);
    }

    /*Converts <see cref="PolyPolygonRecord"/> object to <see cref="TaggedArray"/> object.
    @param record <see cref="PolyPolygonRecord"/> object to convert.
    @return <see cref="TaggedArray"/> object conversion result.*/
    public static TaggedArray fromRecord(com.belvovio.signature.internal.c.a.s.internal.emfpen.PolyPolygonRecord record)
    {
        if (record == null)
        {
            return null;
        }

        // Sized from getReserved; each slot is filled from the value of the point at the same
        // index.
        com.belvovio.signature.internal.drawing8.ColorValue[] newItems = (com.belvovio.signature.internal.drawing8.ColorValue[]) com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.toJavaArray(com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.createInstance(com.belvovio.signature.internal.util2.TypeHelper.typeOf(com.belvovio.signature.internal.drawing8.ColorValue.class), record.getReserved()));
        byte[] newFlags = new byte[record.getReserved()];
        for (int index = 0; index < (record.getReserved() & 65535); index++)
        {
            com.belvovio.signature.internal.drawing8.ColorValue.fromValue(record.getPoints()[index].getValue()).copyTo(newItems[index]);
        }

        // No flags are taken from the record, so the single-argument constructor gives every item
        // a zero flag.
        return new TaggedArray(newItems);
    }
}
