/*
 * Keeps an ordered list of CopyableRecord items behind the IGenericList interface, passing each
 * typed call straight to an internal generic list. The untyped Object-based overrides at the
 * bottom cast their argument to CopyableRecord and route it to the matching typed method, so both
 * call styles act on the same backing list. Equality compares the exact runtime type first and
 * then the items pairwise, in order.
 */
package com.belvovio.signature.internal.c.a.s.internal.vector;

public class ItemList implements com.belvovio.signature.internal.slides.Collections.Generic.IGenericList
{
    /**
     * Created once with the object and never replaced; every read and write goes through this one
     * list.
     */
    private com.belvovio.signature.internal.slides.Collections.Generic.List<CopyableRecord> items = new com.belvovio.signature.internal.slides.Collections.Generic.List<CopyableRecord>();

    public final int indexOf(CopyableRecord item)
    {
        return this.items.indexOf(item);
    }

    public final void insert(int index, CopyableRecord item)
    {
        this.items.insertItem(index, item);
    }

    @Override
    public final void removeAt(int index)
    {
        this.items.removeAt(index);
    }

    /**
     * A stored element that is not a CopyableRecord, including a null element, is returned as null
     * rather than raising a cast error.
     */
    public final CopyableRecord itemAt(int index)
    {
        return (CopyableRecord) ((this.items.get_Item(index) instanceof CopyableRecord) ? this.items.get_Item(index) : null);
    }

    public final void setAt(int index, CopyableRecord item)
    {
        this.items.set_Item(index, item);
    }

    public final void add(CopyableRecord item)
    {
        this.items.addItem(item);
    }

    @Override
    public final void clear()
    {
        this.items.clear();
    }

    public final boolean contains(CopyableRecord item)
    {
        return this.items.containsItem(item);
    }

    public final void copyTo(CopyableRecord[] array, int arrayIndex)
    {
        this.items.copyToTArray(array, arrayIndex);
    }

    public final boolean remove(CopyableRecord item)
    {
        return this.items.removeItem(item);
    }

    @Override
    public final int size()
    {
        return this.items.size();
    }

    @Override
    public final boolean isReadOnly()
    {
        return false;
    }

    @Override
    public final com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator<CopyableRecord> iterator()
    {
        return this.items.iterator();
    }

    /**
     * Two lists match only if they have the same size and each item equals the one at the same
     * index, so the same items in a different order do not match.
     */
    protected final boolean contentEquals(ItemList other)
    {
        if (other == null)
        {
            return false;
        }

        if (this.size() != other.size())
        {
            return false;
        }

        for (int index = 0; index < this.size(); index++)
        {
            if (!this.itemAt(index).equals(other.itemAt(index)))
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(null, obj))
        {
            return false;
        }
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(this, obj))
        {
            return true;
        }
        // Requires the exact same runtime type, so an instance of a subclass never equals a plain
        // ItemList even when the items match.
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(obj) != com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this))
        {
            return false;
        }

        return this.contentEquals((ItemList) ((obj instanceof ItemList) ? obj : null));
    }

    @Override
    public int hashCode() {
        return (this.items != null) ? this.items.hashCode() : 0;
    }

    /**
     * Each untyped override below casts its argument to CopyableRecord, so passing any other type
     * throws ClassCastException before the list is touched.
     */
    @Override
    public void set_Item(int i, Object object) {
        this.setAt(i, (CopyableRecord) object);
    }

    @Override
    public Object get_Item(int i) {
        return this.itemAt(i);
    }

    @Override
    public void insertItem(int i, Object t) {
        this.insert(i, (CopyableRecord) t);
    }

    @Override
    public int indexOfItem(Object t) {
        return this.indexOf((CopyableRecord) t);
    }

    @Override
    public boolean removeItem(Object t) {
        return this.remove((CopyableRecord) t);
    }

    /**
     * The cast needs an array whose runtime type is CopyableRecord[] or a subtype of it; a plain
     * Object[] throws ClassCastException.
     */
    @Override
    public void copyToTArray(Object[] tArray, int i) {
        this.copyTo((CopyableRecord[]) tArray, i);
    }

    @Override
    public boolean containsItem(Object t) {
        return this.contains((CopyableRecord) t);
    }

    @Override
    public void addItem(Object t) {
        this.add((CopyableRecord) t);
    }
}
