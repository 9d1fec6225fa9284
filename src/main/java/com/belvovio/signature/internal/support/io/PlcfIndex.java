package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.core.adapter.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.core.adapter.imaging.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.core.adapter.imaging.system.collections.Generic.List;

/// Keeps paired information for each position. That positions are located
/// sequentially by each other and some stored data corresponds to these positions.
/// Accelerates an access by position.
///
public class PlcfIndex
{
	// PlcfPosition positions.
    private final PreviewContext positions = new PreviewContext();

    // The list of entry values.
    private final IGenericList entries = new List();


    // Gets the first position in the PLCF.
    public int getFirstPosition()
    {
        return this.positions.get(0);
    }

    // Gets the last position in the PLCF.
    public int getLastPosition()
    {
        // An empty index reports 0 here, while getFirstPosition has no such guard.
        if (this.positions.size() > 0)
            return this.positions.get(this.positions.size() - 1);
        else
            return 0;
    }

    /**
     * Needs at least one position.
     */
    public void setLastPosition(int value) {
        this.positions.set(this.positions.size() - 1, value);
    }

    // Gets the number of positions.
    public int getCount()
    {
        return this.positions.size();
    }

    // Gets the number of entries.
    public int getEntryCount()
    {
        return this.entries.size();
    }

    // Adds the position, after adding, it adds entry with specified entryValue.
    ///// <param name="currentPosition">The first position, added only when there are no positions yet.</param>
    ///// <param name="nextPosition">The added position.</param>
    ///// <param name="entryValue">The entry value.</param>
    ///// <returns>Returns the index of the added entry.</returns>
    public int addEntry(int currentPosition, int nextPosition, Object entryValue)
    {
        if (this.positions.size() == 0)
            this.positions.add(currentPosition);

        return this.addEntry(nextPosition, entryValue);
    }

    ////// Adds the specified position, after adding, it adds entry with specified entryValue.
    ///// <param name="position">The position.</param>
    ///// <param name="entryValue">The entry value.</param>
    ///// <returns>Returns the index of the added entry.</returns>
    public int addEntry(int position, Object entryValue)
    {
        this.positions.add(position);
        this.entries.addItem(entryValue);
        return this.entries.size() - 1;
    }

    ////// Adds the specified position only.
    ///// <param name="position">The position.</param>
    public void addPosition(int position)
    {
        this.positions.add(position);
    }
    
    // Removes the entry by specified index.
    ///// <param name="entryIndex">Index of entry.</param>
    public void removeEntry(int entryIndex)
    {
        this.positions.removeAt(entryIndex);
        this.entries.removeAt(entryIndex);
    }
    
    // Clears positions and entries. Removes all positions and entries.
    public void clear()
    {
        this.positions.clear();
        this.entries.clear();
    }
    
    // Finds the lower index of position
    ///// <param name="position">The position.</param>
    ///// <returns>The index of position.</returns>
    public int findLowerIndex(int position)
    {
        int index = this.search(position, false);
        if (index < 0)
        {
            if (this.positions.size() > 1)
                index = this.positions.size() - 2;
            else
                throw new InvalidOperationException("Cannot find an entry for the specified position in the PLCF.");
        }
        return index;
    }

    // Finds the index entry by position index.
    ///// <param name="position">The position.</param>
    ///// <returns>The index of position.</returns>
    public int findIndex(int position)
    {
        return this.search(position, true);
    }

    // Looks up the given position value in the position list.
    ///// <param name="position">The position.</param>
    ///// <returns>Index of the position.</returns>
    public int findPositionIndex(int position)
    {
        return this.positions.indexOf(position);
    }

    // Requires the index of the following position.
    ///// <param name="position">The position.</param>
    ///// <returns>The index of position.</returns>
    public int requireIndex(int position)
    {
        int index = this.findIndex(position);
        if (index < 0)
            throw new InvalidOperationException("Cannot find an entry for the specified position in the PLCF.");

        return index;
    }

    ///// <summary>
    ///// Gets the first position that is not less than the specified value.
    ///// </summary>
    ///// <param name="position">The position value.</param>
    ///// <returns>Appropriate PlcfPosition.</returns>
    public PlcfPosition getPosition(int position)
    {
        for (int i = 0; i < this.positions.size(); ++i)
        {
        	// position before the specified arg can not be nearest so should be ignored
            if (this.positions.get(i) >= position)
                return new PlcfPosition(this, i, this.positions.get(i));
        }
        
        return new PlcfPosition(this, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    // Gets the position value.
    ///// <param name="positionIndex">Index of position.</param>
    ///// <returns>The position value.</returns>
    public int getPositionAt(int positionIndex)
    {
        return this.positions.get(positionIndex);
    }
    
    // Sets the position value at specified positionIndex.
    ///// <param name="positionIndex">Index of position.</param>
    ///// <param name="position">new position.</param>
    public void setPositionAt(int positionIndex, int position)
    {
        this.positions.set(positionIndex, position);
    }

    // Gets the entry according to given entryIndex.
    ///// <param name="entryIndex">Index of entry.</param>
    ///// <returns>Object according entryIndex.</returns>
    public Object getEntry(int entryIndex)
    {
        return this.entries.get_Item(entryIndex);
    }

    @Override
    public String toString() {
        return this.positions.toString();
    }
    
    
    // Binary search for the interval between two neighbouring positions that holds the given position.
    private int search(int position, boolean exact)
    {
        int lo = 0, hi = this.positions.size() - 1;
        --hi;

        while (lo <= hi)
        {
            int index = (lo + hi) >> 1;
            int low = this.positions.get(index);
            int high = this.positions.get(index + 1);

            if (position < low)
                hi = index - 1;
            else if (position >= high)
                lo = index + 1;
            else if (position == low)
                return index;
            else if (!exact)
                return index;
            else
                return ~lo;
        }
        return ~lo;
    }
}
