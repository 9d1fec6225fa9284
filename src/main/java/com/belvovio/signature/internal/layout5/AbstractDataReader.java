/*
 * Serves as a merge data source that stands on one implicit record: moveNext succeeds once, and
 * getChildView passes the requested table name to createNested, which subclasses implement to
 * supply nested data. Every other member, including reset and all value lookups, throws
 * IllegalStateException, so callers may only advance and open child views.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.ref.Ref;

/**
 * Data source that exposes a single record; only moving to it and opening child views are supported.
 */
abstract class AbstractDataReader implements MergeDataSource {
    /**
     * Set by the first moveNext and never cleared, because reset throws instead of rewinding.
     */
    private boolean hasMoved;

    @Override
    public final String getTableName() {
        throw new IllegalStateException();
    }

    @Override
    public final boolean isTableAware() {
        throw new IllegalStateException();
    }

    @Override
    public final boolean hasCurrent() {
        throw new IllegalStateException();
    }

    @Override
    public final int getFieldCount() {
        throw new IllegalStateException();
    }

    @Override
    public final void reset() {
        throw new IllegalStateException();
    }

    @Override
    public final boolean moveNext() {
        // Only the first call succeeds.
        if (hasMoved)
            return false;

        hasMoved = true;
        return true;
    }

    @Override
    public final int getColumnOrdinal(String columnName) {
        throw new IllegalStateException();
    }

    @Override
    public final boolean tryGetValueAt(int index, Ref<Object> value) {
        throw new IllegalStateException();
    }

    @Override
    public final boolean getValue(String fieldName, Ref<Object> value) {
        throw new IllegalStateException();
    }

    /**
     * The autoAdvance flag is ignored; only the table name reaches createNested.
     */
    @Override
    public final MergeDataSource getChildView(String tableName, boolean autoAdvance) throws Exception {
        return createNested(tableName);
    }

    protected abstract MergeDataSource createNested(String tableName) throws Exception;
}
