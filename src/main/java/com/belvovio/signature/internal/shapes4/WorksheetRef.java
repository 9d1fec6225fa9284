/*
 * Holds a worksheet collection with a modified flag that starts false.
 */
package com.belvovio.signature.internal.shapes4;

class WorksheetRef {
    private WorksheetCollection worksheets;
    boolean modified = false;

    WorksheetRef(WorksheetCollection worksheets) {
        this.worksheets = worksheets;
    }
}
