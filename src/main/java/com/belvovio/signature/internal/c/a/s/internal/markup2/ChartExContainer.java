/*
 * Reads and writes a chartex container element whose children are a data set, a chart and up to
 * six optional parts. The reading constructor hands each child to a handler that picks the field
 * by the child's local name in childNames. The default constructor creates only the two parts that
 * write needs. write opens a cx element, declares each namespace prefix the writer has not already
 * bound, then writes the children in a fixed order. addSpPr and the setters let callers fill
 * optional parts before writing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ChartExContainer extends ElementBase {

    private ChartExDataSet chartData; // m
    private ChartExChart chart; // m
    private ShapeProperties5 spPr; // o
    private TextBody txPr; // o
    private ColorScheme clrMapOvr; // o
    private FormatOverrides fmtOvrs; // o
    private PageLayout printSettings; // o
    private ExtensionList extLst; // o


    /**
     * Each recognised child overwrites its field, so when a name repeats only the last occurrence
     * is kept.
     */
    public ChartExContainer(XmlReader reader) {
        readChildren(reader, new ChildHandler()
        {            @Override
        public boolean handle(XmlReader childReader)
        {
            // The table index selects the case; for example, a child named "fmtOvrs" yields 5 and
            // is parsed into a FormatOverrides.
            switch (childNames.indexOf(reader.getLocalName()))
            {
                case 0: // chartData
                {
                    chartData = new ChartExDataSet(reader);
                    break;
                }
                case 1: // chart
                {
                    chart = new ChartExChart(reader);
                    break;
                }
                case 2: // spPr
                {
                    spPr = new ShapeProperties5(reader);
                    break;
                }
                case 3: // txPr
                {
                    txPr = new TextBody(reader);
                    break;
                }
                case 4: // clrMapOvr
                {
                    clrMapOvr = new ColorScheme(reader);
                    break;
                }
                case 5: // fmtOvrs
                {
                    fmtOvrs = new FormatOverrides(reader);
                    break;
                }
                case 6: // printSettings
                {
                    printSettings = new PageLayout(reader);
                    break;
                }
                case 7: // extLst
                {
                    extLst = new ExtensionList(reader);
                    break;
                }
                // Returning false leaves children outside the eight names to readChildren rather
                // than storing them.
                default: {
                    return false;
                }
            }

            return true;
        }
        }

        );
    }

    /**
     * chartData and chart are created here because write calls them without a null check; the
     * optional parts stay null and are left out.
     */
    public ChartExContainer() {
        chartData = new ChartExDataSet();
        chart = new ChartExChart();
    }

    /**
     * The prefix argument is ignored: the element and every child are written with the cx prefix.
     */
    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement("cx", name, "http://schemas.microsoft.com/office/drawing/2014/chartex");
        // Each namespace is declared only when lookupPrefix finds no prefix already bound to it,
        // so a container nested in markup that already declares it does not repeat the
        // declaration.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
            writer.writeNamespaceDeclaration("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        }
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main") == null) {
            writer.writeNamespaceDeclaration("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
        }
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/math") == null) {
            writer.writeNamespaceDeclaration("xmlns", "m", null, "http://schemas.openxmlformats.org/officeDocument/2006/math");
        }
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/wordprocessingml/2006/main") == null) {
            writer.writeNamespaceDeclaration("xmlns", "w", null, "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
        }
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing") == null) {
            writer.writeNamespaceDeclaration("xmlns", "wp", null, "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing");
        }
        if (writer.lookupPrefix("http://schemas.microsoft.com/office/drawing/2010/main") == null) {
            writer.writeNamespaceDeclaration("xmlns", "a14", null, "http://schemas.microsoft.com/office/drawing/2010/main");
        }
        if (writer.lookupPrefix("http://www.w3.org/2001/XMLSchema") == null) {
            writer.writeNamespaceDeclaration("xmlns", "xs", null, "http://www.w3.org/2001/XMLSchema");
        }

        // Children are written in the same order as childNames, and the first two without a null
        // check.
        this.chartData.write("cx", writer, "chartData");
        this.chart.write("cx", writer, "chart");
        if (this.spPr != null) {
            this.spPr.write("cx", writer, "spPr");
        }

        if (this.txPr != null) {
            this.txPr.write("cx", writer, "txPr");
        }

        if (this.clrMapOvr != null) {
            this.clrMapOvr.write("cx", writer, "clrMapOvr");
        }

        if (this.fmtOvrs != null) {
            this.fmtOvrs.write("cx", writer, "fmtOvrs");
        }

        if (this.printSettings != null) {
            this.printSettings.write("cx", writer, "printSettings");
        }

        if (this.extLst != null) {
            this.extLst.write("cx", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     * Creates an empty ShapeProperties5 for the caller to fill; a second call, or a call after
     * reading an spPr child, throws instead of replacing the existing one.
     */
    public final ShapeProperties5 addSpPr() {
        if (this.spPr != null) {
            throw new Exception("Only one <spPr> element can be added.");
        } else {
            this.spPr = new ShapeProperties5();
            return this.spPr;
        }
    }

    /**
     * Passing null drops fmtOvrs from the output, since write skips null parts.
     */
    public final void setFmtOvrs(FormatOverrides value) {
        this.fmtOvrs = value;
    }

    /**
     * Same null rule as setFmtOvrs: null leaves extLst out of the output.
     */
    public final void setExtLst(ExtensionList value) {
        this.extLst = value;
    }

    /**
     * Positions here must match the case numbers in the reading handler; moving a name changes
     * which field a child is parsed into.
     */
    private final static KeywordTable childNames = new KeywordTable("chartData", "chart", "spPr", "txPr", "clrMapOvr", "fmtOvrs", "printSettings", "extLst");

    public final ChartExDataSet getChartData() {
        return chartData;
    }

    public final ChartExChart getChart() {
        return chart;
    }

    public final ShapeProperties5 getSpPr() {
        return spPr;
    }

    public final ColorScheme getClrMapOvr() {
        return clrMapOvr;
    }

    public final FormatOverrides getFmtOvrs() {
        return fmtOvrs;
    }

    public final ExtensionList getExtLst() {
        return extLst;
    }



}
