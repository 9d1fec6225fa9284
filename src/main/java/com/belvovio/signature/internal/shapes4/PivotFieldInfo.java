/*
 * Holds settings for a PivotField. Flags start at 32765, and copyFrom copies flags, the index
 * range, name and caption but keeps this instance's own pivotField.
 */
package com.belvovio.signature.internal.shapes4;

class PivotFieldInfo {
    PivotField pivotField;
    short flags;
    int startIndex;
    int endIndex;
    String name;
    String caption;

    PivotFieldInfo(PivotField pivotField) {
        this.pivotField = pivotField;
        this.flags = (short) 32765;
    }

    void copyFrom(PivotFieldInfo pivotFieldInfo) {
        this.flags = pivotFieldInfo.flags;
        this.startIndex = pivotFieldInfo.startIndex;
        this.endIndex = pivotFieldInfo.endIndex;
        this.name = pivotFieldInfo.name;
        this.caption = pivotFieldInfo.caption;
    }
}
