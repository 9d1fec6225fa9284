/*
 * Builds a record with id 0xcf and a two-byte payload whose first byte is 1 when the item settings
 * are indexed and 0 otherwise.
 */
package com.belvovio.signature.internal.shapes4;

class BooleanOptionRecord extends BiffRecord2 {
    /**
     * 
     * @param sharedSettings Item settings
     */
    BooleanOptionRecord(PivotPageFieldItems sharedSettings) {
        super();
        this.recordId = 0xcf;
        this.data = new byte[2];
        if (sharedSettings.indexed) {
            this.data[0] = 1;
        }
    }
}
