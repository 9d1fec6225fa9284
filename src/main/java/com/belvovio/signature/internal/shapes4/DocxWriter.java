/*
 * Exports a workbook as a WordprocessingML (DOCX) package, either as one table per printed page
 * or, in wide layout, as one EMF picture per page. renderPages first decides the layout for the
 * whole workbook. It then renders every page of every sheet, writing image files into the zip as
 * it goes and recording each one in drawings, imageSizes and nextImageId; in table mode it also
 * keeps a TableRowSplitter per page in pageSections. writeWorkbookPart calls renderPages and only
 * then writes word/document.xml, reading that shared state back to emit tables or inline pictures,
 * followed by a page size taken from the largest first-page size seen. Picture relationship ids
 * are the image id plus five, because registerContentTypes assigns rId1 to rId5 to the fixed
 * styles, settings, web settings, theme and font table parts.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Extends SpreadsheetExporter, which supplies the zip writer, the content type and relationship
 * lists and the maxPageWidth and maxPageHeight fields used throughout.
 */
class DocxWriter extends SpreadsheetExporter {
    /**
     * One TableRowSplitter per rendered page, in sheet then page order. renderPages fills it in
     * table mode and writeWorkbookPart walks it; flush sets it to null, so it serves a single
     * write.
     */
    private ArrayList pageSections;
    /**
     * Id the next picture gets. It starts at 1 and rises by one for each PNG or EMF written, so
     * after rendering the ids in use run from 1 to nextImageId - 1. The relationship id is this
     * plus five, e.g. id 1 gives rId6.
     */
    protected int nextImageId = 1;
    /**
     * Maps an image id, formatted as text, to its size in EMU stored as "cx_cy". An id with no
     * entry is skipped when pictures are written.
     */
    protected HashMap imageSizes = new HashMap();
    private DocxSaveOptions options;
    /**
     * Chooses the output: true writes each page as an inline picture, false writes tables. It
     * starts from the exportAsImages option, and detectWideLayout can only switch it on, never
     * off.
     */
    private boolean wideLayout;

    public DocxWriter(Workbook workbook, SaveOptions saveOptions) {
        super(workbook);
        this.pageSections = new ArrayList();
        // The cast throws a ClassCastException unless saveOptions is a DocxSaveOptions.
        this.options = (DocxSaveOptions) saveOptions;
        this.wideLayout = this.options.exportAsImages;
    }

    @Override
    public void flush() {
        super.flush();
        // Releases the per-page tables once the base flush is done. Writing the document body
        // again in table mode after this would iterate a null list.
        this.pageSections = null;
    }

