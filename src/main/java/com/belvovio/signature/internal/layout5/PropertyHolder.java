/*
 * Holds a block format and a property bag that is created on first use. Setting a format copies
 * the format's style entries into that bag.
 */
package com.belvovio.signature.internal.layout5;

class PropertyHolder implements Cloneable {
    private BlockContainer formatInfo;
    private DataLabelList bag;

    PropertyHolder() {
    }

    PropertyHolder(DataLabelList propertyBag) {
        this.bag = propertyBag;
    }

    /**
     * The copy shares the format object with the original but gets its own deep copy of the bag. A
     * bag that was never created stays null in the copy and is created lazily there.
     */
    public PropertyHolder deepCopy() {
        PropertyHolder obj = (PropertyHolder) memberwiseClone();
        if (this.bag != null) {
            obj.bag = this.bag.deepCopy();
        }
        return obj;
    }

    /**
     * Style entries are added to the bag on each call and are not replaced. Setting a format twice
     * therefore adds both formats' entries, and a null format fails when its styles are read.
     */
    public void setFormat(BlockContainer format) {
        formatInfo = format;
        getPropertyBag().addEntries(formatInfo.getStyles().getEntries());
    }

    public final BlockContainer getFormat() {
        return formatInfo;
    }

    public final DataLabelList getPropertyBag() {
        if (bag == null) {
            bag = new DataLabelList();
        }
        return bag;
    }

    protected final void setPropertyBag(DataLabelList value) {
        bag = value;
    }

    /**
     * The class implements Cloneable, so Object.clone succeeds here, and the checked exception is
     * only wrapped to satisfy the compiler.
     */
    private Object memberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
