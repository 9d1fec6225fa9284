/*
 * Streams an XSL-FO document, one element at a time, through the writer held in the traversal
 * context's configuration. Each add or write method emits a start tag in the XSL-FO namespace and
 * returns the builder so calls can chain. The tag stays open until a matching endNode, and
 * appendNode writes a StyleBuilder's attributes onto the tag just opened. buildDocument writes the
 * doctype and a complete, closed layout-master-set from the page-setup options, while
 * writePageSequence opens the page-sequence and flow that content is written into. Null elements
 * are replaced by an artificial element carrying the current scope's style, and table cells can be
 * sized from their table's col widths.
 */
package com.belvovio.signature.internal.c.a.pd.internal.htmlrender;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLHtmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableCellElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableColElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableRowElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.codec.core.pd.internal.html.dom.tags.HtmlTagNames;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.LengthOrAuto;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Page;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IdentifierValue;
import com.belvovio.signature.internal.codec.core.pd.internal.cssproperties.CssPropertyIds;
import com.belvovio.signature.internal.codec.core.pd.internal.layout.keywords.FoKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.traversal.TraversalContext;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.CssLength;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.FloatUtil;

import java.util.Iterator;

public class XslFoBuilder {
    /**
     * Namespace of every element written through writeElement; addForeignElement is the only path
     * that passes a different namespace.
     */
    private static final String XSL_FO_NAMESPACE = "http://www.w3.org/1999/XSL/Format";
    /**
     * Supplies the writer, the page-setup options, the current node, the name passed with each
     * start tag and the node list used to name artificial elements.
     */
    private final TraversalContext context;
    /**
     * Wraps the context's document once; it becomes the owner document of each artificial element
     * created for null inputs.
     */
    private final HtmlDocument htmlDocument;

    /**
     * The wrapper document is built once per builder, and the context is kept for all later
     * writes.
     */
    public XslFoBuilder(TraversalContext context) {
        this.context = context;
        this.htmlDocument = new HtmlDocument(context.getDocument());
    }

    /**
     * Emits the doctype of the document that the context's current node belongs to, so the context
     * must already point at a node when buildDocument runs.
     */
    private XslFoBuilder writeDoctype() {
        context.getConfig().getWriter().writeDoctype(context.getCurrentNode().nodeDocument.getDoctype());
        return this;
    }

    /**
     * The doctype comes first, then the closed layout-master-set; no page-sequence is opened here,
     * so it has to follow through writePageSequence.
     */
    public XslFoBuilder buildDocument(HTMLHtmlElement html) {
        return writeDoctype().buildLayout(html);
    }

