/*
 * Hands out free slots from a sector table and links them into chains, after loadFrom has filled
 * the table from the sectors that a SectorChain lists.
 */
package com.belvovio.signature.internal.c.a.s.internal.compoundfile;

class FatAllocator extends SectorTableBase {

    /**
     * Kept between calls, so free-slot searches only move forward and never revisit earlier slots.
     */
    private long cursor = 0;
    private int sizeHint = 0;

    public FatAllocator(int sectorSize) {
        sizeHint = sectorSize;
    }

    public final void loadFrom(long startIndex, SectorChain chain, SectorSource source) {
        long[] startIndices = chain.getChain(startIndex);
        values = new long[startIndices.length * (source.getSector(0).getBytes().length / 4)];

        for (int i = 0; i < startIndices.length; i++) {
            Sector sector = source.getSector((int) startIndices[i]);
            if (sector != null)
                loadSector(sector, sector.getBytes().length);
        }
    }

    public final long allocate(long from) {
        long[] chainIndices;

        // An index of 4294967290 or above starts a new chain instead of extending one.
        if ((from & 0xFFFFFFFFL) < 4294967290L)
            chainIndices = getChain(from);
        else
            chainIndices = new long[]{};

        long next = findFreeSlot();

        if (chainIndices.length != 0)
            values[(int) chainIndices[chainIndices.length - 1]] = next;
        values[(int) next] = 4294967294L;

        return next;
    }

    private long findFreeSlot() {
        if ((((cursor&0xFFFFFFFFL) + 1) & 0xFFFFFFFFL) > values.length - 1) {
            grow();
        }
        // Scans for the next cell holding 0xFFFFFFFF and grows the table when the cursor runs past
        // its end.
        while ((values[(int) cursor] & 0xFFFFFFFFL) != 4294967295L) {
            cursor++;
            if ((cursor & 0xFFFFFFFFL) > values.length - 1)
                grow();
        }

        return cursor;
    }


    /**
     * For size 3 this takes three free slots, links the first to the second and the second to the
     * third, and returns the first.
     */
    public final long allocateChain(int size) {
        long startIndex = 0;
        long n = allocate(4294967290L);
        startIndex = n;
        for (int i = 1; i < size; ++i)
            n = allocate(n);
        return startIndex;
    }
}
