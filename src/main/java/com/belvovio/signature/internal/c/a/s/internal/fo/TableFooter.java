/*
 * Table-footer node with type code 77 that lets the base class begin and end the element first,
 * then passes itself to the handler's visitTable on begin and leaveTable on end.
 */
package com.belvovio.signature.internal.c.a.s.internal.fo;

import com.belvovio.signature.internal.c.a.s.internal.fotree.FoNode;

public class TableFooter extends FoTable {
    public TableFooter(FoNode parentContext) {
        super(parentContext);
    }

    @Override
    public void begin() {
        super.begin();
        getHandler().visitTable(this);
    }

    @Override
    public void end() {
        super.end();
        getHandler().leaveTable(this);
    }

    @Override
    public String getElementName() {
        return "table-footer";
    }

    @Override
    public int getNodeType() {
        return 77;
    }
}
