/*
 * Int-value record tied to a parent collection, with header type 0x0FF9.
 */
package com.belvovio.signature.internal.ppt.records;

public class ObjectRefRecord extends IntValueRecord2 {
    public ObjectRefRecord(RecordCollection2 parent) {
        super(parent);
        getHeader().setType(0x0FF9);
    }
}
