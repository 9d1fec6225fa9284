/*
 * Defines an ordered row store whose subclasses supply key storage, parent links and byte access,
 * which the shared methods build on. getRowRange finds both ends with firstIndexAt and
 * searchRange3, counts the rows with countInRange and walks forward with findPosition. ensureKey
 * inserts or updates a key. appendRow inserts a key read from a row, then copies the row's
 * contents into the stored row.
 */
package com.belvovio.signature.internal.shapes4;

abstract class AbstractBTree extends AbstractIndexRange
{
    

    public abstract void setKey(int index1, RowEntry variant, int index2);

    public abstract RowIterator createRowIterator(Cells cells);

    public abstract void swapKeys(int index1, int index2);

    public abstract int insertKey(int startIndex, RowEntry variant, int index);

    public abstract MathType findRow(Object object);

    public abstract RowEntry removeKey(int startIndex, RowEntry variant, int index);

    public abstract void updateRange(int startIndex, int endIndex, int firstIndex, int lastIndex);

    public abstract int mergeInto(int startIndex, AbstractBTree brickList, int startRowIndex, int endRowIndex, int index);

    public abstract int getParent(int index);

    public abstract void setParent(int index, int index1);

    public abstract byte getByteAt(int index1, int index2);

    public abstract void setByteAt(int index1, int index, byte value);

    public abstract MathType getRow(int index);

    public void setAllowDuplicates(boolean flag) {
    }

    /**
     * A lookup result below zero is decoded as -result - 1 to get the position where the key would
     * go. When start and end are equal, the method returns one row or null and does not walk a
     * range.
     */
    public MathType[] getRowRange(int startIndex, int endIndex) {
        MathType[] rows;
        int first = firstIndexAt(startIndex);

        if (startIndex == endIndex) {
            return first < 0 ? null : new MathType[]{getRow(first)};
        }

        if (first < 0) {
            first = -first - 1;
            int last = searchRange3(endIndex, first, -1);

            // A missing end key is decoded and moved with findPosition(..., true); if that lands
            // before the start position, nothing is in range and null is returned.
            if (last < 0) {
                last = findPosition(-last - 1, true);

                if (last < first) {
                    return null;
                }
            }

            endIndex = countInRange(first, last);
        } else {
            // From here startIndex holds positions, not keys: first the position after the found
            // start, then the end position.
            startIndex = findPosition(first, false);

            // With no next position, the result holds only the found row.
            if (startIndex < 0) {
                return new MathType[]{getRow(first)};
            }

            startIndex = searchRange3(endIndex, startIndex, -1);

            if (startIndex < 0) {
                startIndex = findPosition(-startIndex - 1, true);
            }

            endIndex = countInRange(first, startIndex);
        }

        rows = new MathType[endIndex];

        // Reads rows starting at the first position and advances with findPosition(first, false),
        // so the count from countInRange decides how many rows are read.
        for (int i = 0; i < rows.length; ++i) {
            rows[i] = getRow(first);

            first = findPosition(first, false);
        }

        return rows;
    }

    int ensureKey(RowEntry variant, int index) {
        int position = firstIndexAt(variant.key);

        if (position < 0) {
            // An absent key is inserted at the decoded position with -1 as the last argument. An
            // existing key is rewritten with setKey only when index is non-zero.
            position = insertKey(-position - 1, variant, -1);
        } else if (index != 0) {
            setKey(position, variant, index);
        }

        return position;
    }

    public int appendRow(int position, MathType row, int index) {
        RowEntry variant = new RowEntry();

        int total = insertKey(position, row.readValue(variant, 15), row.countUsed());

        MathType target = getRow(total);

        // Contents are copied only when the source row reports used entries, so an empty row
        // leaves just the inserted key.
        if (row.countUsed() > 0) {
            target.copyFrom(-1, row, -1, row.countUsed(), index);
        }

        return total;
    }

    public WorksheetView createRowCollection(Cells cells, RowCollection collection, int index) {
        return new RowCollectionView(cells, collection);
    }

    public boolean supportsSharing() {
        return true;
    }
}
