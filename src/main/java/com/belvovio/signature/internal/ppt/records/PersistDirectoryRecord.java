/*
 * A RecordBase built with 61471 and the short 1960 that adds no behavior of its own.
 */
package com.belvovio.signature.internal.ppt.records;

public class PersistDirectoryRecord extends RecordBase {
    public PersistDirectoryRecord() {
        super(61471, (short) 1960);
    }
}
