/*
 * Gives read access by position to the indices array of the AdjustValueTable it wraps.
 */
package com.belvovio.signature.internal.shapes4;

final class AdjustValueReader
{
    private final AdjustValueTable table;
    
    AdjustValueReader(final AdjustValueTable table) {
        this.table = table;
    }
    
    public int valueAt(final int index) {
        return this.table.indices[index];
    }
}
