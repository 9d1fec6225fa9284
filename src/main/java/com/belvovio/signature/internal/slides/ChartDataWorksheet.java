/*
 * Models one worksheet of a chart's embedded workbook. The constructor builds empty helpers: the
 * sheet data reader, the table collection and the formatting. A later call to load fills them from
 * a SpreadsheetML worksheet element. Loading first collects column definitions and hands them to
 * the sheet data reader. It then resolves each tablePart through the worksheet part's
 * relationships and looks up its table in the workbook's cell store.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

public class ChartDataWorksheet extends DomObject<ChartDataWorksheetCollection> implements IChartDataWorksheet {
    @Override
    public final String getName() {
        return name;
    }

    /**
     * Holds "*" until setName assigns a real sheet name.
     */
    private String name = "*";

    ChartDataWorksheet(ChartDataWorksheetCollection collection) {

        super(collection);

        // The data source is set before initialize, so it exists even though no sheet data is
        // loaded here.
        setDataSource(new ChartWorksheetAdapter(this));
        initialize(collection, null, null);
    }

    private void initialize(ChartDataWorksheetCollection collection, XmlDocumentElement sheet, SharedStringTable table) {

        sheetDataReader = new ChartDataSheet2(this);
        tableParts = new ChartTableCollection(this);
        formatting = new MathLayoutProperties();

        // With a null sheet or table, only the empty helpers are built; the constructor always
        // passes nulls, so loading happens only through a later load call.
        if (sheet == null || table == null)
            return;

        load(sheet, table);
    }

    private ChartDataSheet2 sheetDataReader;

    @Override
    public final int getIndex() {
        return index;
    }

    final void setIndex(int value) {
        index = value;
    }

    private int index;

    final ChartTableCollection getTableParts() {
        return tableParts;
    }

    ChartTableCollection tableParts;

    final ChartDataSheet2 getSheetDataReader() {
        return sheetDataReader;
    }

    private List<ColumnInfo2> columns = new List<ColumnInfo2>();

    final long getId() {
        return id;
    }

    final void setId(long value) {
        id = value;
    }

    private long id;

    final ChartDataWorkbook getWorkbook() {
        return parent.getWorkbook();
    }

    final MathLayoutProperties getFormatting() {
        return formatting;
    }

    private MathLayoutProperties formatting;

    final ChartWorksheetAdapter getDataSource() {
        return dataSource;
    }

    private ChartWorksheetAdapter dataSource;

    private void setDataSource(ChartWorksheetAdapter value) {
        dataSource = value;
    }

    final void setName(String value) {
        name = value;
    }

    WorksheetReader worksheetPart;

    final void load(XmlDocumentElement xElement, SharedStringTable sharedStringTable) {

        // The cast requires the element's owner part to be a WorksheetReader. The part's context
        // is pointed back at this worksheet before any child elements are read.
        worksheetPart = (WorksheetReader) xElement.getOwnerPart();
        worksheetPart.context.worksheet = this;
        PositionedXmlElement xSheetData = xElement.getElement("sheetData",
                "http://schemas.openxmlformats.org/spreadsheetml/2006/main");

        PositionedXmlElement xCols = xElement.getElement("cols",
                "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
        // Column definitions are gathered before the sheet data, because sheetDataReader.load
        // receives this list. Each col element is cast directly to ColumnInfo2.
        if (xCols != null)
            for (PositionedXmlElement xCol : xCols.getElements("col",
                    "http://schemas.openxmlformats.org/spreadsheetml/2006/main"))
                columns.addItem((ColumnInfo2) xCol);

        if (xSheetData != null)
            sheetDataReader.load(xSheetData, columns);

        // tableParts is looked up on the part's root element, not on the element passed in.
        PositionedXmlElement xTableParts = worksheetPart.getRootElement().getElement("tableParts",
                "http://schemas.openxmlformats.org/spreadsheetml/2006/main");

        if (xTableParts != null)
            for (PositionedXmlElement xTablePart : xTableParts.getElements("tablePart",
                    "http://schemas.openxmlformats.org/spreadsheetml/2006/main")) {
                // The relationship id comes from the id attribute in the officeDocument
                // relationships namespace.
                String relationshipId = xTablePart.getAttribute("id",
                        "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
                // Only the first table relationship with a matching id is loaded.
                Iterator iterator = worksheetPart.relationships.iterator();
                try {
                    while (iterator.hasNext()) {
                        FontDescriptor rel = (FontDescriptor) iterator.next();
                        // A relationship matches only if its full name is the table relationship
                        // type and its style name equals the id.
                        if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/table".equals(rel.getFullName())
                                && StringHelper.areEqual(relationshipId, rel.getStyleName())) {
                            // The table element is fetched from the workbook's cell store, keyed
                            // by the relationship's family, and its session is cast to
                            // TableElement2.
                            StreamBytesReader byteStatuses = getWorkbook().cellStore.entries
                                    .get_Item(rel.getFamily());
                            ChartDataRange range = new ChartDataRange(this, (TableElement2) byteStatuses.session);
                            tableParts.addTable(range);
                            break;
                        }
                    }
                } finally {
                    // The iterator is disposed when it is disposable, even if the lookup throws.
                    if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                        ((IDisposable) iterator).dispose();
                }
            }
    }
}
