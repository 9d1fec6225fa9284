package com.belvovio.signature.internal.c.a.s.internal.htmlrender;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.html.TableCellElement2;
import com.belvovio.signature.internal.c.a.s.internal.html.TableCellElement3;
import com.belvovio.signature.internal.c.a.s.internal.html.CaptionElement2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.dom2.TextNode2;
import com.belvovio.signature.internal.accessors.Measurement;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.css.values.LengthConverter;

import java.util.Iterator;

/**
 Writes the layout of an HTML table to the renderer.
 */
class TableLayoutBuilder {
    private NodeVisitor parentSettings;
    private XslFoWriter renderer;
    private HtmlElement tableElement;
    private HtmlRenderer writer;

    /**
     Initializes a new instance of the {@link TableLayoutBuilder} class.
     @param writer The HTML renderer.
     @param tableElement The HTML table element to build.
     @param parentSettings The visitor for the table's child elements.
     @param renderer The output renderer.
     */
    public TableLayoutBuilder(HtmlRenderer writer, HtmlElement tableElement, NodeVisitor parentSettings,
                              XslFoWriter renderer) {
        this.tableElement = tableElement;
        this.parentSettings = parentSettings;
        this.renderer = renderer;
        this.writer = writer;
    }

    /**
     Writes the table layout for the table element.
     */
    public final void layout() {
        // All widths are computed before any output is written.
        TableContext context = new TableContext(tableElement);
        context.computeWidths();
        // Caption side 0 writes the section before the table is opened, and side 1 after it is
        // closed. Any other value leaves it unwritten.
        if (context.findFirstSection() != null && context.findFirstSection().getStyleContext().getCaptionSide() == 0) {
            context.findFirstSection().accept(this.parentSettings);
        }

        StyleDeclaration style = new StyleDeclaration(this.writer);
        // Layout value 1 maps to "auto"; every other value maps to "fixed".
        style.setTableLayout(this.tableElement.getStyleContext().getTableLayout() == 1 ? "auto" : "fixed");
        // The width is set only when the table declares one.
        if (!this.tableElement.getStyleContext().getWidth().isEmpty()) {
            style.setWidth(this.tableElement.getStyleContext().getWidth().toString());
        }

        this.renderer.startStyledElement(this.tableElement, style);
        // COL elements are written only for layout 0. Each is visited with start and end and no
        // children.
        if (this.tableElement.getStyleContext().getTableLayout() == 0) {
            // write columns
            Iterator<TableCellElement3> columnIterator = context.getColumnElements(this.tableElement).iterator();
            try {
                while (columnIterator.hasNext()) {
                    TableCellElement3 column = columnIterator.next();
                    this.parentSettings.visitStart(column);
                    this.parentSettings.visitEnd(column);
                }
            } finally {
                // The iterator is disposed only when it implements IDisposable, and finally makes
                // that happen even when a visitor throws. Every iterator below follows this
                // pattern.
                if (TypeHelper.is(columnIterator, IDisposable.class)) {
                    ((IDisposable) columnIterator).dispose();
                }
            }

            // write widths as separate style
            for (int columnIndex = 0; columnIndex < context.getColumnSpecs().size(); columnIndex++) {
                TableContext.ColumnSpec columnSpec = context.getColumnSpecs().get_Item(columnIndex);
                StyleDeclaration colStyle = new StyleDeclaration(this.writer);
                if (columnSpec != null && columnSpec.isFixed() && columnSpec.getWidth() != null) {
                    colStyle.setColumnWidth(columnSpec.getWidth().toString());
                }
            }
        }

        if (context.findCaption() != null) {
            // write header
            this.renderer.writeTableBody();
            Iterator<HtmlElement> rowIterator = context.getHeaderRows().iterator();
            try {
                while (rowIterator.hasNext()) {
                    HtmlElement row = rowIterator.next();
                    this.renderer.startElement(row);
                    IGenericList<HtmlElement> cells = context.getCells(row);
                    // write empty cell for any empty rows to avoid any problems with the table layout
                    if (cells.size() == 0) {
                        // An empty row still gets one empty cell.
                        this.renderer.writeTableCell().endElement();
                    } else {
                        Iterator<HtmlElement> cellIterator = cells.iterator();
                        try {
                            while (cellIterator.hasNext()) {
                                HtmlElement cell = cellIterator.next();
                                // Only a TableCellElement2 tagged TH goes to visitTableHeader. Any
                                // other cell, including a TH of another type, goes to visitForm.
                                TableCellElement2 tableCell = TypeHelper.tryCast(cell, TableCellElement2.class);
                                if (tableCell != null && "TH".equals(tableCell.getTagName())) {
                                    this.parentSettings.visitTableHeader(tableCell);
                                } else {
                                    this.parentSettings.visitForm(cell);
                                }

                                // visit the cell's children
                                Iterator<XmlNode> nodeIterator = cell.getChildNodes().iterator();
                                try {
                                    while (nodeIterator.hasNext()) {
                                        XmlNode node = nodeIterator.next();
                                        // Children other than elements and text nodes are not
                                        // written.
                                        if (node.getNodeType() == 1) {
                                            // Element
                                            ((HtmlElement) node).accept(this.parentSettings);
                                        } else if (node.getNodeType() == 3) {
                                            // Text
                                            this.parentSettings.visitStart((TextNode2) node);
                                        }
                                    }
                                } finally {
                                    if (TypeHelper.is(nodeIterator, IDisposable.class)) {
                                        ((IDisposable) nodeIterator).dispose();
                                    }
                                }

                                // Per cell the calls run visitTableHeader or visitForm, then each
                                // child, then visitList. Footer cells and display 14 body cells
                                // keep the same order.
                                this.parentSettings.visitList(cell);
                            }
                        } finally {
                            if (TypeHelper.is(cellIterator, IDisposable.class)) {
                                ((IDisposable) cellIterator).dispose();
                            }
                        }
                    }

                    // Closes the row started above; every startElement here needs one endElement.
                    this.renderer.endElement();
                }
            } finally {
                if (TypeHelper.is(rowIterator, IDisposable.class)) {
                    ((IDisposable) rowIterator).dispose();
                }
            }

            // Closes the body opened by writeTableBody for the header.
            this.renderer.endElement();
        }

        // All of the row bodies, or the table itself when it has no tbody
        Iterator<HtmlElement> sectionIterator = context.getBodyRows().iterator();
        try {
            while (sectionIterator.hasNext()) {
                HtmlElement section = sectionIterator.next();
                this.renderer.writeTableBody();
                Iterator<HtmlElement> rowIterator = context.getChildCells(section).iterator();
                try {
                    while (rowIterator.hasNext()) {
                        HtmlElement row = rowIterator.next();
                        this.renderer.startElement(row);
                        IGenericList<HtmlElement> cells = context.getCells(row);
                        // write empty cell for any empty rows to avoid any problems with the table layout
                        if (cells.size() == 0) {
                            this.renderer.writeTableCell().endElement();
                        } else {
                            Iterator<HtmlElement> cellIterator = cells.iterator();
                            try {
                                while (cellIterator.hasNext()) {
                                    HtmlElement cell = cellIterator.next();
                                    // Only cells with display style 14 go through the visitor call
                                    // sequence, and for them the renderer writes no cell of its
                                    // own.
                                    boolean handleCellTypeSeparately = cell.getStyleContext().getDisplayStyle().getValue() == 14;
                                    if (handleCellTypeSeparately) {
                                        // Unlike the header and footer, the TH test here uses the
                                        // tag name alone, whatever the cell's type.
                                        if ("TH".equals(cell.getTagName())) {
                                            this.parentSettings.visitTableHeader(cell);
                                        } else {
                                            this.parentSettings.visitForm(cell);
                                        }
                                    } else {
                                        // Other cells get a renderer cell with content. The two
                                        // endElement calls close the content and then the cell.
                                        this.renderer.writeTableCell().startContent();
                                        cell.accept(this.parentSettings);
                                        this.renderer.endElement().endElement();
                                    }
                                    if (handleCellTypeSeparately) {
                                        Iterator<XmlNode> nodeIterator = cell.getChildNodes().iterator();
                                        try {
                                            while (nodeIterator.hasNext()) {
                                                XmlNode node = nodeIterator.next();
                                                if (node.getNodeType() == 1) {
                                                    // Element
                                                    ((HtmlElement) node).accept(this.parentSettings);
                                                } else if (node.getNodeType() == 3) {
                                                    // Text
                                                    this.parentSettings.visitStart((TextNode2) node);
                                                }
                                            }
                                        } finally {
                                            if (TypeHelper.is(nodeIterator, IDisposable.class)) {
                                                ((IDisposable) nodeIterator).dispose();
                                            }
                                        }

                                        this.parentSettings.visitList(cell);
                                    }
                                }
                            } finally {
                                if (TypeHelper.is(cellIterator, IDisposable.class)) {
                                    ((IDisposable) cellIterator).dispose();
                                }
                            }
                        }

                        this.renderer.endElement();
                    }
                } finally {
                    if (TypeHelper.is(rowIterator, IDisposable.class)) {
                        ((IDisposable) rowIterator).dispose();
                    }
                }

                // One table body is written for each section from getBodyRows.
                this.renderer.endElement();
            }
        } finally {
            if (TypeHelper.is(sectionIterator, IDisposable.class)) {
                ((IDisposable) sectionIterator).dispose();
            }
        }

        if (context.findFooterSection() != null) {
            // The footer is written after all bodies, even when it comes first in the source.
            this.renderer.writeTableBody();
            Iterator<HtmlElement> rowIterator = context.getFooterRows().iterator();
            try {
                while (rowIterator.hasNext()) {
                    HtmlElement row = rowIterator.next();
                    this.renderer.startElement(row);
                    IGenericList<HtmlElement> cells = context.getCells(row);

                    // write empty cell for any empty rows to avoid any problems with the table layout
                    if (cells.size() == 0) {
                        this.renderer.writeTableCell().endElement();
                    } else {
                        Iterator<HtmlElement> cellIterator = cells.iterator();
                        try {
                            while (cellIterator.hasNext()) {
                                HtmlElement cell = cellIterator.next();
                                TableCellElement2 tableCell = TypeHelper.tryCast(cell, TableCellElement2.class);
                                if (tableCell != null && "TH".equals(tableCell.getTagName())) {
                                    this.parentSettings.visitTableHeader(tableCell);
                                } else {
                                    this.parentSettings.visitForm(cell);
                                }

                                // visit the cell's children
                                Iterator<XmlNode> nodeIterator = cell.getChildNodes().iterator();
                                try {
                                    while (nodeIterator.hasNext()) {
                                        XmlNode node = nodeIterator.next();
                                        if (node.getNodeType() == 1) {
                                            // Element
                                            ((HtmlElement) node).accept(this.parentSettings);
                                        } else if (node.getNodeType() == 3) {
                                            // Text
                                            this.parentSettings.visitStart((TextNode2) node);
                                        }
                                    }
                                } finally {
                                    if (TypeHelper.is(nodeIterator, IDisposable.class)) {
                                        ((IDisposable) nodeIterator).dispose();
                                    }
                                }

                                this.parentSettings.visitList(cell);
                            }
                        } finally {
                            if (TypeHelper.is(cellIterator, IDisposable.class)) {
                                ((IDisposable) cellIterator).dispose();
                            }
                        }
                    }

                    this.renderer.endElement();
                }
            } finally {
                if (TypeHelper.is(rowIterator, IDisposable.class)) {
                    ((IDisposable) rowIterator).dispose();
                }
            }

            this.renderer.endElement();
        }

        // Closes the table started by startStyledElement. It must follow the footer and come
        // before a caption with side 1.
        this.renderer.endElement();
        // Matches the check before the table start: only side 1 is written here, after the table's
        // closing endElement.
        if (context.findFirstSection() != null && context.findFirstSection().getStyleContext().getCaptionSide() == 1) {
            context.findFirstSection().accept(this.parentSettings);
        }
    }

