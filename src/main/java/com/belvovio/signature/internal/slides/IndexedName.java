/*
 * Pairs a name with a mutable index and rank. Equality and hashing look only at the name, while
 * ordering looks only at the index. As a result, two instances can be equal yet order apart, or
 * order together yet be unequal.
 */
package com.belvovio.signature.internal.slides;

class IndexedName implements Comparable
{
    private String name;

    private int index;

    private int rank;

    IndexedName(String name, int index)
    {
        this.name = name;
        this.index = index;
    }

    final String getName()
    {
        return this.name;
    }

    final int getIndex()
    {
        return this.index;
    }

    final void setIndex(int value)
    {
        this.index = value;
    }

    final int getRank()
    {
        return this.rank;
    }

    final void setRank(int value)
    {
        this.rank = value;
    }

    /**
     * Returns 1 when the other instance has the larger index, so a sort puts larger indexes first:
     * indexes 3 and 7 sort as 7, then 3.
     */
    public final int compareIndex(IndexedName other)
    {
        if (other.getIndex() == this.getIndex())
            return 0;
        else if (other.getIndex() > this.getIndex())
            return 1;
        return -1;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null) return false;
        if (!(obj instanceof IndexedName))
            return false;

        IndexedName tmpA = (IndexedName) obj;
        return com.belvovio.signature.internal.core.api.slides.ms.System.StringHelper.areEqual(this.getName(),
                tmpA.getName());
    }

    @Override
    public int hashCode()
    {
        return this.name.hashCode();
    }

    @Override
    public int compareTo(Object o)
    {
        return this.compareIndex((IndexedName) o);
    }
}
