/*
 * Keeps a list of Worksheet2 entries tied to one WorksheetCollection and matches foreign entries
 * to local ones by style. getOrAddSheet returns the entry itself when it already belongs here.
 * Otherwise it looks for a local entry with an equal style through indexOfSheet, and only when
 * none is found does it copy the entry in and append it.
 */
package com.belvovio.signature.internal.office.spreadsheet.engine;

import com.belvovio.signature.internal.office.spreadsheet.engine.runtime.system.collections.ListUtil;

class Worksheet2Collection extends CollectionBase {
    WorksheetCollection worksheets;

    Worksheet2Collection(WorksheetCollection worksheets) {
        this.worksheets = worksheets;
    }

    WorksheetCollection getWorksheets() {
        return worksheets;
    }

    Worksheet2 getOrAddSheet(Worksheet2 sheet, Worksheet sh, CopyOptions copyOptions) {
        if (sheet.owner.worksheets == this.worksheets) {
            return sheet;
        } else {
            int index = indexOfSheet(sheet);
            if (index != -1) {
                return itemAt(index);
            } else {
                Worksheet2 ws2;
                ws2 = new Worksheet2(this);
                ws2.copy(sheet, copyOptions);
                addSheet(ws2);
                return ws2;
            }
        }
    }

    public int indexOfSheet(Worksheet2 sh) {
        // The style is read from the source entry's own pool, then located in this collection's
        // pool by key and value; any exception during that lookup is reported as no match (-1).
        StyleInfo st1 = sh.getWorksheets().getStylePool().getByKey((long) sh.format.styleIndex);
        int styleIndex;

        try {
            FormatOptions formatOptions = new FormatOptions(this.worksheets.getWorkbook(), 0);
            formatOptions.prepare();
            styleIndex = getWorksheets().getStylePool().indexOf(st1.getKey(), st1.getValue(formatOptions));
        } catch(Exception e){
            return -1;
        }

        if (styleIndex != -1) {
            StyleInfo st2 = getWorksheets().getStylePool().getAt(styleIndex);
            Worksheet2Collection list = getWorksheets().getWorksheet2Collection();
            int count = list.getCount();

            // The first entry whose style index equals the matched style's index is returned.
            for (int i = 0; i < count; ++i) {
                if (list.itemAt(i).format.styleIndex == st2.index) {
                    return i;
                }
            }
        }

        return -1;
    }

    int addSheet(Worksheet2 value) {
        ListUtil.add(InnerList, value);
        // The returned position of the new entry is always the last index.
        return InnerList.size() - 1;
    }

    public Worksheet2 itemAt(int index) {
        return InnerList.get(index);
    }

    @Override
    public Object get(int index) {
        return itemAt(index);
    }
}
