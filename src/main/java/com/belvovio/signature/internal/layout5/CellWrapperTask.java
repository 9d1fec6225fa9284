/*
 * Wraps the contents of the table cell around a given element in a full-size inline-block div, and
 * copies the row's numeric height onto that div. The constructor only stores the element. run
 * later finds the nearest th or td ancestor and builds the div's style. It then moves every child
 * of the cell into the div, in order, and makes the div the cell's only child.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

class CellWrapperTask extends Task {
    private Element2 cell;

    CellWrapperTask(Element2 cell) {
        String name = cell.getName();
        this.cell = cell;
    }

    @Override
    final void run() {
        // The cell is looked up again on each call, starting from the stored element's ancestors
        // rather than from the element itself.
        Element2 table_cell = this.findCell();
        Element2 div = new Element2("div");
        CssDeclarations cssB = new CssDeclarations();
        cssB.addText("display", "inline-block");
        cssB.addText("overflow", "visible");
        cssB.addPercent("height", 100.0);
        cssB.addPercent("width", 100.0);
        Element2 row = table_cell.getOwner();
        if (row != null && !"tr".equals(row.getName())) {
            String rowName = row.getName();
        }

        // The height comes from the cell's owner, so a row height such as 30px is added after the
        // 100% height declared above.
        Declaration height_property = row.getStyle().getProperty("height");
        if (height_property != null && height_property.getValue().first() instanceof UnitValue) {
            int cnt = height_property.getValue().getCount();
            int first_value_type = height_property.getValue().first().getValueType();
            // Only a UnitValue first height value is copied; a keyword height is skipped.
            UnitValue value = (UnitValue) height_property.getValue().first();
            cssB.addLength("height", value.getDoubleValue(), value.getUnit());
        }

        div.getAttributes().add(new StyleAttribute(cssB.toBlock()));

        // Always taking index 0 keeps the children in their original order inside the div.
        while (table_cell.getChildren12().getCount() != 0) {
            LinkedTreeNode cur = table_cell.getChildren12().get(0);
            table_cell.getChildren12().remove(cur);
            div.getChildren12().add(cur);
        }

        // The div is appended only after the loop has emptied the cell, so it ends up as the
        // cell's single child.
        table_cell.getChildren12().add(div);
    }

    @Override
    final boolean chainTo(Task other) {
        CellWrapperTask wrapper = (CellWrapperTask) ObjectUtil.safeCast(other, CellWrapperTask.class);
        // Two wrapper tasks match when they resolve to the same cell, even if they were built from
        // different elements inside it.
        return wrapper != null && this.findCell() == wrapper.findCell();
    }

    private Element2 findCell() {
        Element2 result = null;
        Element2 dep;

        // The walk stops at the first th or td it finds, so an element inside nested tables
        // resolves to its innermost enclosing cell.
        for (dep = this.cell.getOwner(); dep != null && result == null; dep = dep.getOwner()) {
            if ("th".equals(dep.getName()) || "td".equals(dep.getName())) {
                result = dep;
            }
        }

        return result;
    }
}
