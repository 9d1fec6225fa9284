/*
 * Models a worksheet element with many optional single parts, two repeatable parts kept in lists
 * (column groups and conditional formatting), and the row data. The reading constructor creates
 * the lists, then sends each child element, by its position in elementNames, to the matching field
 * or list. The parameterless constructor also creates an empty row container. writeElements binds
 * the ssml prefix, declares the relationships prefix if it is not already in scope, and writes
 * each non-null part in the order of elementNames. Setters replace parts, add methods append to
 * the lists, and getters return parts or arrays built from the lists.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import java.util.Iterator;

public class Worksheet2 extends ElementBase
{
    private SheetPr sheetPr;
    private Dimension2 dimension;
    private SheetViews sheetViews;
    private SheetFormatProperties sheetFormatPr;
    /**
     * Column groups, one entry per cols child or addCol call; each entry is written as its own
     * cols element.
     */
    private List<ColumnCollection> cols;
    /**
     * Row data. writeElements writes it with no null check, and no setter exists for it, so it
     * must come from a constructor: always from the parameterless one, and from the reading one
     * only when a sheetData child is present.
     */
    private RowContainer sheetData;
    private CalcProperties sheetCalcPr;
    private SheetProtection sheetProtection;
    private ProtectedRanges protectedRanges;
    private ScenarioSet scenarios;
    private AutoFilter autoFilter;
    private SortState2 sortState;
    private DataFieldSettings dataConsolidate;
    private CustomSheetViews customSheetViews;
    private MergeCells mergeCells;
    private TextFontProperties phoneticPr;
    /**
     * Like cols, a list because the element may repeat; each entry is written as its own
     * conditionalFormatting element.
     */
    private List<ConditionalFormatting> conditionalFormatting;
    /**
     * Filled from the dataValidations child and written back under that element name.
     */
    private WorkbookView2 dataValidations;
    private HyperlinkList hyperlinks;
    private PrintOptions printOptions;
    private PageMargins2 pageMargins;
    private PageSetup2 pageSetup;
    private HeaderFooterSettings headerFooter;
    /**
     * rowBreaks and colBreaks share the BreakList type; only the field, and so the element name it
     * is written under, tells them apart.
     */
    private BreakList rowBreaks;
    private BreakList colBreaks;
    private CustomPropertyList customProperties;
    private CellWatches cellWatches;
    private IgnoredErrors ignoredErrors;
    private SmartTags smartTags;
    private RelationshipIdElement2 drawing;
    /**
     * legacyDrawing and legacyDrawingHF share a type and are told apart only by the field and its
     * written element name.
     */
    private RelationshipReference4 legacyDrawing;
    private RelationshipReference4 legacyDrawingHF;
    private RelationshipReference6 picture;
    private OleObjectList oleObjects;
    private ControlList controls;
    private SsmlWebPublishing webPublishItems;
    private TableParts tableParts;
    private ExtensionList2 extLst;

    /**
     * Positions are the case labels in the reading switch, from 0 for sheetPr to 37 for extLst,
     * and match the order writeElements uses. Inserting a name shifts every later index, so the
     * cases must be renumbered with it.
     */
    private static final KeywordTable elementNames = new KeywordTable("sheetPr", "dimension", "sheetViews", "sheetFormatPr", "cols", "sheetData", "sheetCalcPr", "sheetProtection", "protectedRanges", "scenarios", "autoFilter", "sortState", "dataConsolidate", "customSheetViews", "mergeCells", "phoneticPr", "conditionalFormatting", "dataValidations", "hyperlinks", "printOptions", "pageMargins", "pageSetup", "headerFooter", "rowBreaks", "colBreaks", "customProperties", "cellWatches", "ignoredErrors", "smartTags", "drawing", "legacyDrawing", "legacyDrawingHF", "picture", "oleObjects", "controls", "webPublishItems", "tableParts", "extLst");

    public Worksheet2(XmlReader reader)
    {
        // The lists must exist before readChildren runs, because cols and conditionalFormatting
        // children are appended to them while reading.
        this.initLists();

        readChildren(reader, new ElementBase.ChildHandler()
        {
            @Override
            public boolean handle(XmlReader childReader)
            {
                // Single parts are reassigned, so if a child repeats, only the last one is kept.
                // Cases 4 (cols) and 16 (conditionalFormatting) append instead. Unknown names
                // return false.
                switch (elementNames.getIndex(reader.getName()))
                {
                    case 0:
                        sheetPr = new SheetPr(reader);
                        return true;
                    case 1:
                        dimension = new Dimension2(reader);
                        return true;
                    case 2:
                        sheetViews = new SheetViews(reader);
                        return true;
                    case 3:
                        sheetFormatPr = new SheetFormatProperties(reader);
                        return true;
                    case 4:
                    {
                        // Each cols child becomes its own ColumnCollection, so two cols elements
                        // in the input give two list entries and two cols elements on write.
                        ColumnCollection column = new ColumnCollection(reader);
                        cols.addItem(column);
                        return true;
                    }
                    case 5:
                        sheetData = new RowContainer(reader);
                        return true;
                    case 6:
                        sheetCalcPr = new CalcProperties(reader);
                        return true;
                    case 7:
                        sheetProtection = new SheetProtection(reader);
                        return true;
                    case 8:
                        protectedRanges = new ProtectedRanges(reader);
                        return true;
                    case 9:
                        scenarios = new ScenarioSet(reader);
                        return true;
                    case 10:
                        autoFilter = new AutoFilter(reader);
                        return true;
                    case 11:
                        sortState = new SortState2(reader);
                        return true;
                    case 12:
                        dataConsolidate = new DataFieldSettings(reader);
                        return true;
                    case 13:
                        customSheetViews = new CustomSheetViews(reader);
                        return true;
                    case 14:
                        mergeCells = new MergeCells(reader);
                        return true;
                    case 15:
                    {
                        phoneticPr = new TextFontProperties(reader);
                        return true;
                    }
                    case 16:
                    {
                        ConditionalFormatting formatting = new ConditionalFormatting(reader);
                        conditionalFormatting.addItem(formatting);
                        return true;
                    }
                    case 17:
                        dataValidations = new WorkbookView2(reader);
                        return true;
                    case 18:
                        hyperlinks = new HyperlinkList(reader);
                        return true;
                    case 19:
                        printOptions = new PrintOptions(reader);
                        return true;
                    case 20:
                        pageMargins = new PageMargins2(reader);
                        return true;
                    case 21:
                        pageSetup = new PageSetup2(reader);
                        return true;
                    case 22:
                        headerFooter = new HeaderFooterSettings(reader);
                        return true;
                    case 23:
                        rowBreaks = new BreakList(reader);
                        return true;
                    case 24:
                        colBreaks = new BreakList(reader);
                        return true;
                    case 25:
                        customProperties = new CustomPropertyList(reader);
                        return true;
                    case 26:
                        cellWatches = new CellWatches(reader);
                        return true;
                    case 27:
                        ignoredErrors = new IgnoredErrors(reader);
                        return true;
                    case 28:
                        smartTags = new SmartTags(reader);
                        return true;
                    case 29:
                        drawing = new RelationshipIdElement2(reader);
                        return true;
                    case 30:
                        legacyDrawing = new RelationshipReference4(reader);
                        return true;
                    case 31:
                        legacyDrawingHF = new RelationshipReference4(reader);
                        return true;
                    case 32:
                        picture = new RelationshipReference6(reader);
                        return true;
                    case 33:
                        oleObjects = new OleObjectList(reader);
                        return true;
                    case 34:
                        controls = new ControlList(reader);
                        return true;
                    case 35:
                        webPublishItems = new SsmlWebPublishing(reader);
                        return true;
                    case 36:
                        tableParts = new TableParts(reader);
                        return true;
                    case 37:
                        extLst = new ExtensionList2(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Unlike the reading constructor, this one creates an empty RowContainer, so writeElements can
     * write sheetData for a sheet built in code.
     */
    public Worksheet2()
    {
        this.initLists();

        this.sheetData = new RowContainer();
    }

    /**
     * Called by both constructors; the lists start empty, so the array getters return zero-length
     * arrays until items are added.
     */
    private void initLists()
    {
        this.cols = new List<ColumnCollection>();

        this.conditionalFormatting = new List<ConditionalFormatting>();
    }

    @Override
    public void writeElements(String namespace, XmlWriter xml, String name)
    {
        // The namespace argument is ignored. The element always gets the ssml prefix bound to the
        // SpreadsheetML main namespace, and every child below uses that same prefix.
        xml.writeStartElement("ssml", name, "http://schemas.openxmlformats.org/spreadsheetml/2006/main");

        // Declare the "r" relationships prefix only when it is not in scope yet.
        if (xml.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            xml.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");

        // Each optional part is skipped when null. The write method name differs by part type, but
        // each gets the ssml prefix and the element name written here.
        if (this.sheetPr != null)
            this.sheetPr.writeXml("ssml", xml, "sheetPr");

        if (this.dimension != null)
            this.dimension.writeTo("ssml", xml, "dimension");

        if (this.sheetViews != null)
            this.sheetViews.writeTo("ssml", xml, "sheetViews");

        if (this.sheetFormatPr != null)
            this.sheetFormatPr.writeElements("ssml", xml, "sheetFormatPr");

        // The loop runs on an explicit iterator so the finally block can dispose it, even if a
        // column write throws.
        Iterator<ColumnCollection> columnIterator = this.cols.iterator();

        try
        {
            while (columnIterator.hasNext())
            {
                ColumnCollection column = columnIterator.next();

                column.writeTo("ssml", xml, "cols");
            }
        }
        finally
        {
            // A runtime check is needed because java.util.Iterator does not itself extend
            // IDisposable; the cast happens only when the check passes.
            if (TypeHelper.isInstanceOf(columnIterator, IDisposable.class))
                ((IDisposable) columnIterator).dispose();
        }

        // Written with no null check, after the column groups and before sheetCalcPr, following
        // the order of elementNames.
        this.sheetData.writeTo("ssml", xml, "sheetData");

        if (this.sheetCalcPr != null)
            this.sheetCalcPr.writeTo("ssml", xml, "sheetCalcPr");

        if (this.sheetProtection != null)
            this.sheetProtection.writeElement("ssml", xml, "sheetProtection");

        if (this.protectedRanges != null)
            this.protectedRanges.writeContent("ssml", xml, "protectedRanges");

        if (this.scenarios != null)
            this.scenarios.writeElement("ssml", xml, "scenarios");

        if (this.autoFilter != null)
            this.autoFilter.writeXml("ssml", xml, "autoFilter");

        if (this.sortState != null)
            this.sortState.writeTo("ssml", xml, "sortState");

        if (this.dataConsolidate != null)
            this.dataConsolidate.writeElements("ssml", xml, "dataConsolidate");

        if (this.customSheetViews != null)
            this.customSheetViews.save("ssml", xml, "customSheetViews");

        if (this.mergeCells != null)
            this.mergeCells.writeTo("ssml", xml, "mergeCells");

        if (this.phoneticPr != null)
            this.phoneticPr.writeTo("ssml", xml, "phoneticPr");

        // Conditional formatting is written between phoneticPr and dataValidations, matching index
        // 16 in elementNames, with the same dispose handling as the column loop.
        Iterator<ConditionalFormatting> formattingIterator = this.conditionalFormatting.iterator();

        try
        {
            while (formattingIterator.hasNext())
            {
                ConditionalFormatting formatting = formattingIterator.next();

                formatting.writeElement("ssml", xml, "conditionalFormatting");
            }
        }
        finally
        {
            // Same dispose guard as for the column iterator.
            if (TypeHelper.isInstanceOf(formattingIterator, IDisposable.class))
                ((IDisposable) formattingIterator).dispose();
        }

        if (this.dataValidations != null)
            this.dataValidations.writeXml("ssml", xml, "dataValidations");

        if (this.hyperlinks != null)
            this.hyperlinks.writeTo("ssml", xml, "hyperlinks");

        if (this.printOptions != null)
            this.printOptions.writeTo("ssml", xml, "printOptions");

        if (this.pageMargins != null)
            this.pageMargins.writeContent("ssml", xml, "pageMargins");

        if (this.pageSetup != null)
            this.pageSetup.writeXml("ssml", xml, "pageSetup");

        if (this.headerFooter != null)
            this.headerFooter.writeElement("ssml", xml, "headerFooter");

        // rowBreaks is written before colBreaks; each BreakList writes under the name passed here.
        if (this.rowBreaks != null)
            this.rowBreaks.writeXml("ssml", xml, "rowBreaks");

        if (this.colBreaks != null)
            this.colBreaks.writeXml("ssml", xml, "colBreaks");

        if (this.customProperties != null)
            this.customProperties.writeContents("ssml", xml, "customProperties");

        if (this.cellWatches != null)
            this.cellWatches.writeTo("ssml", xml, "cellWatches");

        if (this.ignoredErrors != null)
            this.ignoredErrors.writeElement("ssml", xml, "ignoredErrors");

        if (this.smartTags != null)
            this.smartTags.writeTo("ssml", xml, "smartTags");

        if (this.drawing != null)
            this.drawing.writeContent("ssml", xml, "drawing");

        // legacyDrawing comes before legacyDrawingHF, matching indexes 30 and 31.
        if (this.legacyDrawing != null)
            this.legacyDrawing.writeTo("ssml", xml, "legacyDrawing");

        if (this.legacyDrawingHF != null)
            this.legacyDrawingHF.writeTo("ssml", xml, "legacyDrawingHF");

        if (this.picture != null)
            this.picture.writeTo("ssml", xml, "picture");

        if (this.oleObjects != null)
            this.oleObjects.writeContent("ssml", xml, "oleObjects");

        if (this.controls != null)
            this.controls.writeTo("ssml", xml, "controls");

        if (this.webPublishItems != null)
            this.webPublishItems.writeContent("ssml", xml, "webPublishItems");

        // tableParts is the only part here that an add method creates rather than a setter
        // assigns.
        if (this.tableParts != null)
            this.tableParts.writeXml("ssml", xml, "tableParts");

        if (this.extLst != null)
            this.extLst.writeTo("ssml", xml, "extLst");

        // Closes the ssml worksheet element opened at the start of this method.
        xml.writeEndElement();
    }

    /**
     * Like the other setters, this replaces the stored part with no checks; passing null removes
     * the part from the output.
     */
    public final void setSheetPr(SheetPr value)
    {
        this.sheetPr = value;
    }

    public final void setDimension(Dimension2 value)
    {
        this.dimension = value;
    }

    public final void setSheetViews(SheetViews value)
    {
        this.sheetViews = value;
    }

    public final void setSheetFormatPr(SheetFormatProperties value)
    {
        this.sheetFormatPr = value;
    }

    /**
     * Appends rather than replaces; duplicates are kept, and each is written as a separate cols
     * element in list order.
     */
    public final void addCol(ColumnCollection value)
    {
        this.cols.addItem(value);
    }

    public final void setSheetCalcPr(CalcProperties value)
    {
        this.sheetCalcPr = value;
    }

    public final void setSheetProtection(SheetProtection value)
    {
        this.sheetProtection = value;
    }

    public final void setProtectedRanges(ProtectedRanges value)
    {
        this.protectedRanges = value;
    }

    public final void setScenarios(ScenarioSet value)
    {
        this.scenarios = value;
    }

    public final void setAutoFilter(AutoFilter value)
    {
        this.autoFilter = value;
    }

    public final void setSortState(SortState2 value)
    {
        this.sortState = value;
    }

    public final void setDataConsolidate(DataFieldSettings value)
    {
        this.dataConsolidate = value;
    }

    public final void setCustomSheetViews(CustomSheetViews value)
    {
        this.customSheetViews = value;
    }

    public final void setMergeCells(MergeCells value)
    {
        this.mergeCells = value;
    }

    public final void setPhoneticPr(TextFontProperties value)
    {
        this.phoneticPr = value;
    }

    /**
     * Appends like addCol; every added entry is written as its own conditionalFormatting element.
     */
    public final void addConditionalFormatting(ConditionalFormatting value)
    {
        this.conditionalFormatting.addItem(value);
    }

    public final void setDataValidations(WorkbookView2 value)
    {
        this.dataValidations = value;
    }

    public final void setHyperlinks(HyperlinkList value)
    {
        this.hyperlinks = value;
    }

    public final void setPrintOptions(PrintOptions value)
    {
        this.printOptions = value;
    }

    public final void setPageMargins(PageMargins2 value)
    {
        this.pageMargins = value;
    }

    public final void setPageSetup(PageSetup2 value)
    {
        this.pageSetup = value;
    }

    public final void setHeaderFooter(HeaderFooterSettings value)
    {
        this.headerFooter = value;
    }

    public final void setRowBreaks(BreakList value)
    {
        this.rowBreaks = value;
    }

    public final void setColBreaks(BreakList value)
    {
        this.colBreaks = value;
    }

    public final void setCustomProperties(CustomPropertyList value)
    {
        this.customProperties = value;
    }

    public final void setCellWatches(CellWatches value)
    {
        this.cellWatches = value;
    }

    public final void setIgnoredErrors(IgnoredErrors value)
    {
        this.ignoredErrors = value;
    }

    public final void setSmartTags(SmartTags value)
    {
        this.smartTags = value;
    }

    public final void setDrawing(RelationshipIdElement2 value)
    {
        this.drawing = value;
    }

    public final void setLegacyDrawing(RelationshipReference4 value)
    {
        this.legacyDrawing = value;
    }

    public final void setLegacyDrawingHF(RelationshipReference4 value)
    {
        this.legacyDrawingHF = value;
    }

    public final void setPicture(RelationshipReference6 value)
    {
        this.picture = value;
    }

    public final void setOleObjects(OleObjectList value)
    {
        this.oleObjects = value;
    }

    public final void setControls(ControlList value)
    {
        this.controls = value;
    }

    public final void setWebPublishItems(SsmlWebPublishing value)
    {
        this.webPublishItems = value;
    }

    /**
     * Throws if tableParts already exists, including one read from XML; otherwise creates an empty
     * TableParts and returns it for the caller to fill. There is no setter for this part.
     */
    public final TableParts addTableParts()
    {
        if (this.tableParts != null)
            throw new Exception("Only one <tableParts> element can be added.");

        this.tableParts = new TableParts();

        return this.tableParts;
    }

    public final void setExtLst(ExtensionList2 value)
    {
        this.extLst = value;
    }

    public final SheetPr getSheetPr()
    {
        return this.sheetPr;
    }

    public final Dimension2 getDimension()
    {
        return this.dimension;
    }

    public final SheetViews getSheetViews()
    {
        return this.sheetViews;
    }

    public final SheetFormatProperties getSheetFormatPr()
    {
        return this.sheetFormatPr;
    }

    /**
     * Exposes the column groups as an array built from the list with toArray; new columns are
     * added through addCol, not through the array.
     */
    public final ColumnCollection[] getCols()
    {
        return this.cols.toArray(new ColumnCollection[0]);
    }

    /**
     * Non-null after the parameterless constructor; after reading, null if the input had no
     * sheetData child.
     */
    public final RowContainer getSheetData()
    {
        return this.sheetData;
    }

    public final CalcProperties getSheetCalcPr()
    {
        return this.sheetCalcPr;
    }

    public final SheetProtection getSheetProtection()
    {
        return this.sheetProtection;
    }

    public final ProtectedRanges getProtectedRanges()
    {
        return this.protectedRanges;
    }

    public final ScenarioSet getScenarios()
    {
        return this.scenarios;
    }

    public final AutoFilter getAutoFilter()
    {
        return this.autoFilter;
    }

    public final SortState2 getSortState()
    {
        return this.sortState;
    }

    public final DataFieldSettings getDataConsolidate()
    {
        return this.dataConsolidate;
    }

    public final CustomSheetViews getCustomSheetViews()
    {
        return this.customSheetViews;
    }

    public final MergeCells getMergeCells()
    {
        return this.mergeCells;
    }

    public final TextFontProperties getPhoneticPr()
    {
        return this.phoneticPr;
    }

    /**
     * Exposes the conditional formatting list as an array built with toArray; new entries go
     * through addConditionalFormatting.
     */
    public final ConditionalFormatting[] getConditionalFormatting()
    {
        return this.conditionalFormatting.toArray(new ConditionalFormatting[0]);
    }

    public final WorkbookView2 getDataValidations()
    {
        return this.dataValidations;
    }

    public final HyperlinkList getHyperlinks()
    {
        return this.hyperlinks;
    }

    public final PrintOptions getPrintOptions()
    {
        return this.printOptions;
    }

    public final PageMargins2 getPageMargins()
    {
        return this.pageMargins;
    }

    public final PageSetup2 getPageSetup()
    {
        return this.pageSetup;
    }

    public final HeaderFooterSettings getHeaderFooter()
    {
        return this.headerFooter;
    }

    public final BreakList getRowBreaks()
    {
        return this.rowBreaks;
    }

    public final BreakList getColBreaks()
    {
        return this.colBreaks;
    }

    public final CustomPropertyList getCustomProperties()
    {
        return this.customProperties;
    }

    public final CellWatches getCellWatches()
    {
        return this.cellWatches;
    }

    public final IgnoredErrors getIgnoredErrors()
    {
        return this.ignoredErrors;
    }

    public final SmartTags getSmartTags()
    {
        return this.smartTags;
    }

    public final RelationshipIdElement2 getDrawing()
    {
        return this.drawing;
    }

    public final RelationshipReference4 getLegacyDrawing()
    {
        return this.legacyDrawing;
    }

    public final RelationshipReference4 getLegacyDrawingHF()
    {
        return this.legacyDrawingHF;
    }

    public final RelationshipReference6 getPicture()
    {
        return this.picture;
    }

    public final OleObjectList getOleObjects()
    {
        return this.oleObjects;
    }

    public final ControlList getControls()
    {
        return this.controls;
    }

    public final SsmlWebPublishing getWebPublishItems()
    {
        return this.webPublishItems;
    }

    /**
     * Null until addTableParts is called or a tableParts child is read.
     */
    public final TableParts getTableParts()
    {
        return this.tableParts;
    }

    public final ExtensionList2 getExtLst()
    {
        return this.extLst;
    }
}
