/*
 * Holds a pivot cache's rows as object arrays, turns chosen columns into indices of shared items,
 * and writes each row as a header of item indices followed by the non-indexed values. initialize
 * sizes the column flags from the cache definition's field sets. indexColumn then replaces a
 * column's raw values in place with positions in a list of unique entries stored on the ItemSet.
 * write reads those flags and values to size and fill each record. rows and indexedColumns must be
 * set first, by the three-argument constructor or by initialize, before indexColumn or write is
 * called.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.HashMap;

import com.belvovio.signature.internal.external.office.spreadsheet.common.util.AngleConverter;
import com.belvovio.signature.internal.external.office.spreadsheet.common.util.ByteConverter;
import com.belvovio.signature.internal.external.office.spreadsheet.common.util.StringBuilderUtil;
import com.belvovio.signature.internal.external.office.spreadsheet.common.util.collections.ListUtil;

/**
 * Represents the PivotCache Records
 * 
 */
class PivotCacheRecords {
	
	/**
	 * Each element is an Object[] with one slot per column; after indexColumn, an indexed column's
	 * slots hold Integer positions in that ItemSet's unique items.
	 */
	ArrayList rows;
	
	StyleInfo cacheDefinition;
	
	/**
	 * A true entry makes write put the column's value into the row header as an index instead of
	 * into the data buffer.
	 */
	boolean[] indexedColumns;
	
	boolean[] groupedColumns;
	
	PivotCacheRecords(StyleInfo cacheDefinition)
	{
		this.cacheDefinition = cacheDefinition;
	}
	
	/**
	 * Pre-fills rowCount rows whose columnCount cells are all null; groupedColumns stays null on
	 * this path.
	 */
	PivotCacheRecords(StyleInfo cacheDefinition, int rowCount, int columnCount)
	{
		this.cacheDefinition = cacheDefinition;
		
		this.rows = new ArrayList(rowCount);
		this.indexedColumns = new boolean[columnCount];
		for(int i = 0; i < rowCount; i++)
		{
			ListUtil.add(this.rows, (Object) new Object[columnCount]);
		}
	}
	
	/**
	 * rows becomes an empty list sized only by capacity; excluded field sets keep false flags, and
	 * fields past columnCount are skipped by the bounds check.
	 */
	void initialize(int rowCount, int columnCount) {
		this.rows = new ArrayList(rowCount);
		this.indexedColumns = new boolean[columnCount];
		this.groupedColumns = new boolean[columnCount];
		
		//Initializing
		for(int i = 0; i < cacheDefinition.cacheFields.size(); i++)
		{
			ItemSet itemSet = (ItemSet)cacheDefinition.cacheFields.get(i);
			if(itemSet.isExcluded()) continue;
			if (i < indexedColumns.length) {
				this.indexedColumns[i] = itemSet.isIndexed();
				this.groupedColumns[i] = itemSet.isGrouped();
			}
		}
	}	//initialize
	
