/*
 * A link resource of type 2 with a fixed id, optionally seeded with data sources when it is
 * constructed.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

public class IndexedItemGroupRecord extends LinkResource {
    public IndexedItemGroupRecord() {
        super(null);
        this.setType(2);
    }

    public IndexedItemGroupRecord(DataSource[] content) {
        super(content);
        this.setType(2);
        addDataSources(content);
    }

    @Override
    public int getId() {
        return 1819175749;
    }

    @Override
    int getHeaderTypeId(int version) {
        // Above version 1 the header uses a fixed code; otherwise it uses the record's own
        // signature code.
        return version > 1 ? 943863348 : getSignatureCode();
    }
}
