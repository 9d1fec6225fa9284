/*
 * Concrete font table builder, made through the static create factory from an entry and a writer,
 * whose built table is a CrossRefItem over the entry and the builder's data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonttables2;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio.FontWriter;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio.TableBlob;

public class FontSubtable extends FontTable {
    private FontSubtable(CrossRefEntry entry, FontWriter writer) {
        super(entry, writer);
    }

    private FontSubtable(CrossRefEntry entry, TableBlob blob) {
        super(entry, blob);
    }

    @Override
    protected TableWrapper createTable(TableBlob blob) {
        // Uses getBlob() directly, which is the same value FontTable's cache passes in as blob.
        return new CrossRefItem(this.getEntry(), this.getBlob());
    }

    public static FontSubtable create(CrossRefEntry entry, FontWriter writer) {
        return new FontSubtable(entry, writer);
    }
}
