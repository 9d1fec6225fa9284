/*
 * Byte-array record whose constructor fixes the record type to 0x0402.
 */
package com.belvovio.signature.internal.ppt.records;

public class NotesListContainer extends ByteArrayRecord {

    NotesListContainer() {
        super(0x0402);
    }
}
