/*
 * A parser node that gathers the tables produced by its single TableNode child into a
 * TableCollection. reset installs a fresh collection before the base reset, and accept appends the
 * table of each accepted TableNode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class FontTableList extends ParserNode
{
    private TableCollection tables;

    public FontTableList(FontStream root)
    {
        super(root, null);
        super.setChildren(new ParserNode[] {new TableNode(root, this, true, true) });

        // Empty marker arrays give this node no start or end byte sequences of its own.
        startMarkers = new byte[0][];
        endMarkers = new byte[0][];
    }

    /**
     * Returns null until reset or setTables has run.
     */
    public TableCollection attachChildren()
    {
        return tables;
    }

    public void setTables(TableCollection tables)
    {
        this.tables = tables;
    }

    @Override
    public void reset()
    {
        setTables(new TableCollection());
        super.reset();
    }

    @Override
    public void accept(Object obj)
    {
        TableNode item = TypeConverter.tryCast(obj, TableNode.class);
        if (item != null)
        {
            attachChildren().add(item.getTable());
        }

        super.accept(obj);
    }

    @Override
    protected void advance(int direction)
    {
        super.advance(direction);
    }
}
