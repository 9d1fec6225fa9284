/*
 * Models a chart plot area. The reading constructor parses position, size, style, cell-range, 3D
 * camera and lighting attributes into fields, then parses light, axis and series children into
 * lists, and stock-marker, range-line, wall and floor children into single fields. Both
 * constructors first call initDefaults, which sets the marker values that writeElement compares
 * against to decide which attributes to omit, and creates the three lists that the child handler
 * appends to. writeElement emits the attributes, then the lists in their read order, then the
 * single children, each under its own prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * Represents the &lt;plot-area&gt; element.
 */
public class ChartShape extends ElementBase {
    private String x;
    private String y;
    private String width;
    private String height;
    private String styleName;
    private String cellRangeAddress;
    /**
     * Holds a CellMergeConverter code; NONE marks it as unset, so writeElement skips the
     * attribute.
     */
    private int dataSourceHasLabels;
    private String vrp;
    private String vpn;
    private String vup;
    private int projection;
    private String distance;
    private String focalLength;
    /**
     * Kept as a long with 0xFFFFFFFF as the unset marker, which writeElement checks before writing
     * the attribute.
     */
    private long shadowSlant;
    private int shadeMode;
    private String ambientColor;
    /**
     * Defaults to false, and unlike the other attributes it is written on every call to
     * writeElement.
     */
    private boolean lightingMode;
    private String transform;
    /**
     * Created in initDefaults, so both constructors leave these three lists non-null and empty
     * until children are read.
     */
    private List<Light3DElement> lights;
    private List<ChartElement2> axes;
    private List<ChartSeries8> series;
    private ChartStyle2 stockGainMarker;
    private ChartStyle3 stockLossMarker;
    private StockRangeLine stockRangeLine;
    private OdfChartProperties wall;
    private ChartFloor floor;

    /**
     * Computed once when the class loads, from the converter's code for "none", and used both as
     * the default and as the skip value for dataSourceHasLabels.
     */
    public static final int NONE = CellMergeConverter.parse("none");

    /**
     * Indices 0 to 17 are matched against attribute names and 18 to 25 against child local names;
     * the case numbers in both handlers depend on this exact order.
     */
    private static final KeywordTable attributeNames = new KeywordTable("svg:x", "svg:y", "svg:width", "svg:height",
            "chart:style-name", "table:cell-range-address", "chart:data-source-has-labels",
            "dr3d:vrp", "dr3d:vpn", "dr3d:vup", "dr3d:projection", "dr3d:distance", "dr3d:focal-length",
            "dr3d:shadow-slant", "dr3d:shade-mode", "dr3d:ambient-color", "dr3d:lighting-mode", "dr3d:transform",
            "light", "axis", "series", "stock-gain-marker", "stock-loss-marker", "stock-range-line", "wall", "floor");


    /**
     * Initializes a new instance of the ChartShape class.
     */
    public ChartShape() {
        initDefaults();
    }

