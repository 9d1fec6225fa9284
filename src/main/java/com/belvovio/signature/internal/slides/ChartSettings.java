/*
 * Describes one node in a tree of chart settings: a grid with row and column counts, a value,
 * enabled flag, scale, label, flags, per-column text and a cell address, plus reset and child add,
 * list and remove operations.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;

interface ChartSettings {

    CellGrid getGrid();

    int getRowCount();

    int getColumnCount();

    Object getValue();

    Boolean isEnabled();

    Double getScale();

    String getLabel();

    byte getFlags();

    String getText(int column);

    String getText(int column, boolean recursively);

    CellAddress getAddress();

    void reset();

    void addChild(ChartSettings element);

    IGenericEnumerable<ChartSettings> getChildren();

    void removeChild(ChartSettings element);

}
