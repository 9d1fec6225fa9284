package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.geometry.RectangleF2;

/// <summary>
/// Provides access to TrueType font tables.
/// </summary>
class TableLookup
{

    /// <summary>
    /// The tables.
    /// </summary>
    private FontIndex tables;

    /// <summary>
    /// Initializes a new instance of the <see cref="TableLookup"/> class.
    /// </summary>
    /// <param name="tables">The tables.</param>
    TableLookup(FontIndex tables)
    {
        super();
        this.tables = tables;
    }

    /// <summary>
    /// Gets the table stored under the key 1230.
    /// </summary>
    RectangleF2 getRawTable()
    {
        return (RectangleF2) tables.get(1230);
    }
}
