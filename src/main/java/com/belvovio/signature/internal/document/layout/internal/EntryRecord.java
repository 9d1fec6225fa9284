/*
 * Concrete record that passes an entry name, start offset, length and signature index to its base
 * class.
 */
package com.belvovio.signature.internal.document.layout.internal;

/*package*/ final class EntryRecord extends ChildCollectorBase {

    public EntryRecord() {}

    public EntryRecord(String entryName, int startOffset, long length, int signatureIndex) {
        super(entryName, startOffset, length, signatureIndex);
    }
}
