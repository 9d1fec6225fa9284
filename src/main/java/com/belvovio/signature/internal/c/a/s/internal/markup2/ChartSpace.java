/*
 * Holds one chart-space element as a set of optional child parts plus a chart part, built either
 * by streaming children from an XmlReader or empty for assembly in code. The reading constructor
 * dispatches each child element by its position in CHILD_NAMES to that part's own reader
 * constructor, and writeElement emits the parts back in that same fixed order after declaring any
 * namespace prefixes the writer lacks. The add methods create a part once and throw on a second
 * call, while the set methods replace a part without that check. writeElement needs chart to be
 * non-null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ChartSpace extends ElementBase
{
    /**
     * Every child part starts null and stays null until it is read, added or set; writeElement
     * skips null parts, except chart.
     */
    private OnOffValue date1904;
    private ValueStringElement lang;
    private OnOffValue roundedCorners;
    private ChartStyleContainer style;
    private ColorScheme clrMapOvr;
    private DefaultElement4 pivotSource;
    private ContentElement2 protection;
    private ChartContent chart;
    private ShapeProperties5 spPr;
    private TextBody txPr;
    private AutoUpdateLinkElement externalData;
    private DefaultElement2 printSettings;
    private UserShapesElement userShapes;
    private ExtensionList3 extLst;
    /**
     * Child names in schema order; the switch cases in the reading constructor depend on each
     * name's position, so inserting or reordering a name shifts every later case.
     */
    private static final KeywordTable CHILD_NAMES;

    public ChartSpace(final XmlReader reader) {
        // An empty element has no children to read, so every part, chart included, stays null.
        if (reader.isEmptyElement()) {
            return;
        }
        // The start name is kept so the loop stops at the matching end element rather than at the
        // end tag of some inner child.
        final String startName = reader.getLocalName();
        // advance is false at first, so the first pass calls read() to move past the start
        // element.
        boolean advance = false;
        // Readers flagged with advance already stand on the next node; node type 15 is an end element, 1 an element
        while (((advance && !reader.isEof()) || reader.read())
                && (reader.getNodeType() != 15 || !StringHelper.areEqual(reader.getLocalName(), startName))) {
            // Cleared at the start of every pass so read() runs next time unless a case below sets
            // it again; running read() after such a case would step over the node the reader
            // already stands on.
            advance = false;
            // Any node other than an element start is passed over without dispatch.
            if (reader.getNodeType() != 1) {
                continue;
            }
            // Example: a child named chart has position 7 and is parsed by ChartContent; a name
            // that matches no case falls to default.
            switch (ChartSpace.CHILD_NAMES.indexOf(reader.getLocalName())) {
                case 0: {
                    // A repeated child replaces the part read earlier, so only the last occurrence
                    // is kept.
                    this.date1904 = new OnOffValue(reader);
                    break;
                }
                case 1: {
                    this.lang = new ValueStringElement(reader);
                    break;
                }
                case 2: {
                    this.roundedCorners = new OnOffValue(reader);
                    break;
                }
                case 3: {
                    this.style = new ChartStyleContainer(reader);
                    break;
                }
                case 4: {
                    this.clrMapOvr = new ColorScheme(reader);
                    break;
                }
                case 5: {
                    // As with the skip in default, this part's reader leaves the reader on the
                    // following node, which is why advance is set.
                    this.pivotSource = new DefaultElement4(reader);
                    advance = true;
                    break;
                }
                case 6: {
                    this.protection = new ContentElement2(reader);
                    advance = true;
                    break;
                }
                case 7: {
                    this.chart = new ChartContent(reader);
                    break;
                }
                case 8: {
                    this.spPr = new ShapeProperties5(reader);
                    break;
                }
                case 9: {
                    this.txPr = new TextBody(reader);
                    break;
                }
                case 10: {
                    this.externalData = new AutoUpdateLinkElement(reader);
                    break;
                }
                case 11: {
                    this.printSettings = new DefaultElement2(reader);
                    advance = true;
                    break;
                }
                case 12: {
                    this.userShapes = new UserShapesElement(reader);
                    break;
                }
                case 13: {
                    this.extLst = new ExtensionList3(reader);
                    break;
                }
                default: {
                    // An unknown child is skipped whole, subtree included, so its inner elements
                    // are never taken for chart-space children.
                    reader.skip();
                    advance = true;
                    break;
                }
            }
        }
    }

    /**
     * Builds an empty chart space whose only part is a new chart, which writeElement always
     * writes.
     */
    public ChartSpace() {
        this.chart = new ChartContent();
    }

    @Override
    public void writeElement(final String prefix, final XmlWriter writer, final String name) {
        // The element is always written with the c prefix and the chart namespace; the prefix
        // argument is not used.
        writer.writeStartElement("c", name, "http://schemas.openxmlformats.org/drawingml/2006/chart");
        // Each namespace is declared only when the writer has no prefix for it yet, so a chart
        // space nested in output that already binds these prefixes adds no duplicate declarations.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main") == null) {
            writer.writeAttributeString("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
        }
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
            writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        }
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/math") == null) {
            writer.writeAttributeString("xmlns", "m", null, "http://schemas.openxmlformats.org/officeDocument/2006/math");
        }
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/wordprocessingml/2006/main") == null) {
            writer.writeAttributeString("xmlns", "w", null, "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
        }
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing") == null) {
            writer.writeAttributeString("xmlns", "wp", null, "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing");
        }
        if (writer.lookupPrefix("http://schemas.microsoft.com/office/drawing/2010/main") == null) {
            writer.writeAttributeString("xmlns", "a14", null, "http://schemas.microsoft.com/office/drawing/2010/main");
        }
        // Parts are written in the order of CHILD_NAMES, which reading does not enforce; parts
        // read in any order come out in this order.
        if (this.date1904 != null) {
            this.date1904.writeElement("c", writer, "date1904");
        }
        if (this.lang != null) {
            this.lang.writeTo("c", writer, "lang");
        }
        if (this.roundedCorners != null) {
            this.roundedCorners.writeElement("c", writer, "roundedCorners");
        }
        if (this.style != null) {
            this.style.writeElement("c", writer, "style");
        }
        if (this.clrMapOvr != null) {
            this.clrMapOvr.writeElement("c", writer, "clrMapOvr");
        }
        if (this.pivotSource != null) {
            this.pivotSource.writeElement("c", writer, "pivotSource");
        }
        if (this.protection != null) {
            this.protection.writeElement("c", writer, "protection");
        }
        // Written without a null check, so chart must be set before writing; the reading
        // constructor sets it only when a chart child was present.
        this.chart.writeXml("c", writer, "chart");
        if (this.spPr != null) {
            this.spPr.writeElement("c", writer, "spPr");
        }
        if (this.txPr != null) {
            this.txPr.writeElement("c", writer, "txPr");
        }
        if (this.externalData != null) {
            this.externalData.writeTo("c", writer, "externalData");
        }
        if (this.printSettings != null) {
            this.printSettings.writeElement("c", writer, "printSettings");
        }
        if (this.userShapes != null) {
            this.userShapes.writeElement("c", writer, "userShapes");
        }
        if (this.extLst != null) {
            this.extLst.writeElement("c", writer, "extLst");
        }
        writer.writeEndElement();
    }

    /**
     * Creates and stores a new part and returns it for the caller to fill in; a second call throws
     * instead of discarding the first part. The other add methods keep the same rule.
     */
    public final OnOffValue addDate1904() {
        if (this.date1904 != null) {
            throw new Exception("Only one <date1904> element can be added.");
        }
        return this.date1904 = new OnOffValue();
    }

    public final ValueStringElement addLang() {
        if (this.lang != null) {
            throw new Exception("Only one <lang> element can be added.");
        }
        return this.lang = new ValueStringElement();
    }

    public final OnOffValue addRoundedCorners() {
        if (this.roundedCorners != null) {
            throw new Exception("Only one <roundedCorners> element can be added.");
        }
        return this.roundedCorners = new OnOffValue();
    }

    public final ChartStyleContainer addStyle() {
        if (this.style != null) {
            throw new Exception("Only one <style> element can be added.");
        }
        return this.style = new ChartStyleContainer();
    }

    public final ColorScheme addClrMapOvr() {
        if (this.clrMapOvr != null) {
            throw new Exception("Only one <clrMapOvr> element can be added.");
        }
        return this.clrMapOvr = new ColorScheme();
    }

    /**
     * Set methods store the argument with no duplicate check, replacing any earlier part; the cast
     * makes an argument of another NamespaceDeclarations type fail with ClassCastException, while
     * null clears the part.
     */
    public final void setPivotSource(final NamespaceDeclarations pivotSource) {
        this.pivotSource = (DefaultElement4)pivotSource;
    }

    public final void setProtection(final NamespaceDeclarations protection) {
        this.protection = (ContentElement2)protection;
    }

    public final ShapeProperties5 addSpPr() {
        if (this.spPr != null) {
            throw new Exception("Only one <spPr> element can be added.");
        }
        return this.spPr = new ShapeProperties5();
    }

    public final TextBody addTxPr() {
        if (this.txPr != null) {
            throw new Exception("Only one <txPr> element can be added.");
        }
        return this.txPr = new TextBody();
    }

    public final AutoUpdateLinkElement addExternalData() {
        if (this.externalData != null) {
            throw new Exception("Only one <externalData> element can be added.");
        }
        return this.externalData = new AutoUpdateLinkElement();
    }

    /**
     * Unlike addExternalData, this replaces an existing part and accepts null to remove it.
     */
    public final void setExternalData(final AutoUpdateLinkElement externalData) {
        this.externalData = externalData;
    }

    public final void setPrintSettings(final NamespaceDeclarations printSettings) {
        this.printSettings = (DefaultElement2)printSettings;
    }

    public final UserShapesElement addUserShapes() {
        if (this.userShapes != null) {
            throw new Exception("Only one <userShapes> element can be added.");
        }
        return this.userShapes = new UserShapesElement();
    }

    /**
     * Same cast rule as the other setters, with ExtensionList3 as the required type.
     */
    public final void setExtLst(final CopyableElement extLst) {
        this.extLst = (ExtensionList3)extLst;
    }

    /**
     * Getters return the stored part itself, so changes made through it show up in the next write;
     * a part never read, added or set is null.
     */
    public final OnOffValue getDate1904() {
        return this.date1904;
    }

    public final ValueStringElement getLang() {
        return this.lang;
    }

    public final OnOffValue getRoundedCorners() {
        return this.roundedCorners;
    }

    public final ChartStyleContainer getStyle() {
        return this.style;
    }

    public final ColorScheme getClrMapOvr() {
        return this.clrMapOvr;
    }

    public final DefaultElement4 getPivotSource() {
        return this.pivotSource;
    }

    public final ContentElement2 getProtection() {
        return this.protection;
    }

    public final ChartContent getChart() {
        return this.chart;
    }

    public final ShapeProperties5 getSpPr() {
        return this.spPr;
    }

    public final TextBody getTxPr() {
        return this.txPr;
    }

    public final AutoUpdateLinkElement getExternalData() {
        return this.externalData;
    }

    public final DefaultElement2 getPrintSettings() {
        return this.printSettings;
    }

    public final UserShapesElement getUserShapes() {
        return this.userShapes;
    }

    /**
     * Returns the extension list typed as its CopyableElement supertype, matching the parameter of
     * setExtLst.
     */
    public final CopyableElement getExtLst() {
        return this.extLst;
    }

    static {
        CHILD_NAMES = new KeywordTable("date1904", "lang", "roundedCorners", "style", "clrMapOvr", "pivotSource", "protection", "chart", "spPr", "txPr", "externalData", "printSettings", "userShapes", "extLst");
    }
}