    /**
     * Emits a layout-master-set with one simple-page-master for each page kind the page setup
     * defines, then a page-sequence-master named page_layuot that chooses among them, and closes
     * both before returning. Every master gets a region-body carrying the same background style.
     */
    private XslFoBuilder buildLayout(HTMLHtmlElement html) {
        StyleBuilder regionBodyStyle = new StyleBuilder();
        CSSValue cssValue = CssValues.getCssValue(html, CssPropertyIds.BACKGROUND_COLOR);
        // Without an own background on the root element the body's background is used
        if (CSSValue.op_Equality(cssValue, CssKeywords.TRANSPARENT) || CSSValue.op_Equality(cssValue, CssKeywords.NONE)) {
            cssValue = CssValues.getCssValue(((HtmlDocument) html.getOwnerDocument()).getBodyElement(), CssPropertyIds.BACKGROUND_COLOR);
        }
        // Transparent and none produce no attribute at all, so the region-body stays unstyled when
        // neither the root nor the body has a background.
        if (CSSValue.op_Inequality(CssKeywords.TRANSPARENT, cssValue) && CSSValue.op_Inequality(CssKeywords.NONE, cssValue)) {
            regionBodyStyle.setBackgroundColor(cssValue);
        }
        // Opened here and closed by the last endNode of this method; every master below is written
        // inside it.
        writeElement("layout-master-set", (Element) null);
        if (this.context.getConfig().getOptions().getPageSetup().getAnyPage() != null) {
            StyleBuilder pageMaster = createPageMaster("any_page", this.context.getConfig().getOptions().getPageSetup().getAnyPage());
            // Chain order matters: the page-master attributes go onto simple-page-master before
            // region-body opens, and the two endNode calls close region-body first, then
            // simple-page-master.
            writeElement("simple-page-master", (Element) null).appendNode(pageMaster).writeElement("region-body", (Element) null).appendNode(regionBodyStyle).endNode().endNode();
        }
        if (this.context.getConfig().getOptions().getPageSetup().getFirstPage() != null) {
            StyleBuilder pageMaster = createPageMaster("first_page", this.context.getConfig().getOptions().getPageSetup().getFirstPage());
            writeElement("simple-page-master", (Element) null).appendNode(pageMaster).writeElement("region-body", (Element) null).appendNode(regionBodyStyle).endNode().endNode();
        }
        if (this.context.getConfig().getOptions().getPageSetup().getLeftPage() != null) {
            // The left-page setting is registered under odd_page and is matched below by the odd
            // condition.
            StyleBuilder pageMaster = createPageMaster("odd_page", this.context.getConfig().getOptions().getPageSetup().getLeftPage());
            writeElement("simple-page-master", (Element) null).appendNode(pageMaster).writeElement("region-body", (Element) null).appendNode(regionBodyStyle).endNode().endNode();
        }
        if (this.context.getConfig().getOptions().getPageSetup().getRightPage() != null) {
            // The right-page setting becomes even_page and is matched below by the even condition.
            StyleBuilder pageMaster = createPageMaster("even_page", this.context.getConfig().getOptions().getPageSetup().getRightPage());
            writeElement("simple-page-master", (Element) null).appendNode(pageMaster).writeElement("region-body", (Element) null).appendNode(regionBodyStyle).endNode().endNode();
        }
        StyleBuilder sequenceMasterName = new StyleBuilder();
        // This identifier must equal the master-reference written by writePageSequence; otherwise
        // the page-sequence refers to no master.
        sequenceMasterName.setMasterName(IdentifierValue.ofIdentifier("page_layuot"));
        // Left open here; it is closed by the first of the two endNode calls at the end of this
        // method.
        writeElement("page-sequence-master", (Element) null).appendNode(sequenceMasterName);
        // An any-page setting without a first page needs no alternatives, so a single reference is
        // enough. Every other mix, including no page setup at all, takes the else branch, which
        // may then write an alternatives element with no references in it.
        if (this.context.getConfig().getOptions().getPageSetup().getAnyPage() != null && this.context.getConfig().getOptions().getPageSetup().getFirstPage() == null) {
            StyleBuilder reference = new StyleBuilder();
            reference.setMasterReference(IdentifierValue.ofIdentifier("any_page"));
            writeElement("single-page-master-reference", (Element) null).appendNode(reference).endNode();
        } else {
            // The master-name style is written onto this element as well.
            writeElement("repeatable-page-master-alternatives", (Element) null).appendNode(sequenceMasterName);
            if (this.context.getConfig().getOptions().getPageSetup().getFirstPage() != null) {
                StyleBuilder reference = new StyleBuilder();
                // References are written in the order first, any, odd, even. XSL-FO evaluates
                // conditional references in order, so first_page is listed ahead of the any_page
                // reference.
                reference.setPagePosition(CssKeywords.FIRST);
                reference.setMasterReference(IdentifierValue.ofIdentifier("first_page"));
                writeElement("conditional-page-master-reference", (Element) null).appendNode(reference).endNode();
            }
            if (this.context.getConfig().getOptions().getPageSetup().getAnyPage() != null) {
                StyleBuilder reference = new StyleBuilder();
                reference.setPagePosition(((FoKeywords) null).ANY);
                reference.setMasterReference(IdentifierValue.ofIdentifier("any_page"));
                writeElement("conditional-page-master-reference", (Element) null).appendNode(reference).endNode();
            }
            if (this.context.getConfig().getOptions().getPageSetup().getLeftPage() != null) {
                StyleBuilder reference = new StyleBuilder();
                reference.setOddOrEven(((FoKeywords) null).ODD);
                reference.setMasterReference(IdentifierValue.ofIdentifier("odd_page"));
                writeElement("conditional-page-master-reference", (Element) null).appendNode(reference).endNode();
            }
            if (this.context.getConfig().getOptions().getPageSetup().getRightPage() != null) {
                StyleBuilder reference = new StyleBuilder();
                reference.setOddOrEven(((FoKeywords) null).EVEN);
                reference.setMasterReference(IdentifierValue.ofIdentifier("even_page"));
                writeElement("conditional-page-master-reference", (Element) null).appendNode(reference).endNode();
            }
            // Closes repeatable-page-master-alternatives; the single-reference branch closes its
            // own element inline.
            endNode();
        }
        // Closes page-sequence-master here, then layout-master-set on the next line.
        endNode();
        endNode();
        return this;
    }