    @Override
    void writeAppProperties() throws Exception {
        // Writes the package-level relationships file, pointing its single rId1 at
        // word/document.xml as the main document part.
        writeEntryPart("_rels/.rels", "rId1", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument", "word/document.xml");
    }

    @Override
    void writeCoreProperties() throws Exception {
        // Writes the document's relationship file from whatever this.drawings holds at call time.
        // That list includes the five fixed parts added by addPart and every image added during
        // rendering, so those steps must have run first.
        writeListPart("word/_rels/document.xml.rels", this.drawings);
    }

    /**
     * Declares the namespace prefixes on the root w:document element. The wide set declares the a
     * and pic prefixes its inline pictures use; the table set does not, which is why
     * writeFloatingImages declares them on its own elements. Only the table set adds mc:Ignorable,
     * naming prefixes that a consumer which does not know them may skip.
     */
    private void writeNamespaces(XmlWriter xmlWriter) throws Exception {
        if (this.wideLayout) {
            xmlWriter.writeAttribute("xmlns:ve", "http://schemas.openxmlformats.org/markup-compatibility/2006");
            xmlWriter.writeAttribute("xmlns:o", "urn:schemas-microsoft-com:office:office");
            xmlWriter.writeAttribute("xmlns:r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            xmlWriter.writeAttribute("xmlns:m", "http://schemas.openxmlformats.org/officeDocument/2006/math");
            xmlWriter.writeAttribute("xmlns:v", "urn:schemas-microsoft-com:vml");
            xmlWriter.writeAttribute("xmlns:w10", "urn:schemas-microsoft-com:office:word");
            xmlWriter.writeAttribute("xmlns:wp", "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing");
            xmlWriter.writeAttribute("xmlns:w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
            xmlWriter.writeAttribute("xmlns:wne", "http://schemas.microsoft.com/office/word/2006/wordml");
            xmlWriter.writeAttribute("xmlns:w14", "http://schemas.microsoft.com/office/word/2010/wordml");
            xmlWriter.writeAttribute("xmlns:a", "http://schemas.openxmlformats.org/drawingml/2006/main");
            xmlWriter.writeAttribute("xmlns:pic", "http://schemas.openxmlformats.org/drawingml/2006/picture");
            xmlWriter.writeAttribute("xmlns:a14", "http://schemas.microsoft.com/office/drawing/2010/main");
        } else {
            xmlWriter.writeAttribute("xmlns:wpc", "http://schemas.microsoft.com/office/word/2010/wordprocessingCanvas");
            xmlWriter.writeAttribute("xmlns:cx", "http://schemas.microsoft.com/office/drawing/2014/chartex");
            xmlWriter.writeAttribute("xmlns:cx1", "http://schemas.microsoft.com/office/drawing/2015/9/8/chartex");
            xmlWriter.writeAttribute("xmlns:cx2", "http://schemas.microsoft.com/office/drawing/2015/10/21/chartex");
            xmlWriter.writeAttribute("xmlns:cx3", "http://schemas.microsoft.com/office/drawing/2016/5/9/chartex");
            xmlWriter.writeAttribute("xmlns:cx4", "http://schemas.microsoft.com/office/drawing/2016/5/10/chartex");
            xmlWriter.writeAttribute("xmlns:cx5", "http://schemas.microsoft.com/office/drawing/2016/5/11/chartex");
            xmlWriter.writeAttribute("xmlns:cx6", "http://schemas.microsoft.com/office/drawing/2016/5/12/chartex");
            xmlWriter.writeAttribute("xmlns:cx7", "http://schemas.microsoft.com/office/drawing/2016/5/13/chartex");
            xmlWriter.writeAttribute("xmlns:cx8", "http://schemas.microsoft.com/office/drawing/2016/5/14/chartex");
            xmlWriter.writeAttribute("xmlns:mc", "http://schemas.openxmlformats.org/markup-compatibility/2006");
            xmlWriter.writeAttribute("xmlns:aink", "http://schemas.microsoft.com/office/drawing/2016/ink");
            xmlWriter.writeAttribute("xmlns:am3d", "http://schemas.microsoft.com/office/drawing/2017/model3d");
            xmlWriter.writeAttribute("xmlns:o", "urn:schemas-microsoft-com:office:office");
            xmlWriter.writeAttribute("xmlns:r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            xmlWriter.writeAttribute("xmlns:m", "http://schemas.openxmlformats.org/officeDocument/2006/math");
            xmlWriter.writeAttribute("xmlns:v", "urn:schemas-microsoft-com:vml");
            xmlWriter.writeAttribute("xmlns:wp14", "http://schemas.microsoft.com/office/word/2010/wordprocessingDrawing");
            xmlWriter.writeAttribute("xmlns:wp", "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing");
            xmlWriter.writeAttribute("xmlns:w10", "urn:schemas-microsoft-com:office:word");
            xmlWriter.writeAttribute("xmlns:w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
            xmlWriter.writeAttribute("xmlns:w14", "http://schemas.microsoft.com/office/word/2010/wordml");
            xmlWriter.writeAttribute("xmlns:w15", "http://schemas.microsoft.com/office/word/2012/wordml");
            xmlWriter.writeAttribute("xmlns:w16cex", "http://schemas.microsoft.com/office/word/2018/wordml/cex");
            xmlWriter.writeAttribute("xmlns:w16cid", "http://schemas.microsoft.com/office/word/2016/wordml/cid");
            xmlWriter.writeAttribute("xmlns:w16", "http://schemas.microsoft.com/office/word/2018/wordml");
            xmlWriter.writeAttribute("xmlns:w16se", "http://schemas.microsoft.com/office/word/2015/wordml/symex");
            xmlWriter.writeAttribute("xmlns:wpg", "http://schemas.microsoft.com/office/word/2010/wordprocessingGroup");
            xmlWriter.writeAttribute("xmlns:wpi", "http://schemas.microsoft.com/office/word/2010/wordprocessingInk");
            xmlWriter.writeAttribute("xmlns:wne", "http://schemas.microsoft.com/office/word/2006/wordml");
            xmlWriter.writeAttribute("xmlns:wps", "http://schemas.microsoft.com/office/word/2010/wordprocessingShape");
            xmlWriter.writeAttribute("mc:Ignorable", "w14 w15 w16se w16cid w16 w16cex wp14");
        }
    }

    @Override
    void writeWorkbookPart() throws Exception {
        // Rendering must come first. It writes the image files, fills imageSizes and pageSections,
        // and sets maxPageWidth and maxPageHeight, all of which the body below reads.
        renderPages();
        // Register document part
        ContentTypeEntry docEntry = new ContentTypeEntry(false, "/word/document.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml", null);
        // Registers an override content type so the package marks /word/document.xml as the main
        // document body.
        com.belvovio.signature.internal.components.office.cells.system.util.collections.ListUtil.add(this.contentTypes, docEntry);
        XmlWriter xmlWriter = XmlWriterFactory.create("word/document.xml", this.zipWriter, true);
        xmlWriter.writeRaw("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone = \"yes\"?>");
        xmlWriter.writeStartElement("w:document");
        writeNamespaces(xmlWriter);
        xmlWriter.writeStartElement("w:body");
        if (!this.wideLayout) {
            // Table mode writes one table per rendered page, in render order. writeTable adds a
            // page break after each table except the one for the last page.
            for (TableRowSplitter headerFooterShape : (ArrayList<TableRowSplitter>) this.pageSections) {
                writeTable(xmlWriter, headerFooterShape, headerFooterShape.worksheet);
            }
        } else {
            int indexScale = 1;
            // Visits every id handed out during rendering, from 1 up to nextImageId - 1, and turns
            // each into its own paragraph holding one inline picture. With three pages the ids are
            // 1, 2 and 3, and the relationships are rId6, rId7 and rId8.
            while (indexScale < nextImageId) {
                // image ids start at 1
                String indexNumber = com.belvovio.signature.internal.components.office.cells.system.util.SeriesIndexMapper.format(indexScale);
                String relId = "rId" + com.belvovio.signature.internal.components.office.cells.system.util.SeriesIndexMapper.format(indexScale + 5);
                String sizeText = (String) this.imageSizes.get(indexNumber);
                // Ids without a recorded size get no paragraph at all.
                if (sizeText != null) {
                    // Splits "cx_cy" into width and height in EMU, e.g. "914400_685800" gives cx
                    // 914400 and cy 685800.
                    String[] sizeParts = com.belvovio.signature.internal.components.office.cells.system.util.StringUtil.split(sizeText, '_');
                    String cx = sizeParts[0];
                    String cy = sizeParts[1];
                    xmlWriter.writeStartElement("w:p");
                    xmlWriter.writeStartElement("w:r");
                    xmlWriter.writeRaw("<w:rPr><w:noProof/></w:rPr>");
                    xmlWriter.writeStartElement("w:drawing");
                    // Inline drawing with zero wrap distance on every side, so the picture sits in
                    // the text flow of its paragraph.
                    xmlWriter.writeStartElement("wp:inline");
                    xmlWriter.writeAttribute("distT", "0");
                    xmlWriter.writeAttribute("distB", "0");
                    xmlWriter.writeAttribute("distL", "0");
                    xmlWriter.writeAttribute("distR", "0");
                    xmlWriter.writeStartElement("wp:extent");
                    xmlWriter.writeAttribute("cx", cx);
                    xmlWriter.writeAttribute("cy", cy);
                    xmlWriter.writeEndElement();
                    xmlWriter.writeRaw("<wp:effectExtent l=\"0\" t=\"0\" r=\"0\" b=\"0\"/>");
                    xmlWriter.writeStartElement("wp:docPr");
                    // The image id serves as both the drawing id and the picture's non-visual id.
                    xmlWriter.writeAttribute("id", indexNumber);
                    xmlWriter.writeAttribute("name", "Image" + indexNumber);
                    xmlWriter.writeEndElement();
                    xmlWriter.writeRaw("<wp:cNvGraphicFramePr><a:graphicFrameLocks noChangeAspect=\"1\"/></wp:cNvGraphicFramePr>");
                    xmlWriter.writeStartElement("a:graphic");
                    xmlWriter.writeStartElement("a:graphicData");
                    xmlWriter.writeAttribute("uri", "http://schemas.openxmlformats.org/drawingml/2006/picture");
                    xmlWriter.writeStartElement("pic:pic");
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("<pic:nvPicPr><pic:cNvPr id=\"");
                    stringBuilder.append(indexNumber);
                    stringBuilder.append("\" name=\"");
                    stringBuilder.append("Image ");
                    stringBuilder.append(indexNumber);
                    stringBuilder.append("\"/><pic:cNvPicPr/></pic:nvPicPr>");
                    xmlWriter.writeRaw(com.belvovio.signature.internal.components.office.cells.system.util.StringBuilderUtil.asString(stringBuilder));
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append("<pic:blipFill><a:blip r:embed=\"");
                    // Links to the file written under word/media through its relationship id,
                    // which is the image id plus five.
                    stringBuilder2.append(relId);
                    stringBuilder2.append("\"/><a:stretch><a:fillRect/></a:stretch></pic:blipFill>");
                    xmlWriter.writeRaw(com.belvovio.signature.internal.components.office.cells.system.util.StringBuilderUtil.asString(stringBuilder2));
                    StringBuilder stringBuilder3 = new StringBuilder();
                    stringBuilder3.append("<pic:spPr><a:xfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"");
                    stringBuilder3.append(cx);
                    stringBuilder3.append("\" cy=\"");
                    stringBuilder3.append(cy);
                    stringBuilder3.append("\"/></a:xfrm><a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></pic:spPr>");
                    xmlWriter.writeRaw(com.belvovio.signature.internal.components.office.cells.system.util.StringBuilderUtil.asString(stringBuilder3));
                    // Closes pic:pic, a:graphicData, a:graphic, wp:inline, w:drawing, w:r and w:p,
                    // in that order.
                    xmlWriter.writeEndElement();
                    xmlWriter.writeEndElement();
                    xmlWriter.writeEndElement();
                    xmlWriter.writeEndElement();
                    xmlWriter.writeEndElement();
                    xmlWriter.writeEndElement();
                    xmlWriter.writeEndElement();
                }
                indexScale++;
            }
        }
        // Section properties set one page size for the whole document, using the largest
        // first-page width and height among all sheets.
        xmlWriter.writeStartElement("w:sectPr");
        xmlWriter.writeStartElement("w:pgSz");
        // Converts the stored size with emuToPixels at the current DPI, multiplies by 20 and adds
        // 0.5 before truncating, which rounds half up for positive values. For example, 612.3
        // gives 12246, and 612.34 gives 12246.8 + 0.5, which truncates to 12247.
        xmlWriter.writeAttribute("w:w", Convert2.formatInt((int) ((UnitConverter.emuToPixels(this.maxPageWidth, CellsHelper.getDPI()) * 20.0d) + 0.5d)));
        xmlWriter.writeAttribute("w:h", Convert2.formatInt((int) ((UnitConverter.emuToPixels(maxPageHeight, CellsHelper.getDPI()) * 20.0d) + 0.5d)));
        xmlWriter.writeEndElement();
        xmlWriter.writeRaw("<w:pgMar w:top=\"230\" w:right=\"173\" w:bottom=\"1440\" w:left=\"230\" w:header=\"720\" w:footer=\"720\" w:gutter=\"0\"/>");
        xmlWriter.writeRaw("<w:cols w:space=\"708\"/><w:docGrid w:linePitch=\"360\"/>");
        // Closes w:sectPr, w:body and w:document.
        xmlWriter.writeEndElement();
        xmlWriter.writeEndElement();
        xmlWriter.writeEndElement();
        xmlWriter.writeEndDocument();
        xmlWriter.close();
    }

    /**
     * Sets wideLayout when a sheet renders below 30 percent scale, or when one of its printed
     * pages has EndColumn minus StartColumn above 25, e.g. columns 0 to 26. It returns at the
     * first such sheet or page. Each sheet gets a throwaway SheetRender that is used only to
     * inspect its paging.
     */
    private void detectWideLayout() throws Exception {
        for (int i = 0; i < this.workbook.getWorksheets().getCount(); i++) {
            Worksheet workSheet = this.workbook.getWorksheets().get(i);
            SheetRender tmpRender = new SheetRender(workSheet, this.options.imageOptions);
            int pageCount = tmpRender.getPageCount();
            if (tmpRender.getScalePercent() < 30) {
                this.wideLayout = true;
                return;
            }
            for (int j = 0; j < pageCount; j++) {
                CellArea pageArea = tmpRender.getPageArea(j);
                if (pageArea.EndColumn - pageArea.StartColumn > 25) {
                    this.wideLayout = true;
                    return;
                }
            }
        }
    }

    @Override
    void renderPages() throws Exception {
        // The layout is decided for the whole workbook before any page is rendered, so every page
        // uses the same mode.
        detectWideLayout();
        for (int i = 0; i < this.workbook.getWorksheets().getCount(); i++) {
            Worksheet workSheet = this.workbook.getWorksheets().get(i);
            SheetRender sheetRender = new SheetRender(workSheet, this.options.imageOptions);
            int pageCount = sheetRender.getPageCount();
            // Holds the first page's size, which is also passed for every later page of the same
            // sheet.
            float[] pixelSize = new float[2];
            for (int j = 0; j < pageCount; j++) {
                // Only page 0 of each sheet is measured; maxPageWidth and maxPageHeight keep the
                // largest values seen across all sheets.
                if (j == 0) {
                    float[] size = computePageSize(sheetRender, this.options.imageOptions, j);
                    pixelSize[0] = size[0];
                    pixelSize[1] = size[1];
                    if (pixelSize[0] > this.maxPageWidth) {
                        this.maxPageWidth = pixelSize[0];
                    }
                    if (pixelSize[1] > maxPageHeight) {
                        maxPageHeight = pixelSize[1];
                    }
                }
                if (this.wideLayout) {
                    com.belvovio.signature.internal.components.office.cells.system.util.io.ByteStream memoryStream = new com.belvovio.signature.internal.components.office.cells.system.util.io.ByteStream();
                    try {
                        // Renders the page into the memory stream. writePageImage then stores it
                        // as an EMF entry with the sheet's first-page size truncated to int.
                        sheetRender.renderPageImage(j, memoryStream);
                        writePageImage(memoryStream, (int) pixelSize[0], (int) pixelSize[1]);
                    } finally {
                        if (memoryStream != null) {
                            memoryStream.close();
                        }
                    }
                } else {
                    com.belvovio.signature.internal.components.office.cells.system.util.io.ByteStream memoryStream = new com.belvovio.signature.internal.components.office.cells.system.util.io.ByteStream();
                    try {
                        TableRowSplitter headerFooterShape = new TableRowSplitter(workSheet);
                        // True only for the last page of the last sheet. writeTable reads this
                        // flag to leave out the page break after that final table, so the document
                        // does not end with an empty page.
                        headerFooterShape.needsRefresh = i == this.workbook.getWorksheets().getCount() - 1 && j == pageCount - 1;
                        sheetRender.renderPageTable(j, memoryStream, headerFooterShape);
                        com.belvovio.signature.internal.components.office.cells.system.util.collections.ListUtil.add(this.pageSections, headerFooterShape);
                        // Each image placed on the page is written to the package now. This gives
                        // it an image id and a size, which writeFloatingImages later looks up when
                        // the table is emitted.
                        Iterator it = headerFooterShape.pendingItems.iterator();
                        while (it.hasNext()) {
                            writeImage((PlacedImage) it.next());
                        }
                    } finally {
                        if (memoryStream != null) {
                            memoryStream.close();
                        }
                    }
                }
            }
        }
    }

    /**
     * Inserts the workbook title as a new first row of the page table, as one cell spanning all
     * columns in bold italic red 10-point Arial with no fill. A null or empty title adds nothing.
     * Because writeTable calls this for every page, the title heads each page's table.
     */
    private void addTitleRow(TableRowSplitter headerFooterShape) {
        String title = this.workbook.getTitleText();
        if (com.belvovio.signature.internal.components.office.cells.system.util.StringUtil.isNullOrEmpty(title)) {
            return;
        }
        SeriesCollection dataLabels = new SeriesCollection(0, 12.75f);
        SeriesPoint dataPoint = new SeriesPoint();
        dataLabels.points.add(dataPoint);
        Style cellStyle = new Style(this.workbook.getWorksheets());
        cellStyle.getFont().setName("Arial");
        cellStyle.getFont().setSize(10);
        cellStyle.getFont().setColor(Color.getRed());
        cellStyle.getFont().setBold(true);
        cellStyle.getFont().setItalic(true);
        dataPoint.text = title;
        // The span counts both end columns, e.g. columns 2 to 9 give 8.
        dataPoint.columnSpan = (headerFooterShape.rows.endColumn - headerFooterShape.rows.startColumn) + 1;
        dataPoint.font = cellStyle.getFont();
        // An empty fill makes writeCell skip shading for this cell.
        dataPoint.fillColor = Color.getEmpty();
        headerFooterShape.rows2.add(0, dataLabels);
    }

    /**
     * Writes one page as a fixed-layout table: optional grid borders, a two-column grid, the title
     * row and the page rows. A page-break paragraph follows unless this is the final page.
     */
    private void writeTable(XmlWriter xmlWriter, TableRowSplitter headerFooterShape, Worksheet worksheet) throws Exception {
        headerFooterShape.spreadRowSpans();
        xmlWriter.writeStartElement("w:tbl");
        xmlWriter.writeStartElement("w:tblPr");
        xmlWriter.writeRaw("<w:tblW w:w=\"0\" w:type=\"auto\"/>");
        PageSetup pageSetup = worksheet.getPageSetup();
        // Borders around and inside the whole table appear only when the sheet's page setup prints
        // gridlines.
        if (pageSetup.getPrintGridlines()) {
            xmlWriter.writeStartElement("w:tblBorders");
            xmlWriter.writeRaw("<w:top w:val=\"single\" w:sz=\"4\" w:space=\"0\" w:color=\"auto\"/>");
            xmlWriter.writeRaw("<w:left w:val=\"single\" w:sz=\"4\" w:space=\"0\" w:color=\"auto\"/>");
            xmlWriter.writeRaw("<w:bottom w:val=\"single\" w:sz=\"4\" w:space=\"0\" w:color=\"auto\"/>");
            xmlWriter.writeRaw("<w:right w:val=\"single\" w:sz=\"4\" w:space=\"0\" w:color=\"auto\"/>");
            xmlWriter.writeRaw("<w:insideH w:val=\"single\" w:sz=\"4\" w:space=\"0\" w:color=\"auto\"/>");
            xmlWriter.writeRaw("<w:insideV w:val=\"single\" w:sz=\"4\" w:space=\"0\" w:color=\"auto\"/>");
            xmlWriter.writeEndElement();
        }
        // Fixed layout keeps the widths given by each cell's w:tcW instead of fitting the columns
        // to their content.
        xmlWriter.writeRaw("<w:tblLayout w:type=\"fixed\"/>");
        xmlWriter.writeRaw("<w:tblLook w:val=\"04A0\" w:firstRow=\"1\" w:lastRow=\"0\" w:firstColumn=\"1\" w:lastColumn=\"0\" w:noHBand=\"0\" w:noVBand=\"1\"/>");
        xmlWriter.writeEndElement();
        xmlWriter.writeStartElement("w:tblGrid");
        xmlWriter.writeRaw("<w:gridCol w:w=\"1020\"/>");
        xmlWriter.writeRaw("<w:gridCol w:w=\"1020\"/>");
        xmlWriter.writeEndElement();
        addTitleRow(headerFooterShape);
        Iterator it = headerFooterShape.rows2.iterator();
        while (it.hasNext()) {
            writeRow(xmlWriter, (SeriesCollection) it.next(), headerFooterShape);
        }
        xmlWriter.writeEndElement();
        // needsRefresh marks the last page of the workbook, so the break is written after every
        // other table.
        if (!headerFooterShape.needsRefresh) {
            xmlWriter.writeStartElement("w:p");
            xmlWriter.writeStartElement("w:r");
            xmlWriter.writeRaw("<w:br w:type=\"page\"/>");
            xmlWriter.writeEndElement();
            xmlWriter.writeEndElement();
        }
    }

    /**
     * Writes one table row with an exact height. A row with no points is left out entirely.
     */
    private void writeRow(XmlWriter xmlWriter, SeriesCollection rowSpans, TableRowSplitter headerFooterShape) throws Exception {
        if (rowSpans.points.size() <= 0) {
            return;
        }
        // computeSpacing runs before barWidth is read as the row height.
        rowSpans.computeSpacing();
        xmlWriter.writeStartElement("w:tr");
        xmlWriter.writeStartElement("w:trPr");
        xmlWriter.writeStartElement("w:trHeight");
        // The cast applies to barWidth before the multiply, so the fraction is dropped first: a
        // barWidth of 12.75 gives 12 * 20 = 240.
        xmlWriter.writeAttribute("w:val", com.belvovio.signature.internal.components.office.cells.system.util.SeriesIndexMapper.format((int) rowSpans.barWidth * 20));
        xmlWriter.writeAttribute("w:hRule", "exact");
        xmlWriter.writeEndElement();
        xmlWriter.writeEndElement();
        int gridColumn = 0;
        Iterator it = rowSpans.points.iterator();
        while (it.hasNext()) {
            SeriesPoint cellSpan = (SeriesPoint) it.next();
            // writeCell returns the next grid column through a one-element array, which carries
            // the running position from cell to cell along the row, starting at 0.
            int[] gridColumnHolder = new int[]{gridColumn};
            writeCell(xmlWriter, cellSpan, headerFooterShape, gridColumnHolder);
            gridColumn = gridColumnHolder[0];
        }
        xmlWriter.writeEndElement();
    }

    /**
     * Writes a single line of size 4, that is half a point in eighths of a point. Nothing is
     * written unless the style reports borderFlagMask as modified. The color keeps only the low 24
     * bits, so alpha is dropped.
     */
    private void writeBorder(XmlWriter xmlWriter, Style cellStyle, int borderFlagMask, int borderType, String elemName) throws Exception {
        if (!cellStyle.isModified(borderFlagMask)) {
            return;
        }
        Border border = cellStyle.getBorders().getByBorderType(borderType);
        xmlWriter.writeStartElement(elemName);
        xmlWriter.writeAttribute("w:val", "single");
        xmlWriter.writeAttribute("w:sz", "4");
        xmlWriter.writeAttribute("w:space", "0");
        Color color = border.getColor();
        if (!color.isEmpty()) {
            // For example, an ARGB value of 0xFF336699 passes 0x336699 to the hex formatter.
            xmlWriter.writeAttribute("w:color", com.belvovio.signature.internal.dateformat.util.DateFormatter.toHex(color.toArgb() & 0xFFFFFF));
        }
        xmlWriter.writeEndElement();
    }

    private void writeCell(XmlWriter xmlWriter, SeriesPoint cellSpan, TableRowSplitter headerFooterShape, int[] gridColumnRef) throws Exception {
        // A point whose column lies left of the running grid column is covered by an earlier
        // cell's span, so nothing is written for it. For example, after a cell at column 2
        // spanning 3 the grid column is 5: points at columns 3 and 4 are skipped, and one at
        // column 5 is written.
        if (gridColumnRef[0] > cellSpan.column) {
            return;
        }
        gridColumnRef[0] = cellSpan.column + cellSpan.columnSpan;
        xmlWriter.writeStartElement("w:tc");
        xmlWriter.writeStartElement("w:tcPr");
        if (cellSpan.columnSpan > 1) {
            // Widths are written as dxa, the value cast to int and then multiplied by 20. A
            // mergedWidth of 64.5 gives 1280.
            int w = (int) cellSpan.mergedWidth * 20;
            xmlWriter.writeStartElement("w:tcW");
            xmlWriter.writeAttribute("w:w", com.belvovio.signature.internal.components.office.cells.system.util.SeriesIndexMapper.format(w));
            xmlWriter.writeAttribute("w:type", "dxa");
            xmlWriter.writeEndElement();
            xmlWriter.writeStartElement("w:gridSpan");
            xmlWriter.writeAttribute("w:val", com.belvovio.signature.internal.components.office.cells.system.util.SeriesIndexMapper.format(cellSpan.columnSpan));
            xmlWriter.writeEndElement();
        } else {
            int w = (int) cellSpan.width * 20;
            xmlWriter.writeStartElement("w:tcW");
            xmlWriter.writeAttribute("w:w", com.belvovio.signature.internal.components.office.cells.system.util.SeriesIndexMapper.format(w));
            xmlWriter.writeAttribute("w:type", "dxa");
            xmlWriter.writeEndElement();
        }
        // Side borders are written only for a styled cell whose style reports borders. Each side
        // pairs a modified-flag mask with the border type looked up for that side.
        if (cellSpan.style != null && cellSpan.style.hasBorders()) {
            xmlWriter.writeStartElement("w:tcBorders");
            writeBorder(xmlWriter, cellSpan.style, 1024, 4, "w:top");
            writeBorder(xmlWriter, cellSpan.style, 256, 1, "w:left");
            writeBorder(xmlWriter, cellSpan.style, 2048, 8, "w:bottom");
            writeBorder(xmlWriter, cellSpan.style, 512, 2, "w:right");
            xmlWriter.writeEndElement();
        }
        // The first cell of a vertical merge restarts it. The cells it covers below carry
        // mergeContinued and continue the merge.
        if (cellSpan.rowSpan > 1 || cellSpan.mergeContinued) {
            xmlWriter.writeStartElement("w:vMerge");
            if (cellSpan.mergeContinued) {
                xmlWriter.writeAttribute("w:val", "continue");
            } else {
                xmlWriter.writeAttribute("w:val", "restart");
            }
            xmlWriter.writeEndElement();
        }
        xmlWriter.writeStartElement("w:vAlign");
        xmlWriter.writeAttribute("w:val", StyleNameMapper.verticalAlignName(cellSpan.verticalAlignment));
        xmlWriter.writeEndElement();
        if (!cellSpan.fillColor.isEmpty()) {
            writeShading(xmlWriter, cellSpan);
        }
        xmlWriter.writeEndElement();
        xmlWriter.writeStartElement("w:p");
        xmlWriter.writeStartElement("w:pPr");
        xmlWriter.writeStartElement("w:jc");
        xmlWriter.writeAttribute("w:val", StyleNameMapper.horizontalAlignName(cellSpan.horizontalAlignment));
        xmlWriter.writeEndElement();
        xmlWriter.writeEndElement();
        xmlWriter.writeStartElement("w:r");
        xmlWriter.writeStartElement("w:rPr");
        writeRunProps(xmlWriter, cellSpan);
        xmlWriter.writeEndElement();
        // Continued merge cells still write paragraph and run properties but no w:t, so the text
        // appears only once, in the restarting cell.
        if (!cellSpan.mergeContinued) {
            xmlWriter.writeStartElement("w:t");
            xmlWriter.writeText(cellSpan.text);
            xmlWriter.writeEndElement();
        }
        // Floating images anchored at this cell's row and column go into the same run, after the
        // text.
        writeFloatingImages(xmlWriter, cellSpan, headerFooterShape, gridColumnRef[0]);
        xmlWriter.writeEndElement();
        xmlWriter.writeEndElement();
        xmlWriter.writeEndElement();
    }

    /**
     * With w:val set to clear no pattern is drawn, so only the w:fill color shows as the cell
     * background.
     */
    private void writeShading(XmlWriter xmlWriter, SeriesPoint cellSpan) throws Exception {
        xmlWriter.writeStartElement("w:shd");
        xmlWriter.writeAttribute("w:val", "clear");
        xmlWriter.writeAttribute("w:color", "auto");
        xmlWriter.writeAttribute("w:fill", Convert2.toHexColor(cellSpan.fillColor));
        xmlWriter.writeEndElement();
    }

    /**
     * Every run states its font, size, bold, italic and underline explicitly. A color is added
     * only when the font reports it as set.
     */
    private void writeRunProps(XmlWriter xmlWriter, SeriesPoint cellSpan) throws Exception {
        Font font = cellSpan.font;
        xmlWriter.writeStartElement("w:rFonts");
        xmlWriter.writeAttribute("w:ascii", font.getName());
        xmlWriter.writeEndElement();
        xmlWriter.writeStartElement("w:sz");
        // w:sz is measured in half-points, so a 10-point font writes 20.
        xmlWriter.writeAttribute("w:val", com.belvovio.signature.internal.components.office.cells.system.util.SeriesIndexMapper.format(font.getSize() * 2));
        xmlWriter.writeEndElement();
        xmlWriter.writeStartElement("w:b");
        xmlWriter.writeAttribute("w:val", StyleNameMapper.onOffName(cellSpan.font.isBold()));
        xmlWriter.writeEndElement();
        xmlWriter.writeStartElement("w:i");
        xmlWriter.writeAttribute("w:val", StyleNameMapper.onOffName(cellSpan.font.isItalic()));
        xmlWriter.writeEndElement();
        xmlWriter.writeStartElement("w:u");
        xmlWriter.writeAttribute("w:val", StyleNameMapper.underlineName(cellSpan.font.getUnderline()));
        xmlWriter.writeEndElement();
        if (!cellSpan.font.isColorSet()) {
            return;
        }
        xmlWriter.writeStartElement("w:color");
        // Drops the alpha byte the same way writeBorder does.
        xmlWriter.writeAttribute("w:val", com.belvovio.signature.internal.dateformat.util.DateFormatter.toHex(cellSpan.font.getColor().toArgb() & 0xFFFFFF));
        xmlWriter.writeEndElement();
    }

    /**
     * Saves a placed image as PNG into word/media, then records its relationship, its size in EMU,
     * and its id on the image object itself. With nextImageId at 4 it writes Image4.png under rId9
     * and leaves nextImageId at 5.
     */
    private void writeImage(PlacedImage fixedImage) throws Exception {
        com.belvovio.signature.internal.components.office.cells.system.util.io.ByteStream memoryStream = new com.belvovio.signature.internal.components.office.cells.system.util.io.ByteStream();
        try {
            fixedImage.image.save(memoryStream, ImageFormat.getPng());
            memoryStream.seek(0L, 0);
            int width = fixedImage.width;
            int height = fixedImage.height;
            String indexNumber = com.belvovio.signature.internal.components.office.cells.system.util.SeriesIndexMapper.format(nextImageId);
            String relId = "rId" + com.belvovio.signature.internal.components.office.cells.system.util.SeriesIndexMapper.format(nextImageId + 5);
            // The id stored on the image is what lets writeFloatingImages find this entry's size
            // and relationship later.
            fixedImage.imageId = nextImageId;
            String fileName = "Image" + indexNumber + ".png";
            ByteSegmentWriter.writeEntry(this.zipWriter, "word/media/" + fileName, memoryStream.getBuffer(), 0, (int) memoryStream.getLength());
            RelationshipEntry relEntry = new RelationshipEntry(relId, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", "media/" + fileName, null);
            com.belvovio.signature.internal.components.office.cells.system.util.collections.ListUtil.add(this.drawings, relEntry);
            // The pixel size is converted to EMU and joined with "_" so it can be split apart
            // again when the picture is written.
            this.imageSizes.put(indexNumber, UnitConverter.pixelsToEmuRounded(width) + "_" + UnitConverter.pixelsToEmuRounded(height));
            nextImageId++;
        } finally {
            if (memoryStream != null) {
                memoryStream.close();
            }
        }
    }

    /**
     * Emits a floating picture for each pending image of the page whose row and column match this
     * cell. Images with no recorded size are skipped.
     */
    private void writeFloatingImages(XmlWriter xmlWriter, SeriesPoint cellSpan, TableRowSplitter headerFooterShape, int gridColumn) throws Exception {
        Iterator it = headerFooterShape.pendingItems.iterator();
        while (it.hasNext()) {
            PlacedImage positionedImage = (PlacedImage) it.next();
            if (positionedImage.row != cellSpan.row || positionedImage.column != cellSpan.column) {
                continue;
            }
            int imageId = positionedImage.imageId;
            String indexNumber = com.belvovio.signature.internal.components.office.cells.system.util.SeriesIndexMapper.format(imageId);
            String relId = "rId" + com.belvovio.signature.internal.components.office.cells.system.util.SeriesIndexMapper.format(imageId + 5);
            String sizeText = (String) this.imageSizes.get(indexNumber);
            if (sizeText == null) {
                continue;
            }
            String[] sizeParts = com.belvovio.signature.internal.components.office.cells.system.util.StringUtil.split(sizeText, '_');
            String cx = sizeParts[0];
            String cy = sizeParts[1];
            xmlWriter.writeStartElement("w:drawing");
            xmlWriter.writeStartElement("wp:anchor");
            xmlWriter.writeAttribute("distT", "0");
            xmlWriter.writeAttribute("distB", "0");
            xmlWriter.writeAttribute("distL", "0");
            xmlWriter.writeAttribute("distR", "0");
            xmlWriter.writeAttribute("simplePos", "0");
            // Stacking order grows with zOrder: zOrder 0 gives 50 and zOrder 3 gives 65.
            xmlWriter.writeAttribute("relativeHeight", com.belvovio.signature.internal.components.office.cells.system.util.SeriesIndexMapper.format((positionedImage.zOrder + 10) * 5));
            xmlWriter.writeAttribute("behindDoc", "0");
            xmlWriter.writeAttribute("locked", "0");
            // layoutInCell keeps the anchor positioned within the table cell that holds it, and
            // allowOverlap lets pictures cover one another.
            xmlWriter.writeAttribute("layoutInCell", "1");
            xmlWriter.writeAttribute("allowOverlap", "1");
            xmlWriter.writeStartElement("wp:simplePos");
            xmlWriter.writeAttribute("x", "0");
            xmlWriter.writeAttribute("y", "0");
            xmlWriter.writeEndElement();
            // The image's x and y, converted from points to EMU, become offsets from the inside
            // margin.
            int offsetX = UnitConverter.pointsToEmuRounded(positionedImage.x);
            xmlWriter.writeStartElement("wp:positionH");
            xmlWriter.writeAttribute("relativeFrom", "insideMargin");
            xmlWriter.writeRaw("<wp:posOffset>" + com.belvovio.signature.internal.components.office.cells.system.util.SeriesIndexMapper.format(offsetX) + "</wp:posOffset>");
            xmlWriter.writeEndElement();
            int offsetY = UnitConverter.pointsToEmuRounded(positionedImage.y);
            xmlWriter.writeStartElement("wp:positionV");
            xmlWriter.writeAttribute("relativeFrom", "insideMargin");
            xmlWriter.writeRaw("<wp:posOffset>" + com.belvovio.signature.internal.components.office.cells.system.util.SeriesIndexMapper.format(offsetY) + "</wp:posOffset>");
            xmlWriter.writeEndElement();
            xmlWriter.writeStartElement("wp:extent");
            xmlWriter.writeAttribute("cx", cx);
            xmlWriter.writeAttribute("cy", cy);
            xmlWriter.writeEndElement();
            xmlWriter.writeRaw("<wp:effectExtent l=\"0\" t=\"0\" r=\"0\" b=\"0\"/>");
            xmlWriter.writeRaw("<wp:wrapNone/>");
            xmlWriter.writeStartElement("wp:docPr");
            xmlWriter.writeAttribute("id", indexNumber);
            xmlWriter.writeAttribute("name", "Image" + indexNumber);
            xmlWriter.writeEndElement();
            // The a and pic prefixes are declared right where they are used, because the
            // table-mode root element does not declare them.
            xmlWriter.writeRaw("<wp:cNvGraphicFramePr><a:graphicFrameLocks xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" noChangeAspect=\"1\"/></wp:cNvGraphicFramePr>");
            xmlWriter.writeStartElement("a:graphic");
            xmlWriter.writeAttribute("xmlns:a", "http://schemas.openxmlformats.org/drawingml/2006/main");
            xmlWriter.writeStartElement("a:graphicData");
            xmlWriter.writeAttribute("uri", "http://schemas.openxmlformats.org/drawingml/2006/picture");
            xmlWriter.writeStartElement("pic:pic");
            xmlWriter.writeAttribute("xmlns:pic", "http://schemas.openxmlformats.org/drawingml/2006/picture");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("<pic:nvPicPr><pic:cNvPr id=\"");
            stringBuilder.append(indexNumber);
            stringBuilder.append("\" name=\"");
            stringBuilder.append("Image ");
            stringBuilder.append(indexNumber);
            stringBuilder.append("\"/><pic:cNvPicPr/></pic:nvPicPr>");
            xmlWriter.writeRaw(com.belvovio.signature.internal.components.office.cells.system.util.StringBuilderUtil.asString(stringBuilder));
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("<pic:blipFill><a:blip r:embed=\"");
            stringBuilder2.append(relId);
            stringBuilder2.append("\"/><a:stretch><a:fillRect/></a:stretch></pic:blipFill>");
            xmlWriter.writeRaw(com.belvovio.signature.internal.components.office.cells.system.util.StringBuilderUtil.asString(stringBuilder2));
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append("<pic:spPr><a:xfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"");
            stringBuilder3.append(cx);
            stringBuilder3.append("\" cy=\"");
            stringBuilder3.append(cy);
            stringBuilder3.append("\"/></a:xfrm><a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></pic:spPr>");
            xmlWriter.writeRaw(com.belvovio.signature.internal.components.office.cells.system.util.StringBuilderUtil.asString(stringBuilder3));
            // Closes pic:pic, a:graphicData, a:graphic, wp:anchor and w:drawing. The enclosing run
            // stays open for writeCell to close.
            xmlWriter.writeEndElement();
            xmlWriter.writeEndElement();
            xmlWriter.writeEndElement();
            xmlWriter.writeEndElement();
            xmlWriter.writeEndElement();
        }
    }

    /**
     * Stores one rendered page as an EMF file in word/media, links it through the id plus five,
     * and records its size; the first page becomes Image1.emf under rId6. The id is kept nowhere
     * else, so writeWorkbookPart finds each page by walking the ids in order.
     */
    @Override
    void writePageImage(com.belvovio.signature.internal.components.office.cells.system.util.io.ByteStream memoryStream, int width, int height) throws Exception {
        String indexNumber = com.belvovio.signature.internal.components.office.cells.system.util.SeriesIndexMapper.format(nextImageId);
        String relId = "rId" + com.belvovio.signature.internal.components.office.cells.system.util.SeriesIndexMapper.format(nextImageId + 5);
        // The id is read before the increment, so ids stay consecutive from 1.
        nextImageId++;
        String fileName = "Image" + indexNumber + ".emf";
        ByteSegmentWriter.writeEntry(this.zipWriter, "word/media/" + fileName, memoryStream.getBuffer(), 0, (int) memoryStream.getLength());
        RelationshipEntry relEntry = new RelationshipEntry(relId, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", "media/" + fileName, null);
        com.belvovio.signature.internal.components.office.cells.system.util.collections.ListUtil.add(this.drawings, relEntry);
        this.imageSizes.put(indexNumber, UnitConverter.pixelsToEmuRounded(width) + "_" + UnitConverter.pixelsToEmuRounded(height));
    }

    /**
     * Registers default content types by extension for images, relationship parts and XML. It then
     * copies the five fixed document parts from a bundled template archive, giving them rId1 to
     * rId5, which is why image relationships start at rId6.
     */
    @Override
    void registerContentTypes() throws Exception {
        // Default content types by file extension
        ContentTypeEntry ctEntry = new ContentTypeEntry(true, null, "image/jpeg", "jpeg");
        com.belvovio.signature.internal.components.office.cells.system.util.collections.ListUtil.add(this.contentTypes, ctEntry);
        ctEntry = new ContentTypeEntry(true, null, "image/emf", "emf");
        com.belvovio.signature.internal.components.office.cells.system.util.collections.ListUtil.add(this.contentTypes, ctEntry);
        ctEntry = new ContentTypeEntry(true, null, "image/png", "png");
        com.belvovio.signature.internal.components.office.cells.system.util.collections.ListUtil.add(this.contentTypes, ctEntry);
        ctEntry = new ContentTypeEntry(true, null, "application/vnd.openxmlformats-package.relationships+xml", "rels");
        com.belvovio.signature.internal.components.office.cells.system.util.collections.ListUtil.add(this.contentTypes, ctEntry);
        ctEntry = new ContentTypeEntry(true, null, "application/xml", "xml");
        com.belvovio.signature.internal.components.office.cells.system.util.collections.ListUtil.add(this.contentTypes, ctEntry);
        // The template archive is kept in renderContext for addPart to copy from.
        this.renderContext = com.belvovio.signature.internal.components.office.cells.packaging.ArchiveReader.open(com.belvovio.signature.internal.dateformat.util.ResourceLoader.getStream("Aspose.Cells.dx"));
        addPart("word/styles.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.styles+xml", "rId1", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles", "styles.xml");
        addPart("word/settings.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.settings+xml", "rId2", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/settings", "settings.xml");
        addPart("word/webSettings.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.webSettings+xml", "rId3", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/webSettings", "webSettings.xml");
        addPart("word/theme/theme1.xml", "application/vnd.openxmlformats-officedocument.theme+xml", "rId4", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme", "theme/theme1.xml");
        addPart("word/fontTable.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.fontTable+xml", "rId5", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/fontTable", "fontTable.xml");
    }

    /**
     * Copies one part from the template archive into the output zip at the same path, registers an
     * override content type for it, and adds its relationship to the document's list with the
     * given id and a target relative to word/.
     */
    void addPart(String path, String contentType, String id, String relationshipType, String target) throws Exception {
        AngleConverter.copyEntry(renderContext, this.zipWriter, path, path, false);
        ContentTypeEntry override = new ContentTypeEntry(false, "/" + path, contentType, null);
        com.belvovio.signature.internal.components.office.cells.system.util.collections.ListUtil.add(this.contentTypes, override);
        RelationshipEntry relEntry = new RelationshipEntry(id, relationshipType, target, null);
        com.belvovio.signature.internal.components.office.cells.system.util.collections.ListUtil.add(this.drawings, relEntry);
    }
}
