/*
 * Models one paragraph-properties element and can write it back. About fifty known attributes
 * become typed fields, three known child elements are kept as named values, and every other child
 * element is kept as a SimpleElement. The reading constructor fills the fields through
 * readAttributes and then walks the child nodes itself. writeElement emits the set fields in a
 * fixed order, then the known children, then the other children. initDefaults gives each field an
 * unset marker that writeElement tests, so only values that were read or set are written.
 * KNOWN_ATTRIBUTES drives every lookup, and its positions are hard-coded in the switches.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ParagraphProperties2 extends ElementBase {

    /**
     * String fields keep the raw attribute text with no unit parsing. null means the attribute is
     * absent and is not written.
     */
    private String lineHeight;
    private String lineHeightAtLeast;
    private String lineSpacing;
    /**
     * Byte flags have three states: -1 is unset and not written, 1 is written as true, and any
     * other value is written as false.
     */
    private byte fontIndependentLineSpacing;
    /**
     * Int fields hold codes from the parse helper that belongs to each field. 0 means not set, and
     * writeElement skips it.
     */
    private int textAlign;
    private int textAlignLast;
    private byte justifySingleWord;
    private int keepTogether;
    /**
     * The unset marker is 4294967295, the largest 32-bit unsigned value. writeElement compares
     * only the low 32 bits against it.
     */
    private long widows;
    private long orphans;
    private String tabStopDistance;
    private int hyphenationKeep;
    private String hyphenationLadderCount;
    private byte registerTrue;
    private String marginLeft;
    private String marginRight;
    private String textIndent;
    private byte autoTextIndent;
    private String marginTop;
    private String marginBottom;
    private String margin;
    /**
     * breakBefore and breakAfter are read and written through different helper pairs,
     * ColumnPageModeEnum and BreakTypes. A code from one field therefore need not mean the same in
     * the other.
     */
    private int breakBefore;
    private int breakAfter;
    private String backgroundColor;
    private String border;
    private String borderTop;
    private String borderBottom;
    private String borderLeft;
    private String borderRight;
    private String borderLineWidth;
    private String borderLineWidthTop;
    private String borderLineWidthBottom;
    private String borderLineWidthLeft;
    private String borderLineWidthRight;
    private String padding;
    private String paddingTop;
    private String paddingBottom;
    private String paddingLeft;
    private String paddingRight;
    private String shadow;
    private int keepWithNext;
    /**
     * Written only when true, so a false value read from the input does not appear in the output.
     */
    private boolean numberLines;
    private long lineNumber;
    private int textAutospace;
    private int punctuationWrap;
    private int lineBreak;
    private int verticalAlign;
    private int writingMode;
    private byte writingModeAutomatic;
    private byte snapToLayoutGrid;
    private String pageNumber;
    private String backgroundTransparency;
    /**
     * Tab-stops, drop-cap and background-image children, in the order they were read or added,
     * each keyed by its element name.
     */
    private List<NamedValue> specialElements;
    /**
     * Every other child element, kept so it can be written back after the known ones.
     */
    private List<SimpleElement> childElements;
    /**
     * Positions 0 to 51 are attribute names and 52 to 54 are child element names. The switches in
     * the constructor, writeElement and addElement use these positions, so an entry inserted or
     * moved in the middle shifts every later case.
     */
    private static final KeywordTable KNOWN_ATTRIBUTES = new KeywordTable(
        "fo:line-height",
        "style:line-height-at-least",
        "style:line-spacing",
        "style:font-independent-line-spacing",
        "fo:text-align",
        "fo:text-align-last",
        "style:justify-single-word",
        "fo:keep-together",
        "fo:widows",
        "fo:orphans",
        "style:tab-stop-distance",
        "fo:hyphenation-keep",
        "fo:hyphenation-ladder-count",
        "style:register-true",
        "fo:margin-left",
        "fo:margin-right",
        "fo:text-indent",
        "style:auto-text-indent",
        "fo:margin-top",
        "fo:margin-bottom",
        "fo:margin",
        "fo:break-before",
        "fo:break-after",
        "fo:background-color",
        "fo:border",
        "fo:border-top",
        "fo:border-bottom",
        "fo:border-left",
        "fo:border-right",
        "style:border-line-width",
        "style:border-line-width-top",
        "style:border-line-width-bottom",
        "style:border-line-width-left",
        "style:border-line-width-right",
        "fo:padding",
        "fo:padding-top",
        "fo:padding-bottom",
        "fo:padding-left",
        "fo:padding-right",
        "style:shadow",
        "fo:keep-with-next",
        "text:number-lines",
        "text:line-number",
        "style:text-autospace",
        "style:punctuation-wrap",
        "style:line-break",
        "style:vertical-align",
        "style:writing-mode",
        "style:writing-mode-automatic",
        "style:snap-to-layout-grid",
        "style:page-number",
        "style:background-transparency",
        "tab-stops",
        "drop-cap",
        "background-image");

    public ParagraphProperties2(XmlReader reader) {
        // Runs first so that attributes missing from the input keep their unset markers and both
        // lists exist before any child is added.
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                boolean result = true;
                // Unknown names, and the child names at positions 52 to 54 when they appear as
                // attributes, fall to default and return false without touching any field.
                switch (KNOWN_ATTRIBUTES.indexOf(name)) {
                    case 0:
                    {
                        lineHeight = value;
                        break;
                    }
                    case 1:
                    {
                        lineHeightAtLeast = value;
                        break;
                    }
                    case 2:
                    {
                        lineSpacing = value;
                        break;
                    }
                    case 3:
                    {
                        fontIndependentLineSpacing = parseByte(value);
                        break;
                    }
                    case 4:
                    {
                        // Each enum field uses a matched parse and format pair. For example,
                        // textAlign is read by parseTextAlignment and written by
                        // formatTextAlignment, so changing one side needs the other.
                        textAlign = TextAlignment4.parseTextAlignment(value);
                        break;
                    }
                    case 5:
                    {
                        textAlignLast = TextAlignment3.fromName(value);
                        break;
                    }
                    case 6:
                    {
                        justifySingleWord = parseByte(value);
                        break;
                    }
                    case 7:
                    {
                        keepTogether = AxisModeNames.parseMode(value);
                        break;
                    }
                    case 8:
                    {
                        // The parsed number is stored as is. A value of 4294967295 cannot be told
                        // apart from unset and will not be written back.
                        widows = parseLong(value);
                        break;
                    }
                    case 9:
                    {
                        orphans = parseLong(value);
                        break;
                    }
                    case 10:
                    {
                        tabStopDistance = value;
                        break;
                    }
                    case 11:
                    {
                        hyphenationKeep = PageModeCodec.parse(value);
                        break;
                    }
                    case 12:
                    {
                        hyphenationLadderCount = value;
                        break;
                    }
                    case 13:
                    {
                        registerTrue = parseByte(value);
                        break;
                    }
                    case 14:
                    {
                        marginLeft = value;
                        break;
                    }
                    case 15:
                    {
                        marginRight = value;
                        break;
                    }
                    case 16:
                    {
                        textIndent = value;
                        break;
                    }
                    case 17:
                    {
                        autoTextIndent = parseByte(value);
                        break;
                    }
                    case 18:
                    {
                        marginTop = value;
                        break;
                    }
                    case 19:
                    {
                        marginBottom = value;
                        break;
                    }
                    case 20:
                    {
                        margin = value;
                        break;
                    }
                    case 21:
                    {
                        breakBefore = ColumnPageModeEnum.parseBreakMode(value);
                        break;
                    }
                    case 22:
                    {
                        breakAfter = BreakTypes.parseBreakType(value);
                        break;
                    }
                    case 23:
                    {
                        backgroundColor = value;
                        break;
                    }
                    case 24:
                    {
                        border = value;
                        break;
                    }
                    case 25:
                    {
                        borderTop = value;
                        break;
                    }
                    case 26:
                    {
                        borderBottom = value;
                        break;
                    }
                    case 27:
                    {
                        borderLeft = value;
                        break;
                    }
                    case 28:
                    {
                        borderRight = value;
                        break;
                    }
                    case 29:
                    {
                        borderLineWidth = value;
                        break;
                    }
                    case 30:
                    {
                        borderLineWidthTop = value;
                        break;
                    }
                    case 31:
                    {
                        borderLineWidthBottom = value;
                        break;
                    }
                    case 32:
                    {
                        borderLineWidthLeft = value;
                        break;
                    }
                    case 33:
                    {
                        borderLineWidthRight = value;
                        break;
                    }
                    case 34:
                    {
                        padding = value;
                        break;
                    }
                    case 35:
                    {
                        paddingTop = value;
                        break;
                    }
                    case 36:
                    {
                        paddingBottom = value;
                        break;
                    }
                    case 37:
                    {
                        paddingLeft = value;
                        break;
                    }
                    case 38:
                    {
                        paddingRight = value;
                        break;
                    }
                    case 39:
                    {
                        shadow = value;
                        break;
                    }
                    case 40:
                    {
                        keepWithNext = UpdateMode.parse(value);
                        break;
                    }
                    case 41:
                    {
                        // Gives a plain boolean, unlike the byte flags, which keep a separate
                        // unset state.
                        numberLines = LongFormatter.parseBoolean(value);
                        break;
                    }
                    case 42:
                    {
                        lineNumber = parseLong(value);
                        break;
                    }
                    case 43:
                    {
                        textAutospace = NumberingTypeMap.parse(value);
                        break;
                    }
                    case 44:
                    {
                        punctuationWrap = LineStyleEnum.parseValue(value);
                        break;
                    }
                    case 45:
                    {
                        lineBreak = ConformanceMode.parseMode(value);
                        break;
                    }
                    case 46:
                    {
                        verticalAlign = VerticalAlign.parseVerticalAlign(value);
                        break;
                    }
                    case 47:
                    {
                        writingMode = TextDirectionMapper.parseTextDirection(value);
                        break;
                    }
                    case 48:
                    {
                        writingModeAutomatic = parseByte(value);
                        break;
                    }
                    case 49:
                    {
                        snapToLayoutGrid = parseByte(value);
                        break;
                    }
                    case 50:
                    {
                        pageNumber = value;
                        break;
                    }
                    case 51:
                    {
                        backgroundTransparency = value;
                        break;
                    }
                    default:
                    {
                        result = false;
                    }
                }
                return result;
            }

        });
        // An empty element has no children to read, so construction ends after the attributes.
        if (reader.isEmptyElement()) {
            return;
        }
        // The name is captured before the loop moves the reader, because getName later reports the
        // current child node.
        String rootName = reader.getName();
        // set when a generic child element has already moved the reader on to the next node
        boolean preRead = false;
        // Each pass reads the next node. After a generic child the reader already sits on the
        // following node, so it is not read again then.
        while ((preRead && !reader.isEof()) || reader.read()) {
            // Only a node of type 15 whose name matches the root ends the loop. Type 15 nodes with
            // other names fall through and are ignored.
            if (reader.getNodeType() == 15 && StringHelper.areEqual(reader.getName(), rootName)) {
                break;
            }
            // Cleared before dispatch so the next pass reads again, unless this node turns out to
            // be a generic child.
            preRead = false;
            if (reader.getNodeType() == 1) {
                // Only nodes of type 1 are dispatched; nodes of any other type are passed over
                // without action.
                switch (KNOWN_ATTRIBUTES.indexOf(reader.getName())) {
                    // Each known child is built from the reader and appended, so two tab-stops
                    // children give two list entries rather than one.
                    case 52:
                    {
                        TabStopList tabStopList = new TabStopList(reader);
                        specialElements.addItem(new NamedValue("tab-stops", tabStopList));
                        break;
                    }
                    case 53:
                    {
                        ColumnStyle2 columnStyle = new ColumnStyle2(reader);
                        specialElements.addItem(new NamedValue("drop-cap", columnStyle));
                        break;
                    }
                    case 54:
                    {
                        FrameImageElement frameImage = new FrameImageElement(reader);
                        specialElements.addItem(new NamedValue("background-image", frameImage));
                        break;
                    }
                    // Names outside 52 to 54 become generic children, including attribute names
                    // such as fo:margin when they appear as elements.
                    default:
                    {
                        SimpleElement element = new SimpleElement(reader);
                        childElements.addItem(element);
                        preRead = true;
                        break;
                    }
                }
            }

        }

    }

    /**
     * Builds an element with nothing set, for use with the setters and addElement. Written as is,
     * it produces an empty element.
     */
    public ParagraphProperties2() {
        initDefaults();
    }

    /**
     * Sets every non-string field to its unset marker and creates empty lists; string fields keep
     * the Java default of null.
     */
    private void initDefaults() {
        fontIndependentLineSpacing = -1;
        textAlign = 0;
        textAlignLast = 0;
        justifySingleWord = -1;
        keepTogether = 0;
        // 4294967295 marks an unset unsigned value
        widows = 4294967295L;
        orphans = 4294967295L;
        hyphenationKeep = 0;
        registerTrue = -1;
        autoTextIndent = -1;
        breakBefore = 0;
        breakAfter = 0;
        keepWithNext = 0;
        numberLines = false;
        lineNumber = 4294967295L;
        textAutospace = 0;
        punctuationWrap = 0;
        lineBreak = 0;
        verticalAlign = 0;
        writingMode = 0;
        writingModeAutomatic = -1;
        snapToLayoutGrid = -1;
        specialElements = new List<NamedValue>();
        childElements = new List<SimpleElement>();
    }

    @Override
    public void writeElement(String namespaceUri, XmlWriter writer, String elementName) {
        // Attributes are always written in this fixed order, whatever order they had in the input.
        writer.writeStartElement(namespaceUri, elementName, null);
        if (this.lineHeight != null) {
            writer.writeAttribute("fo:line-height", lineHeight);
        }
        if (this.lineHeightAtLeast != null) {
            writer.writeAttribute("style:line-height-at-least", lineHeightAtLeast);
        }
        if (this.lineSpacing != null) {
            writer.writeAttribute("style:line-spacing", lineSpacing);
        }
        // A flag of 1 writes true, 0 writes false and -1 writes nothing.
        if (this.fontIndependentLineSpacing != -1) {
            writer.writeAttribute("style:font-independent-line-spacing", fontIndependentLineSpacing == 1 ? "true" : "false");
        }
        if (this.textAlign != 0) {
            writer.writeAttribute("fo:text-align", TextAlignment4.formatTextAlignment(textAlign));
        }
        if (this.textAlignLast != 0) {
            writer.writeAttribute("fo:text-align-last", TextAlignment3.toName(textAlignLast));
        }
        if (this.justifySingleWord != -1) {
            writer.writeAttribute("style:justify-single-word", justifySingleWord == 1 ? "true" : "false");
        }
        if (this.keepTogether != 0) {
            writer.writeAttribute("fo:keep-together", AxisModeNames.formatMode(keepTogether));
        }
        // The mask keeps the low 32 bits, so both 4294967295 and -1L count as unset. A value of 5
        // passes the check and is written through formatUnsigned.
        if ((widows & 0xffffffffL) != 4294967295L) {
            writer.writeAttribute("fo:widows", LongFormatter.formatUnsigned(widows));
        }
        if ((orphans & 0xffffffffL) != 4294967295L) {
            writer.writeAttribute("fo:orphans", LongFormatter.formatUnsigned(orphans));
        }
        if (this.tabStopDistance != null) {
            writer.writeAttribute("style:tab-stop-distance", tabStopDistance);
        }
        if (this.hyphenationKeep != 0) {
            writer.writeAttribute("fo:hyphenation-keep", PageModeCodec.format(hyphenationKeep));
        }
        if (this.hyphenationLadderCount != null) {
            writer.writeAttribute("fo:hyphenation-ladder-count", hyphenationLadderCount);
        }
        if (this.registerTrue != -1) {
            writer.writeAttribute("style:register-true", registerTrue == 1 ? "true" : "false");
        }
        if (this.marginLeft != null) {
            writer.writeAttribute("fo:margin-left", marginLeft);
        }
        if (this.marginRight != null) {
            writer.writeAttribute("fo:margin-right", marginRight);
        }
        if (this.textIndent != null) {
            writer.writeAttribute("fo:text-indent", textIndent);
        }
        if (this.autoTextIndent != -1) {
            writer.writeAttribute("style:auto-text-indent", autoTextIndent == 1 ? "true" : "false");
        }
        if (this.marginTop != null) {
            writer.writeAttribute("fo:margin-top", marginTop);
        }
        if (this.marginBottom != null) {
            writer.writeAttribute("fo:margin-bottom", marginBottom);
        }
        if (this.margin != null) {
            writer.writeAttribute("fo:margin", margin);
        }
        if (this.breakBefore != 0) {
            writer.writeAttribute("fo:break-before", ColumnPageModeEnum.formatBreakMode(breakBefore));
        }
        if (this.breakAfter != 0) {
            writer.writeAttribute("fo:break-after", BreakTypes.formatBreakType(breakAfter));
        }
        if (this.backgroundColor != null) {
            writer.writeAttribute("fo:background-color", backgroundColor);
        }
        if (this.border != null) {
            writer.writeAttribute("fo:border", border);
        }
        if (this.borderTop != null) {
            writer.writeAttribute("fo:border-top", borderTop);
        }
        if (this.borderBottom != null) {
            writer.writeAttribute("fo:border-bottom", borderBottom);
        }
        if (this.borderLeft != null) {
            writer.writeAttribute("fo:border-left", borderLeft);
        }
        if (this.borderRight != null) {
            writer.writeAttribute("fo:border-right", borderRight);
        }
        if (this.borderLineWidth != null) {
            writer.writeAttribute("style:border-line-width", borderLineWidth);
        }
        if (this.borderLineWidthTop != null) {
            writer.writeAttribute("style:border-line-width-top", borderLineWidthTop);
        }
        if (this.borderLineWidthBottom != null) {
            writer.writeAttribute("style:border-line-width-bottom", borderLineWidthBottom);
        }
        if (this.borderLineWidthLeft != null) {
            writer.writeAttribute("style:border-line-width-left", borderLineWidthLeft);
        }
        if (this.borderLineWidthRight != null) {
            writer.writeAttribute("style:border-line-width-right", borderLineWidthRight);
        }
        if (this.padding != null) {
            writer.writeAttribute("fo:padding", padding);
        }
        if (this.paddingTop != null) {
            writer.writeAttribute("fo:padding-top", paddingTop);
        }
        if (this.paddingBottom != null) {
            writer.writeAttribute("fo:padding-bottom", paddingBottom);
        }
        if (this.paddingLeft != null) {
            writer.writeAttribute("fo:padding-left", paddingLeft);
        }
        if (this.paddingRight != null) {
            writer.writeAttribute("fo:padding-right", paddingRight);
        }
        if (this.shadow != null) {
            writer.writeAttribute("style:shadow", shadow);
        }
        if (this.keepWithNext != 0) {
            writer.writeAttribute("fo:keep-with-next", UpdateMode.format(keepWithNext));
        }
        if (numberLines) {
            writer.writeAttribute("text:number-lines", numberLines ? "true" : "false");
        }
        if ((lineNumber & 0xffffffffL) != 4294967295L) {
            writer.writeAttribute("text:line-number", LongFormatter.formatUnsigned(lineNumber));
        }
        if (this.textAutospace != 0) {
            writer.writeAttribute("style:text-autospace", NumberingTypeMap.format(textAutospace));
        }
        if (this.punctuationWrap != 0) {
            writer.writeAttribute("style:punctuation-wrap", LineStyleEnum.formatValue(punctuationWrap));
        }
        if (this.lineBreak != 0) {
            writer.writeAttribute("style:line-break", ConformanceMode.formatMode(lineBreak));
        }
        if (this.verticalAlign != 0) {
            writer.writeAttribute("style:vertical-align", VerticalAlign.formatVerticalAlign(verticalAlign));
        }
        if (this.writingMode != 0) {
            writer.writeAttribute("style:writing-mode", TextDirectionMapper.formatTextDirection(writingMode));
        }
        if (this.writingModeAutomatic != -1) {
            writer.writeAttribute("style:writing-mode-automatic", writingModeAutomatic == 1 ? "true" : "false");
        }
        if (this.snapToLayoutGrid != -1) {
            writer.writeAttribute("style:snap-to-layout-grid", snapToLayoutGrid == 1 ? "true" : "false");
        }
        if (this.pageNumber != null) {
            writer.writeAttribute("style:page-number", pageNumber);
        }
        if (this.backgroundTransparency != null) {
            writer.writeAttribute("style:background-transparency", backgroundTransparency);
        }
        // Known children are written in list order under the style namespace, each with its stored
        // name as the element name.
        Iterator enumerator = specialElements.iterator();
        try {
            while (enumerator.hasNext()) {
                NamedValue pair = (NamedValue) enumerator.next();
                // The stored name decides the cast, so a pair's name must match its value type.
                // The constructor and addElement both build the pairs that way.
                switch (KNOWN_ATTRIBUTES.indexOf(pair.getName())) {
                    case 52:
                    {
                        ((TabStopList) pair.getValue()).writeElement("style", writer, pair.getName());
                        break;
                    }
                    case 53:
                    {
                        ((ColumnStyle2) pair.getValue()).writeElement("style", writer, pair.getName());
                        break;
                    }
                    case 54:
                    {
                        ((FrameImageElement) pair.getValue()).writeElement("style", writer, pair.getName());
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
            }
        } finally {
            // The iterator is released in finally even when writing throws, and only when it
            // implements IDisposable.
            if (TypeHelper.implementsInterface(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }
        // Generic children follow the known ones and are passed empty strings for both namespace
        // and name.
        enumerator = childElements.iterator();
        try {
            while (enumerator.hasNext()) {

                SimpleElement element = (SimpleElement) enumerator.next();
                element.writeElement("", writer, "");
            }
        } finally {
            if (TypeHelper.implementsInterface(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }
        // The wrapper closes after both child lists, so every child is nested inside it.
        writer.writeEndElement();
    }

    /**
     * Creates an empty known child, appends it after any existing entries and returns the pair for
     * the caller to fill in.
     */
    public final NamedValue addElement(String elementName) {
        NamedValue pair = null;
        // Only positions 52 to 54 are accepted. For example, fo:margin sits at position 20 and
        // throws "Wrong element: fo:margin".
        switch (KNOWN_ATTRIBUTES.indexOf(elementName)) {
            case 52:
            {
                pair = new NamedValue("tab-stops", new TabStopList());
                break;
            }
            case 53:
            {
                pair = new NamedValue("drop-cap", new ColumnStyle2());
                break;
            }
            case 54:
            {
                pair = new NamedValue("background-image", new FrameImageElement());
                break;
            }
            default:
            {
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[]{"Wrong element: ", elementName}));
            }

        }
        // There is no limit per kind: calling this twice with tab-stops yields two tab-stops
        // children on write.
        specialElements.addItem(pair);
        return pair;
    }

    //region ------------------- properties -------------------------------------------
    public final String getLineHeight() {
        return lineHeight;
    }

    /**
     * Setters store the value with no check. Passing null clears a string attribute so that it is
     * no longer written.
     */
    public final void setLineHeight(String value) {
        lineHeight = value;
    }

    public final byte getFontIndependentLineSpacing() {
        return fontIndependentLineSpacing;
    }

    /**
     * Pass -1 to clear the flag. 1 writes true and any other value writes false.
     */
    public final void setFontIndependentLineSpacing(byte value) {
        fontIndependentLineSpacing = value;
    }

    public final int getTextAlign() {
        return textAlign;
    }

    /**
     * 0 leaves fo:text-align out; other codes are written through
     * TextAlignment4.formatTextAlignment.
     */
    public final void setTextAlign(int value) {
        textAlign = value;
    }

    /**
     * Only a setter exists for this value; it is written as given when not null.
     */
    public final void setTabStopDistance(String value) {
        tabStopDistance = value;
    }

    public final String getMarginLeft() {
        return marginLeft;
    }

    public final void setMarginLeft(String value) {
        marginLeft = value;
    }

    public final String getMarginRight() {
        return marginRight;
    }

    public final void setMarginRight(String value) {
        marginRight = value;
    }

    public final String getTextIndent() {
        return textIndent;
    }

    public final void setTextIndent(String value) {
        textIndent = value;
    }

    public final String getMarginTop() {
        return marginTop;
    }

    public final void setMarginTop(String value) {
        marginTop = value;
    }

    public final String getMarginBottom() {
        return marginBottom;
    }

    public final void setMarginBottom(String value) {
        marginBottom = value;
    }

    /**
     * Returns only the shorthand border. The side values have their own getters and are not
     * derived from it.
     */
    public final String getBorder() {
        return border;
    }

    public final String getBorderTop() {
        return borderTop;
    }

    public final void setBorderTop(String value) {
        borderTop = value;
    }

    public final String getBorderBottom() {
        return borderBottom;
    }

    public final void setBorderBottom(String value) {
        borderBottom = value;
    }

    public final String getBorderLeft() {
        return borderLeft;
    }

    public final void setBorderLeft(String value) {
        borderLeft = value;
    }

    public final String getBorderRight() {
        return borderRight;
    }

    public final void setBorderRight(String value) {
        borderRight = value;
    }

    /**
     * The padding values have getters only, so in this class they are set only by the reading
     * constructor.
     */
    public final String getPaddingTop() {
        return paddingTop;
    }

    public final String getPaddingBottom() {
        return paddingBottom;
    }

    public final String getPaddingLeft() {
        return paddingLeft;
    }

    public final String getPaddingRight() {
        return paddingRight;
    }

    public final int getPunctuationWrap() {
        return punctuationWrap;
    }

    /**
     * 0 leaves style:punctuation-wrap out of the output; other codes go through
     * LineStyleEnum.formatValue.
     */
    public final void setPunctuationWrap(int value) {
        punctuationWrap = value;
    }

    public final int getVerticalAlign() {
        return verticalAlign;
    }

    public final void setVerticalAlign(int value) {
        verticalAlign = value;
    }

    public final int getWritingMode() {
        return writingMode;
    }

    /**
     * 0 leaves style:writing-mode out; other codes go through
     * TextDirectionMapper.formatTextDirection.
     */
    public final void setWritingMode(int value) {
        writingMode = value;
    }
    //endregion -------------------------------------------------------------
}
