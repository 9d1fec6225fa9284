/*
 * Adapts a ChartDataWorksheet to the CellGrid interface, so callers can read the worksheet's
 * cells, name and owning workbook's element accessor through one type. Callers pass 1-based rows
 * and columns, and each cell method subtracts one before calling the sheet data reader, which is
 * 0-based. The cell methods return each ChartDataCell's ChartSettings, not the cell itself.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;

class ChartWorksheetAdapter implements CellGrid {

    @Override
    public final ChartElementAccessor getRoot() {
        return worksheet.getWorkbook().getElementAccessor();
    }

    @Override
    public final String getName() {
        return worksheet.getName();
    }

    public ChartWorksheetAdapter(ChartDataWorksheet worksheet) {
        this.worksheet = worksheet;
    }

    private ChartDataWorksheet worksheet;

    @Override
    public final ChartSettings getCell(int r, int c) {
        // Looks the cell up by position, so (1,1) reads reader cell (0,0). There is no null check
        // between the cast and getSettings, unlike getMergedCell.
        return (TypeHelper.tryCast(worksheet.getSheetDataReader().getCellObject(r - 1, c - 1), ChartDataCell.class)).getSettings();
    }

    @Override
    public final ChartSettings getMergedCell(int r, int c) {
        // findCell can return null, and in that case this method returns null instead of settings.
        ChartDataCell cell = worksheet.getSheetDataReader().findCell(r - 1, c - 1);
        if (cell != null) {
            return (TypeHelper.tryCast(cell, ChartDataCell.class)).getSettings();
        }

        return null;
    }

    @Override
    public final IGenericList<ChartSettings> getCellRange(int r1, int c1, int r2, int c2) {
        // All four bounds shift down by one, so the range (1,1)-(2,3) is requested from the reader
        // as (0,0)-(1,2).
        IGenericList cells = worksheet.getSheetDataReader().getCellRange(r1 - 1, c1 - 1, r2 - 1, c2 - 1);
        ChartSettings[] settings = new ChartSettings[cells.size()];
        for (int i = 0; i < settings.length; i++) {
            // The output array follows the reader's list order, and each element is cast directly
            // to ChartDataCell.
            settings[i] = ((ChartDataCell) cells.get_Item(i)).getSettings();
        }

        return SystemArray.wrap(settings);
    }

    @Override
    public final ShapeCollection2 resolveItem(ShapeContext2 context) {
        // The renderer is built by the caller's context over a PairVisitor that wraps the
        // worksheet's data source.
        return context.createRenderer(new PairVisitor(worksheet.getDataSource()));
    }
}
