/*
 * Record of type 4090 built over the given record collection.
 */
package com.belvovio.signature.internal.ppt.records;

public class NotesContainer extends IntValueRecord2 {
    public NotesContainer(RecordCollection2 collection) {
        super(collection);
        getHeader().setRecordType(4090);
    }
}