    /**
     * Builds the attributes for one simple-page-master: the given master name, the four margins
     * through toLength, and the page size converted to points and tagged with unit code 9, the
     * same code toLength uses for margins.
     */
    private StyleBuilder createPageMaster(String name, Page page) {
        StyleBuilder result = new StyleBuilder();
        result.setMasterName(IdentifierValue.ofIdentifier(name));
        result.setMarginTop(toLength(page.getMargin().getTop()));
        result.setMarginRight(toLength(page.getMargin().getRight()));
        result.setMarginBottom(toLength(page.getMargin().getBottom()));
        result.setMarginLeft(toLength(page.getMargin().getLeft()));
        result.setPageWidth(new DimensionValue((float) page.getSize().getWidth().getValue(UnitType.PT), 9));
        result.setPageHeight(new DimensionValue((float) page.getSize().getHeight().getValue(UnitType.PT), 9));
        return result;
    }

    private CSSValue toLength(LengthOrAuto length) {
        // An auto margin stays the auto keyword; any other length is converted to points, so a
        // margin of 72 points becomes DimensionValue(72, 9).
        return length.isAuto() ? CssKeywords.AUTO : new DimensionValue((float) length.getLength().getValue(UnitType.PT), 9);
    }

    public XslFoBuilder appendNode(StyleBuilder value) {
        // Writes the attributes onto the element most recently started; every call in this class
        // places it directly after a start element, before any child or text.
        this.context.getConfig().getWriter().writeAttributes(value);
        return this;
    }

    /**
     * Opens page-sequence and flow and leaves both open; the caller writes the content and then
     * closes them with two endNode calls, flow first. The master reference must match the
     * page_layuot name written by buildLayout, and the flow targets xsl-region-body, the standard
     * body region name in XSL-FO.
     */
    public XslFoBuilder writePageSequence() {
        StyleBuilder masterReference = new StyleBuilder();
        masterReference.setMasterReference(IdentifierValue.ofIdentifier("page_layuot"));
        StyleBuilder flowName = new StyleBuilder();
        flowName.setFlowName(IdentifierValue.ofIdentifier("xsl-region-body"));
        return writeElement("page-sequence", (Element) null).appendNode(masterReference).writeElement("flow", (Element) null).appendNode(flowName);
    }

    public XslFoBuilder endNode() {
        // Closes whatever element is innermost in the writer, so every start must be paired with
        // exactly one endNode, in reverse order.
        this.context.getConfig().getWriter().writeEndElement();
        return this;
    }

    private XslFoBuilder writeBlockContainer(Element element) {
        return writeElement("block-container", element);
    }

    /**
     * Overloads without an element get an artificial element from writeNamespacedElement.
     */
    public XslFoBuilder addBlockContainer() {
        return writeBlockContainer((Element) null);
    }

    public XslFoBuilder addBlockContainer(Element element) {
        return writeBlockContainer(element);
    }

