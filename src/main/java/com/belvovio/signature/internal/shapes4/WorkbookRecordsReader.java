/*
 * Reads tagged fields until field number 0. Field 3 is stored as a sheet and field 4 in
 * formatsById, each keyed by its id; other fields are skipped by wire type.
 */
package com.belvovio.signature.internal.shapes4;

class WorkbookRecordsReader {
	static void readRecords(BinaryReader br, NumbersDocumentContext ctx) {
		while (true) {
			ParseState2 ps = br.readTag();
			switch (ps.fieldNumber) {
				case 0:
					return;
				case 3:
					SheetRecord sheet = SheetRecord.parse(br);
					ctx.sheets.put(sheet.id, sheet);
					break;
				case 4:
					ImageEntry fmt = ImageEntry.parse(br);
					ctx.formatsById.put(fmt.id, fmt);
					break;
				default:
					br.skipField(ps.wireType);
			}
		}
	}
}
