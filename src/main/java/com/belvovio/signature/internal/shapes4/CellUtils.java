/*
 * Writes values into cell records and keeps a cell content index in step with the shared-string
 * list and a second table when entries are scanned or cleared. A cell whose valueType is 5 holds a
 * CellAddressing in its value, and writes go to that object instead. In the content index, type 4
 * entries refer into the shared strings and type 5 entries into the table, and the find and clear
 * methods release those references.
 */
package com.belvovio.signature.internal.shapes4;

class CellUtils {
	/**
	 * Sets a value for a Cell content.
	 * 
	 * @param cell      The Cell.
	 * @param valueType Cell value type.
	 * @param value     New value for the Cell.
	 */
	public static void setValue(CellValue2 cell, int valueType, Object value) {
		// Through a type 5 redirect the cell itself keeps type 5; only the referenced target
		// changes.
		if (cell.valueType == 5) {
			CellAddressing target = (CellAddressing) cell.value;
			target.valueType = valueType;
			target.value = value;
		} else {
			cell.valueType = valueType;
			cell.value = value;
		}
	}

	/**
	 * Replaces a string value for a Cell content.
	 * 
	 * @param cell  The Cell.
	 * @param value New value which is a string.
	 * @param sst   The Workbook's shared strings list.
	 */
	public static void setString(CellValue2 cell, String value, ItemCollection2 sst) {
		// Through a redirect the raw string is stored; otherwise the cell stores whatever sst.add
		// returns, so only that path goes through the shared list.
		if (cell.valueType == 5) {
			CellAddressing target = (CellAddressing) cell.value;
			target.valueType = 4;
			target.value = value;
		} else {
			cell.valueType = 4;
			cell.value = sst.add(value);
		}
	}

	/**
	 * Throws exception reporting that the string is longer than 32K.
	 */
	public static void throwTooLong(String s) {
		// Always throws, with error code 10; the argument appears in the message as the cell's
		// name.
		throw new CellsException(10,
				"You want to put a string longer than 32K to Cell " + s
						+ ". MS Excel only allows to put a string shorter than 32K to a Cell.");
	}

	
    public static int findLastPopulated(Cells cells, AbstractBitArray contentIndex, int rowIndex, int colIndex) {
        ItemCollection2 sst = cells.n().items;
        CellTable columns = cells.b;
        // When the shared list's capacity and the table's count are both below 1 there is nothing
        // to release, so the search goes straight to findLast.
        boolean linkLargeCapacity = sst.getCapacity() < 1;
        boolean defaultLargeCapacity = columns.count < 1;
        if (linkLargeCapacity && defaultLargeCapacity) {
            return contentIndex.findLast(rowIndex, colIndex);
        }
        // Otherwise each position the cursor yields is checked: type 4 releases its shared-string
        // slot and type 5 its table row, using the value index from the content index, and the
        // search returns as soon as both are empty. A null cursor gives 0.
        IntCursor cursor = contentIndex.iterateBackward(rowIndex, colIndex, false);

        if (cursor == null) {
            return 0;
        }
        while (true) {
            int address = cursor.getIndex();
            if (address < 0) {
                break;
            }
            switch (contentIndex.getType(address)) {
            case 4:
                sst.removeAt(contentIndex.getValueIndex(address));
                linkLargeCapacity = sst.getCapacity() < 1;
                if (linkLargeCapacity && defaultLargeCapacity) {
                    return contentIndex.findLast(rowIndex, colIndex);
                }
                break;
            case 5:
                columns.removeAt(contentIndex.getValueIndex(address));
                defaultLargeCapacity = columns.count < 1;
                if (linkLargeCapacity && defaultLargeCapacity) {
                    return contentIndex.findLast(rowIndex, colIndex);
                }
                break;
            }
        }
        // Reached once the cursor reports a negative index.
        return contentIndex.findLast(rowIndex, colIndex);
    }

    /**
     * Mirrors findLastPopulated, scanning with iterateForward and finishing with findFirst.
     */
    public static int findFirstPopulated(Cells cells, AbstractBitArray contentIndex, int rowIndex, int colIndex) {
    	ItemCollection2 sst = cells.n().items;
        CellTable columns = cells.b;
        boolean linkLargeCapacity = sst.getCapacity() < 1;
        boolean defaultLargeCapacity = columns.count < 1;
        if (linkLargeCapacity && defaultLargeCapacity) {
            return contentIndex.findFirst(rowIndex, colIndex);
        }
        IntCursor cursor = contentIndex.iterateForward(rowIndex, colIndex, false);

        if (cursor == null) {
            return 0;
        }
        while (true) {
            int address = cursor.getIndex();
            if (address < 0) {
                break;
            }
            switch (contentIndex.getType(address)) {
            case 4:
            	sst.removeAt(contentIndex.getValueIndex(address));
                linkLargeCapacity = sst.getCapacity() < 1;
                if (linkLargeCapacity && defaultLargeCapacity) {
                    return contentIndex.findFirst(rowIndex, colIndex);
                }
                break;
            case 5:
                columns.removeAt(contentIndex.getValueIndex(address));
                defaultLargeCapacity = columns.count < 1;
                if (linkLargeCapacity && defaultLargeCapacity) {
                    return contentIndex.findFirst(rowIndex, colIndex);
                }
                break;
            }
        }
        return contentIndex.findFirst(rowIndex, colIndex);
    }

    /**
     * The value index is read before setType(address, 1) overwrites the type, so the referenced
     * string or table row is released first.
     */
    public static void clearCell(Cells cells, AbstractBitArray contentIndex, int address) {
        switch (contentIndex.getType(address)) {
        case 4:
            cells.n().items.removeAt(contentIndex.getValueIndex(address));
            break;
        case 5:
            cells.b.removeAt(contentIndex.getValueIndex(address));
            break;
        }
        contentIndex.setType(address, 1);
    }
}