    /**
     * inline-progression-dimension is always auto; block-progression-dimension is added only when
     * maximize is true, which both the element-only and the no-argument overloads pass.
     */
    private XslFoBuilder addBlock(boolean maximize, Element element) {
        StyleBuilder blockStyle = new StyleBuilder();
        blockStyle.setInlineProgressionDimension(CssKeywords.AUTO);
        if (maximize) {
            blockStyle.setBlockProgressionDimension(CssKeywords.AUTO);
        }
        return writeElement("block", element).appendNode(blockStyle);
    }

    public XslFoBuilder addBlock() {
        return addBlock(true, (Element) null);
    }

    public XslFoBuilder addBlock(boolean maximize) {
        return addBlock(maximize, (Element) null);
    }

    public XslFoBuilder addBlock(Element element) {
        return addBlock(true, element);
    }

    private XslFoBuilder writeBasicLink(Element element) {
        return writeElement("basic-link", element);
    }

    public XslFoBuilder addBasicLink() {
        return writeBasicLink((Element) null);
    }

    /**
     * These element-or-null overloads, like those below, only choose the XSL-FO element name; the
     * variants with a 2 suffix forward their argument unchanged.
     */
    public XslFoBuilder addEditBox(Element element) {
        return writeElement("edit-box", element);
    }

    public XslFoBuilder addEditBox() {
        return addEditBox((Element) null);
    }

    public XslFoBuilder addEditBox2(Element html) {
        return addEditBox(html);
    }

    public XslFoBuilder addButton(Element element) {
        return writeElement("button", element);
    }

    public XslFoBuilder addButton() {
        return addButton((Element) null);
    }

    public XslFoBuilder addButton2(Element html) {
        return addButton(html);
    }

    private XslFoBuilder writeRadioButton(Element element) {
        return writeElement("radiobutton", element);
    }

    public XslFoBuilder addRadioButton() {
        return writeRadioButton((Element) null);
    }

    public XslFoBuilder addRadioButton(Element element) {
        return writeRadioButton(element);
    }

    public XslFoBuilder addCheckBox(Element element) {
        return writeElement("checkbox", element);
    }

    public XslFoBuilder addCheckBox() {
        return addCheckBox((Element) null);
    }

    public XslFoBuilder addCheckBox2(Element html) {
        return addCheckBox(html);
    }

    public XslFoBuilder addComboBox(Element element) {
        return writeElement("combobox", element);
    }

    public XslFoBuilder addComboBox() {
        return addComboBox((Element) null);
    }

    public XslFoBuilder addComboBox2(Element html) {
        return addComboBox(html);
    }

    public XslFoBuilder addOption(Element element) {
        return writeElement("option", element);
    }

    public XslFoBuilder addOption() {
        return addOption((Element) null);
    }

    public XslFoBuilder addOption2(Element html) {
        return addOption(html);
    }

    private XslFoBuilder writeExternalGraphic(Element node) {
        return writeElement("external-graphic", node);
    }

    public XslFoBuilder addExternalGraphic() {
        return writeExternalGraphic((Element) null);
    }

    public XslFoBuilder addExternalGraphic(Element element) {
        return writeExternalGraphic(element);
    }

    public XslFoBuilder addExternalGraphic2(Element html) {
        return writeExternalGraphic(html);
    }

    private XslFoBuilder writeInlineFlexContainer(Element element) {
        return writeElement("inline-flex-container", element);
    }

    public XslFoBuilder addInlineFlexContainer() {
        return writeInlineFlexContainer((Element) null);
    }

    public XslFoBuilder addInlineFlexContainer(Element element) {
        return writeInlineFlexContainer(element);
    }

    private XslFoBuilder writeBlockFlexContainer(Element element) {
        return writeElement("block-flex-container", element);
    }

    public XslFoBuilder addBlockFlexContainer() {
        return writeBlockFlexContainer((Element) null);
    }

    public XslFoBuilder addBlockFlexContainer(Element element) {
        return writeBlockFlexContainer(element);
    }

    private XslFoBuilder writeListItem(Element element) {
        return writeElement("list-item", element);
    }

    public XslFoBuilder addListItem(Element element) {
        return writeListItem(element);
    }

    public XslFoBuilder addListItem() {
        return writeListItem((Element) null);
    }

