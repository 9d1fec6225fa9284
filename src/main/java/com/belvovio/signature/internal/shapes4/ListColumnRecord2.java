/*
 * Serializes a list column into record 347. Five 4-byte fields and an optional query field id fill
 * the first 24 bytes. The formula, name and calculated formula follow as nullable strings, and
 * three 4-byte fields with every bit set close the record.
 */
package com.belvovio.signature.internal.shapes4;

class ListColumnRecord2 extends BiffRecord2 {
	ListColumnRecord2(ListColumn recordList) throws Exception {
		this.recordId = 347; // 0x015B;

		// The 48 base covers the 24 fixed bytes and the 12 trailing bytes, leaving 12 (four per
		// string) beyond the two bytes per character added below.
		int subLength = 48;
		byte[] defIndex = new byte[] { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };

		if (recordList.getName() != null) {
			subLength += (recordList.getName().length() * 2);
		}
		if (recordList.getFormula() != null) {
			subLength += (recordList.getFormula().length() * 2);
		}

		if (recordList.calculatedFormula != null) {
			subLength += (recordList.calculatedFormula.length() * 2);
		}

		this.data = new byte[subLength];

		System.arraycopy(com.belvovio.signature.internal.office.cells.shapes4.common.util.ByteConverter.getBytes(recordList.columnId),
				0, this.data, 0, 4);
		System.arraycopy(com.belvovio.signature.internal.office.cells.shapes4.common.util.ByteConverter
				.getBytes(EnumConverter.toTotalsFunction(recordList.getTotalsCalculation())), 0, this.data, 4, 4);

		System.arraycopy(com.belvovio.signature.internal.office.cells.shapes4.common.util.ByteConverter.getBytes(recordList.headerFormatId),
				0, this.data, 8, 4);

		System.arraycopy(com.belvovio.signature.internal.office.cells.shapes4.common.util.ByteConverter.getBytes(recordList.dataFormatId),
				0, this.data, 12, 4);
		System.arraycopy(com.belvovio.signature.internal.office.cells.shapes4.common.util.ByteConverter.getBytes(recordList.totalsFormatId),
				0, this.data, 16, 4);
		// A query field id of -1 leaves bytes 20 to 23 zero.
		if (recordList.getQueryFieldId() != -1) {
			System.arraycopy(com.belvovio.signature.internal.office.cells.shapes4.common.util.ByteConverter.getBytes(recordList.getQueryFieldId()),
					0, this.data, 20, 4);
		}
		int currentIndex = 24;

		String formula = recordList.getFormula();
		// Each write returns the index just past its string, so the three strings sit back to back
		// in this order.
		currentIndex = UnicodeStringWriter.writeNullableString(data, currentIndex, formula);

		// name

		String name = recordList.getName();

		currentIndex = UnicodeStringWriter.writeNullableString(data, currentIndex, name);

		String calculatedFormula = recordList.calculatedFormula;

		currentIndex = UnicodeStringWriter.writeNullableString(data, currentIndex, calculatedFormula);

		System.arraycopy(defIndex, 0, data, currentIndex, 4);
		currentIndex += 4;
		System.arraycopy(defIndex, 0, data, currentIndex, 4);
		currentIndex += 4;
		System.arraycopy(defIndex, 0, data, currentIndex, 4);
		currentIndex += 4;
	}
}
