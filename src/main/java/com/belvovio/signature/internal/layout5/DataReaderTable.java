/*
 * Adapts a forward-only data reader into a flat merge data source. moveNext advances the reader
 * and latches the end of the data. tryGetValue reads columns of the current row. getOrdinal
 * resolves a field name against the reader's own names first and then against a lazily built array
 * of normalized names. No nested sources are opened, and reset throws, in line with isForwardOnly
 * returning true.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.layout5.net.System.Data.IDataReader;
import com.belvovio.signature.internal.layout5.ref.Ref;

final class DataReaderTable implements MergeDataSource {
    private IDataReader reader;
    private String tableName;
    /**
     * Set once read() reports no more rows; it stays true, so later moveNext calls return false
     * without calling the reader again.
     */
    private boolean endOfData;
    /**
     * Normalized field names, null until the first name lookup that misses the reader's own names.
     */
    private String[] fieldNames;

    DataReaderTable(IDataReader reader, String tableName) {
        this.reader = reader;
        this.tableName = tableName;
    }

    @Override
    public final String getTableName() {
        return this.tableName;
    }

    @Override
    public final boolean isForwardOnly() {
        return true;
    }

    @Override
    public final boolean isNested() {
        return false;
    }

    @Override
    public final int getFieldCount() {
        return this.reader.getFieldCount();
    }

    @Override
    public final int getOrdinal(String fieldName) {
        // Try the reader's own names first, then fall back to the normalized names.
        for (int i = 0; i < this.reader.getFieldCount(); i++) {
            if (StringUtil2.namesEqual(this.reader.getName(i), fieldName)) {
                return i;
            }
        }
        this.loadFieldNames();
        // The second pass compares against names put through MergeUtil.normalizeName, so a
        // normalized spelling still resolves to the same column index.
        return ArrayUtil.indexOf(this.fieldNames, fieldName);
    }

    @Override
    public final boolean tryGetValue(int columnIndex, Ref<Object> value)
        throws Exception {
        // When MergeUtil.isIndexValid rejects the index, the output is cleared to null and false
        // is returned before the reader is touched.
        if (!MergeUtil.isIndexValid(this, columnIndex)) {
            value.set(null);
            return false;
        }
        value.set(this.reader.get(columnIndex));
        return true;
    }

    @Override
    public final boolean getValue(String fieldName, Ref<Object> value)
        throws Exception {
        return MergeUtil.tryGetByName(this, fieldName, value);
    }

    @Override
    public final void reset() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean moveNext() {
        if (this.endOfData)
            return false;
        this.endOfData = !this.reader.read();
        if (!this.endOfData)
            return true;
        return false;
    }

    @Override
    public final MergeDataSource openNested(String fieldName, boolean create) {
        // Every field returns null, matching isNested returning false.
        return null;
    }

    private void loadFieldNames() {
        // Built only once; later lookups reuse the same array.
        if (this.fieldNames != null)
            return;
        this.fieldNames = new String[this.reader.getFieldCount()];
        for (int i = 0; i < this.reader.getFieldCount(); i++) {
            this.fieldNames[i] = MergeUtil.normalizeName(this.reader.getName(i));
        }
    }
}