    private XslFoBuilder writeListItemLabel(Element element) {
        return writeElement("list-item-label", element);
    }

    public XslFoBuilder addListItemLabel(Element element) {
        return writeListItemLabel(element);
    }

    public XslFoBuilder addListItemLabel() {
        return writeListItemLabel((Element) null);
    }

    private XslFoBuilder writeInlineContainer(Element element) {
        return writeElement("inline-container", element);
    }

    public XslFoBuilder addInlineContainer() {
        return writeInlineContainer((Element) null);
    }

    public XslFoBuilder addInlineContainer(Element element) {
        return writeInlineContainer(element);
    }

    private XslFoBuilder writeInline(Element element) {
        return writeElement("inline", element);
    }

    public XslFoBuilder addInline() {
        return writeInline((Element) null);
    }

    public XslFoBuilder addInline(Element element) {
        return writeInline(element);
    }

    /**
     * Opens an instream-foreign-object in the XSL-FO namespace; addForeignElement then writes the
     * embedded element itself.
     */
    public XslFoBuilder addInstreamForeignObject(Element value) {
        return writeElement("instream-foreign-object", value);
    }

    public XslFoBuilder addInstreamForeignObject() {
        return addInstreamForeignObject((Element) null);
    }

    public XslFoBuilder addForeignElement(Element element) {
        // Unlike the other add methods, this writes the element under its own local name and
        // namespace and closes it at once. Nothing can be appended inside it, and the caller must
        // not call endNode for it.
        return writeNamespacedElement(element.getLocalName(), element.getNamespaceURI(), element).endNode();
    }

    private XslFoBuilder writeLeader(Element node) {
        return writeElement("leader", node);
    }

    public XslFoBuilder addLeader() {
        return writeLeader((Element) null);
    }

    /**
     * addTable2 is the method that writes; both addTable overloads delegate to it, as the
     * addTableRow overloads do to addTableRow2.
     */
    public XslFoBuilder addTable2(Element element) {
        return writeElement("table", element);
    }

    public XslFoBuilder addTable() {
        return addTable2((Element) null);
    }

    public XslFoBuilder addTable(Element html) {
        return addTable2(html);
    }

    public XslFoBuilder addTableBody(Element element) {
        return writeElement("table-body", element);
    }

    public XslFoBuilder addTableBody() {
        return addTableBody((Element) null);
    }

    public XslFoBuilder addTableBody2(Element html) {
        return addTableBody(html);
    }

    public XslFoBuilder addTableHeader(Element element) {
        return writeElement("table-header", element);
    }

    public XslFoBuilder addTableHeader() {
        return addTableHeader((Element) null);
    }

    public XslFoBuilder addTableHeader2(Element html) {
        return addTableHeader(html);
    }

    private XslFoBuilder writeTableCaption(Element element) {
        return writeElement("table-caption", element);
    }

    public XslFoBuilder addTableCaption() {
        return writeTableCaption((Element) null);
    }

    public XslFoBuilder addTableCaption(Element html) {
        return addTableCaption();
    }

    private XslFoBuilder writeTableAndCaption(Element element) {
        return writeElement("table-and-caption", element);
    }

    public XslFoBuilder addTableAndCaption() {
        return writeTableAndCaption((Element) null);
    }

    public XslFoBuilder addTableRow2(Element element) {
        return writeElement("table-row", element);
    }

    public XslFoBuilder addTableRow() {
        return addTableRow2((Element) null);
    }

    public XslFoBuilder addTableRow(Element html) {
        return addTableRow2(html);
    }

    private XslFoBuilder writeTableColumn(Element element) {
        return writeElement("table-column", element);
    }

    public XslFoBuilder addTableColumn() {
        return writeTableColumn((Element) null);
    }

    private XslFoBuilder writeTableCell(Element element) {
        return writeElement("table-cell", element);
    }

    public XslFoBuilder addTableCell() {
        return writeTableCell((Element) null);
    }

    private XslFoBuilder writeFieldset(Element element) {
        return writeElement("fieldset", element);
    }

    public XslFoBuilder addFieldset() {
        return writeFieldset((Element) null);
    }

