package com.belvovio.signature.internal.shapes4;

/**
 * Record holding a revision query table and its workbook.
 */
class RevisionQueryState extends BiffRecord2 {
    RevisionQueryTable revisionQueryTable;
    Workbook workbook;

    RevisionQueryState(RevisionQueryTable revisionQueryTable, Workbook workbook) {
        this.revisionQueryTable = revisionQueryTable;
        this.workbook = workbook;
        // Every instance carries record id 418, and both arguments are kept as given.
        this.recordId = 418;
    }
}
