package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.DateFormatter;
import com.belvovio.signature.internal.engine.spreadsheet.shapes4.runtime.system.StringBuilderUtil;

/**
 * The class is consolidation of value and formatting
 */
class CellValue3
 {
	boolean dirty;
	
	/**
	 * Whether the value is null.
	 */
	boolean isNull;
	
	boolean readOnly;
	
	Object value;
	
	int type;
	
	int dataType;
	
	String formula;
	
	private int rowIndex;
	
	int getRowIndex()
	{
		return this.rowIndex;
	}
	
	void setRowIndex(int value)
	{
		this.rowIndex = value;
	}
	
	private int columnIndex;
	
	int getColumnIndex()
	{
		return this.columnIndex;
	}
	
	void setColumnIndex(int value)
	{
		this.columnIndex = value;
	}
	 
	
	/**
	 * Constructor
	 */
	CellValue3()
	{
		// dataType starts at 3, the same as a null value. isNull stays false even though value is
		// null.
		this.dirty = false;
		this.isNull = false;
		this.readOnly = false;
		this.visible = true;
		this.dataType = 3;
	}
	
	/**
	 * Creates a value with its type and formula; the data type is derived from the value's class.
	 */
	CellValue3(Object value, int type, String formula)
	{
		this.dirty = false;
		this.isNull = false;
		this.readOnly = false;
		this.visible = true;
		this.value = value;
		this.type = type;
		this.formula = formula;
		if (value == null)
		{
			this.dataType = 3;
			this.isNull = true;
		}
		else 
		{
			// Type codes without a case leave dataType at its int default of 0, the same result as
			// code 3.
			switch (TypeCodeResolver.getTypeCode((value).getClass()))
			{
					case 3:
						this.dataType = 0;
						break;
					case 9:
					case 14:
						this.dataType = 4;
						break;
					case 16:
						this.dataType = 1;
						break;
					case 18:
						this.dataType = 5;
						break;
                        default: break;
			}
		}
	}
	
	private boolean visible;
	
	boolean isVisible()
	{
		return this.visible;
	}
	
	void setVisible(boolean value)
	{
		this.visible = value;
	}
	
	/**
	 * A wrapper method to accommodate the need if getting a value as a string.
	 */
	String getText()
	{
		// A null value gives an empty string, never null.
		if (this.value == null)
		{
			return "";
		}
		return StringBuilderUtil.format(this.value);
	}
	
	/**
	 * A wrapper method to accommodate the need if getting a value as a number.
	 */
	String getNumberText()
	{
		// A null value gives "0". For dataType 0 the value must be a Boolean, and for 1 and 4 a
		// Double, or the cast throws ClassCastException. Any other dataType returns "0".
		String text = "0";
		if (this.value == null)
		{
			text = "0";
		}
		else 
		{
			if (this.dataType == 0)
			{
				if ((boolean)this.value)
				{
					return "1";
				}
				else 
				{
					return "0";
				}
			}
			else if (this.dataType == 1)
			{
				text = DateFormatter.format(((Double)this.value).doubleValue());
			}
			else if (this.dataType == 4)
			{
				text = DateFormatter.format(((Double)this.value).doubleValue());
			}
		}
		return text;
	}
	
	/**
	 * Get cell value is equal.
	 */
	boolean isValueEqual(CellValue3 rect)
	{
		// A null argument gives false and two null values count as equal. Otherwise the result
		// follows this value's own equals().
		if (rect == null)
		{
			return false;
		}
		if (this.value == null && rect.value == null)
		{
			return true;
		}
		else if (this.value == null && rect.value != null)
		{
			return false;
		}
		else if (this.value != null && rect.value == null)
		{
			return false;
		}
		else if (this.value != null && !this.value.equals(rect.value))
		{
			return false;
		}
		else 
		{
			return true;
		}
	}
}
