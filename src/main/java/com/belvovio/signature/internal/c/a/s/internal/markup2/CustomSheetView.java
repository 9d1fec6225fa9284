/*
 * Reads and writes a custom sheet view element made of twenty attributes and up to ten optional
 * child elements. Both constructors start from setDefaults, so any attribute absent from the XML
 * keeps the value that writeTo later treats as default and omits. One keyword table serves both
 * the attribute pass (indices 0–19) and the child pass (20–29). writeTo always emits guid and
 * emits every other attribute only when it differs from its default. It then writes whichever
 * children are non-null, in a fixed order, under the ssml prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class CustomSheetView extends ElementBase {
    /**
     * A guid attribute replaces this object with a new one rather than changing it; setDefaults
     * resets it from ClassType.EMPTY.
     */
    private ClassType guid = new ClassType();
    /**
     * Scale and colorId are held as long but compared only on their low 32 bits when writing;
     * their defaults are 100 and 64.
     */
    private long scale;
    private long colorId;
    private boolean showPageBreaks;
    private boolean showFormulas;
    private boolean showGridLines;
    private boolean showRowCol;
    private boolean outlineSymbols;
    private boolean zeroValues;
    private boolean fitToPage;
    private boolean printArea;
    private boolean filter;
    private boolean showAutoFilter;
    private boolean hiddenRows;
    private boolean hiddenColumns;
    private int state;
    private boolean filterUnique;
    private int view;
    private boolean showRuler;
    /**
     * Not reset by setDefaults, so it stays null unless the attribute is read or the field is set,
     * and while null it is left out on write.
     */
    private String topLeftCell;
    /**
     * Each child field holds at most one element; a repeated child in the input replaces the
     * earlier one.
     */
    private SheetPane pane;
    private SheetView2 selection;
    private BreakList rowBreaks;
    private BreakList colBreaks;
    private PageMargins2 pageMargins;
    private PrintOptions printOptions;
    private PageSetup2 pageSetup;
    private HeaderFooterSettings headerFooter;
    private AutoFilter autoFilter;
    private ExtensionList2 extLst;

    /**
     * Computed once from the enum parsers so that setDefaults and writeTo compare against the same
     * integer codes.
     */
    public static final int DEFAULT_STATE = SheetStates.parse("visible");
    public static final int DEFAULT_VIEW = ViewModes.parse("normal");

    public CustomSheetView(XmlReader reader) {
        // Defaults must be set before the attribute pass, because only attributes present in the
        // XML overwrite fields.
        setDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                // Only indices 0–19 are handled here; an attribute whose name matches a child
                // entry such as pane, or matches nothing, makes the handler return false.
                switch (ATTRIBUTE_KEYS.indexOf(localName)) {
                    case 0:
                        guid = new ClassType(value);
                        return true;
                    case 1:
                        // Numeric attributes use the base class's parseLong, booleans go through
                        // LongFormatter.parseBoolean, and state and view go through their enum
                        // parsers.
                        scale = ElementBase.parseLong(value);
                        return true;
                    case 2:
                        colorId = ElementBase.parseLong(value);
                        return true;
                    case 3:
                        showPageBreaks = LongFormatter.parseBoolean(value);
                        return true;
                    case 4:
                        showFormulas = LongFormatter.parseBoolean(value);
                        return true;
                    case 5:
                        showGridLines = LongFormatter.parseBoolean(value);
                        return true;
                    case 6:
                        showRowCol = LongFormatter.parseBoolean(value);
                        return true;
                    case 7:
                        outlineSymbols = LongFormatter.parseBoolean(value);
                        return true;
                    case 8:
                        zeroValues = LongFormatter.parseBoolean(value);
                        return true;
                    case 9:
                        fitToPage = LongFormatter.parseBoolean(value);
                        return true;
                    case 10:
                        printArea = LongFormatter.parseBoolean(value);
                        return true;
                    case 11:
                        filter = LongFormatter.parseBoolean(value);
                        return true;
                    case 12:
                        showAutoFilter = LongFormatter.parseBoolean(value);
                        return true;
                    case 13:
                        hiddenRows = LongFormatter.parseBoolean(value);
                        return true;
                    case 14:
                        hiddenColumns = LongFormatter.parseBoolean(value);
                        return true;
                    case 15:
                        state = SheetStates.parse(value);
                        return true;
                    case 16:
                        filterUnique = LongFormatter.parseBoolean(value);
                        return true;
                    case 17:
                        view = ViewModes.parse(value);
                        return true;
                    case 18:
                        showRuler = LongFormatter.parseBoolean(value);
                        return true;
                    case 19:
                        topLeftCell = value;
                        return true;
                }
                return false;
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Child names share the attribute table, so the cases start at 20; a child named
                // like an attribute, for example guid, reaches the default branch and returns
                // false.
                switch (ATTRIBUTE_KEYS.indexOf(reader.getName())) {
                    case 20:
                        pane = new SheetPane(reader);
                        break;
                    case 21:
                        selection = new SheetView2(reader);
                        break;
                    case 22:
                        rowBreaks = new BreakList(reader);
                        break;
                    case 23:
                        colBreaks = new BreakList(reader);
                        break;
                    case 24:
                        pageMargins = new PageMargins2(reader);
                        break;
                    case 25:
                        printOptions = new PrintOptions(reader);
                        break;
                    case 26:
                        pageSetup = new PageSetup2(reader);
                        break;
                    case 27:
                        headerFooter = new HeaderFooterSettings(reader);
                        break;
                    case 28:
                        autoFilter = new AutoFilter(reader);
                        break;
                    case 29:
                        extLst = new ExtensionList2(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Produces the same state as reading an element with no attributes and no children.
     */
    public CustomSheetView() {
        setDefaults();
    }

    /**
     * These values must stay in step with the comparisons in writeTo; changing one without the
     * other makes a non-default value be dropped or a default value be written.
     */
    private void setDefaults() {
        ClassType.EMPTY.copyTo(guid);
        scale = 100L;
        colorId = 64L;
        showPageBreaks = false;
        showFormulas = false;
        showGridLines = true;
        showRowCol = true;
        outlineSymbols = true;
        zeroValues = true;
        fitToPage = false;
        printArea = false;
        filter = false;
        showAutoFilter = false;
        hiddenRows = false;
        hiddenColumns = false;
        state = DEFAULT_STATE;
        filterUnique = false;
        view = DEFAULT_VIEW;
        showRuler = true;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String ns) {
        writer.writeStartElement(prefix, ns, null);
        // Always written, even for the empty default: the GUID is formatted, upper-cased and
        // wrapped in braces.
        writer.writeAttributeString("guid", StringHelper.concat(new String[]{"{", StringHelper.toUpperCase(LongFormatter.formatGuid(guid.getValue())), "}"}));
        // The mask compares only the low 32 bits, so a scale of 100 is omitted and a scale of 75
        // is written as "75"; colorId is likewise omitted at 64.
        if ((scale & 0xFFFFFFFFL) != 100L) {
            writer.writeAttributeString("scale", LongFormatter.format(scale));
        }
        if ((colorId & 0xFFFFFFFFL) != 64L) {
            writer.writeAttributeString("colorId", LongFormatter.format(colorId));
        }
        // Booleans are written only when they differ from their defaults, so the ternary always
        // yields the non-default digit: a set showPageBreaks writes "1", and a cleared
        // showGridLines writes "0".
        if (showPageBreaks) {
            writer.writeAttributeString("showPageBreaks", showPageBreaks ? "1" : "0");
        }
        if (showFormulas) {
            writer.writeAttributeString("showFormulas", showFormulas ? "1" : "0");
        }
        if (!showGridLines) {
            writer.writeAttributeString("showGridLines", showGridLines ? "1" : "0");
        }
        if (!showRowCol) {
            writer.writeAttributeString("showRowCol", showRowCol ? "1" : "0");
        }
        if (!outlineSymbols) {
            writer.writeAttributeString("outlineSymbols", outlineSymbols ? "1" : "0");
        }
        if (!zeroValues) {
            writer.writeAttributeString("zeroValues", zeroValues ? "1" : "0");
        }
        if (fitToPage) {
            writer.writeAttributeString("fitToPage", fitToPage ? "1" : "0");
        }
        if (printArea) {
            writer.writeAttributeString("printArea", printArea ? "1" : "0");
        }
        if (filter) {
            writer.writeAttributeString("filter", filter ? "1" : "0");
        }
        if (showAutoFilter) {
            writer.writeAttributeString("showAutoFilter", showAutoFilter ? "1" : "0");
        }
        if (hiddenRows) {
            writer.writeAttributeString("hiddenRows", hiddenRows ? "1" : "0");
        }
        if (hiddenColumns) {
            writer.writeAttributeString("hiddenColumns", hiddenColumns ? "1" : "0");
        }
        // State and view go through their enum formatters only when they differ from the codes
        // parsed from visible and normal.
        if (state != DEFAULT_STATE) {
            writer.writeAttributeString("state", SheetStates.format(state));
        }
        if (filterUnique) {
            writer.writeAttributeString("filterUnique", filterUnique ? "1" : "0");
        }
        if (view != DEFAULT_VIEW) {
            writer.writeAttributeString("view", ViewModes.format(view));
        }
        if (!showRuler) {
            writer.writeAttributeString("showRuler", showRuler ? "1" : "0");
        }
        if (topLeftCell != null) {
            writer.writeAttributeString("topLeftCell", topLeftCell);
        }
        // Children are written in this fixed order whatever order they were read in, each only
        // when present, with its element name passed as the third argument.
        if (pane != null) {
            pane.writeTo("ssml", writer, "pane");
        }
        if (selection != null) {
            selection.writeTo("ssml", writer, "selection");
        }
        if (rowBreaks != null) {
            rowBreaks.writeTo("ssml", writer, "rowBreaks");
        }
        if (colBreaks != null) {
            colBreaks.writeTo("ssml", writer, "colBreaks");
        }
        if (pageMargins != null) {
            pageMargins.writeTo("ssml", writer, "pageMargins");
        }
        if (printOptions != null) {
            printOptions.writeTo("ssml", writer, "printOptions");
        }
        if (pageSetup != null) {
            pageSetup.writeTo("ssml", writer, "pageSetup");
        }
        if (headerFooter != null) {
            headerFooter.writeTo("ssml", writer, "headerFooter");
        }
        if (autoFilter != null) {
            autoFilter.writeTo("ssml", writer, "autoFilter");
        }
        if (extLst != null) {
            extLst.writeTo("ssml", writer, "extLst");
        }
        writer.writeEndElement();
    }

    /**
     * Order matters: the constructor's switch cases are these positions, 0–19 for attributes and
     * 20–29 for children, so inserting a name shifts every later case.
     */
    private static final KeywordTable ATTRIBUTE_KEYS = new KeywordTable("guid", "scale", "colorId", "showPageBreaks", "showFormulas", "showGridLines", "showRowCol", "outlineSymbols", "zeroValues", "fitToPage", "printArea", "filter", "showAutoFilter", "hiddenRows", "hiddenColumns", "state", "filterUnique", "view", "showRuler", "topLeftCell", "pane", "selection", "rowBreaks", "colBreaks", "pageMargins", "printOptions", "pageSetup", "headerFooter", "autoFilter", "extLst");
}
