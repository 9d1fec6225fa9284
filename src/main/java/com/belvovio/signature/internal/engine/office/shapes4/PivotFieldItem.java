/*
 * Holds a pivot field item's type, name, display name, index, raw bytes and item list. Nearly all
 * of the base-class operations do nothing; copy is the one that moves data between items.
 */
package com.belvovio.signature.internal.engine.office.shapes4;

import java.util.ArrayList;

class PivotFieldItem extends PivotItemBase
{
	byte type;
	ArrayList items;
	/**
	 * Stays -1 until an index is assigned, for example by copy.
	 */
	int index = -1;
	byte[] bytes;
	String name;
	String displayName;
	StyleInfo style;
	
	PivotFieldItem(byte type, StyleInfo style)
	{
		this.type = type;
		this.style = style;
	}
	
	@Override
	void initialize()
	{
	}
	
	@Override
	FormulaData adjust(FormulaData cf, int index)
	{
		return cf;
	}
	
	@Override
	byte getType()
	{
		return type;
	}
	
	/**
	 * Returns null rather than an empty array, so callers get no strings for this item.
	 */
	@Override
	String[] toStrings(FormatOptions options)
	{
		return null;
	}
	
	@Override
	void parse(String[] flatarr, FormulaData cf)
	{
	}
	
	@Override
	void offsetOnInsert(int rowOffset, int colOffset, Worksheet sheet)
	{
	}
	
	@Override
	void offsetOnDelete(int rowOffset, int colOffset, Worksheet sheet)
	{
	}
	
	@Override
	void offset(int rowOffset, int colOffset, Worksheet sheet)
	{
	}
	
	/**
	 * item must be a PivotFieldItem or the cast throws ClassCastException. The items list and
	 * bytes array are shared by reference, so later changes through either item show in both.
	 * style is not copied and keeps the constructor's value.
	 */
	@Override
	void copy(PivotItemBase item, CopyOptions options)
	{
		PivotFieldItem pfi = (PivotFieldItem) item;
		this.type = item.getType();
		this.items = pfi.items;
		this.index = pfi.index;
		this.bytes = pfi.bytes;
		this.displayName = pfi.displayName;
		this.name = pfi.name;
	}
}
