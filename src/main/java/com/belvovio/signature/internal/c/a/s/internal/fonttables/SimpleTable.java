/*
 * Table that only wraps its header and data, with no accessors of its own. Its builder supplies
 * only table creation, which joins the builder's header to the given data.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonttables;

import com.belvovio.signature.internal.c.a.s.internal.buffers.ByteSink;
import com.belvovio.signature.internal.c.a.s.internal.buffers.ByteWriter;
import com.belvovio.signature.internal.c.a.s.internal.tablebase.DataTableBuilder;
import com.belvovio.signature.internal.c.a.s.internal.tablebase.FontDataTable;
import com.belvovio.signature.internal.c.a.s.internal.tablebase.TableBase;
import com.belvovio.signature.internal.c.a.s.internal.tablebase.TableHeader;

/**
 * Reads go through the TableBase data.
 */
public class SimpleTable extends TableBase {
    protected SimpleTable(TableHeader buffer, ByteSink data) {
        super(buffer, data);
    }

    // region Builder
    public static class SimpleTableBuilder extends DataTableBuilder {
        // Methods : Construction

        public static SimpleTableBuilder create(TableHeader attrs, ByteWriter writer) {
            return new SimpleTableBuilder(attrs, writer);
        }

        // Methods : Process

        protected SimpleTableBuilder(TableHeader attrs, ByteWriter data) {
            super(attrs, data);
        }

        @Override
        protected FontDataTable createTable(ByteSink data) {
            // A new table uses the builder's header.
            return new SimpleTable(header(), data);
        }
    }
// endregion
}
