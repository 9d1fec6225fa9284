/*
 * Collects resolved items and drops every value that is added more than once. A repeat is not
 * appended, and the index of its first copy is marked in a bit set. createIterator removes the
 * marked items before iterating, so adding A, B, A leaves only B.
 */
package com.belvovio.signature.internal.shapes4;

class DistinctPointList extends BoundedCollector {
    private BitArray2 removedIndices;

    @Override
    public CellValue createIterator(boolean finalize) {
        // Compaction shifts the unmarked items left in their order, shrinks count, and discards
        // the marks so that they cannot apply to the new positions.
        if (removedIndices != null) {
            int writeIndex = 0;
            for (int i = 0; i < count; i++) {
                if (removedIndices.getBit2(i)) {
                    continue;
                }
                if (writeIndex < i) {
                    items[writeIndex] = items[i];
                }
                writeIndex++;
            }
            count = writeIndex;
            removedIndices = null;
        }
        return super.createIterator(finalize);
    }

    @Override
    public CellValue addItem(CellValue item, EvalContext ctx, boolean checkExisting) {
        CellValue elem = item.resolve(ctx);
        int dupIndex = indexOfItem(elem);
        // Marked items stay in the array until compaction, so a third copy finds the same index
        // again and marks it once more. The checkExisting argument is not read.
        if (dupIndex > -1) {
            if (removedIndices == null) {
                removedIndices = BitArray2.create2(items.length);
            }
            removedIndices.setBit(dupIndex,true);
            return null;
        }
        if (count == items.length) {
            // Capacity doubles, but is capped at limit when limit is not negative. The bit set is
            // resized with the array so that marks stay in range.
            CellValue[] newArr = new CellValue[limit < 0 ? count << 1 : Math.min(count << 1, limit)];
            System.arraycopy(items, 0, newArr, 0, count);
            items = newArr;
            if (removedIndices != null) {
                removedIndices = removedIndices.resize(items.length);
            }
        }
        items[count++] = elem;
        return null;
    }
}