    /**
     Holder for the table / columns / rows / cells.
     */
    private static class TableContext {
        /**
         The table.
         */
        private HtmlElement element;

        /**
         The current computed width of the table.
         */

        private Measurement currentWidth;

        /**
         List of the {@link ColumnSpec} for this table.
         */
        private IGenericList<TableContext.ColumnSpec> columnSpecs = new List<TableContext.ColumnSpec>();

        /**
         Initializes a new instance of the {@link TableContext} class.
         @param element The element.
         */
        public TableContext(HtmlElement element) {
            this.element = element;
        }

        /**
         Gets the first child element of the table that is a caption element or has display style 15.
         @return The caption element, or null if none is found.
         */

        public final HtmlElement findFirstSection() {
            // Returns at the first match. Every call rescans the children, and layout calls it up
            // to twice for each check.
            Iterator<XmlNode> iterator = this.element.getChildNodes().iterator();
            try {
                while (iterator.hasNext()) {
                    HtmlElement child = TypeHelper.<HtmlElement>tryCast(iterator.next(), HtmlElement.class);
                    if (child != null && (TypeHelper.isInstance(child, CaptionElement2.class)
                            || child.getStyleContext().getDisplayStyle().getValue() == 15)) {
                        return child;
                    }
                }
                return null;
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

        }

        /**
         Gets the first child element of the table with display style 9, the header section.
         @return The header section element, or null if none is found.
         */
        public final HtmlElement findCaption() {
            Iterator<XmlNode> iterator = this.element.getChildNodes().iterator();
            try {
                while (iterator.hasNext()) {
                    HtmlElement child = TypeHelper.<HtmlElement>tryCast(iterator.next(), HtmlElement.class);
                    if (child != null && child.getStyleContext().getDisplayStyle().getValue() == 9) {
                        return child;
                    }
                }
                return null;
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

        }

        /**
         Gets the first child element of the table with display style 10, the footer section.
         @return The footer section element, null if not found.
         */
        public final HtmlElement findFooterSection() {
            Iterator<XmlNode> iterator = this.element.getChildNodes().iterator();
            try {
                while (iterator.hasNext()) {
                    HtmlElement child = TypeHelper.<HtmlElement>tryCast(iterator.next(), HtmlElement.class);
                    if (child != null && child.getStyleContext().getDisplayStyle().getValue() == 10) {
                        return child;
                    }
                }
                return null;
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

        }

        /**
         Gets the cells within a row.
         @param parent The parent.
         @return List of cells within the row.
         */
        public final IGenericList<HtmlElement> getCells(HtmlElement parent) {
            IGenericList<HtmlElement> list = new List<HtmlElement>();
            HtmlElement child = TypeHelper.<HtmlElement>tryCast(parent.getFirstChild(), HtmlElement.class);

            // reverse so the columns are written out in the correct order
            if (this.element.getStyleContext().getDirection() == 1) {
                while (child != null) {
                    list.insertItem(0, child);
                    child = TypeHelper.<HtmlElement>tryCast(child.getNextSibling(), HtmlElement.class);
                }
            } // no reversal of columns required
            else {
                while (child != null) {
                    list.addItem(child);
                    child = TypeHelper.<HtmlElement>tryCast(child.getNextSibling(), HtmlElement.class);
                }
            }

            return list;
        }

        /**
         Gets the table row bodies. Usually always a TBODY, but in some instances nested tables do not have TBODY.
         @return List of table row bodies.
         */
        public final IGenericList<HtmlElement> getBodyRows() {
            IGenericList<HtmlElement> list = new List<HtmlElement>();
            Iterator<XmlNode> iterator = this.element.getChildNodes().iterator();
            try {
                while (iterator.hasNext()) {
                    HtmlElement child = TypeHelper.<HtmlElement>tryCast(iterator.next(), HtmlElement.class);
                    if (child != null && "TBODY".equals(child.getTagName())) {
                        list.addItem(child);
                    }
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            // without a TBODY the table itself holds the rows
            if (list.size() == 0) {
                // Without a TBODY the table itself is the only section. Callers always get at
                // least one entry, and the table's rows are read directly.
                list.addItem(this.element);
            }

            return list;
        }

        /**
         Gets the table rows in a section, usually always the TBODY but can be other section.
         @param parent The parent node.
         @return The TR elements.
         */

        public final IGenericList<HtmlElement> getChildCells(HtmlElement parent) {
            IGenericList<HtmlElement> list = new List<HtmlElement>();
            HtmlElement row = TypeHelper.<HtmlElement>tryCast(parent.getFirstChild(), HtmlElement.class);
            while (row != null) {
                // nested group: collect its children with display style 11
                if (row.getStyleContext().getDisplayStyle().getValue() == 8) {
                    HtmlElement cell = TypeHelper.<HtmlElement>tryCast(row.getFirstChild(), HtmlElement.class);
                    while (cell != null) {
                        if (cell.getStyleContext().getDisplayStyle().getValue() == 11) {
                            list.addItem(cell);
                        }

                        cell = (HtmlElement) cell.getNextSibling();
                    }
                } // display style 11 or a TR element
                else if (row.getStyleContext().getDisplayStyle().getValue() == 11 || StringHelper.equals(row.getTagName(), "TR")) {
                    list.addItem(row);
                }

                row = (HtmlElement) row.getNextSibling();
            }

            return list;
        }

        /**
         Gets the COL elements of the table.
         @param parent The parent element; nothing is returned when it is null.
         @return A list of col elements.
         */
        public final IGenericList<TableCellElement3> getColumnElements(HtmlElement parent) {
            IGenericList<TableCellElement3> list = new List<TableCellElement3>();
            if (parent != null) {
                // parent only decides whether anything is returned; COL elements are always taken
                // from the table element itself.
                Iterator iterator = this.element.getElementsByTagName("COL").iterator();
                try {
                    while (iterator.hasNext()) {
                        // Each COL is cast to TableCellElement3, so a COL of any other type throws
                        // ClassCastException.
                        list.addItem((TableCellElement3) iterator.next());
                    }
                } finally {
                    if (TypeHelper.is(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }

            return list;
        }

        /**
         Gets the children of the header section with display style 11.
         @return IList{HtmlElement}.
         */
        public final IGenericList<HtmlElement> getHeaderRows() {
            IGenericList<HtmlElement> list = new List<HtmlElement>();
            // findCaption must not return null here; layout calls this only after checking it.
            HtmlElement row = TypeHelper.<HtmlElement>tryCast(this.findCaption().getFirstChild(), HtmlElement.class);
            while (row != null) {
                if (row.getStyleContext().getDisplayStyle().getValue() == 11) {
                    list.addItem(row);
                }

                row = TypeHelper.<HtmlElement>tryCast(row.getNextSibling(), HtmlElement.class);
            }

            return list;
        }

        /**
         Gets the children of the footer section with display style 11.
         @return IList{HtmlElement}.
         */

        public final IGenericList<HtmlElement> getFooterRows() {
            IGenericList<HtmlElement> list = new List<HtmlElement>();
            // findFooterSection must not return null here; layout calls this only after checking
            // it.
            HtmlElement row = TypeHelper.<HtmlElement>tryCast(this.findFooterSection().getFirstChild(),
                    HtmlElement.class);
            while (row != null) {
                if (row.getStyleContext().getDisplayStyle().getValue() == 11) {
                    list.addItem(row);
                }

                row = TypeHelper.<HtmlElement>tryCast(row.getNextSibling(), HtmlElement.class);
            }

            return list;
        }

        /**
         Collects the column widths of each row body and widens the table width to the total column width.
         */
        public final void computeWidths() {
            // Starts from the declared table width. With none, currentWidth stays null until a
            // nonzero column total is merged in.
            if (!this.element.getStyleContext().getWidth().isEmpty()) {
                this.currentWidth = this.element.getStyleContext().getWidth().getMeasurement();
            }

            Iterator<HtmlElement> iterator = this.getBodyRows().iterator();
            try {
                while (iterator.hasNext()) {
                    HtmlElement body = iterator.next();
                    this.collectColumnWidths(body);

                    // merge the total column width into the table width
                    Measurement totalWidth = this.computeTotalWidth();
                    // A total of 0 means there are no specs or only unit 1 widths. Such a total is
                    // not merged, so currentWidth keeps the declared table width, or stays null
                    // when none was declared.
                    if (totalWidth.getValue() != 0) {
                        this.currentWidth = mergeWidths(totalWidth, this.currentWidth);
                    }
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

        }

        /**
         Collect the column widths.
         @param section The section.
         */

        private void collectColumnWidths(HtmlElement section) {
            IGenericList<TableContext.ColumnSpec> columnSpecs = new List<TableContext.ColumnSpec>();

            // check all available columns first
            Iterator<TableCellElement3> iterator = this.getColumnElements(section).iterator();
            try {
                while (iterator.hasNext()) {
                    TableCellElement3 col = iterator.next();
                    if (!col.getStyleContext().getWidth().isEmpty()) {
                        // Specs from COL elements are always fixed. A COL with no width adds no
                        // entry, so the widths of later COLs move to lower indexes.
                        columnSpecs.addItem(new ColumnSpec(col.getStyleContext().getWidth().getMeasurement(), true));
                    }
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }


            // this.columnSpecs is replaced after every row, so once computeWidths ends it holds
            // the specs of the last body that has at least one row. A body with no rows leaves the
            // earlier specs in place, and COL widths collected above take effect only if this
            // section has a row.
            Iterator<HtmlElement> rowIterator = this.getChildCells(section).iterator();
            try {
                while (rowIterator.hasNext()) {
                    IGenericList<HtmlElement> cells = this.getCells(rowIterator.next());
                    for (int i = 0; i < cells.size(); i++) {
                        HtmlElement cell = cells.get_Item(i);

                        // get the cell width
                        Measurement width = null;
                        boolean isFixed = false;
                        if (cell.getStyleContext().getWidth().isEmpty()) {
                            // no cell width: use the first width found among its children
                            if (this.element.getStyleContext().getTableLayout() != 0 || ((i < columnSpecs.size())
                                    && !columnSpecs.get_Item(i).isFixed())) {
                                // With table layout 0, a cell without its own width searches its
                                // children only when its column already has a spec that is not
                                // fixed. Otherwise width stays null and the column gets no new
                                // width from this cell.
                                width = this.findCellWidth(cell);
                                isFixed = false;
                            }
                        } else {
                            width = cell.getStyleContext().getWidth().getMeasurement();
                            // A width declared on the cell itself marks the column as fixed.
                            isFixed = true;
                        }

                        // null width is possible if no style but no text characters
                        if (width != null) {
                            if (i >= columnSpecs.size()) {
                                columnSpecs.addItem(new ColumnSpec(width, isFixed));
                            } else {
                                // Merging keeps the larger width, and fixed stays set once set. A
                                // spec of 50px fixed merged with an unfixed 80px cell gives 80px,
                                // still fixed.
                                columnSpecs.set_Item(i, new ColumnSpec(
                                        mergeWidths(columnSpecs.get_Item(i).getWidth(), width),
                                        (columnSpecs.get_Item(i).isFixed() || isFixed)));
                            }
                        }
                    }

                    // store the collected column specs
                    this.columnSpecs = columnSpecs;
                }
            } finally {
                if (TypeHelper.is(rowIterator, IDisposable.class)) {
                    ((IDisposable) rowIterator).dispose();
                }
            }
        }

        /**
         Merge the widths: with the same units pick the larger value, with different units prefer a width whose
         unit is not 1, otherwise compare the converted lengths.
         @param first The first measurement.
         @param second The second measurement.
         @return The larger measurement.
         */
        private static Measurement mergeWidths(Measurement first, Measurement second) {
            // same object
            if ((first == second)) {
                // Covers the same reference, including both null, which returns null.
                return first;
            }

            // null checks
            if (ObjectUtils.referenceEquals(first, null)) {
                return second;
            }

            if (ObjectUtils.referenceEquals(second, null)) {
                return first;
            }

            // same units so pick biggest
            if (first.getUnit() == second.getUnit()) {
                // Example: 120 and 80 in the same unit give 120; equal values return second.
                return first.getValue() > second.getValue() ? first : second;
            }

            // merge different units
            if (first.getUnit() == 1) {
                // A width in unit 1 loses to any width in another unit, even a smaller number.
                // Unit 1 widths are also left out of computeTotalWidth.
                return second;
            }

            if (second.getUnit() == 1) {
                return first;
            }

            // Only two different units, neither of them 1, reach this point. Both are turned into
            // text, parsed and compared in points, and a tie returns second.
            return (LengthConverter.toPoints(LengthConverter.parseLength(first.toString()))
                    > LengthConverter.toPoints(LengthConverter.parseLength(second.toString())) ? first : second);
        }

        /**
         Find the cell width from the first non-empty width on any of its children, searched depth first.
         @param cell The cell.
         @return The measurement, null if no width is specified on any children.
         */
        private Measurement findCellWidth(HtmlElement cell) {
            // A null or empty child list ends this branch of the search with null.
            if (cell.getChildNodes() == null || cell.getChildNodes().getLength() == 0) {
                return null;
            }

            Iterator<XmlNode> iterator = cell.getChildNodes().iterator();
            try {
                while (iterator.hasNext()) {
                    // Non-element children such as text are skipped. The search is depth first: an
                    // element's own width is taken before its subtree, and a subtree is searched
                    // fully before the next sibling. Example: a DIV with no width holding a SPAN
                    // of 40px, followed by a P of 100px, yields 40px.
                    HtmlElement child = TypeHelper.<HtmlElement>tryCast(iterator.next(), HtmlElement.class);
                    if (child != null) {
                        // width of the immediate child of the cell
                        if (!child.getStyleContext().getWidth().isEmpty()) {
                            return child.getStyleContext().getWidth().getMeasurement();
                        }

                        // recurse into the child
                        Measurement width = this.findCellWidth(child);
                        if (width != null) {
                            return width;
                        }
                    }
                }

                return null;
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

        }

        /**
         Gets the column specifications.
         @return A list of the column specifications.
         */

        public final IGenericList<ColumnSpec> getColumnSpecs() {
            return this.columnSpecs;
        }

        /**
         Compute the total width of the columns by adding up the column widths whose unit is not 1.
         @return The total computed width of the table.
         */
        public final Measurement computeTotalWidth() {

            // Null specs, null widths and widths in unit 1 are skipped. Example: columns of 72pt
            // and 36pt plus one unit 1 column total 108 points, which pointsToPixels then
            // converts.
            float total = 0;
            if (this.getColumnSpecs() != null) {
                for (int columnIndex = 0; columnIndex < this.getColumnSpecs().size(); columnIndex++) {
                    ColumnSpec columnSpec = this.getColumnSpecs().get_Item(columnIndex);
                    if (columnSpec != null && columnSpec.getWidth() != null
                            && columnSpec.getWidth().getUnit() != 1) {
                        total += LengthConverter.toPoints(LengthConverter.parseLength(columnSpec.getWidth().toString()));
                    }
                }
            }

            float totalPixels = LengthConverter.pointsToPixels(total);
            // The result always has unit 4, even for a total of 0; computeWidths skips the merge
            // when the value is 0.
            return new Measurement(totalPixels, 4);
        }

        /**
         Width of a column and whether it is fixed.
         */
        public static class ColumnSpec {
            /**
             The cell width.
             */

            private Measurement width;

            /**
             Whether the width is fixed
             */
            private boolean fixed;

            /**
             Initializes a new instance of the {@link ColumnSpec} class.
             @param width The width.
             @param isFixed The is Fixed.
             */
            public ColumnSpec(Measurement width, boolean isFixed) {
                this.setWidth(width);
                this.setFixed(isFixed);
            }

            /**
             Gets the column width.
             @return The column width.
             */

            public final Measurement getWidth() {
                return this.width;
            }

            /**
             Sets the column width.
             @param value The column width.
             */
            public final void setWidth(Measurement value) {
                this.width = value;
            }

            /**
             Gets a value whether the column width is fixed.
             @return If set to <c>true</c> the column width is fixed, else it is variable.
             */
            public final boolean isFixed() {
                return this.fixed;
            }

            /**
             Sets a value whether the column width is fixed.
             @param value The column width is fixed.
             */
            public final void setFixed(boolean value) {
                this.fixed = value;
            }
        }
    }
}
