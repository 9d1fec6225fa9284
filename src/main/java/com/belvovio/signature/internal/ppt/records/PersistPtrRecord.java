/*
 * A package-private RecordBase built with 61481 and the short 1764 that adds no behavior of its
 * own.
 */
package com.belvovio.signature.internal.ppt.records;

class PersistPtrRecord extends RecordBase {
    PersistPtrRecord() {
        super(61481, (short) 1764);
    }
}
