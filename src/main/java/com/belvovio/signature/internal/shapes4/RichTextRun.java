/*
 * Holds a string, stored in name, together with its rich-text formatting in one of two forms:
 * packed byte runs in data, or a list of FontSetting objects. Each run's start is checked against
 * name.length(), so the name's characters are what the runs index. loadFromBytes and decodeRuns
 * turn the bytes into FontSettings. setData puts bytes back and drops the list. getFontRuns
 * produces a run list from whichever form is present, preferring the list. The copy methods always
 * duplicate the byte array. They either share the FontSetting objects or rebuild them against a
 * target worksheet collection, and the two equality checks compare either form.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.formats.impl.spreadsheet.platform.system.ByteConverter;
import com.belvovio.signature.internal.formats.impl.spreadsheet.platform.system.StringUtil;
import com.belvovio.signature.internal.formats.impl.spreadsheet.platform.system.collections.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

class RichTextRun extends PoolEntry {
    // Runs of 4 bytes each: 16-bit start index followed by a 16-bit font index.
    byte[] data;
    /**
     * The decoded form: FontSetting objects in text order. When it is null, the raw runs in data
     * are the source of formatting.
     */
    ArrayList fontSettings;

    RichTextRun() {
    }

    RichTextRun(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    RichTextRun(String name, byte[] data, int index) {
        this.name = name;
        this.data = data;
        this.index = index;
    }

    @Override
    PoolEntry copy() {
        RichTextRun richTextRun = new RichTextRun();
        richTextRun.assign(this);
        return richTextRun;
    }

    @Override
    void assign(PoolEntry poolEntry) {
        super.assign(poolEntry);
        if (poolEntry instanceof RichTextRun) {
            RichTextRun richTextRun = (RichTextRun) poolEntry;
            if (richTextRun.data != null) {
                this.data = new byte[richTextRun.data.length];
                System.arraycopy(richTextRun.data, 0, this.data, 0, this.data.length);
            }
            if (richTextRun.fontSettings != null) {
                this.fontSettings = new ArrayList(richTextRun.fontSettings);
            }
        }
    }

    /**
     * Unlike assign, this rebuilds each FontSetting with the same start and length, bound to
     * worksheetCollection, and copies its font into it. The copy therefore does not share settings
     * with the source.
     */
    void copyFromWithCollection(PoolEntry poolEntry, WorksheetCollection worksheetCollection) {
        super.assign(poolEntry);
        if (poolEntry instanceof RichTextRun) {
            RichTextRun richTextRun = (RichTextRun) poolEntry;
            if (richTextRun.data != null) {
                this.data = new byte[richTextRun.data.length];
                System.arraycopy(richTextRun.data, 0, this.data, 0, this.data.length);
            }
            if (richTextRun.fontSettings != null) {
                this.fontSettings = new ArrayList(richTextRun.fontSettings.size());
                Iterator it = richTextRun.fontSettings.iterator();
                while (it.hasNext()) {
                    FontSetting fontSetting = (FontSetting) it.next();
                    FontSetting fontSetting2 = new FontSetting(fontSetting.getStartIndex(), fontSetting.getLength(), worksheetCollection);
                    fontSetting2.copyFrom(fontSetting, null);
                    ListUtil.add(this.fontSettings, fontSetting2);
                }
            }
        }
    }

    /**
     * A null array leaves the current list untouched. Otherwise the list is replaced with rebuilt
     * copies bound to worksheetCollection.
     */
    void setFontSettings(FontSetting[] fontSettingArr, WorksheetCollection worksheetCollection) {
        if (fontSettingArr != null) {
            this.fontSettings = new ArrayList(fontSettingArr.length);
            for (FontSetting fontSetting : fontSettingArr) {
                FontSetting fontSetting2 = new FontSetting(fontSetting.getStartIndex(), fontSetting.getLength(), worksheetCollection);
                fontSetting2.copyFrom(fontSetting, null);
                ListUtil.add(this.fontSettings, fontSetting2);
            }
        }
    }

    @Override
    boolean isSimple() {
        return false;
    }

    @Override
    boolean isComplex() {
        return true;
    }

    @Override
    boolean isEmpty() {
        return false;
    }

    byte[] getData() {
        return this.data;
    }

    /**
     * Clears the decoded list so that the two forms cannot disagree; formatting is then read from
     * the new bytes.
     */
    void setData(byte[] data) {
        this.data = data;
        this.fontSettings = null;
    }

    ArrayList getFontSettings() {
        return this.fontSettings;
    }

    void setFontSettingList(ArrayList fontSettings) {
        this.fontSettings = fontSettings;
    }

    boolean hasData() {
        return this.data != null;
    }

    /**
     * Returns null when there are fewer than 4 bytes, that is, not even one complete run.
     */
    ByteRecordIterator createSpan() {
        if (this.data == null || this.data.length < 4) {
            return null;
        }
        return new ByteRecordIterator(this.data, this.name.length());
    }

    /**
     * Applies the style to every decoded setting's font, then to each byte run's font. For byte
     * runs, the font is found by record index, styled, and added to the workbook's font table. The
     * index that comes back is written over the run's font index, so data is rewritten in place.
     */
    void applyStyle(Cells cells, Style style, StyleFlag styleFlag) {
        if (this.fontSettings != null && this.fontSettings.size() > 0) {
            for (int i = 0; i < this.fontSettings.size(); i++) {
                FontStyleHelper.applyToStyle(style, ((FontSetting) this.fontSettings.get(i)).getFont(), styleFlag);
            }
        }
        if (this.data != null && this.data.length > 0) {
            for (int i2 = 0; i2 < this.data.length; i2 += 4) {
                // Masking with 65535 reads the 16-bit start as unsigned. The first run that starts
                // at or past the end of the text ends the pass.
                if ((65535 & ByteConverter.toInt16(this.data, i2)) >= this.name.length()) {
                    return;
                }
                Font font = cells.getWorksheets().getFonts().getByRecordIndex(65535 & ByteConverter.toInt16(this.data, i2 + 2));
                FontStyleHelper.applyToStyle(style, font, styleFlag);
                System.arraycopy(ByteConverter.getBytes(cells.getWorksheets().getFonts().addFont(font, null)), 0, this.data, i2 + 2, 2);
            }
        }
    }

    void loadFrom(RichTextRun richTextRun, Cell cell) {
        loadFromBytes(richTextRun.data, cell);
    }

    /**
     * For the text "Hello World" (11 characters) with runs (start 2, font 5) and (start 6, font
     * 7), the result has three settings. The first is 0..2 with the cell's style font, filling the
     * gap before the first run. Next comes 2 with length 4 (6−2) in font 5, then 6 with length 5
     * (11−6) in font 7. Null bytes give an empty list.
     */
    void loadFromBytes(byte[] bytes, Cell cell) {
        if (bytes != null) {
            ArrayList runs = new ArrayList();
            for (int i = 0; i < bytes.length; i += 4) {
                int start = ByteConverter.toInt16(bytes, i) & 65535;
                // Runs collected so far are kept. This early return skips the data = null at the
                // end, so decodeRuns clears data itself.
                if (start >= this.name.length()) {
                    setFontSettingList(runs);
                    return;
                }
                if (i == 0 && start != 0) {
                    FontSetting fontSetting = new FontSetting(0, start, cell.cells.getWorksheets());
                    fontSetting.getFont().copyFrom(cell.getStyleReference().getFont(), null);
                    ListUtil.add(runs, fontSetting);
                }
                int fontIndex = ByteConverter.toInt16(bytes, i + 2) & 65535;
                // Each run lasts until the next run's start; the last run lasts until the end of
                // the text.
                int length = i + 4 >= bytes.length ? this.name.length() - start : (ByteConverter.toInt16(bytes, i + 4) & 65535) - start;
                FontSetting fontSetting2 = new FontSetting(start, length, cell.cells.getWorksheets());
                fontSetting2.getFont().copyFrom(cell.cells.getWorksheets().getFonts().getByRecordIndex(fontIndex), null);
                ListUtil.add(runs, fontSetting2);
            }
            this.fontSettings = runs;
        } else {
            this.fontSettings = new ArrayList();
        }
        this.data = null;
    }

    void decodeRuns(Cell cell) {
        loadFromBytes(this.data, cell);
        this.data = null;
    }

    /**
     * Clears both forms first, so if the source has no runs both stay null. The source cell
     * supplies the text length and the default font, and the runs are rebuilt against cell2's
     * worksheets. getFontRuns may normalize and extend the source's own list in place.
     */
    void copyRuns(Cell cell, RichTextRun richTextRun, Cell cell2, CopyOptions copyOptions) {
        this.name = richTextRun.name;
        this.fontSettings = null;
        this.data = null;
        ArrayList fontRuns = richTextRun.getFontRuns(cell.cells.getWorksheets(), cell.getText().length(), cell.getStyleReference().getFont());
        if (fontRuns != null) {
            this.fontSettings = new ArrayList();
            for (int i = 0; i < fontRuns.size(); i++) {
                FontSetting fontSetting = (FontSetting) fontRuns.get(i);
                FontSetting fontSetting2 = new FontSetting(fontSetting.getStartIndex(), fontSetting.getLength(), cell2.cells.getWorksheets());
                fontSetting2.getFont().copyFrom(fontSetting.getFontInternal(), null);
                ListUtil.add(this.fontSettings, fontSetting2);
            }
        }
    }

    /**
     * Merges each decoded setting's font into font, in list order. Byte runs are ignored here.
     */
    void applyFont(Font font) {
        if (this.fontSettings != null && this.fontSettings.size() != 0) {
            Iterator it = this.fontSettings.iterator();
            while (it.hasNext()) {
                FontStyleHelper.applyToFont(font, ((FontSetting) it.next()).getFont());
            }
        }
    }

    /**
     * i is the text length used to normalize the list, and font fills any gap before the first
     * run. The decoded list is normalized in place, and the list itself is returned, not a copy.
     * The byte path builds a new list and leaves data unchanged. When neither form is present, the
     * result is null.
     */
    ArrayList getFontRuns(WorksheetCollection worksheetCollection, int i, Font font) {
        if (this.fontSettings != null && this.fontSettings.size() != 0) {
            FontSerializer.normalize(this.fontSettings, i, font, false);
            if (this.fontSettings.size() == 0) {
                return this.fontSettings;
            }
            FontSetting fontSetting = (FontSetting) this.fontSettings.get(0);
            if (fontSetting.getStartIndex() != 0) {
                FontSetting fontSetting2 = new FontSetting(0, fontSetting.getStartIndex(), worksheetCollection);
                fontSetting2.getFont().copyFrom(font, null);
                this.fontSettings.add(0, fontSetting2);
            }
            return this.fontSettings;
        }
        if (this.data != null) {
            byte[] bytes = this.data;
            ArrayList runs = new ArrayList();
            for (int i2 = 0; i2 < bytes.length; i2 += 4) {
                int start = ByteConverter.toInt16(bytes, i2) & 65535;
                // If the very first run starts at or past the end, the whole text gets one run in
                // the default font. A later run that starts at or past the end just stops the
                // scan.
                if (start >= this.name.length()) {
                    if (i2 == 0) {
                        FontSetting fontSetting3 = new FontSetting(0, this.name.length(), worksheetCollection);
                        fontSetting3.getFont().copyFrom(font, null);
                        ListUtil.add(runs, fontSetting3);
                    }
                    return runs;
                }
                if (i2 == 0 && start != 0) {
                    FontSetting fontSetting4 = new FontSetting(0, start, worksheetCollection);
                    fontSetting4.getFont().copyFrom(font, null);
                    ListUtil.add(runs, fontSetting4);
                }
                int fontIndex = ByteConverter.toInt16(bytes, i2 + 2) & 65535;
                int length = i2 + 4 >= bytes.length ? this.name.length() - start : (ByteConverter.toInt16(bytes, i2 + 4) & 65535) - start;
                // Lengths are clamped to the text end. A run whose length is not positive, such as
                // when the next start is not after this one, is skipped.
                if (start + length > this.name.length()) {
                    length = this.name.length() - start;
                }
                if (length > 0) {
                    Font runFont = null;
                    if (fontIndex >= 0) {
                        // Indices above 4 are lowered by one before lookup, so 6 reads font 5
                        // while 4 stays 4. An index past the table falls back to font 0.
                        if (fontIndex > 4) {
                            fontIndex--;
                        }
                        runFont = fontIndex >= worksheetCollection.getFonts().getCount() ? worksheetCollection.getFonts().get(0) : worksheetCollection.getFonts().get(fontIndex);
                    }
                    FontSetting fontSetting5 = new FontSetting(start, length, worksheetCollection);
                    if (runFont != null) {
                        fontSetting5.getFont().copyFrom(runFont, null);
                    }
                    ListUtil.add(runs, fontSetting5);
                }
            }
            return runs;
        }
        return null;
    }

    /**
     * True when the names match and either both have no list and byte-identical, non-null data, or
     * both have lists of equal size. In the list case, each position must have the same start
     * index and equal fonts; lengths are not compared. One side having a list and the other not
     * gives false.
     */
    boolean isSameAs(RichTextRun richTextRun) {
        if (richTextRun.isEmpty() && !isEmpty()) {
            return false;
        }
        if (StringUtil.areEqual(this.name, richTextRun.name)) {
            if (this.fontSettings == null && richTextRun.fontSettings == null) {
                if (this.data != null && richTextRun.data != null && this.data.length == richTextRun.data.length) {
                    for (int i = 0; i < this.data.length; i++) {
                        if (this.data[i] != richTextRun.data[i]) {
                            return false;
                        }
                    }
                } else {
                    return false;
                }
            } else if (this.fontSettings != null && richTextRun.fontSettings != null && this.fontSettings.size() == richTextRun.fontSettings.size()) {
                for (int i2 = 0; i2 < this.fontSettings.size(); i2++) {
                    FontSetting fontSetting = (FontSetting) this.fontSettings.get(i2);
                    FontSetting fontSetting2 = (FontSetting) richTextRun.fontSettings.get(i2);
                    if (fontSetting.getStartIndex() != fontSetting2.getStartIndex() || !fontSetting.getFont().equals(fontSetting2.getFont())) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * The loop body is empty: the condition stores each byte comparison in same and stops at the
     * first mismatch. A null data gives false.
     */
    boolean matches(String str, byte[] bytes) {
        if (StringUtil.areEqual(this.name, str) && this.data != null && this.data.length == bytes.length) {
            boolean same = true;
            for (int i = 0; i < bytes.length && (same = this.data[i] == bytes[i]); i++) {
            }
            return same;
        }
        return false;
    }
}
