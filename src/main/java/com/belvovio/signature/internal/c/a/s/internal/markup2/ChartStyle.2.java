/*
 * Holds a chart style element: thirty StyleReference2 entries, one SymbolSize marker layout, an
 * optional extension list and a numeric id, and it writes them back out as XML in the cs
 * namespace. The reader constructor runs init, then maps the id attribute and each known child
 * element to its field through the shared NAMES table. The no-argument constructor instead fills
 * twenty-nine of the references with empty StyleReference2 objects. writeTo emits the id only when
 * it differs from the unset marker, then writes every child in fixed NAMES order, checking only
 * dataLabelCallout, dataPointMarkerLayout and extLst for null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

public class ChartStyle extends ElementBase {
    /**
     * Read from the id attribute through ElementBase.parseLong; init sets it to 4294967295 so that
     * when the attribute is absent, writeTo leaves the id out.
     */
    private long id;
    private StyleReference2 axisTitle;
    private StyleReference2 categoryAxis;
    private StyleReference2 chartArea;
    private StyleReference2 dataLabel;
    private StyleReference2 dataLabelCallout;
    private StyleReference2 dataPoint;
    private StyleReference2 dataPoint3D;
    private StyleReference2 dataPointLine;
    private StyleReference2 dataPointMarker;
    /**
     * Unlike its neighbours it is a SymbolSize, and writeTo emits it only when non-null, so both
     * constructors may leave it null.
     */
    private SymbolSize dataPointMarkerLayout;
    private StyleReference2 dataPointWireframe;
    private StyleReference2 dataTable;
    private StyleReference2 downBar;
    private StyleReference2 dropLine;
    private StyleReference2 errorBar;
    private StyleReference2 floor;
    private StyleReference2 gridlineMajor;
    private StyleReference2 gridlineMinor;
    private StyleReference2 hiLoLine;
    private StyleReference2 leaderLine;
    private StyleReference2 legend;
    private StyleReference2 plotArea;
    private StyleReference2 plotArea3D;
    private StyleReference2 seriesAxis;
    private StyleReference2 seriesLine;
    private StyleReference2 title;
    private StyleReference2 trendline;
    private StyleReference2 trendlineLabel;
    private StyleReference2 upBar;
    private StyleReference2 valueAxis;
    private StyleReference2 wall;
    /**
     * Optional extension list; only the reader constructor ever sets it, and writeTo skips it when
     * null.
     */
    private ExtensionList4 extLst;
    /**
     * One table serves both attributes and children: position 0 is the only attribute name and
     * positions 1 to 32 are the child elements. The case numbers in the constructor switches
     * depend on these positions, so inserting or reordering a name shifts every case after it. The
     * same order is the order writeTo uses for children.
     */
    private static final KeywordTable NAMES = new KeywordTable("id", "axisTitle", "categoryAxis", "chartArea",
            "dataLabel", "dataLabelCallout", "dataPoint", "dataPoint3D", "dataPointLine", "dataPointMarker",
            "dataPointMarkerLayout", "dataPointWireframe", "dataTable", "downBar", "dropLine", "errorBar", "floor",
            "gridlineMajor", "gridlineMinor", "hiLoLine", "leaderLine", "legend", "plotArea", "plotArea3D", "seriesAxis",
            "seriesLine", "title", "trendline", "trendlineLabel", "upBar", "valueAxis", "wall", "extLst");

    /**
     * Calls init before reading so that an absent id attribute keeps the unset marker. Attributes
     * are handled before children, and any child that does not appear in the input leaves its
     * field null rather than holding an empty StyleReference2.
     */
    public ChartStyle(yd reader) {
        init();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Only index 0 is taken as an attribute; a child element name used as an
                // attribute, such as "legend" at index 21, reaches default and returns false, like
                // any unknown name.
                switch (NAMES.indexOf(name)) {
                    case 0:
                        ChartStyle.this.id = ElementBase.parseLong(value);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(yd child) {
                // Each matched child is built from the same reader and assigned to its field, so
                // if a child name appears twice the later one replaces the earlier. Index 0 ("id")
                // and unmatched names fall to default and return false.
                switch (NAMES.indexOf(reader.t9())) {
                    case 1:
                        ChartStyle.this.axisTitle = new StyleReference2(reader);
                        break;
                    case 2:
                        ChartStyle.this.categoryAxis = new StyleReference2(reader);
                        break;
                    case 3:
                        ChartStyle.this.chartArea = new StyleReference2(reader);
                        break;
                    case 4:
                        ChartStyle.this.dataLabel = new StyleReference2(reader);
                        break;
                    case 5:
                        ChartStyle.this.dataLabelCallout = new StyleReference2(reader);
                        break;
                    case 6:
                        ChartStyle.this.dataPoint = new StyleReference2(reader);
                        break;
                    case 7:
                        ChartStyle.this.dataPoint3D = new StyleReference2(reader);
                        break;
                    case 8:
                        ChartStyle.this.dataPointLine = new StyleReference2(reader);
                        break;
                    case 9:
                        ChartStyle.this.dataPointMarker = new StyleReference2(reader);
                        break;
                    case 10:
                        // Index 10 is the one case that builds a SymbolSize instead of a
                        // StyleReference2.
                        ChartStyle.this.dataPointMarkerLayout = new SymbolSize(reader);
                        break;
                    case 11:
                        ChartStyle.this.dataPointWireframe = new StyleReference2(reader);
                        break;
                    case 12:
                        ChartStyle.this.dataTable = new StyleReference2(reader);
                        break;
                    case 13:
                        ChartStyle.this.downBar = new StyleReference2(reader);
                        break;
                    case 14:
                        ChartStyle.this.dropLine = new StyleReference2(reader);
                        break;
                    case 15:
                        ChartStyle.this.errorBar = new StyleReference2(reader);
                        break;
                    case 16:
                        ChartStyle.this.floor = new StyleReference2(reader);
                        break;
                    case 17:
                        ChartStyle.this.gridlineMajor = new StyleReference2(reader);
                        break;
                    case 18:
                        ChartStyle.this.gridlineMinor = new StyleReference2(reader);
                        break;
                    case 19:
                        ChartStyle.this.hiLoLine = new StyleReference2(reader);
                        break;
                    case 20:
                        ChartStyle.this.leaderLine = new StyleReference2(reader);
                        break;
                    case 21:
                        ChartStyle.this.legend = new StyleReference2(reader);
                        break;
                    case 22:
                        ChartStyle.this.plotArea = new StyleReference2(reader);
                        break;
                    case 23:
                        ChartStyle.this.plotArea3D = new StyleReference2(reader);
                        break;
                    case 24:
                        ChartStyle.this.seriesAxis = new StyleReference2(reader);
                        break;
                    case 25:
                        ChartStyle.this.seriesLine = new StyleReference2(reader);
                        break;
                    case 26:
                        ChartStyle.this.title = new StyleReference2(reader);
                        break;
                    case 27:
                        ChartStyle.this.trendline = new StyleReference2(reader);
                        break;
                    case 28:
                        ChartStyle.this.trendlineLabel = new StyleReference2(reader);
                        break;
                    case 29:
                        ChartStyle.this.upBar = new StyleReference2(reader);
                        break;
                    case 30:
                        ChartStyle.this.valueAxis = new StyleReference2(reader);
                        break;
                    case 31:
                        ChartStyle.this.wall = new StyleReference2(reader);
                        break;
                    case 32:
                        // The extension list sits last in NAMES, at index 32, and is also written
                        // last.
                        ChartStyle.this.extLst = new ExtensionList4(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Creates an empty style whose twenty-nine required references are empty StyleReference2
     * objects, so writeTo can call each of them without a null check. dataLabelCallout,
     * dataPointMarkerLayout and extLst stay null and are left out on output.
     */
    public ChartStyle() {
        init();
        this.axisTitle = new StyleReference2();
        this.categoryAxis = new StyleReference2();
        this.chartArea = new StyleReference2();
        this.dataLabel = new StyleReference2();
        this.dataPoint = new StyleReference2();
        this.dataPoint3D = new StyleReference2();
        this.dataPointLine = new StyleReference2();
        this.dataPointMarker = new StyleReference2();
        this.dataPointWireframe = new StyleReference2();
        this.dataTable = new StyleReference2();
        this.downBar = new StyleReference2();
        this.dropLine = new StyleReference2();
        this.errorBar = new StyleReference2();
        this.floor = new StyleReference2();
        this.gridlineMajor = new StyleReference2();
        this.gridlineMinor = new StyleReference2();
        this.hiLoLine = new StyleReference2();
        this.leaderLine = new StyleReference2();
        this.legend = new StyleReference2();
        this.plotArea = new StyleReference2();
        this.plotArea3D = new StyleReference2();
        this.seriesAxis = new StyleReference2();
        this.seriesLine = new StyleReference2();
        this.title = new StyleReference2();
        this.trendline = new StyleReference2();
        this.trendlineLabel = new StyleReference2();
        this.upBar = new StyleReference2();
        this.valueAxis = new StyleReference2();
        this.wall = new StyleReference2();
    }

    /**
     * Shared by both constructors; it only resets id, and it must run before attributes are read
     * so that a parsed id is not overwritten by the marker.
     */
    private void init() {
        // 0xFFFFFFFF marks an unset id
        this.id = 4294967295L;
    }

    /**
     * Always opens a cs element in the 2012 chartStyle namespace and writes all children with the
     * cs prefix, so the ns argument is not used; only the element name comes from the caller.
     */
    @Override
    public void writeTo(String ns, XmlWriter e, String name) {
        e.writeStartElement("cs", name, "http://schemas.microsoft.com/office/drawing/2012/chartStyle");
        // The a and r prefixes are declared on this element only when the writer has no prefix
        // bound yet for the DrawingML main and relationships namespaces, which avoids repeating a
        // declaration already in scope.
        if (e.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main") == null) {
            e.writeNamespaceDeclaration("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
        }
        if (e.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
            e.writeNamespaceDeclaration("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        }
        // Only the low 32 bits are compared with the unset marker: id 7 gives 7 and is written,
        // while 4294967295 gives 4294967295 and is skipped, as would any id whose low 32 bits are
        // all ones.
        if ((4294967295L & this.id) != 4294967295L) {
            e.writeAttribute("id", nc.ql(this.id));
        }
        // Children are written in the fixed NAMES order, whatever order they were read in. These
        // calls have no null check, so each of these fields must be non-null before writeTo runs;
        // the no-argument constructor guarantees that, while the reader constructor sets only the
        // ones present in the input.
        this.axisTitle.writeTo("cs", e, "axisTitle");
        this.categoryAxis.writeTo("cs", e, "categoryAxis");
        this.chartArea.writeTo("cs", e, "chartArea");
        this.dataLabel.writeTo("cs", e, "dataLabel");
        // dataLabelCallout is one of three optional children and the only StyleReference2 that the
        // no-argument constructor leaves null.
        if (this.dataLabelCallout != null) {
            this.dataLabelCallout.writeTo("cs", e, "dataLabelCallout");
        }
        this.dataPoint.writeTo("cs", e, "dataPoint");
        this.dataPoint3D.writeTo("cs", e, "dataPoint3D");
        this.dataPointLine.writeTo("cs", e, "dataPointLine");
        this.dataPointMarker.writeTo("cs", e, "dataPointMarker");
        // Written only when present, between dataPointMarker and dataPointWireframe as in NAMES.
        if (this.dataPointMarkerLayout != null) {
            this.dataPointMarkerLayout.writeTo("cs", e, "dataPointMarkerLayout");
        }
        this.dataPointWireframe.writeTo("cs", e, "dataPointWireframe");
        this.dataTable.writeTo("cs", e, "dataTable");
        this.downBar.writeTo("cs", e, "downBar");
        this.dropLine.writeTo("cs", e, "dropLine");
        this.errorBar.writeTo("cs", e, "errorBar");
        this.floor.writeTo("cs", e, "floor");
        this.gridlineMajor.writeTo("cs", e, "gridlineMajor");
        this.gridlineMinor.writeTo("cs", e, "gridlineMinor");
        this.hiLoLine.writeTo("cs", e, "hiLoLine");
        this.leaderLine.writeTo("cs", e, "leaderLine");
        this.legend.writeTo("cs", e, "legend");
        this.plotArea.writeTo("cs", e, "plotArea");
        this.plotArea3D.writeTo("cs", e, "plotArea3D");
        this.seriesAxis.writeTo("cs", e, "seriesAxis");
        this.seriesLine.writeTo("cs", e, "seriesLine");
        this.title.writeTo("cs", e, "title");
        this.trendline.writeTo("cs", e, "trendline");
        this.trendlineLabel.writeTo("cs", e, "trendlineLabel");
        this.upBar.writeTo("cs", e, "upBar");
        this.valueAxis.writeTo("cs", e, "valueAxis");
        this.wall.writeTo("cs", e, "wall");
        if (this.extLst != null) {
            this.extLst.writeTo("cs", e, "extLst");
        }
        e.writeEndElement();
    }

    /**
     * Each getter returns the field itself, not a copy. After the reader constructor, any child
     * absent from the input comes back as null.
     */
    public final StyleReference2 getAxisTitle() {
        return this.axisTitle;
    }

    public final StyleReference2 getCategoryAxis() {
        return this.categoryAxis;
    }

    public final StyleReference2 getChartArea() {
        return this.chartArea;
    }

    public final StyleReference2 getDataLabel() {
        return this.dataLabel;
    }

    /**
     * Can return null even after the no-argument constructor, since that constructor leaves this
     * field unset.
     */
    public final StyleReference2 getDataLabelCallout() {
        return this.dataLabelCallout;
    }

    public final StyleReference2 getDataPoint() {
        return this.dataPoint;
    }

    public final StyleReference2 getDataPoint3D() {
        return this.dataPoint3D;
    }

    public final StyleReference2 getDataPointLine() {
        return this.dataPointLine;
    }

    public final StyleReference2 getDataPointMarker() {
        return this.dataPointMarker;
    }

    public final StyleReference2 getDataPointWireframe() {
        return this.dataPointWireframe;
    }

    public final StyleReference2 getDataTable() {
        return this.dataTable;
    }

    public final StyleReference2 getDownBar() {
        return this.downBar;
    }

    public final StyleReference2 getDropLine() {
        return this.dropLine;
    }

    public final StyleReference2 getErrorBar() {
        return this.errorBar;
    }

    public final StyleReference2 getFloor() {
        return this.floor;
    }

    public final StyleReference2 getGridlineMajor() {
        return this.gridlineMajor;
    }

    public final StyleReference2 getGridlineMinor() {
        return this.gridlineMinor;
    }

    public final StyleReference2 getHiLoLine() {
        return this.hiLoLine;
    }

    public final StyleReference2 getLeaderLine() {
        return this.leaderLine;
    }

    public final StyleReference2 getLegend() {
        return this.legend;
    }

    public final StyleReference2 getPlotArea() {
        return this.plotArea;
    }

    public final StyleReference2 getPlotArea3D() {
        return this.plotArea3D;
    }

    public final StyleReference2 getSeriesAxis() {
        return this.seriesAxis;
    }

    public final StyleReference2 getSeriesLine() {
        return this.seriesLine;
    }

    public final StyleReference2 getTitle() {
        return this.title;
    }

    public final StyleReference2 getTrendline() {
        return this.trendline;
    }

    public final StyleReference2 getTrendlineLabel() {
        return this.trendlineLabel;
    }

    public final StyleReference2 getUpBar() {
        return this.upBar;
    }

    public final StyleReference2 getValueAxis() {
        return this.valueAxis;
    }

    public final StyleReference2 getWall() {
        return this.wall;
    }
}
