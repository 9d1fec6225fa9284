/*
 * A default link resource that only fixes the id; both constructors pass their content to the
 * base.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

public class ItemGroupRecord extends DefaultLinkResource {
    public ItemGroupRecord() {
        super(null);
    }

    public ItemGroupRecord(DataSource[] content) {
        super(content);
    }

    @Override
    public int getId() {
        return 1819175731;
    }
}
