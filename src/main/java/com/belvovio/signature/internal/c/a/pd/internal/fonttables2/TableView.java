/*
 * Extends the table wrapper with a second blob and an integer flags value, and pairs it with a
 * builder that keeps a second blob next to whatever data source its superclass holds. Subclasses
 * reach the extra blob through getTable and change flags only through the protected setter, and
 * flags start at 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonttables2;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio.FontWriter;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio.TableBlob;

public abstract class TableView extends TableWrapper {
    protected TableView(TableBlob data, TableBlob table) {
        super(data);
        this.table = table;
    }

    protected TableView(TableBlob data) {
        this(data, null);
    }

    protected TableView(TableBlob data, int startIndex, int length) {
        // Wraps only the slice of data starting at startIndex with the given length. The cast
        // requires slice to return a TableBlob, and the second blob stays null.
        this((TableBlob) data.slice(startIndex, length));
    }

    protected TableBlob getTable() {
        return this.table;
    }

    public int getFlags() {
        return this.flags;
    }

    protected void setFlags(int value) {
        this.flags = value;
    }

    private TableBlob table;
    private int flags = 0;

    public abstract static class TableViewBuilder extends TableWrapper.TableBuilder {
        protected TableViewBuilder(TableBlob data, TableBlob table) {
            super(data);
            this.table = table;
        }

        protected TableViewBuilder(FontWriter writer, TableBlob table) {
            super(writer);
            this.table = table;
        }

        protected TableViewBuilder(TableBlob data) {
            super(data);
        }

        protected TableViewBuilder(FontWriter writer) {
            super(writer);
        }

        protected TableViewBuilder(int maxSize) {
            super(maxSize);
        }

        protected TableBlob getTable() {
            return this.table;
        }

        private TableBlob table;
    }
}
