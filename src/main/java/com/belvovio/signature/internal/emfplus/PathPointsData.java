package com.belvovio.signature.internal.emfplus;

/**
 *
 * Data Extension for EMF+: Specifies a counted array of path points.
 *
 */
public final class PathPointsData extends com.belvovio.signature.internal.emfplus.PlaceholderRecord {
    /**
     * The count is stored apart from the items array, and sizeInBytes relies on the count alone.
     */
    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final PathPoint[] getItems() {
        return items;
    }

    public final void setItems(PathPoint[] items) {
        this.items = items;
    }

    private int count;
    private PathPoint[] items;

    private boolean isEqualTo(PathPointsData other) {
        // Equal only when the counts match and the items are equal element by element.
        return count == other.count && com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils.objectArraysEqual(items, other.items);
    }

    /**
     * Determines whether the specified <see cref="T:System.Object"/> is equal to this instance.
     *
     * @param obj The <see cref="T:System.Object"/> to compare with this instance.
     * @return <c>true</c> if the specified <see cref="T:System.Object"/> is equal to this instance; otherwise, <c>false</c>.
     */
    @Override
    public boolean equals(Object obj) {
        if (com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // The class is final, so the instance check amounts to an exact type match.
        return com.belvovio.signature.internal.util2.TypeHelper.isInstance(obj, PathPointsData.class) && isEqualTo((PathPointsData)obj);
    }


    @Override
    public int hashCode() {
        return (count * 397) ^ (items != null ? com.belvovio.signature.internal.compat.api.slides.ms.System.SystemArray.wrap((Object) items).hashCode() : 0);
    }

    @Override
    public int sizeInBytes() {
        // A 4-byte count plus 8 bytes per point; e.g. count 5 gives 44.
        return 4 + (count * 8);
    }
}
