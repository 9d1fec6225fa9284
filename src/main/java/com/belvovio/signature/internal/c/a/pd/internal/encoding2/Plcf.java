package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

/**
 * Represents a PLCF (plex of children with fixed size structure). Generally,
 * this structure can be used for storing any data sorted by character
 * position.
 */
public class Plcf {

    /**
     * Gets the first position in the list.
     *
     * @return an integer.
     */
    public int getFirstPosition() {
        // Requires at least one position.
        return positions.getItem(0);
    }

    /**
     * Gets the last position of the range.
     *
     * @return an integer.
     */
    public int getLastPosition() {
        // An empty structure reports 0.
        if (positions.getCount() > 0) {
            return positions.getItem(positions.getCount() - 1);
        }
        return 0;
    }

    public void setLastPosition(int value) {
        // Requires at least one position.
        positions.setItem(positions.getCount() - 1, value);
    }

    /**
     * Returns the count of positions in the structure
     */
    public int getPositionCount() {
        return positions.getCount();
    }

    /**
     * Returns the count of stored values in the structure
     */
    public int getValueCount() {
        return values.size();
    }

    /**
     * Appends the range of positions.
     *
     * @param startPosition Start position of the range.
     * @param endPosition   End position of the range.
     * @param value         dataset value for the range.
     */
    public void appendRange(int startPosition, int endPosition, Object value) {
        // If we are adding the first value, we add the start position
        // to the list as well
        if (positions.getCount() == 0) {
            // The first range adds both its start and end; later ranges add only their end, and
            // their start is ignored. For example, (0,10,a) then (10,25,b) give positions
            // [0,10,25] and values [a,b].
            positions.add(startPosition);
        }

        addEntry(endPosition, value);
    }

    /**
     * Adds the next position and respective dataset value.
     *
     * @param position Position.
     * @param value    dataset value for the position.
     */
    public void addEntry(int position, Object value) {
        positions.add(position);
        values.addItem(value);
    }

    /**
     * Adds the next position.
     *
     * @param position Position.
     */
    public void addPosition(int position) {
        // Adds no value, so the caller must keep one more position than values for entries to line
        // up.
        positions.add(position);
    }

    public void removeAt(int index) {
        // Removes the entry's start position along with its value. For example, positions
        // [0,10,25] with values [a,b], after removeAt(1), become [0,25] with [a], so a then covers
        // 0..25.
        positions.removeAt(index);
        values.removeAt(index);
    }

    public void clear() {
        positions.clear();
        values.clear();
    }

    /**
     * Finds an index of an entry in the PLCF corresponding to the
     * specified position in the document.
     *
     * @param docPosition Position in the document.
     * @return Index of the entry containing the position; index of the last
     * entry if no entry contains it. Throws InvalidOperationException2 if the
     * list holds no entry.
     */
    public int findEntryIndex(int docPosition) {
        int index = binarySearch(docPosition, false);
        if (index < 0) {
            // A position before the first entry or past the last one both map to the last entry. A
            // single position marks a start with no entry, so that case throws.
            if (positions.getCount() > 1) {
                // no entry contains the position, use the last entry
                index = positions.getCount() - 2;
            } else {
                throw new InvalidOperationException2("Cannot find an entry for the specified position in the PLCF.");
            }
        }
        return index;
    }

    /**
     * Finds a position index for the specified position in the document.
     *
     * @param docPosition Position in the document.
     * @return If an exact match found, the position index; a negative value otherwise.
     */
    public int findPositionIndex(int docPosition) {
        return binarySearch(docPosition, true);
    }

    public int getIndexAt(int docPosition) {
        return positions.indexOf(docPosition);
    }

    /**
     * Finds a position index for the specified position in the document.
     *
     * @param docPosition Position in the document.
     * @return The position index. If no exact match is found,
     * throws InvalidOperationException2.
     */
    public int findIndexOrThrow(int docPosition) {
        int index = findPositionIndex(docPosition);
        if (index < 0) {
            throw new InvalidOperationException2("Cannot find an entry for the specified position in the PLCF.");
        }
        return index;
    }

    public PlcfCursor cursorAt(int position) {
        for (int i = 0; i < positions.getCount(); i++) {
            // Linear scan for the first position at or after the argument. If none exists,
            // Integer.MAX_VALUE serves as both index and position.
            if (positions.getItem(i) >= position) {
                return new PlcfCursor(this, i, positions.getItem(i));
            }
        }
        return new PlcfCursor(this, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public int getPosition(int i) {
        return positions.getItem(i);
    }

    public void setPosition(int i, int value) {
        positions.setItem(i, value);
    }

    public Object getValueAt(int i) {
        return values.get_Item(i);
    }

    public String toString() {
        return positions.toString();
    }

    private int binarySearch(int docPosition, boolean requireExactMatch) {
        int l = 0;
        // Stopping at count-2 keeps c+1 a valid index when reading nextPosition.
        int r = positions.getCount() - 1;

        // The last position is only the end of the last entry, so stop before 
        // it. With loop below, if docPosition is bigger than the last position,
        // a negative value will be returned
        r--;
        int c;
        while (l <= r) {
            c = (l + r) >> 1;
            int curPosition = positions.getItem(c);
            int nextPosition = positions.getItem(c + 1);

            if (docPosition < curPosition) {
                r = c - 1;
            } else if (docPosition >= nextPosition) {
                l = c + 1;
            } else if (docPosition == curPosition) {
                return c;
            } else {
                // The position lies inside entry c but not at its start. Exact-match mode returns
                // a negative value instead.
                return requireExactMatch ? ~l : c;
            }
        }
        // The result is negative; past the last end, l equals count-1.
        return ~l;
    }

    /**
     * Entry i covers positions[i] inclusive up to positions[i+1] exclusive, so n entries use n+1
     * positions.
     */
    private final IntList positions = new IntList();
    private final IGenericList<Object> values = new GenericList<Object>();
}