    /**
     * Initializes a new instance of the ChartShape class.
     */
    public ChartShape(XmlReader reader) {
        // Defaults have to be set before reading, because the child handler appends to the lists
        // that initDefaults creates and parsed attributes must overwrite the defaults, not the
        // other way round.
        initDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        x = value;
                        return true;
                    case 1:
                        y = value;
                        return true;
                    case 2:
                        width = value;
                        return true;
                    case 3:
                        height = value;
                        return true;
                    case 4:
                        styleName = value;
                        return true;
                    case 5:
                        cellRangeAddress = value;
                        return true;
                    case 6:
                        dataSourceHasLabels = CellMergeConverter.parse(value);
                        return true;
                    case 7:
                        vrp = value;
                        return true;
                    case 8:
                        vpn = value;
                        return true;
                    case 9:
                        vup = value;
                        return true;
                    case 10:
                        projection = ProjectionTypes2.parse(value);
                        return true;
                    case 11:
                        distance = value;
                        return true;
                    case 12:
                        focalLength = value;
                        return true;
                    case 13:
                        // The parsed value replaces the 0xFFFFFFFF default; a value whose low 32
                        // bits equal that marker is treated as absent when writing.
                        shadowSlant = parseUInt(value);
                        return true;
                    case 14:
                        shadeMode = ShadeModel.fromName(value);
                        return true;
                    case 15:
                        ambientColor = value;
                        return true;
                    case 16:
                        lightingMode = LongFormatter.parseBoolean(value);
                        return true;
                    case 17:
                        transform = value;
                        return true;
                    // Any attribute name not in the first 18 table entries falls here and is
                    // reported as unhandled.
                    default:
                        return false;
                }
            }
        });

        readElements(reader, new ChildHandler() {
            @Override
            public boolean handleElement(XmlReader elementReader) {
                // Lights, axes and series may repeat and are appended in document order; the
                // single-valued children keep only the last occurrence read.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 18:
                        Light3DElement light = new Light3DElement(reader);
                        lights.addItem(light);
                        break;
                    case 19:
                        ChartElement2 axis = new ChartElement2(reader);
                        axes.addItem(axis);
                        break;
                    case 20:
                        ChartSeries8 seriesElement = new ChartSeries8(reader);
                        series.addItem(seriesElement);
                        break;
                    case 21:
                        stockGainMarker = new ChartStyle2(reader);
                        break;
                    case 22:
                        stockLossMarker = new ChartStyle3(reader);
                        break;
                    case 23:
                        stockRangeLine = new StockRangeLine(reader);
                        break;
                    case 24:
                        wall = new OdfChartProperties(reader);
                        break;
                    case 25:
                        floor = new ChartFloor(reader);
                        break;
                    default:
                        return false;
                }
                // Every matched case breaks to this shared return true, while unknown names return
                // false from the default branch.
                return true;
            }
        });
    }

    /**
     * Sets the skip markers that writeElement compares against: NONE for labels, 0 for projection
     * and shade mode, and 0xFFFFFFFF for shadow slant.
     */
    private void initDefaults() {
        this.dataSourceHasLabels = NONE;
        this.projection = 0;
        this.shadowSlant = 0xFFFFFFFFl;
        this.shadeMode = 0;

        lights = new List<Light3DElement>();
        axes = new List<ChartElement2>();
        series = new List<ChartSeries8>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        if (x != null) {
            writer.writeAttribute("svg:x", x);
        }
        if (y != null) {
            writer.writeAttribute("svg:y", y);
        }
        if (width != null) {
            writer.writeAttribute("svg:width", width);
        }
        if (height != null) {
            writer.writeAttribute("svg:height", height);
        }
        if (styleName != null) {
            writer.writeAttribute("chart:style-name", styleName);
        }
        if (cellRangeAddress != null) {
            writer.writeAttribute("table:cell-range-address", cellRangeAddress);
        }
        // Each optional attribute is written only when it is non-null or differs from its
        // initDefaults value, so a default-constructed shape writes lighting-mode as its only
        // attribute.
        if (dataSourceHasLabels != NONE) {
            writer.writeAttribute("chart:data-source-has-labels", CellMergeConverter.format(dataSourceHasLabels));
        }
        if (vrp != null) {
            writer.writeAttribute("dr3d:vrp", vrp);
        }
        if (vpn != null) {
            writer.writeAttribute("dr3d:vpn", vpn);
        }
        if (vup != null) {
            writer.writeAttribute("dr3d:vup", vup);
        }
        if (projection != 0) {
            writer.writeAttribute("dr3d:projection", ProjectionTypes2.format(projection));
        }
        if (distance != null) {
            writer.writeAttribute("dr3d:distance", distance);
        }
        if (focalLength != null) {
            writer.writeAttribute("dr3d:focal-length", focalLength);
        }
        // Only the low 32 bits are compared with the marker; for example the default 0xFFFFFFFF is
        // skipped, while a parsed 45 is written as "45" through LongFormatter.
        if ((shadowSlant & 0xFFFFFFFFl) != 0xFFFFFFFFl) {
            writer.writeAttribute("dr3d:shadow-slant", LongFormatter.format(shadowSlant));
        }
        if (shadeMode != 0) {
            writer.writeAttribute("dr3d:shade-mode", ShadeModel.toName(shadeMode));
        }
        if (ambientColor != null) {
            writer.writeAttribute("dr3d:ambient-color", ambientColor);
        }
        // Written as true or false in every case, so a shape read without this attribute gains
        // lighting-mode="false" when it is written back.
        writer.writeAttribute("dr3d:lighting-mode", lightingMode ? "true" : "false");
        if (transform != null) {
            writer.writeAttribute("dr3d:transform", transform);
        }

        // The finally block disposes the iterator if it implements IDisposable, even when a
        // child's write throws; the same pattern repeats below for axes and series.
        Iterator<Light3DElement> lightIterator = lights.iterator();
        try {
            while (lightIterator.hasNext()) {
                lightIterator.next().writeElement("dr3d", writer, "light");
            }
        } finally {
            if (TypeHelper.is(lightIterator, IDisposable.class)) {
                ((IDisposable) lightIterator).dispose();
            }
        }
        Iterator<ChartElement2> axisIterator = axes.iterator();
        try {
            while (axisIterator.hasNext()) {
                axisIterator.next().writeElement("chart", writer, "axis");
            }
        } finally {
            if (TypeHelper.is(axisIterator, IDisposable.class)) {
                ((IDisposable) axisIterator).dispose();
            }
        }

        Iterator<ChartSeries8> seriesIterator = series.iterator();
        try {
            while (seriesIterator.hasNext()) {
                seriesIterator.next().writeElement("chart", writer, "series");
            }
        } finally {
            if (TypeHelper.is(seriesIterator, IDisposable.class)) {
                ((IDisposable) seriesIterator).dispose();
            }
        }
        // The single children follow the lists in a fixed order, each written under the chart
        // prefix only when present.
        if (stockGainMarker != null) {
            stockGainMarker.writeElement("chart", writer, "stock-gain-marker");
        }
        if (stockLossMarker != null) {
            stockLossMarker.writeElement("chart", writer, "stock-loss-marker");
        }
        if (stockRangeLine != null) {
            stockRangeLine.writeElement("chart", writer, "stock-range-line");
        }
        if (wall != null) {
            wall.writeElement("chart", writer, "wall");
        }
        if (floor != null) {
            floor.writeElement("chart", writer, "floor");
        }
        writer.writeEndElement();
    }
}
