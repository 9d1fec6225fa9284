/*
 * Stores one number and ten integer settings behind the CellValueAccessor setters, and compares or
 * duplicates them. Several getters return a field other than the one their name suggests.
 * isSameAs, isEquivalentTo and copy all go through these getters, so each getter must stay paired
 * with the setter that writes the same field.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Holds a set of numeric border settings.
 */
class BorderFormat2 implements CellValueAccessor
{
	private double number;
	private int flags;
	private int type;
	private int index;
	private int row;
	private int column;
	private int style;
	private int width;
	private int height;
	private int offsetPos;
	private int length;
	
	/**
	 * A separate double from the integer that setOffset writes; neither comparison nor copy reads
	 * it.
	 */
	double offset;
	
	/**
	 * Defaults are number 1.0, type 6, index 3, row 1 and every other setting 0, so two fresh
	 * instances are equivalent.
	 */
	BorderFormat2()
	{
		this.offset = 0.0;
		this.number = 1.0;
		this.flags = 0;
		this.type = 6;
		this.column = 0;
		this.style = 0;
		this.width = 0;
		this.height = 0;
		this.offsetPos = 0;
		this.length = 0;
		this.index = 3;
		this.row = 1;
	}
	
	@Override
	public double getNumber()
	{
		return this.number;
	}
	
	@Override
	public void setNumber(double value)
	{
		this.number = value;
	}
	
	/**
	 * Sets the number value directly.
	 */
	void setOpacityRaw(double value)
	{
		// Same effect as setNumber; both write the field getNumber reads.
		this.number = value;
	}
	
	public int getFlags()
	{
		return this.flags;
	}
	
	@Override
    public void setFlag(int value)
	{
		this.flags = value;
	}
	
	@Override
    public int getType()
	{
		return this.type;
	}
	
	@Override
    public void setType(int value)
	{
		this.type = value;
	}    
	
	@Override
    public int getIndex()
	{
		return this.index;
	}
	
	@Override
    public void setIndex(int value)
	{
		this.index = value;
	}
	
	/**
	 * Returns the row value.
	 */
	public int getStyle()
	{
		return this.row;
	}
	
	@Override
    public void setRow(int value)
	{
		this.row = value;
	}
	
	/**
	 * Returns the column value.
	 */
	public int getGap()
	{
		return this.column;
	}
	
	@Override
    public void setColumn(int value)
	{
		this.column = value;
	}
	
	/**
	 * Returns the style value.
	 */
	public int getCap()
	{
		return this.style;
	}
	
	@Override
    public void setStyle(int value)
	{
		this.style = value;
	}
	
	/**
	 * Returns the width value.
	 */
	public int getJoin()
	{
		return this.width;
	}
	
	@Override
    public void setWidth(int value)
	{
		this.width = value;
	}
	
	/**
	 * Returns the height value.
	 */
	public int getArrow()
	{
		return this.height;
	}
	
	@Override
    public void setHeight(int value)
	{
		this.height = value;
	}
	
	/**
	 * Returns the offset value.
	 */
	public int getHeadEnd()
	{
		return this.offsetPos;
	}
	
	@Override
    public void setOffset(int value)
	{
		this.offsetPos = value;
	}
	
	/**
	 * Returns the length value.
	 */
	public int getTailEnd()
	{
		return this.length;
	}
	
	@Override
    public void setLength(int value)
	{
		this.length = value;
	}
	
	/**
	 * Returns true when all values are equal and both the column and height values are zero.
	 */
	boolean isSameAs(BorderFormat2 that)  
	{
		// Fails on the first differing getter. The number is compared with !=, so two NaN values
		// never match.
		if (this.getNumber() != that.getNumber())
		{
			return false;
		}
		if (this.getFlags() != that.getFlags())
		{
			return false;
		}
		if (this.getType() != that.getType())
		{
			return false;
		}
		if (this.getIndex() != that.getIndex())
		{
			return false;
		}
		if (this.getStyle() != that.getStyle())
		{
			return false;
		}
		if (this.getGap() != that.getGap())
		{
			return false;
		}
		if (this.getCap() != that.getCap())
		{
			return false;
		}
		if (this.getJoin() != that.getJoin())
		{
			return false;
		}
		if (this.getArrow() != that.getArrow())
		{
			return false;
		}
		if (this.getHeadEnd() != that.getHeadEnd())
		{
			return false;
		}
		if (this.getTailEnd() != that.getTailEnd())
		{
			return false;
		}
		// Reached only when all eleven values match, so checking this side is enough; for example,
		// two borders that both have column 2 are equivalent yet not the same.
		if (this.getGap() == 0 && this.getArrow() == 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns true when all values are equal.
	 */
	boolean isEquivalentTo(BorderFormat2 that)  
	{
		// Same field-by-field test as isSameAs without the zero requirement, and NaN numbers again
		// never compare equal.
		if (this.getNumber() != that.getNumber())
		{
			return false;
		}
		if (this.getFlags() != that.getFlags())
		{
			return false;
		}
		if (this.getType() != that.getType())
		{
			return false;
		}
		if (this.getIndex() != that.getIndex())
		{
			return false;
		}
		if (this.getStyle() != that.getStyle())
		{
			return false;
		}
		if (this.getGap() != that.getGap())
		{
			return false;
		}
		if (this.getCap() != that.getCap())
		{
			return false;
		}
		if (this.getJoin() != that.getJoin())
		{
			return false;
		}
		if (this.getArrow() != that.getArrow())
		{
			return false;
		}
		if (this.getHeadEnd() != that.getHeadEnd())
		{
			return false;
		}
		if (this.getTailEnd() != that.getTailEnd())
		{
			return false;
		}
		if (this.getGap() != that.getGap())
		{
			return false;
		}
		if (this.getArrow() != that.getArrow())
		{
			return false;
		}
            return true;
	}
	
	/**
	 * Each getter feeds the setter of the field it reads, for example getStyle (row) into setRow,
	 * so the result is equivalent to this border.
	 */
	public Object copy()
	{
		BorderFormat2 border_Format = new BorderFormat2();
		border_Format.setNumber(this.getNumber());
		border_Format.setFlag(this.getFlags());
		border_Format.setType(this.getType());
		border_Format.setIndex(this.getIndex());
		border_Format.setRow(this.getStyle());
		border_Format.setColumn(this.getGap());
		border_Format.setStyle(this.getCap());
		border_Format.setWidth(this.getJoin());
		border_Format.setHeight(this.getArrow());
		border_Format.setOffset(this.getHeadEnd());
		border_Format.setLength(this.getTailEnd());
		return border_Format;
	}
}
