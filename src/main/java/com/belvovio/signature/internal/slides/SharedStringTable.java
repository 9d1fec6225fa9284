/*
 * Holds a chart data workbook's shared strings as an indexed list. addString and addRichString
 * append an item and return its zero-based index, which getString and getItem take back.
 * totalLength and totalCount are reset by clear together with the list, and nothing shown here
 * otherwise updates them.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SharedStringItem;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextRun2;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

final class SharedStringTable {
    private List<SharedStringItem> strings = new List<SharedStringItem>();
    private ChartDataWorkbook workbook;
    long totalLength;
    long totalCount;
    private ExtensionList2 extensionList;

    SharedStringTable(ChartDataWorkbook workbook) {
        this.workbook = workbook;
    }

    public void clear() {
        this.totalLength = this.totalCount = 0L;
        this.strings.clear();
    }

    public int getCount() {
        return this.strings.size();
    }

    public String getString(int index) {
        SharedStringItem ssi = this.strings.get_Item(index);
        // Plain text is returned when present. Otherwise the text of every run is concatenated in
        // order. An item with no text and no runs throws NotImplementedException.
        String result = ssi.getText();
        if (result != null)
            return result;
        if (ssi.getRuns().length > 0) {
            for (TextRun2 run : ssi.getRuns())
                result = StringHelper.concat(result, run.getText());

            return result;
        }
        throw new NotImplementedException(StringHelper.concatAll(new String[] { "SharedString with index ",
                Int32Helper.format(index), " has unknown type" }));
    }

    ExtensionList2 getExtensionList() {
        return extensionList;
    }

    void setExtensionList(ExtensionList2 value) {
        extensionList = value;
    }

    int addString(String text) {
        SharedStringItem item = new SharedStringItem();
        item.setText(text);
        this.strings.addItem(item);
        // For example, on an empty table the first add returns 0 and the second returns 1.
        return this.strings.size() - 1;
    }

    int addRichString(SharedStringItem item) {
        this.strings.addItem(item);
        return this.strings.size() - 1;
    }

    SharedStringItem getItem(int index) {
        return this.strings.get_Item(index);
    }
}
