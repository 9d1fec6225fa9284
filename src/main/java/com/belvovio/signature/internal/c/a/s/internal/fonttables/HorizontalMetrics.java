/*
 * Read-only table of 2-byte advance widths indexed by glyph, plus a builder that wraps given data
 * in this table with its header. The entry count is derived from the data size.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonttables;

import com.belvovio.signature.internal.c.a.s.internal.buffers.ByteSink;
import com.belvovio.signature.internal.c.a.s.internal.buffers.ByteWriter;
import com.belvovio.signature.internal.c.a.s.internal.tablebase.DataTableBuilder;
import com.belvovio.signature.internal.c.a.s.internal.tablebase.FontDataTable;
import com.belvovio.signature.internal.c.a.s.internal.tablebase.TableBase;
import com.belvovio.signature.internal.c.a.s.internal.tablebase.TableHeader;

public class HorizontalMetrics extends TableBase {
    protected HorizontalMetrics(TableHeader buffer, ByteSink data) {
        super(buffer, data);
    }

    public final int getAdvanceWidth(int glyphIndex) {
        // Entry n starts at byte n*2. For example, glyph 3 reads the unsigned word at bytes 6–7.
        // glyphIndex is not range-checked here.
        return data.readUFWord(glyphIndex * 2);
    }

    public final int getMetricCount() {
        // Integer division drops a trailing odd byte: 9 data bytes give 4 metrics.
        return dataSize() / 2;
    }

    // region Builder
    public static class HorizontalMetricsBuilder extends DataTableBuilder {
        // Methods : Construction

        public static HorizontalMetricsBuilder create(TableHeader attrs, ByteWriter writer) {
            return new HorizontalMetricsBuilder(attrs, writer);
        }

        // Methods : Process

        protected HorizontalMetricsBuilder(TableHeader attrs, ByteWriter data) {
            super(attrs, data);
        }

        @Override
        protected FontDataTable createTable(ByteSink data) {
            return new HorizontalMetrics(header(), data);
        }
    }
// endregion
}
