/*
 * Builds record 413 for a sheet-rename revision when constructed. Each name takes a 4-byte prefix
 * plus 2 bytes per character, old name first, then new. The buffer size leaves 14 more bytes for
 * what RevisionRecord.toBytes writes; its returned offset is where the old name starts.
 */
package com.belvovio.signature.internal.shapes4;

class SheetRenameRecord extends BiffRecord2 {
  private Workbook workbook;
  private RevisionRenameSheet renameSheet;

  SheetRenameRecord(RevisionRenameSheet renameSheet, Workbook workbook) throws Exception {
    this.recordId = 413;
    this.workbook = workbook;
    this.renameSheet = renameSheet;
    this.writeRecordData();
  }

  private void writeRecordData() throws Exception {
    this.data = new byte[22 + renameSheet.newName.length() * 2 + renameSheet.oldName.length() * 2];
    int offset = new RevisionRecord(this.renameSheet).toBytes(this.data);
    UnicodeStringWriter.writeString(this.data, offset, this.renameSheet.oldName);
    offset += 4 + this.renameSheet.oldName.length() * 2;
    UnicodeStringWriter.writeString(this.data, offset, this.renameSheet.newName);
    offset += 4 + this.renameSheet.newName.length() * 2;
  }
}
