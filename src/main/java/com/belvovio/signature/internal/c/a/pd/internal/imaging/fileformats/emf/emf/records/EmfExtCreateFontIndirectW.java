package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfLogFont;

/**
 * EMR_EXTCREATEFONTINDIRECTW record
 * <p>
 * The EMR_EXTCREATEFONTINDIRECTW record defines a logical font. 
 * This record specifies ihFonts as a 1-based index into the logical object table 
 * represented by the actual.EmfObjects.
 * </p>
 * <p>
 * The index MUST be within the range 1 ≤ ihObject &lt; N where N is the size of the logical object table 
 * as specified in section 3.2.1.1.
 * </p> 
 * <p>
 * This object is similar in function to the EMR_CREATEFONTINDIRECTW (section 2.3.3.3).
 * </p>
 */
public final class EmfExtCreateFontIndirectW extends EmfObjectCreationRecordType {
    // 1-based index into the logical object table
    private int ihFonts;
    /**
     * Neither constructor assigns elw, so it is null until setElw is called.
     */
    private EmfLogFont elw;

    public EmfExtCreateFontIndirectW(EmfRecord record) {
        super(record);
    }
	
	/**
	 * Creates a record whose type is fixed at 82, with no source record to start from.
	 */
	public EmfExtCreateFontIndirectW()
	{
		super(82);
	}

    /// <summary>
	/// 1-based index into the logical object table.
	/// The index MUST be within the range 1 ≤ ihObject &lt; N where N is the size of the logical object 
	/// table as specified in section 3.2.1.1.
	/// </summary>
    public int getIhFonts() {
        return this.ihFonts;
    }

    /**
     * Accepts any int; the range in the getter comment is not checked here.
     */
    public void setIhFonts(int value) {
        this.ihFonts = value;
    }

    /// <summary>
    /// The logical font attributes of the font to be created.
    /// </summary>
    public EmfLogFont getElw() {
        return this.elw;
    }

    public void setElw(EmfLogFont value) {
        this.elw = value;
    }
}
