/*
 * Builds a record of type 10 with an empty body.
 */
package com.belvovio.signature.internal.vendor.cells.shapes4;

class EofRecord extends RecordBase {
    EofRecord() {
        setRecordType(10);
        setLength(0);
    }
}
