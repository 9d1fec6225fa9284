package com.belvovio.signature.internal.c.a.i.internal.layout;

import com.belvovio.signature.internal.core.port.imaging.internal.elements.Margin2;

/// <summary>
/// Groups row cells.
/// A row has a defined size composed of its contents.
/// </summary>
public class ColumnPanel extends Panel {
    protected int columnIndex;

    // Creates the next cell, adds it to this panel and returns it.
    public RowCell getCell() {

        // Create next cell
        RowCell cell = owner.getNodes().createRow(columnIndex, this );
        addChild(cell );

        return cell;
    }


    public ColumnPanel(float widthToCut, Margin2 margin, int cellCount, TableBuilder owner) {
        super(widthToCut, margin, owner);
        columnIndex = cellCount;
    }

    @Override
    public Panel copy() {
        ColumnPanel result = new ColumnPanel(width, getMargin(), columnIndex, owner );
        result.setPosition( getPosition() );
        return result;
    }

}