    public XslFoBuilder addFieldset(Element element) {
        return writeFieldset(element);
    }

    /**
     * Opens a table-cell for the element. When the element is a cell inside both a row and a table
     * whose colgroups hold col elements, it also writes a width equal to the summed widths of the
     * columns the cell spans. In every case the table-cell stays open for the caller to close, and
     * when no width can be found nothing is appended to it.
     */
    public XslFoBuilder addTableCellSizedToColumns(Element element) {
        // The cell is opened first so that the width attributes appended below land on it.
        writeTableCell(element);
        HTMLTableCellElement tableCell = TypeConverter.as(element, HTMLTableCellElement.class);
        if (tableCell != null) {
            HTMLTableRowElement row = tableCell.getParentOfType(HTMLTableRowElement.class);
            HTMLTableElement table = tableCell.getParentOfType(HTMLTableElement.class);
            if (row != null && table != null) {
                // Columns declared in the table's column groups
                IGenericList<HTMLTableColElement> columns = new GenericList<>();
                // Only col children of colgroup children of the table are counted; col elements
                // placed directly inside the table are not collected.
                for (Element intermediate = table.getFirstElementChild();
                     intermediate != null;
                     intermediate = intermediate.getNextElementSibling()) {
                    if (HtmlTagNames.COLGROUP.matches(intermediate)) {
                        for (Element colIntermediate = intermediate.getFirstElementChild();
                             colIntermediate != null;
                             colIntermediate = colIntermediate.getNextElementSibling()) {
                            if (HtmlTagNames.COL.matches(colIntermediate)) {
                                columns.addItem(TypeConverter.as(colIntermediate, HTMLTableColElement.class));
                            }
                        }
                    }
                }
                // With no columns, or with a cell index at or past the number of collected
                // columns, the cell gets no width.
                if (!(columns.size() == 0 || tableCell.getCellIndex() >= columns.size())) {
                    // First column of the cell, counting the spans of the cells before it
                    int start = 0;
                    // Sums the spans of the cells before this one: with cells of colspan 2 and 1
                    // before it, the cell starts at column 3. The loop stops at the cell with the
                    // same index, before adding that cell's own span.
                    Iterator<HTMLTableCellElement> cellEnumerator = row.getCells().iterator();
                    try {
                        while (cellEnumerator.hasNext()) {
                            HTMLTableCellElement cell = cellEnumerator.next();
                            if (cell.getCellIndex() == tableCell.getCellIndex()) {
                                break;
                            }
                            start += cell.getColSpan();
                        }
                    } finally {
                        // Disposes the iterator when it supports disposal, whether the loop ended
                        // by break or by an exception.
                        if (TypeConverter.is(cellEnumerator, Disposable.class)) {
                            ((Disposable) cellEnumerator).dispose();
                        }
                    }
                    // Sum of the widths of the columns the cell spans
                    Float mergedWidth = null;
                    int unit = 9;
                    int i = start;
                    // Walks the spanned columns and stops early at the last collected col, so a
                    // colspan reaching past the colgroups sums only the columns that exist.
                    while (i < start + tableCell.getColSpan() && i < columns.size()) {
                        HTMLTableColElement col = columns.get_Item(i);
                        // A width attribute that is empty or does not start with a digit falls
                        // back to the computed CSS width, which is skipped when it is the initial
                        // keyword.
                        if (StringHelper.isNullOrEmpty(col.getWidth()) || !CharUtil.isDigit(col.getWidth().charAt(0))) {
                            if (CSSValue.op_Inequality(CssValues.getCssValue(col, CssPropertyIds.WIDTH), CssKeywords.INITIAL)) {
                                if (mergedWidth != null) {
                                    mergedWidth = Float.valueOf(mergedWidth.floatValue() + ((CSSPrimitiveValue) CssValues.getCssValue(col, CssPropertyIds.WIDTH)).getFloatValue(1));
                                } else {
                                    mergedWidth = Float.valueOf(((CSSPrimitiveValue) CssValues.getCssValue(col, CssPropertyIds.WIDTH)).getFloatValue(1));
                                }
                                // The unit code ends up as that of the last column that
                                // contributed a width; the units of earlier columns are not
                                // reconciled with it.
                                unit = ((CSSPrimitiveValue) CssValues.getCssValue(col, CssPropertyIds.WIDTH)).getPrimitiveType();
                            }
                        } else if (StringHelper.endsWith(col.getWidth(), "%")) {
                            // Percent widths count only for cells spanning a single column; a col
                            // width of 25% gives mergedWidth 25 with unit code 2.
                            if (tableCell.getColSpan() == 1) {
                                float ratio = FloatUtil.parse(StringHelper.trimEnd(col.getWidth(), new char[]{'%'}));
                                if (mergedWidth != null) {
                                    mergedWidth = Float.valueOf(mergedWidth.floatValue() + ratio);
                                } else {
                                    mergedWidth = Float.valueOf(ratio);
                                }
                                unit = 2;
                            }
                        } else {
                            // The single-element array carries the parsed length out of tryParse,
                            // and a width that fails to parse is skipped. Spanned cols of 100 and
                            // 50 yield 150 with unit code 9.
                            float[] v = {0.0f};
                            boolean tryParse = CssLength.tryParse(col.getWidth(), v);
                            float length = v[0];
                            if (tryParse) {
                                if (mergedWidth != null) {
                                    mergedWidth = Float.valueOf(mergedWidth.floatValue() + length);
                                } else {
                                    mergedWidth = Float.valueOf(length);
                                }
                                unit = 9;
                            }
                        }
                        i++;
                    }
                    // No spanned column gave a usable width, so the cell stays open without
                    // attributes.
                    if (mergedWidth == null) {
                        return this;
                    }
                    StyleBuilder cellStyle = new StyleBuilder();
                    // Only codes 5 and 9 produce a width attribute; for any other code, such as
                    // the 2 from the percent branch, the width is left unset, while table-layout
                    // may still be written.
                    switch (unit) {
                        case 5:
                            cellStyle.setWidth(new DimensionValue(mergedWidth.floatValue(), 5));
                            break;
                        case 9:
                            cellStyle.setWidth(new DimensionValue(mergedWidth.floatValue(), 9));
                            break;
                    }
                    // Fixed layout is requested only when the table has both a non-initial
                    // table-layout and a non-initial width.
                    if (CSSValue.op_Inequality(CssValues.getCssValue(table, CssPropertyIds.TABLE_LAYOUT), CssKeywords.INITIAL) && CSSValue.op_Inequality(CssValues.getCssValue(table, CssPropertyIds.WIDTH), CssKeywords.INITIAL)) {
                        cellStyle.setTableLayout(CssKeywords.FIXED);
                    }
                    return appendNode(cellStyle);
                }
            }
        }
        return this;
    }

    public XslFoBuilder appendText(String text) {
        // Text goes into the innermost open element, so any attributes have to be written through
        // appendNode before this is called.
        this.context.getConfig().getWriter().writeText(text);
        return this;
    }

    private XslFoBuilder writeElement(String name, Element node) {
        // Every element except foreign ones is written through here in the XSL-FO namespace.
        return writeNamespacedElement(name, XSL_FO_NAMESPACE, node);
    }

    private XslFoBuilder writeNamespacedElement(String name, String namespace, Element element) {
        // A null input is replaced with an artificial element, so the writer is never handed null.
        if (element == null) {
            element = createArtificialElement();
        }
        // The context's name is passed along with every start tag.
        this.context.getConfig().getWriter().writeStartElement(name, namespace, element, this.context.getName());
        return this;
    }

    private Element createArtificialElement() {
        // Built anew on each call from the current scope's style, so the artificial element takes
        // the style in force when it is opened; it is named ArtificialElement and owned by
        // htmlDocument.
        return new PseudoElement(NodeName.create("ArtificialElement", StringHelper.EMPTY, null, this.context.getNodeList()), this.htmlDocument, this.context.getConfig().getWriter().getCurrentScope().getStyle());
    }
}
