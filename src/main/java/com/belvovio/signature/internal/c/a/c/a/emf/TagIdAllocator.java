/*
 * Hands out the lowest positive id not marked in a bit set and records the highest id ever given,
 * so released ids are reused before new ones.
 */
package com.belvovio.signature.internal.c.a.c.a.emf;

import java.util.BitSet;

/**
 * Allocates and manages EMF object tag IDs using a BitSet.
 * IDs start at 1.
 */
public class TagIdAllocator {
    private BitSet usedTags = new BitSet();
    private int maxTag;

    public int allocateId() {
        int id = findFreeId();
        this.usedTags.set(id);

        if (id > this.maxTag) {
            this.maxTag = id;
        }

        return id;
    }

    public int releaseId(int id) {
        this.usedTags.clear(id);
        return id;
    }

    /**
     * The search starts at 1, so bit 0 is never set.
     */
    private int findFreeId() {
        int id = 1;

        while (this.usedTags.get(id)) {
            id++;
        }

        return id;
    }

    /**
     * Highest id still in use, or -1 once all ids are released.
     */
    public int lastUsedId() {
        return this.usedTags.length() - 1;
    }

    /**
     * Does not shrink on release: after allocating 1 to 3 and releasing 3, it still returns 4.
     */
    public int idCount() {
        return this.maxTag + 1;
    }
}
