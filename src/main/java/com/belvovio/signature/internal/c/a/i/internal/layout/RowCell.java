package com.belvovio.signature.internal.c.a.i.internal.layout;

import com.belvovio.signature.internal.core.shared.lib.internal.elements.Element2;
import com.belvovio.signature.internal.core.port.imaging.internal.elements.Margin2;
import com.belvovio.signature.internal.graphics.FloatPoint;

/// <summary>
/// Represents a cell in a row.
/// A cell has a size that can grow depending on content length.
/// </summary>
public class RowCell extends Panel {
    private final int index;

    public int getIndex() { return index; }


    public RowCell(float width, Margin2 margin, int index, TableBuilder owner) {
        super(width, margin.copy(), owner);
        this.index = index;
    }


    public CellPart getTextPart() {
        // Create new group:
        CellPart part = owner.getNodes().createCell(this );
        addChild(part );
        return part;
    }
    @Override
    public  Element2 addChild(Element2 elem) {
        //  Note: this implementation ensure that the x offset of a cell depends on preceding cells in the row.
        float nextX = getBounds().getX() + this.sumWidths();  // stack horizontally according to preceding cells.

        Element2 elem1 = super.addChild(elem);
        // after addition, position the element:
        elem1.setPosition( new FloatPoint(nextX, getBounds().getY() + elem1.getSize().getHeight()).copy() );

        return elem1;
    }


    @Override
    public float getContentHeight() {
        float n = 0;

        for (Element2 elem : this ) {
            n = Math.max( elem.getSize().getHeight(), n) ;
        }

        return n;
    }
}
