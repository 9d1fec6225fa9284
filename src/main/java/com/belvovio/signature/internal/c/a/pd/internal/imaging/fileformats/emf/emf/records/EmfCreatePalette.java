package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfLogPalette;

/**
 * EMR_CREATEPALETTE record 
 * <p>
 * The EMR_CREATEPALETTE record defines a logical palette. For more 
 * information about logical palettes, see [MSDN-LP]. This record specifies 
 * ihPal as a 1-based index into the logical object table represented by EMF 
 * objects.
 * </p>
 * <p>
 * The index MUST be within the range 1 ≤ ihObject &lt; N where N is the size of the logical 
 * object table as specified in section 3.2.1.1.
 * </p>
 */
public final class EmfCreatePalette extends EmfObjectCreationRecordType {
    private int ihPal;
    /**
     * Neither constructor assigns logPalette, so it is null until setLogPalette is called.
     */
    private EmfLogPalette logPalette;

    /**
     * This single constructor always starts from an existing record.
     */
    public EmfCreatePalette(EmfRecord record) {
        super(record);
    }

    /**
     * 1-based index into the logical object table.
     * The index MUST be within the range 1 ≤ ihObject &lt; N where N is the size of the logical
     * object table as specified in section 3.2.1.1.
     */
    public int getIhPal() {
        return this.ihPal;
    }

    /**
     * Accepts any int, including 0 or negative values outside the documented 1-based range.
     */
    public void setIhPal(int value) {
        this.ihPal = value;
    }

    public EmfLogPalette getLogPalette() {
        return this.logPalette;
    }

    public void setLogPalette(EmfLogPalette value) {
        this.logPalette = value;
    }
}
