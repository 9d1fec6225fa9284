/*
 * Holds a positioning subtable whose load only moves the reader past the format field and reads no
 * further data; apart from that it only supplies its description.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class LookupSapTable extends LookupSubtable {
	private int value;

	LookupSapTable(long offset, int format) {
		super(offset, format);
	}

	@Override
	String getDescription() {
		return "TTFGPOSLookupSAPTable";
	}

	@Override
	void load(FontDataReader reader) {
		// position the reader just past the subtable format field
		if (reader.getPosition() != TypeHelper.toLong(
				(TypeHelper.toLong(offset, 10) + 2), 10)) {
			reader.seek(
					TypeHelper.toOffset((TypeHelper.toLong(offset, 10) + 2), 10));
		}
	}
}
