package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

/**
 * Shared base of EmfDrawEscape and EmfExtEscape, holding the iEscape value that both records
 * carry.
 */
public abstract class EmfEscapeRecordType extends EmfRecord {
    private int iEscape;

    protected EmfEscapeRecordType(EmfRecord record) {
        super(record);
    }

    /// <summary>
	/// A function SHOULD be provided to the device by the application to perform the required operations.
	/// </summary>
    public int getIEscape() { return this.iEscape; }

    public void setIEscape(int value) { this.iEscape = value; }
}
