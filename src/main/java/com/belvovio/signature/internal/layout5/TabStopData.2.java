/*
 * Value object of three int arrays and a depth that takes part in hashing and can be interned in
 * its owner's cache12, so equal instances can share one copy. Getters replace a null array with an
 * empty one. Setters call ensureMutable before writing. equals compares the depth and all three
 * arrays.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class TabStopData extends HashedValue {
    /**
     * Shared empty arrays are the defaults, so a new instance allocates no arrays until one is
     * set.
     */
    private static int[] emptyPathIndices = new int[0];
    private static int[] emptyCoordinates = new int[0];
    private static int[] emptyExtras = new int[0];
    private int[] pathIndices;
    private int[] coordinates;
    private int[] extras;
    /**
     * -1 means no depth, so hasDepth is true only for 0 or more; a new instance reports false.
     */
    private int depth;

    public TabStopData(ObjectMappingTables tables, boolean calculateHash) {
        super(tables);
        this.pathIndices = emptyPathIndices;
        this.coordinates = emptyCoordinates;
        this.extras = emptyExtras;
        this.depth = -1;
        if (calculateHash) {
            this.computeHash();
        }

    }

    @Override
    protected final void hashContent() {
        // Path indices are hashed with their positions, coordinates by content and extras by
        // length only, followed by the depth.
        this.hashIntArrayIndexed(this.pathIndices);
        this.hashIntArray(this.coordinates);
        this.hashIntArrayLength(this.extras);
        this.hashInt(this.depth);
    }

    final int[] getCoordinates() {
        if (this.coordinates == null) {
            this.coordinates = new int[0];
        }

        return this.coordinates;
    }

    final void setCoordinates(int[] array) {
        this.ensureMutable();
        this.coordinates = array;
    }

    final int[] getExtras() {
        if (this.extras == null) {
            this.extras = new int[0];
        }

        return this.extras;
    }

    final void setExtras(int[] array) {
        this.ensureMutable();
        this.extras = array;
    }

    final int getCount() {
        return this.getPathIndices().length;
    }

    final int[] getPathIndices() {
        if (this.pathIndices == null) {
            this.pathIndices = new int[0];
        }

        return this.pathIndices;
    }

    final void setPathIndices(int[] array) {
        this.ensureMutable();
        this.pathIndices = array;
    }

    final int getDepth() {
        return this.depth;
    }

    final void setDepth(int depth) {
        this.ensureMutable();
        this.depth = depth;
    }

    final boolean hasDepth() {
        if (this.depth >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the argument unchanged when it has no owner or is already hashed. Otherwise it
     * returns the equal instance already stored in cache12, storing this one first when none
     * exists. A null argument becomes a new hashed instance with no tables.
     */
    static TabStopData intern(TabStopData data) {
        if (data == null) {
            data = new TabStopData(null, true);
        }

        if (null == data.getOwner()) {
            return data;
        } else if (data.isHashed()) {
            return data;
        } else {
            TabStopData existing = ObjectUtil.lookup(data.getOwner().cache12, data);
            if (existing == null) {
                existing = data;
                ObjectUtil.store(data.getOwner().cache12, data, existing);
            }

            return existing;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!this.hashEquals(obj)) {
            return false;
        } else {
            TabStopData other = (TabStopData) obj;
            return this.depth != other.depth ? false : ArrayUtil.arraysEqual(this.pathIndices, other.pathIndices) && intArraysEqual(this.coordinates, other.coordinates) && intArraysEqualChecked(this.extras, other.extras);
        }
    }
}
