/*
 * Builds a 21-byte pivot-table flags record: byte 4 takes bits from the auto-update, value-editing
 * and item-list settings, and bytes 9 to 20 are filled with 0xFF.
 */
package com.belvovio.signature.internal.shapes4;

class PivotTableFlagsRecord extends BiffRecord2 
{
	//Writes a record with ID=0x0426 specifying some pivot table flags
	PivotTableFlagsRecord(PivotTable table) 
	{				 
	    recordId = 0x0426;
	    int numBytes = 9;
	    numBytes += 12;
	    data = new byte[numBytes];
	    byte flags = 0;
	   if (!table.autoUpdate)
	       flags |= 0x10;
		if (table.getEnableDataValueEditing())
			flags |= 0x04;
		if(table.itemList != null && table.itemList.size() > 0)
			flags |= 0x20;
	
	    data[4] = flags; // flags  
	    for (int i = 9; i < numBytes; i++)
	        data[i] = (byte)0xFF;
	}
}
