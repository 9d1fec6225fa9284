// Stand-in for the spreadsheet engine's WorksheetCollection (internal.shapes4): the sheets of a
// workbook by index, one Worksheet object per Apache POI sheet.
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.List;

/** The worksheets of a workbook, in tab order. */
public class WorksheetCollection {
    private final List<Worksheet> sheets = new ArrayList<Worksheet>();

    WorksheetCollection(Workbook workbook) {
        org.apache.poi.ss.usermodel.Workbook poi = workbook.poi();
        for (int i = 0; i < poi.getNumberOfSheets(); i++) {
            sheets.add(new Worksheet(workbook, poi.getSheetAt(i)));
        }
    }

    public int getCount() {
        return sheets.size();
    }

    /** The worksheet at a zero-based index. */
    public Worksheet get(int index) {
        return sheets.get(index);
    }
}
