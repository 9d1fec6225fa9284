/*
 * Adapts an IMailMergeDataSource to MergeDataSource by forwarding the table name, row moves, value
 * lookup by name and child sources, which are wrapped the same way. It reports a flat source
 * without children; field count, index access and reset throw UnsupportedOperationException, so
 * callers can only read by name and move forward.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.ref.Ref;

final class MergeDataSourceAdapter implements MergeDataSource
{
    private IMailMergeDataSource source;

    private MergeDataSourceAdapter(IMailMergeDataSource source3)
    {
        this.source = source3;
    }

    static MergeDataSource wrap(IMailMergeDataSource source)
    {
        // Null in gives null out, so a missing child source stays null.
        return (source == null) ? null : new MergeDataSourceAdapter(source);
    }

    @Override
    public final String getTableName()
        throws Exception
    {
        return this.source.getTableName();
    }
    @Override
    public final boolean isHierarchical()
    {
        return false;
    }
    @Override
    public final boolean hasChildren()
    {
        return false;
    }
    @Override
    public final int getFieldCount()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean moveNext()
        throws Exception
    {
        return this.source.moveNext();
    }
    @Override
    public final int getFieldIndex(String name)
    {
        throw new UnsupportedOperationException();
    }
    @Override
    public final boolean getValueAt(int index, Ref<Object> result)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean getValue(String name, Ref<Object> result)
        throws Exception
    {
        return this.source.getValue(name, result);
    }

    @Override
    public final MergeDataSource getChildDataSource(String alias, boolean foreign)
        throws Exception
    {
        // The foreign flag is ignored; only the alias is passed on.
        return MergeDataSourceAdapter.wrap(this.source.getChildDataSource(alias));
    }
    @Override
    public final void reset()
    {
        throw new UnsupportedOperationException();
    }
}
