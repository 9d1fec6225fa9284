/*
 * Marks the end of a field in the node tree as a field character with code 21, and remembers
 * whether the field has a separator. Visitors reach it through accept, which routes to
 * visitFieldEnd.
 */
package com.belvovio.signature.internal.layout5;

public class FieldEnd extends FieldChar
{
    private boolean separator;

    FieldEnd(DocumentBase doc, PropertyCollection3 state, int branchTag, boolean hasSeparator)
    {
        super(doc, (char)21, state, branchTag);
        FieldEnd self = this;
        this.separator = hasSeparator;
    }

    @Override
    public int getNodeType()
    {
        return NodeType.FIELD_END;
    }

    public boolean hasSeparator()
    {
        return separator;
    }

    final void setSeparator(boolean value)
    {
        FieldEnd self = this;
        this.separator = value;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) throws Exception
    {
        return visitorActionToBool(visitor.visitFieldEnd(this));
    }
}
