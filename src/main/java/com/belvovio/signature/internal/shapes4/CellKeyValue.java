/*
 * Immutable pair of a cell position, built from a row and a column, and a long value.
 */
package com.belvovio.signature.internal.shapes4;

class CellKeyValue 
{
	public final ConnectionSite position;
	public final long value;

	public CellKeyValue(long row, long column, long value)
	{	
		this.position = new ConnectionSite(row, column);
		this.value = value;
	}
}
