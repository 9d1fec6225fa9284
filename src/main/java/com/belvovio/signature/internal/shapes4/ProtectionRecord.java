/*
 * Serializes protection settings into a fixed 66-byte record body with id 535: a two-byte password
 * hash at the start, then one flag byte per option.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.system.util.ByteConverter;

class ProtectionRecord extends BiffRecord2 {
	ProtectionRecord(Protection protection) {
		this.recordId = 535;
		this.data = new byte[66];
		System.arraycopy(ByteConverter.getBytes(protection.getPasswordHash()), 0, this.data, 0, 2);
		applyProtectionFlags(protection, this.data, 0);
	}

	/**
	 * Places flags at a four-byte stride from pos + 2 and returns pos + 66, the offset after the
	 * block. It only sets bytes to 1 and never clears them, so the target range must start zeroed.
	 */
	static int applyProtectionFlags(Protection protection, byte[] data, int pos) {
		// This flag is inverted: it is set when content editing is not allowed, unlike every other
		// option.
		if (!protection.getAllowEditingContent())
			data[2 + pos] = 1; 
		if (protection.getAllowEditingObject())
			data[6 + pos] = 1; 
		if (protection.getAllowEditingScenario())
			data[10 + pos] = 1; 
		if (protection.getAllowFormattingCell())
			data[14 + pos] = 1; 
		if (protection.getAllowFormattingColumn())
			data[18 + pos] = 1; 
		if (protection.getAllowFormattingRow())
			data[22 + pos] = 1; 
		if (protection.getAllowInsertingColumn())
			data[26 + pos] = 1; 
		if (protection.getAllowInsertingRow())
			data[30 + pos] = 1; 
		if (protection.getAllowInsertingHyperlink())
			data[34 + pos] = 1; 
		if (protection.getAllowDeletingColumn())
			data[38 + pos] = 1; 
		if (protection.getAllowDeletingRow())
			data[42 + pos] = 1; 
		if (protection.getAllowSelectingLockedCell())
			data[46 + pos] = 1; 
		if (protection.getAllowSorting())
			data[50 + pos] = 1; 
		if (protection.getAllowFiltering())
			data[54 + pos] = 1; 
		if (protection.getAllowUsingPivotTable())
			data[58 + pos] = 1; 
		if (protection.getAllowSelectingUnlockedCell())
			data[62 + pos] = 1; 
		return 66 + pos;
	}
}
