/*
 * Loads a Numbers-format archive into a workbook, after first checking the evaluation limit.
 * index.xml is read twice, first by IndexXmlScanner and then by IndexXmlParser, and both share one
 * WorkbookStyleCache. The parser then resolves the archive parts that index.xml names. A missing
 * index.xml throws CellsException with code 4.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.shapes4.storage.ArchiveContainer;

class NumbersLoader
{
    private Workbook workbook;
    private ArchiveContainer container;
    private LoadOptions options;
    /**
     * Style cache built from the workbook and shared by the scan pass and the parse pass.
     */
    private WorkbookStyleCache reader;

    NumbersLoader(Workbook book, ArchiveContainer container, LoadOptions options)
    {
        this.workbook = book;
        this.container = container;
        this.options = options;
        this.reader = new WorkbookStyleCache(book);
    }

    void load() throws Exception
    {
        // The evaluation limit is checked before any archive entry is opened.
        EvaluationWatermark.checkEvaluationLimit(workbook);
        loadIndexXml();
    }

    private void loadIndexXml() throws Exception
    {
        XmlPullReader reader = ArchiveEntries.openXml(this.container, "index.xml", true);
        if (reader == null)
            throw new CellsException(4, "the index.xml could not be found in the numbers file. ");

        // The scan pass runs to completion and its reader is closed before the parse pass starts.
        IndexXmlScanner reader2 = new IndexXmlScanner(this.reader);
        reader2.scan(reader);
        reader.close();

        // index.xml is opened again so that the parser reads it from the beginning; this second
        // open is not checked for null.
        reader = ArchiveEntries.openXml(this.container, "index.xml", true);
        IndexXmlParser reader3 = new IndexXmlParser(this.reader);
        reader3.parse(reader);
        // Parts are resolved while the second reader is still open, and the reader is closed
        // afterwards.
        reader3.resolveParts(this.container);
        reader.close();
    }
}
