/*
 * A field-separator node made from the character U+0014, optionally carrying an OleObjectImpl.
 * getNodeType returns 23, and accept dispatches to visitFieldSeparator and converts the visitor's
 * action to a boolean.
 */
package com.belvovio.signature.internal.layout5;

public class FieldSeparator extends FieldChar
{
    private OleObjectImpl oleObject;

    FieldSeparator(DocumentBase docBase, PropertyCollection3 props, int position)
    {
        super(docBase, '\u0014', props, position);

        // With this constructor getOleObject returns null.
        this.oleObject = null;
    }

    FieldSeparator(DocumentBase docBase, PropertyCollection3 props, int position, OleObjectImpl oleObj)
    {
        super(docBase, '\u0014', props, position);

        this.oleObject = oleObj;
    }

    @Override
    public int getNodeType()
    {
        return 23;
    }

    final OleObjectImpl getOleObject()
    {
        return oleObject;
    }

    @Override
    public boolean accept(DocumentVisitor documentVisitor) throws Exception
    {
        return visitorActionToBool(documentVisitor.visitFieldSeparator(this));
    }
}
