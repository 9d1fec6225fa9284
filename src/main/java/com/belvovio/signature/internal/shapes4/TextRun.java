/*
 * Splits a rich text string into runs of text, each paired with the font that applies to it.
 * splitRuns walks the format data, while addRun and addSheetRun cut the substrings and resolve the
 * fonts.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.components.spreadsheet.core.shared.system.ByteConverter;
import com.belvovio.signature.internal.components.spreadsheet.core.shared.system.collections.ListUtil;

import java.util.ArrayList;

class TextRun {

    String text;
    Font font;
    int startIndex;
    int spanWidth = 8;

    static ArrayList splitRuns(RichTextRun richText, Font defaultFont, Workbook workbook) {
        String text = richText.text;
        byte[] data = richText.getData();
        ArrayList list = new ArrayList();
        int oldIndex = -1;
        int oldFontIndex = -1;
        // Each 4-byte entry is an unsigned 16-bit start index followed by an unsigned 16-bit font
        // index. A run ends where the next index differs, and repeated indexes are skipped. For
        // "Hello world" with (0, a) and (6, b), the runs are "Hello " in a and "world" in b.
        for (int i = 0; i < data.length; i += 4) {
            int index = ByteConverter.toInt16(data, i) & 0xffff;
            int fontIndex = ByteConverter.toInt16(data, i + 2) & 0xffff;
            if (index != oldIndex) {
                // If formatting starts after 0, the leading text takes defaultFont. If it starts
                // past the end, the whole text becomes one run in that entry's font.
                if (i == 0 && index != 0) {
                    if (index > text.length()) {
                        addSheetRun(list, text, 0, text.length(), fontIndex, workbook);
                        return list;
                    }
                    addRun(list, text, 0, index, defaultFont, workbook);
                }
                if (oldIndex != -1)
                    addSheetRun(list, text, oldIndex, index, oldFontIndex, workbook);
                oldIndex = index;
                oldFontIndex = fontIndex;
            }
        }
        // The last run reaches the end of the text.
        if (oldIndex != -1 && oldIndex < text.length()) {
            addSheetRun(list, text, oldIndex, text.length(), oldFontIndex, workbook);
        }
        return list;
    }

    private static void addRun(ArrayList list, String text, int start, int end, Font font, Workbook workbook) {
        // Equal start and end still add a run with empty text.
        if (end < start) {
            return;
        }

        TextRun newRun = new TextRun();
        newRun.text = text.substring(start, start + (end - start));
        newRun.font = font;

        ListUtil.add(list, newRun);
    }

    private static void addSheetRun(ArrayList list, String text, int start, int end, int fontIndex, Workbook workbook) {
        if (start > end) {
            return;
        }
        // A start at or past the end of the text gives no run, and ends are clamped to the text
        // length.
        if (start >= text.length()) {
            return;
        }
        if (end > text.length()) {
            end = text.length();
        }

        TextRun newRun = new TextRun();
        newRun.text = text.substring(start, start + (end - start));
        if (fontIndex < 0) {
            newRun.font = null;
        } else {
            // Stored indexes above 4 shift down by one, so 5 reads list entry 4. An index past the
            // end of the list falls back to font 0.
            if (fontIndex > 4) {
                fontIndex--;
            }
            if (fontIndex >= workbook.getWorksheets().getFonts().getCount()) {
                newRun.font = workbook.getWorksheets().getFonts().get(0);
            } else {
                newRun.font = workbook.getWorksheets().getFonts().get(fontIndex);
            }
        }
        ListUtil.add(list, newRun);
    }
}
