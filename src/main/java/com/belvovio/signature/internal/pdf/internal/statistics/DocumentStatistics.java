/*
 * Holds seven integer counters for a rendered document (pages, words, lines, images, tables, rows
 * and cells), with value comparison over all seven, a matching hash and a fixed text form.
 * StatisticsRenderer increments them through the getters and setters as render callbacks arrive.
 * Its nested StatisticsXml writes them to XML and reads them back, and verifyStatistics compares
 * an expected copy with isSameAs. The setters accept any value, including negatives.
 */
package com.belvovio.signature.internal.pdf.internal.statistics;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@SerializableMarker
public class DocumentStatistics {
    private int pages;
    private int words;
    private int lines;
    private int images;
    private int tables;
    private int rows;
    private int cells;

    public int getPages() {
        return this.pages;
    }

    public void setPages(int value) {
        this.pages = value;
    }

    public int getWords() {
        return this.words;
    }

    public void setWords(int value) {
        this.words = value;
    }

    public int getLines() {
        return this.lines;
    }

    public void setLines(int value) {
        this.lines = value;
    }

    public int getImages() {
        return this.images;
    }

    public void setImages(int value) {
        this.images = value;
    }

    public int getTables() {
        return this.tables;
    }

    public void setTables(int value) {
        this.tables = value;
    }

    public int getRows() {
        return this.rows;
    }

    public void setRows(int value) {
        this.rows = value;
    }

    public int getCells() {
        return this.cells;
    }

    public void setCells(int value) {
        this.cells = value;
    }

    /**
     * Compares all seven counters. A null argument gives false, and the same instance gives true
     * before any field is read. Unlike equals it does not check the runtime type, so a subclass
     * instance with equal counters also matches.
     */
    public boolean isSameAs(DocumentStatistics other) {
        if (ObjectHelper.referenceEquals(null, other))
            return false;
        if (ObjectHelper.referenceEquals(this, other))
            return true;

        return
                (
                        other.pages == this.pages &&
                        other.words == this.words &&
                        other.lines == this.lines &&
                        other.images == this.images &&
                        other.tables == this.tables &&
                        other.rows == this.rows &&
                        other.cells == this.cells
                );

    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectHelper.referenceEquals(null, obj))
            return false;

        if (ObjectHelper.referenceEquals(this, obj))
            return true;

        // Demands the exact runtime type, so an instance of a subclass never equals a
        // DocumentStatistics even when every counter is identical.
        if (ObjectHelper.getType(obj) != TypeConverter.typeOf(DocumentStatistics.class))
            return false;

        return this.isSameAs((DocumentStatistics) obj);
    }

    @Override
    public int hashCode() {
        // Folds the same seven fields that isSameAs compares, so equal objects hash alike.
        // Example: pages 1 and words 2 give 1, then 397*1 ^ 2 = 399; each further step multiplies
        // by 397 again and may wrap around in int arithmetic.
        int result;
        result = this.pages;
        result = (397 * result) ^ this.words;
        result = (397 * result) ^ this.lines;
        result = (397 * result) ^ this.images;
        result = (397 * result) ^ this.tables;
        result = (397 * result) ^ this.rows;
        result = (397 * result) ^ this.cells;
        return result;
    }

    @Override
    public String toString() {
        // Placeholders {0} to {6} are filled in field order, pages first and cells last, which is
        // the same order StatisticsXml.toXml uses.
        return StringHelper.format("numberOfPages:{0};numberOfWords:{1};numberofLines:{2};numberofImages:{3};numberofTables:{4};numberofRows:{5};numberofCells:{6}",
                new Object[]{
                        this.pages,
                        this.words,
                        this.lines,
                        this.images,
                        this.tables,
                        this.rows,
                        this.cells});
    }
}
