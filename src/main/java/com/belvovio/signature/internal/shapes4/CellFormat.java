/*
 * Holds a cell's style point, its locked, hidden and dirty flags and a border collection as plain
 * properties; a new instance starts locked and hidden but not dirty.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;

class CellFormat
{
	private PointF2 style;
	
	private boolean locked;
	
	/**
	 * Created lazily on first access.
	 */
	private DataPointCollection3 border;
	
	private boolean dirty;
	
	private boolean hidden;
	
	public PointF2 getStyle()
	{
		return this.style;
	}
	
	public void setStyle(PointF2 value)
	{
		this.style = value;
	}
	
	public boolean isHidden()
	{
		return this.hidden;
	}
	
	public void setHidden(boolean value)
	{
		this.hidden = value;
	}
	
	public boolean isLocked()
	{
		return this.locked;
	}
	
	public void setLocked(boolean value)
	{
		this.locked = value;
	}
	
	/**
	 * Never returns null: a missing collection, including one cleared with setBorder(null), is
	 * replaced by a new empty one that is kept.
	 */
	public DataPointCollection3 getBorder()
	{
		if (this.border == null)
		{
			this.border = new DataPointCollection3();
		}
		
		return this.border;
	}
	
	public void setBorder(DataPointCollection3 value)
	{
		this.border = value;
	}
	
	public boolean isDirty()
	{
		return this.dirty;
	}
	
	public void setDirty(boolean value)
	{
		this.dirty = value;
	}
	
	public CellFormat()
	{
		this.setLocked(true);
		this.setHidden(true);
		this.setDirty(false);
	}
}
