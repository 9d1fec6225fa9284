/*
 * Holds two 16-bit coordinates, low and high, plus an integer index in flags, and copies all three
 * field by field.
 */
package com.belvovio.signature.internal.arithmetic;

public class Cell2 {
	
	/*
	 Low value
	 */
	private int low;	// UInt16 i.e. [0,65535]
	
	/*
	 High value
	 */
	private int high;  // UInt16 i.e. [0,65535]
	
	/*
	 Index stored with the cell
	 */
	private int flags;
	
	
	public int getLow() {
		return (0xFFFF &  low);
	}
	
	/**
	 * The value is narrowed to short and read back masked, so setLow(70000) reads back as 4464 and
	 * setLow(-1) reads back as 65535.
	 */
	public void setLow(int value) {
		if (this.getLow() != value) {
			this.low = (short)value;
		}
	}
	
	public int getHigh() {
		return (0xFFFF &  high);
	}
	
	public void setHigh(int value) {
		if (this.getHigh() != value) {
			this.high = (short)value;
		}
	}
	
	public int getFlags() {
		return flags;
	}
	
	public void setFlags(int value) {
		if (this.flags != value) {
			this.flags = value;
		}
	}
	

	public Cell2()
	{
	}
	
	/*
     * Copy
     */
    public Cell2 copy()
    {
        return (Cell2)this.duplicate();
    }
    
    protected Object duplicate() {
		Cell2 cell = new Cell2();

		cell.low = this.low;
		cell.high = this.high;
		cell.flags = this.flags;
		
		return cell;
	}

    

}
