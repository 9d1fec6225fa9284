/*
 * Keeps a sparse set of NumericValue3 items keyed by each item's own index, plus a list of
 * NumberFormatEntry rows whose last entry's index serves as the collection's length. put, replace,
 * insertItem and remove keep three things in step: the item map, lastIndex (the highest stored
 * index, or -1 when empty) and that length. setLastIndex can grow the length to lastIndex + 1, but
 * only remove and clear shrink it. Every structural change bumps a revision counter read through
 * getRevision. When a ValueList3 item enters, alignTo pads it, the existing ValueList3 items and
 * the rows so that their counts line up.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.Iterator;

final class CellCollection2 extends ChartElement implements Cloneable, Iterable<NumericValue3>
{
    /**
     * Incremented by markModified on every change, so a caller can compare getRevision values to
     * tell whether the collection changed since it last looked.
     */
    private int revision;
    
    private int lastIndex = - 1;
    
    /**
     * Keyed by each item's getIndex value, which is why insertItem and remove rebuild the map:
     * shifting positions changes those keys.
     */
    private com.belvovio.signature.internal.document.layout.internal.DashPatternMap<NumericValue3> items = new com.belvovio.signature.internal.document.layout.internal.DashPatternMap<NumericValue3> (  );
    
    private int valueType;
    
    /**
     * Only the last entry's index is read as the length. setLength moves every entry at or past
     * that index together, and clear keeps just the last entry.
     */
    private ArrayList<NumberFormatEntry> rows = new ArrayList<NumberFormatEntry> ( 3 );

    CellCollection2 ( int valueType )
    {
        this . valueType = valueType;
    }
    

    /**
     * A null item is ignored. The item is stored under its own index. An index beyond lastIndex
     * raises lastIndex and, through setLastIndex, the length: with length 3, an item at 5 gives
     * lastIndex 5 and length 6. The item's listener becomes this collection.
     */
    final void put ( com.belvovio.signature.internal.layout5.NumericValue3 item ) 
    {
        if ( item == null ) 
        {
            return;
        }
        items . set ( item . getIndex (  ), item );
        if ( item . getIndex (  ) > lastIndex ) 
        {
            setLastIndex ( item . getIndex (  ) );
        }
        markModified (  );
        item . setListener ( this );
    }
    
    /**
     * A non-null item is aligned and then stored under its own index, so the index argument is
     * used only in the null case. That case deletes the slot without shifting later items, and
     * recomputes lastIndex only when the deleted slot was the highest one. The length is not
     * reduced here.
     */
    final void replace ( com.belvovio.signature.internal.layout5.NumericValue3 newItem, int index ) 
    {
        if ( newItem != null )
        {
            alignTo ( newItem );
            put ( newItem );
        }
        else
        {
            items . removeAt ( index );
            if ( lastIndex == index )
                recalculateLastIndex (  );

            markModified (  );
        }
    }
    
    /**
     * Every stored item at or after index is renumbered one higher in place, and the map is
     * rebuilt under the new keys before the new item goes in, so alignTo sees the shifted items
     * but not the new one. With lastIndex 4, inserting at 2 gives lastIndex 5, and inserting at 9
     * gives 9. The length grows by one in every case.
     */
    final void insertItem ( int index, com.belvovio.signature.internal.layout5.NumericValue3 item ) 
    {
        com.belvovio.signature.internal.document.layout.internal.DashPatternMap<NumericValue3> newItems = new com.belvovio.signature.internal.document.layout.internal.DashPatternMap<NumericValue3> ( items . getCount (  ) + 1 );
        for ( com.belvovio.signature.internal.layout5.NumericValue3 w2 : items . values (  ) )
        {
            if ( w2 . getIndex (  ) >= index ) {
                w2 . setIndex ( w2 . getIndex (  ) + 1 );
            }
            newItems . set ( w2 . getIndex (  ), w2 );
        }
        items = newItems;
        
        if ( item != null ) 
        {
            alignTo ( item );
            newItems . insert ( index, item );
            item . setListener ( this );
            
            lastIndex = Math . max ( lastIndex + 1, index );
        }
        else if ( index < lastIndex )
        {
            // A null item still opens a gap, so lastIndex moves up by one when that gap falls
            // below it.
            ++lastIndex;
        }
        setLength ( getLastRow (  ) . getIndex (  ) + 1 );
        markModified (  );
    }
    
    /**
     * The length drops by one only when it exceeds index. Indices past lastIndex hold no items, so
     * nothing more is done for them. Otherwise the map is rebuilt without the item at index, later
     * items are renumbered one lower, and lastIndex becomes the highest remaining index, or -1.
     * Items at 0, 2 and 3 with remove(2) leave items at 0 and 2 and lastIndex 2.
     */
    final void remove ( int index ) 
    {
        if ( getLastRow (  ) . getIndex (  ) > index )
        {
            setLength ( getLastRow (  ) . getIndex (  ) - 1 );
        }
        
        if ( index > lastIndex )
        {
            return;
        }
        
        int max = - 1;
        com.belvovio.signature.internal.document.layout.internal.DashPatternMap<NumericValue3> newItems = new com.belvovio.signature.internal.document.layout.internal.DashPatternMap<NumericValue3> ( items . getCount (  ) );
        for ( com.belvovio.signature.internal.layout5.NumericValue3 w1 : items . values (  ) )
        {
            if ( w1 . getIndex (  ) != index ) {
                if ( w1 . getIndex (  ) > index )
                {
                    w1 . setIndex ( w1 . getIndex (  ) - 1 );
                }
                newItems . set ( w1 . getIndex (  ), w1 );
                
                if ( max < w1 . getIndex (  ) )
                {
                    max = w1 . getIndex (  );
                }
            }
        }
        items = newItems;
        lastIndex = max;
        markModified (  );
    }
    
    /**
     * All rows but the last are dropped, so the last row's format code survives while its index is
     * reset to 0 as the new length.
     */
    final void clear (  ) 
    {
        while ( rows != null && rows . size (  ) > 1 )
        {
            rows . remove ( 0 );
        }
        lastIndex = - 1;
        setLength ( 0 );
        items . clear (  );
        markModified (  );
    }
    
    /**
     * The shallow clone shares items and rows with this instance, so both are replaced. Rows, when
     * present, are copied first so that each copied ChartPointCache item can be pointed at the
     * copy's own row list. Each item is then deep-copied, given the copy as listener and stored
     * through put, which also settles the copy's lastIndex.
     */
    final com.belvovio.signature.internal.layout5.CellCollection2 deepCopy (  ) 
    {
        com.belvovio.signature.internal.layout5.CellCollection2 p = ( (com.belvovio.signature.internal.layout5.CellCollection2) ( memberwiseClone (  ) ) );
        p . items = new com.belvovio.signature.internal.document.layout.internal.DashPatternMap<NumericValue3> (  );
        
        if ( rows != null )
        {
            p . rows = new ArrayList<NumberFormatEntry> ( rows . size (  ) );
            for ( com.belvovio.signature.internal.layout5.NumberFormatEntry xa : rows )
            {
                com.belvovio.signature.internal.document.layout.internal.ListUtil . add ( p . rows, xa . copy (  ) );
            }
        }
        
        // Reads this instance's items, since p.items was already swapped for an empty map above.
        for ( com.belvovio.signature.internal.layout5.NumericValue3 w1 : items . values (  ) )
        {
            com.belvovio.signature.internal.layout5.NumericValue3 copy = w1 . deepCopy (  );
            copy . setListener ( p );
            com.belvovio.signature.internal.layout5.ChartPointCache xc = com.belvovio.signature.internal.document.layout.internal.ObjectUtil . cast ( copy, com.belvovio.signature.internal.layout5.ChartPointCache . class );
            if ( xc != null )
            {
                xc . setFormatCodes ( p . rows );
            }
            p . put ( copy );
        }
        p . setExtensions ( getExtensionsCopy (  ) );
        return p;
    }
    
    final void addRow ( com.belvovio.signature.internal.layout5.NumberFormatEntry row ) 
    {
        if ( rows == null )
        {
            rows = new ArrayList<NumberFormatEntry> (  );
        }
        com.belvovio.signature.internal.document.layout.internal.ListUtil . add ( rows, row );
    }
    
    /**
     * Puts one ConstantValue per position below the length, built from i and i + 1, so a length of
     * 3 yields items at 0, 1 and 2. These puts never raise the length, because each index stays
     * below it.
     */
    final void fillAll (  ) 
    {
        items . getCount (  );
        for ( int i = 0; i < getLength (  ); i++ ) 
        {
            put ( new com.belvovio.signature.internal.layout5.ConstantValue ( i, i + 1 ) );
        }
    }
    
    @Override
    public final Iterator<NumericValue3> iterator (  ) 
    {
        return items . values (  ) . iterator (  );
    }
    
    final void markModified (  ) 
    {
        ++revision;
    }
    
    /**
     * Only ValueList3 items are aligned; any other type returns at once. Lists are padded by
     * inserting nulls at position 0, which keeps existing values aligned at the end. First the new
     * list grows to the row count. Then every existing list shorter than it grows to match. Next
     * the new list grows to the first existing list's count. Finally the rows get copies of the
     * last row until there is one row per value. Example: 2 rows, a new list of 1 and an existing
     * list of 3 give a new list of 3 and 3 rows.
     */
    private void alignTo ( com.belvovio.signature.internal.layout5.NumericValue3 newValue ) 
    {
        com.belvovio.signature.internal.layout5.ValueList3 zt = com.belvovio.signature.internal.document.layout.internal.ObjectUtil . cast ( newValue, com.belvovio.signature.internal.layout5.ValueList3 . class );
        if ( zt == null )
        {
            return;
        }
        while ( rows . size (  ) > zt . getCount (  ) )
        {
            zt . getItems (  ) . add ( 0, null );
        }
        int minPoints = - 1;
        for ( com.belvovio.signature.internal.layout5.NumericValue3 w1 : items . values (  ) )
        {
            com.belvovio.signature.internal.layout5.ValueList3 zt1 = com.belvovio.signature.internal.document.layout.internal.ObjectUtil . cast ( w1, com.belvovio.signature.internal.layout5.ValueList3 . class );
            if ( zt1 != null )
            {
                if ( minPoints < 0 )
                {
                    minPoints = zt1 . getCount (  );
                }
                else if ( minPoints >= zt1 . getCount (  ) )
                {
                    ;
                }
                while ( zt1 . getCount (  ) < zt . getCount (  ) )
                {
                    zt1 . getItems (  ) . add ( 0, null );
                }
            }
        }
        while ( zt . getCount (  ) < minPoints )
        {
            zt . getItems (  ) . add ( 0, null );
        }
        com.belvovio.signature.internal.layout5.NumberFormatEntry lastRow = getLastRow (  );
        while ( rows . size (  ) < zt . getCount (  ) )
        {
            com.belvovio.signature.internal.document.layout.internal.ListUtil . add ( rows, lastRow . copy (  ) );
        }
    }
    
    /**
     * Scans all items for the highest index; an empty map gives -1. The length is not lowered,
     * because setLastIndex only grows it.
     */
    private void recalculateLastIndex (  ) 
    {
        int index = - 1;
        for ( com.belvovio.signature.internal.layout5.NumericValue3 w : items . values (  ) )
        {
            if ( index < w . getIndex (  ) )
            {
                index = w . getIndex (  );
            }
        }
        setLastIndex ( index );
    }
    
    final com.belvovio.signature.internal.layout5.NumericValue3 getItem ( int index ) 
    {
        return items . get ( index );
    }
    
    /**
     * Reads the last row's index, so on an empty row list this first adds a default
     * NumberFormatEntry.
     */
    final int getLength (  ) 
    {
        return getLastRow (  ) . getIndex (  );
    }
    /**
     * Does nothing when the value already matches. Otherwise every row whose index is at or past
     * the current length takes the new value: with rows at 2 and 5 and length 5, setLength(7)
     * leaves 2 and moves 5 to 7.
     */
    final void setLength ( int value ) 
    {
        if ( getLastRow (  ) . getIndex (  ) == value ) 
        {
            return;
        }
        markModified (  );
        for ( com.belvovio.signature.internal.layout5.NumberFormatEntry xa : rows )
        {
            if ( xa . getIndex (  ) >= getLastRow (  ) . getIndex (  ) ) 
            {
                xa . setIndex ( value );
            }
        }
    }
    
    final int getItemCount (  ) 
    {
        return items . getCount (  );
    }
    
    final boolean hasItems (  ) 
    {
        return items . getCount (  ) > 0;
    }
    
    final int getLastIndex (  ) 
    {
        return lastIndex;
    }
    /**
     * Raises the length to lastIndex + 1 when the length does not already exceed lastIndex; it
     * never lowers the length.
     */
    final private void setLastIndex ( int value ) 
    {
        lastIndex = value;
        if ( getLastRow (  ) . getIndex (  ) <= lastIndex ) 
        {
            setLength ( lastIndex + 1 );
        }
    }
    
    final String getFormatCode (  ) 
    {
        return getLastRow (  ) . getFormatCode (  );
    }
    /**
     * Compares only against the last row's code. When that differs, the value is written to every
     * row, so all rows end up sharing one format code.
     */
    final void setFormatCode ( String value ) 
    {
        if ( com.belvovio.signature.internal.document.layout.internal.StringUtil . equals ( getLastRow (  ) . getFormatCode (  ), value ) ) 
        {
            return;
        }
        markModified (  );
        for ( com.belvovio.signature.internal.layout5.NumberFormatEntry xa : rows )
        {
            xa . setFormatCode ( value );
        }
    }
    
    final int getValueType (  ) 
    {
        return valueType;
    }
    final void setValueType ( int value ) 
    {
        if ( valueType == value ) 
        {
            return;
        }
        valueType = value;
        markModified (  );
    }
    
    final int getRevision (  ) 
    {
        return revision;
    }
    
    /**
     * Returns the live list, so changes made through it bypass markModified.
     */
    final ArrayList<NumberFormatEntry> getRows (  ) 
    {
        return rows;
    }
    
    /**
     * Guarantees at least one row, so the length and the format code always have an entry to read;
     * as a result, the getters above can add a row on first use.
     */
    final private com.belvovio.signature.internal.layout5.NumberFormatEntry getLastRow (  ) 
    {
        if ( rows . size (  ) == 0 )
        {
            com.belvovio.signature.internal.document.layout.internal.ListUtil . add ( rows, new NumberFormatEntry (  ) );
        }
        return rows . get ( rows . size (  ) - 1 );
    }
    
    /**
     * Rethrows a clone failure as an unchecked IllegalStateException, so deepCopy needs no checked
     * exception.
     */
    private Object memberwiseClone (  ) 
    {
        try
        {
            return this.clone (  );
        }
        catch ( CloneNotSupportedException ex )
        {
            throw new IllegalStateException ( ex );
        }
    }
}
