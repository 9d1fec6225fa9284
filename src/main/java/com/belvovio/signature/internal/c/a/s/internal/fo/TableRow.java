/*
 * Table-row node with type code 79 that caches its properties, borrows edge state from its parent
 * table and checks its children. readProperties stores columns, boxes, span start and end, a width
 * spec and three measures. Outside markers, processChild copies topEdge and bottomEdge from the
 * parent FoTable and validate clears them, so they hold the table's values only between those
 * calls. attachChild registers each child as a cell first, begin passes the row to the handler,
 * and handleElement enforces the allowed children.
 */
package com.belvovio.signature.internal.c.a.s.internal.fo;

import com.belvovio.signature.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.borders.LengthRange;
import com.belvovio.signature.internal.borders.Measure;
import com.belvovio.signature.internal.c.a.s.internal.borders.SpanProvider;
import com.belvovio.signature.internal.c.a.s.internal.fotree.FoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.c.a.s.internal.values.LengthUnit;
import com.belvovio.signature.internal.c.a.s.internal.xmlload.IAttributeList;
import com.belvovio.signature.internal.c.a.s.internal.xmlload.ILineInfo;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class TableRow extends FoBlock implements SpanProvider {

    private LengthRange columns;
    private CommonBordersAndPadding boxes;
    private int spanStart;
    private int spanEnd;
    private LengthUnit widthSpec;
    private Measure firstBorder;
    private Measure secondBorder;
    private Measure thirdBorder;

    public TableRow(FoNode parentContext) {
        super(parentContext);
    }

    @Override
    public void readProperties(FoPropertyList plist) {
        columns = plist.get(17).getLengthRange();
        boxes = plist.getBordersAndPadding();
        spanStart = plist.get(58).getEnumValue();
        spanEnd = plist.get(59).getEnumValue();
        widthSpec = plist.get(115).getLengthUnit();
        firstBorder = plist.get(131).getMeasure();
        secondBorder = plist.get(132).getMeasure();
        thirdBorder = plist.get(133).getMeasure();
        // Own fields are set before the base call, so getBoxes already returns this row's value
        // while the base class reads.
        super.readProperties(plist);
    }

    @Override
    public void processChild(String ns, ILineInfo li, IAttributeList attributes, FoPropertyList plist) {
        super.processChild(ns, li, attributes, plist);
        if (!inMarker()) {
            FoTable foTable = (FoTable) this.parent;
            topEdge = foTable.topEdge;
            bottomEdge = foTable.bottomEdge;
        }
    }

    @Override
    public void attachChild(final FoNode child) {
        if (!inMarker()) {
            // The child must be an FoRowNode and the parent an FoTable; the flag tells whether
            // this row is the table's first, and registration happens before the base attach.
            addCellChild((FoRowNode) child, ((FoTable) this.getParentNode()).isFirst(this));
        }
        super.attachChild(child);
    }

    @Override
    public void begin() {
        super.begin();
        getHandler().visitRow(this);
    }

    @Override
    public void end() {
        super.end();
        getHandler().leaveRow(this);
    }

    @Override
    public void validate() {
        // Missing content is reported against the table-cell pattern, yet the edges below are
        // still cleared.
        if (content == null)
            reportMissingChild("(table-cell+)");
        if (!inMarker()) {
            topEdge = null;
            bottomEdge = null;
        }
    }

    @Override
    public void handleElement(ILineInfo location, String namespaceUri, String localName) {
        // Elements outside the FO namespace pass with no report.
        if (StringHelper.areEqual("http://www.w3.org/1999/XSL/Format", namespaceUri)) {
            // A marker is allowed only before any content, table-cell needs no action here, and
            // any other FO element is reported as an invalid child.
            if (StringHelper.areEqual(localName, "marker")) {
                if (content != null)
                    reportInvalidChildOrder(location, "fo:marker", "(table-cell+)");
            } else if (StringHelper.areEqual(localName, "table-cell")) {

            } else
                reportInvalidChild(location, namespaceUri, localName);
        }
    }

    @Override
    public FoTable getParentTable() {
        return (FoTable) this.parent;
    }

    @Override
    public final int getSpanStart() {
        return spanStart;
    }

    @Override
    public final int getSpanEnd() {
        return spanEnd;
    }

    public final Measure getThirdBorder() {
        return thirdBorder;
    }

    public final Measure getSecondBorder() {
        return secondBorder;
    }

    public final Measure getFirstBorder() {
        return firstBorder;
    }

    public final LengthRange getColumns() {
        return columns;
    }

    @Override
    public CommonBordersAndPadding getBoxes() {
        return boxes;
    }

    @Override
    public String getElementName() {
        return "table-row";
    }

    @Override
    public int getNodeType() {
        return 79;
    }
}
