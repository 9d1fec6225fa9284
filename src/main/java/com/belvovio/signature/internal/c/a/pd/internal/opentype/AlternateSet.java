package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/// <summary>
/// Represents set of Alternates
/// </summary>
class AlternateSet extends TableBase {
    /**
     * Alternates are kept in the order their offsets appear in the set.
     */
    private GenericList<IndexedTable> alternates = new GenericList<>();

    /// <summary>
    /// Initializes a new instance of the <see cref="AlternateSet"/> class.
    /// </summary>
    /// <param name="offset">The offset.</param>
    /// <param name="length">The length.</param>
    AlternateSet(long offset, long length) {
        super(offset, length);
    }

    /// <summary>
    /// Gets the count of sequences.
    /// </summary>
    /// <returns>Number of sequencies</returns>
    public int getCount() {
        return alternates.size();
    }

    /// <summary>
    /// Gets the substitution by index.
    /// </summary>
    /// <param name="idx">The index.</param>
    /// <returns>
    /// Returns substitution sequence
    /// </returns>
    public IndexedTable getAlternate(int idx) {
        return alternates.get_Item(idx);
    }

    /// <summary>
    /// Gets the substitution sequences.
    /// </summary>
    /// <returns>Returns array of sequencies</returns>
    public IndexedTable[] getAlternates() {
        return alternates.toArray(new IndexedTable[0]);
    }

    @Override
    void read(FontDataReader reader) {
        // Seeks to the set start. The offset list that follows is relative to this position.
        reader.seek(TypeConverter.convertToLong(offset, 10));

        // Each entry is an offset from this set's start. It is passed with the set's own offset so
        // the indexed table is read at its absolute position.
        GenericList<Integer> list = readIntList(reader);
        for (int i = 0; i < list.size(); i++) {
            IndexedTable nTable = readTable(new IndexedTable(TypeConverter.convertToLong(offset, 10),
                    TypeConverter.convertToLong(list.get_Item(i), 8)), reader);
            alternates.addItem(nTable);
        }
    }
}
