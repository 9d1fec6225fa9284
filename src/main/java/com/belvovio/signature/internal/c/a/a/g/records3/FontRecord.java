package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.imaging.engine.core.metafiles.geometry.FontData;

/**
 *  <p>This class represents a record holding font data</p>
 *
 */
public final class FontRecord extends BaseRecord2
{
    /**
     * The font data
     */
    private FontData fontData;

    /**
     * Initializes a new instance of the "FontRecord"  class, from another instance of record
     * 
     *
     * @param record Source instance of record
     */
    public FontRecord(BaseRecord record)
    {
        // This is the only constructor. fontData starts at null.
        super(record);
    }

    public void setFontData(FontData value)
    {
        // Stores the FontData reference itself. Null is accepted.
        this.fontData = value;
    }
}