	void indexColumn(ItemSet itemSet) {
		// Sized by the record count rather than rows.size(); rows past that count keep their raw
		// values because of the i < rowIndex.length checks below.
		int[] rowIndex = new int[cacheDefinition.getRecordCount()];
		int columnIndex = itemSet.getIndex();
		// An already indexed column is skipped, so a repeat call does not re-map its integer
		// positions.
		if(indexedColumns != null && !this.indexedColumns[columnIndex]) 
		{
			ArrayList uniqueEntries = new ArrayList();
			HashMap uniqueTable = new HashMap();
			// index is the single slot shared by empty cells and stays -1 until the first one;
			// count is the next free entry position and always equals uniqueEntries.size().
			int index = -1;
			int count = 0;
			boolean isString = false;
			boolean isDate = false;
			for(int i = 0; i < rows.size(); i++)
			{
				Object obj = ((Object[])rows.get(i))[columnIndex];
				if(obj == null) 
				{
					// All empty values share a single entry
					if(index == -1)
					{
						index = count++;
						RenderState pie = new RenderState();
						pie.value = null;
						ListUtil.add(uniqueEntries, pie);
					}
					if(i < rowIndex.length) {
						rowIndex[i] = index;
					}
				} 
				else 
				{
					// One-element arrays act as out parameters, and the flags carry over from one
					// row to the next.
					boolean[] itemOutIsString = new boolean[] { isString };
					boolean[] itemOutIsDate = new boolean[] { isDate };
					Object value = cacheDefinition.getItemValue(obj, itemSet, itemOutIsString, itemOutIsDate);
					isString = itemOutIsString[0];
					isDate = itemOutIsDate[0];
					
					// A cell whose converted value is null shares the same entry as a null cell.
					if(value == null)
					{
						if(index == -1)
						{
							index = count++;
							RenderState pie = new RenderState();
							pie.value = null;
							ListUtil.add(uniqueEntries, pie);
						}
						if(i < rowIndex.length) {
							rowIndex[i] = index;
						}
					}
					else
					{
						Object o = null;
						// Strings and dates are keyed by upper-case text, so values "a", "A", "b"
						// give row indices 0, 0, 1 and keep entries "a" and "b"; other values key
						// on equals and hashCode.
						if(isString)
						{
							o = uniqueTable.get(((String)value).toUpperCase());
						}
						else if(isDate)
						{
							o = uniqueTable.get(StringBuilderUtil.format(value).toUpperCase());
						}
						else
						{
							o = uniqueTable.get(value);
						}
						
						if(o == null)
						{
							// count is stored before the put increments it, so the row index and
							// the map value both equal the entry's position in uniqueEntries.
							if(i < rowIndex.length) {
								rowIndex[i] = count;
							}
							
							if(isString)
							{
								uniqueTable.put(((String)value).toUpperCase(), count++);
							}
							else if(isDate)
							{
								uniqueTable.put(StringBuilderUtil.format(value).toUpperCase(), count++);
							}
							else
							{
								uniqueTable.put(value, count++);
							}
							RenderState pie = new RenderState();
							pie.value = value;
							ListUtil.add(uniqueEntries, pie);
						}
						else
						{
							if(i < rowIndex.length) {
								rowIndex[i] = ((Integer)o).intValue();
							}
						}							
					}
				}
			}
			
			// With 32767 or more entries the column is marked as having too many items, and its
			// cells keep their raw values.
			if(uniqueEntries.size() < 32767) {
				itemSet.uniqueItems = uniqueEntries;
				itemSet.setItemsBuilt(true);
				
				// With zero records the item list is still stored, but the column is not marked as
				// indexed.
				if(rowIndex.length > 0) {
					indexedColumns[columnIndex] = true;

					for(int i = 0; i < rows.size(); i++)
					{
						if(i < rowIndex.length) {
							((Object[])rows.get(i))[columnIndex] = rowIndex[i];
						}
					}
				}
			} else { // Too many unique items to index.
				itemSet.setTooManyItems(true);
				itemSet.uniqueItems = null;
			}
		}
	}	//indexColumn
	
	int countIndexedColumns()
	{
		int count = 0;
		for(int i = 0; i < indexedColumns.length; i++)
		{
			if(indexedColumns[i]) count++;
		}
		return count;
	}

