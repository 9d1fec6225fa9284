/*
 * Caches the table a builder produces. getCachedTable creates the wrapper from getBlob() on first
 * use and reuses it afterwards, and invalidate drops it so the next build creates a fresh one. The
 * class reports itself ready, with zero count and zero size, so build returns null only if a
 * subclass overrides isReady.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonttables2;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio.FontWriter;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio.TableBlob;

public abstract class FontTable extends CrossRefItem.CrossRefItemBuilder {
    protected FontTable(CrossRefEntry entry, FontWriter writer) {
        super(entry, writer);
    }

    protected FontTable(CrossRefEntry entry, TableBlob blob) {
        super(entry, blob);
    }

    protected FontTable(CrossRefEntry entry) {
        super(entry);
    }

    protected TableWrapper getCachedTable() {
        if (this.cachedTable == null) {
            this.cachedTable = this.createTable(this.getBlob());
        }
        return this.cachedTable;
    }

    @Override
    protected void invalidate() {
        this.cachedTable = null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public int getSize(FontWriter target) {
        return 0;
    }

    @Override
    public TableWrapper build() {
        if (!this.isReady())
            return null;

        TableWrapper table = this.getCachedTable();

        // onBuilt runs on every build, even when the cached wrapper is handed out again.
        this.onBuilt(table);
        return table;
    }

    private TableWrapper cachedTable;
}
