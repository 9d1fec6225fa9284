package com.belvovio.signature.internal.c.a.s.internal.syntax;

/// <summary>
/// Key type for tables, made of an item array and an item count.
/// </summary>

public class TableKey extends com.belvovio.signature.internal.util2.CloneableBase {
    private XmlNode[] items;

    public final XmlNode[] getItems() {
        return items;
    }

    private int count;

    public final int getCount() {
        return count;
    }

    /**
     * <summary>
     * Create a new <c>TableKey</c> object with the specified items
     * </summary>
     * <param name="items">
     * nodes that make up the key</param>
     * <param name="count">
     * number of items</param>
     */


    public TableKey(XmlNode[] items, int count) {
        // The array is stored as given, not copied, so later changes to it alter this key's hash
        // and equality.
        this.items = items;
        this.count = count;
    }

    /**
     * <summary>
     * Create an incomplete <c>TableKey</c> object
     * </summary>
     */


    public TableKey() {
    }

    /**
     * <summary>
     * Hash code for object
     * </summary>
     * <returns>
     * the hash code</returns>
     */

    @Override
    public int hashCode() {
        // Built from the same two fields that sameItems compares; keep both methods in step.
        return Verification.computeHash(items, count);
    }

    public void copyTo(TableKey target) {
        if (target == null)
            target = new TableKey();

        // Shallow copy: target shares this key's items array.
        target.items = items;
        target.count = count;
    }

    public TableKey copy() {
        TableKey target = new TableKey();
        copyTo(target);
        return target;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean sameItems(TableKey obj) {
        // Keys with the same items but different counts are not equal.
        return com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(obj.items, items) && obj.count == count;
    }

    /**
     * <summary>
     * Test whether this object is the same as any other object
     * </summary>
     * <param name="obj">
     * other objects to test against</param>
     * <returns>
     * true if this object has the same items</returns>
     */

    @Override
    public boolean equals(Object obj) {
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(null, obj))
            return false;

        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(this, obj))
            return true;

        // Subclass instances can compare equal too.
        if (!(obj instanceof TableKey))
            return false;

        return sameItems((TableKey) obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object obj) {
        // Throws ClassCastException when obj is not a TableKey.
        copyTo((TableKey) obj);
    }
}
