/*
 * Computes a sheet's top, left, width and height in EMU. The constructor copies the page size, row
 * range and offsets from the SheetLayout and LayoutState. Each compute method combines these with
 * a RenderState's offsets, row infos, autofit groups and scale factors. dispose drops the layout
 * reference.
 */
package com.belvovio.signature.internal.vendor.cells.shapes4;

import com.belvovio.signature.internal.vendor.cells.shapes4.common.system.DisposableState;

class RowMeasure implements DisposableState {
    SheetLayout sheet;
    int firstRow;
    int lastRow;
    double leftOffset;
    double topOffset;
    int sheetWidth;
    int sheetHeight;
    String unusedName;
    String unusedLabel;

    RowMeasure(SheetLayout sheet, LayoutState layoutState) {
        this.sheet = sheet;
        sheetWidth = this.sheet.getPageSetup().getWidth();
        sheetHeight = this.sheet.getPageSetup().getHeight();
        firstRow = this.sheet.getFirstRow();
        lastRow = this.sheet.getLastRow();
        leftOffset = layoutState.leftOffset;
        topOffset = layoutState.topOffset;
    }

    int computeTop(RenderState renderState) {
        int result = UnitConverter.pointsToEmuRounded(renderState.topOffset + leftOffset);
        // Adds the height of each row from renderState.firstRow up to, but not including, lastRow.
        // Rows with no info add nothing.
        for (int rowIndex = renderState.firstRow; rowIndex < lastRow; rowIndex++) {
            Object rowInfo = renderState.rowInfos.get(rowIndex);
            if (rowInfo != null)
                result += ((RowInfo) rowInfo).height;
        }
        return result;
    }

    int computeLeft(RenderState renderState) {
        double result = (renderState.leftOffset + topOffset) * renderState.scales[1];
        int groupCount = renderState.autoFits.size();
        for (int i = 0; i < groupCount; i++) {
            RowAutoFitter autoFit = (RowAutoFitter) renderState.autoFits.get(i);
            // Only autofit groups that start before firstRow shift the left edge, each by its
            // scale.
            if (autoFit.startIndex < firstRow)
                result += (double) autoFit.scale;
        }

        return UnitConverter.pointsToEmuRounded(result);
    }

    int computeWidth(RenderState renderState) {
        // scales[0] scales the width and scales[1] the height. For example, a 200-pixel sheet at
        // scale 1.5 becomes 300 pixels before conversion to EMU.
        return UnitConverter.pixelsToEmuRounded(sheetWidth * renderState.scales[0]);
    }

    int computeHeight(RenderState renderState) {
        return UnitConverter.pixelsToEmuRounded(sheetHeight * renderState.scales[1]);
    }

    @Override
    public void dispose() {
        this.sheet = null;
    }
}