	/**
	 * The header is one array reused for every row: byte 0 is 0xC8, bytes 2 and 3 hold the length
	 * of the index area, and one index per indexed column follows from offset 4.
	 */
	void write(DataWriter recordWriter) throws Exception {
		byte[] header;
		boolean isUshort = false;
		
		//Determines whether we need 1 byte or 2 bytes for each item index. If the number of indexed columns or
		//of unique items in a column reaches 256, we must use 2 bytes, 1 otherwise.
		int indexedColCount = countIndexedColumns();
		// Example: 300 indexed columns select 2-byte indices, a header of 4 + 600 = 604 bytes, and
		// a length field of 600.
		if(indexedColCount >= 0x100) {
			isUshort = true;
		}
		if (!isUshort) {
			for(int i = 0; i < cacheDefinition.cacheFields.size(); i++) {
				ItemSet itemSet = (ItemSet)cacheDefinition.cacheFields.get(i);
				// A column with groupInfo never forces the two-byte form, whatever its item count.
				if(itemSet.uniqueItems != null && itemSet.uniqueItems.size() >= 0x100 && itemSet.groupInfo == null){
					isUshort = true;
					break;
				}
			}
		}
		
		if(isUshort)
		{
			header = new byte[4 + indexedColCount * 2];
			
			byte[] temp = ByteConverter.getBytes(indexedColCount * 2);
			System.arraycopy(temp, 0, header, 2, 2);
		}
		else
		{
			header = new byte[4 + indexedColCount];
			header[2] = (byte)indexedColCount;
		}
		header[0] = (byte)0xc8;
		
		byte[] dataBuffer = null;
		
		//Build records now
		for(int r = 0; r < rows.size(); r++)
		{				
			Object[] row = (Object[])rows.get(r);
			// The first pass fills the header indices and sums the sizes of the non-indexed cells,
			// so the buffer is sized before writing; a Boolean, a Double and a null give 6 + 12 +
			// 4 = 22 bytes.
			int totalNonIndexLength = 0, index = 0;
			for(int c = 0; c < row.length; c++)
			{
				if(indexedColumns[c]) {
					if(row[c] == null) continue;
					
					if(isUshort) { //Two byte index record 
						if(row[c] instanceof Double)
						{
							// An indexed cell may hold a Double instead of an Integer; its
							// fraction is dropped before writing.
							byte[] temp = ByteConverter.getBytes((int)((Double)row[c]).doubleValue());
							System.arraycopy(temp, 0, header, 4 + index * 2, 2);
						}
						else
						{
							byte[] temp = ByteConverter.getBytes(((Integer)row[c]).intValue());
							System.arraycopy(temp, 0, header, 4 + index * 2, 2);
						}
					} else {
						header[4 + index] = (byte)AngleConverter.toInt(row[c]);
					}
					index++;
					continue;
				}
				
				if(row[c] == null) { totalNonIndexLength += 4; }
				else
				{						
					// A type code outside these cases adds no length, and the second pass writes
					// nothing for it.
					switch(ClassTypeIds.getTypeCode(row[c].getClass()))
					{
						case 3: //Boolean
							totalNonIndexLength += 6;
							break;

						case 9: //Int
						case 14: //Double
						case 16: //DateTime
							totalNonIndexLength += 12;
							break;
										
						case 18: //String
							totalNonIndexLength += 6 + CompressedStringReader.getLength(((String)row[c]));
							break;
					}
				}
			}
			//We have constructed the header, now write the rows
			recordWriter.write(header);

			// The buffer only grows and is reused across rows; only its first totalNonIndexLength
			// bytes are written.
			if(dataBuffer == null || dataBuffer.length < totalNonIndexLength)
				dataBuffer = new byte[totalNonIndexLength];

			index = 0; //Offset index
			for(int c = 0; c < row.length; c++)
			{
				//If indexed, ignore.
				if(indexedColumns[c]) continue;
				
				//If null, write empty
				if(row[c] == null) {
					// Each write helper returns the number of bytes it wrote, which moves the
					// offset forward; these counts have to match the sizes summed in the first
					// pass.
					index += ItemSet.writeEmpty(dataBuffer, index);
					continue;
				}
						
				//Else write the values of the non-indexed columns
				switch(ClassTypeIds.getTypeCode(row[c].getClass()))
				{
					case 3: //Boolean
						index += ItemSet.writeBoolean(dataBuffer, index, ((Boolean)row[c]).booleanValue());
						break;
					case 9: //Int
						index += ItemSet.writeInt(dataBuffer, index, ((Integer)row[c]).intValue());
						break;
					case 14: //Double
						index += ItemSet.writeDouble(dataBuffer, index, ((Double)row[c]).doubleValue());
						break;
					case 16: //DateTime
						index += ItemSet.writeDateTime(dataBuffer, index, (DateTime)(row[c]));
						break;
					case 18: //String
						index += ItemSet.writeString(dataBuffer, index, (String)(row[c]));
						break;
				}
			}
			recordWriter.write(dataBuffer, totalNonIndexLength);
		}
	}	//write

	/**
	 * The same row arrays are added to this list, so later changes to a row's cells show in both
	 * objects; the flag arrays are copied, and a null field in another leaves this object's field
	 * unchanged.
	 */
	void copyFrom(PivotCacheRecords another) {
		if (another.rows != null) {
			int otherSize = another.rows.size();
			this.rows = new ArrayList(otherSize);
			for (int i = 0; i < otherSize; i++) {
				if (another.rows.get(i) instanceof Object[])
					ListUtil.add(this.rows, (Object) ((Object[]) another.rows.get(i)));
				else
					ListUtil.add(this.rows, another.rows.get(i));
			}
		}
		if (null != another.indexedColumns) {
			this.indexedColumns = new boolean[another.indexedColumns.length];
			System.arraycopy(another.indexedColumns, 0, this.indexedColumns, 0, this.indexedColumns.length);
		}
		if (null != another.groupedColumns) {
			this.groupedColumns = new boolean[another.groupedColumns.length];
			System.arraycopy(another.groupedColumns, 0, this.groupedColumns, 0, this.groupedColumns.length);
		}
	}
} //PivotCacheRecords
