/*
 * Holds one workbook window view: visibility, window flags, position and size, tab settings and an
 * optional extension list child. The reading constructor applies the defaults from resetDefaults,
 * overwrites them with whatever attributes are present, then reads the extLst child. writeTo
 * writes each attribute only when its value differs from that same default, so a view read and
 * written back unchanged keeps only the attributes that carried non-default values. Changing a
 * default therefore means changing resetDefaults and the matching check in writeTo together.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class WorkbookView3 extends ElementBase {
    private int visibility;

    private boolean minimized;

    private boolean showHorizontalScroll;

    private boolean showVerticalScroll;

    private boolean showSheetTabs;

    private int xWindow;

    private int yWindow;

    /**
     * Held as a long so values up to 4294967295, the 32-bit unsigned maximum, fit without going
     * negative; the same applies to the other long fields.
     */
    private long windowWidth;

    private long windowHeight;

    private long tabRatio;

    private long firstSheet;

    private long activeTab;

    private boolean autoFilterDateGrouping;

    private ExtensionList2 extLst;

    /**
     * Code for "visible"; it is both the reset value and the value that writeTo omits.
     */
    public static final int VISIBLE_DEFAULT = WorksheetVisibility.parse("visible");

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("visibility",
            "minimized", "showHorizontalScroll", "showVerticalScroll", "showSheetTabs",
            "xWindow", "yWindow", "windowWidth", "windowHeight", "tabRatio", "firstSheet",
            "activeTab", "autoFilterDateGrouping", "extLst");

    public WorkbookView3(XmlReader reader) {
        resetDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        visibility = WorksheetVisibility.parse(value);
                        return true;
                    case 1:
                        // Boolean attributes are parsed with LongFormatter.parseBoolean, the
                        // window offsets with parseInt and the size and tab fields with parseLong.
                        minimized = LongFormatter.parseBoolean(value);
                        return true;
                    case 2:
                        showHorizontalScroll = LongFormatter.parseBoolean(value);
                        return true;
                    case 3:
                        showVerticalScroll = LongFormatter.parseBoolean(value);
                        return true;
                    case 4:
                        showSheetTabs = LongFormatter.parseBoolean(value);
                        return true;
                    case 5:
                        xWindow = LongFormatter.parseInt(value);
                        return true;
                    case 6:
                        yWindow = LongFormatter.parseInt(value);
                        return true;
                    case 7:
                        windowWidth = parseLong(value);
                        return true;
                    case 8:
                        windowHeight = parseLong(value);
                        return true;
                    case 9:
                        tabRatio = parseLong(value);
                        return true;
                    case 10:
                        firstSheet = parseLong(value);
                        return true;
                    case 11:
                        activeTab = parseLong(value);
                        return true;
                    case 12:
                        autoFilterDateGrouping = LongFormatter.parseBoolean(value);
                        return true;
                }
                return false;
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // extLst shares the keyword table with the attributes at index 13, which the
                // attribute handler has no case for, so it is accepted only as a child element.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName())) {
                    case 13:
                        extLst = new ExtensionList2(reader);
                        return true;
                }
                return false;
            }
        });
    }

    public WorkbookView3() {
        resetDefaults();
    }

    /**
     * These values must stay equal to the ones writeTo compares against, or defaults would be
     * written out and non-defaults dropped.
     */
    private void resetDefaults() {
        visibility = VISIBLE_DEFAULT;
        minimized = false;
        showHorizontalScroll = true;
        showVerticalScroll = true;
        showSheetTabs = true;
        xWindow = 0;
        yWindow = 0;
        // 4294967295 is the largest 32-bit unsigned value and serves as the default size that
        // writeTo leaves out.
        windowWidth = 4294967295L;
        windowHeight = 4294967295L;
        tabRatio = 600;
        firstSheet = 0;
        activeTab = 0;
        autoFilterDateGrouping = true;
    }

    @Override
    public void writeTo(String namespaceUri, XmlWriter writer, String name) {
        writer.writeStartElement(namespaceUri, name, null);

        if (visibility != VISIBLE_DEFAULT) {
            writer.writeAttribute("visibility", WorksheetVisibility.format(visibility));
        }

        if (minimized) {
            writer.writeAttribute("minimized", minimized ? "1" : "0");
        }

        // The default is true, so only a false value reaches the output, written as "0".
        if (!showHorizontalScroll) {
            writer.writeAttribute("showHorizontalScroll", showHorizontalScroll ? "1" : "0");
        }

        if (!showVerticalScroll) {
            writer.writeAttribute("showVerticalScroll", showVerticalScroll ? "1" : "0");
        }

        if (!showSheetTabs) {
            writer.writeAttribute("showSheetTabs", showSheetTabs ? "1" : "0");
        }

        if (xWindow != 0) {
            writer.writeAttribute("xWindow", LongFormatter.formatInt(xWindow));
        }

        if (yWindow != 0) {
            writer.writeAttribute("yWindow", LongFormatter.formatInt(yWindow));
        }

        // Only the low 32 bits are compared, so any value whose low 32 bits are all ones, such as
        // 4294967295, counts as the default and is omitted.
        if ((windowWidth & 0xFFFFFFFFL) != 4294967295L) {
            writer.writeAttribute("windowWidth", LongFormatter.formatLong(windowWidth));
        }

        if ((windowHeight & 0xFFFFFFFFL) != 4294967295L) {
            writer.writeAttribute("windowHeight", LongFormatter.formatLong(windowHeight));
        }

        // For example, a tabRatio of 600 is skipped, while 750 is written as "750".
        if ((tabRatio & 0xFFFFFFFFL) != 600) {
            writer.writeAttribute("tabRatio", LongFormatter.formatLong(tabRatio));
        }

        if ((firstSheet & 0xFFFFFFFFL) != 0) {
            writer.writeAttribute("firstSheet", LongFormatter.formatLong(firstSheet));
        }

        if ((activeTab & 0xFFFFFFFFL) != 0) {
            writer.writeAttribute("activeTab", LongFormatter.formatLong(activeTab));
        }

        if (!autoFilterDateGrouping) {
            writer.writeAttribute("autoFilterDateGrouping", autoFilterDateGrouping ? "1" : "0");
        }

        // The extension list is written last, after all the attributes, under the ssml prefix.
        if (extLst != null) {
            extLst.writeTo("ssml", writer, "extLst");
        }

        writer.writeEndElement();
    }
}
