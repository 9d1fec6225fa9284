/*
 * Translates the attributes and children of a style:paragraph-properties element, and separately a
 * set of fill attributes, into the current RenderState3 while the importer's reader walks the XML.
 * applyParagraphProperties gathers values into a fresh ParagraphProperties, with some side effects
 * on the state and on document settings, then walks the tab-stops and drop-cap children. It
 * attaches the result only if something was set. Values that interact, namely the two alignments,
 * widows with orphans, and shadow with borders, are buffered during the attribute loop and applied
 * afterwards. Every parser switches on positions in one shared keyword table, and names it does
 * not import produce importer warnings.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

// ── Keywords ──────────────────────────────────────────────────────────────────

/**
 * Reads style:paragraph-properties, drop-cap, tab-stops, fill from the XML stream and applies
 * values directly to RenderState3.
 */
final class ParagraphPropertiesReader
{
    /**
     * Positions in this table are the case labels of every switch below, so a new name must be
     * appended at the end or all later case numbers shifted. Each parser handles only its own
     * range: 0–36 paragraph attributes, 37–38 child elements, 39–47 tab stop, 48–51 drop cap and
     * 52–54 fill. A name from another range falls into that parser's default branch.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("auto-text-indent", "text-align-last",
            "text-align", "text-indent", "text-autospace", "page-number", "line-number", "number-lines",
            "master-page-name", "writing-mode", "line-height", "line-height-at-least", "keep-together",
            "keep-with-next", "background-color", "punctuation-wrap", "vertical-align", "snap-to-layout-grid",
            "hyphenation-ladder-count", "tab-stop-distance", "shadow", "widows", "orphans", "hyphenation-keep",
            "background-transparency", "border-line-width", "border-line-width-bottom", "border-line-width-left",
            "border-line-width-right", "border-line-width-top", "font-independent-line-spacing",
            "join-border", "justify-single-word", "line-break", "line-spacing", "register-true",
            "writing-mode-automatic", "tab-stops", "drop-cap", "type", "leader-style", "leader-text", "position",
            "char", "leader-type", "leader-text-style", "leader-width", "leader-color", "lines", "distance",
            "length", "style-name", "fill-color", "opacity", "fill");

    // ── Public API ────────────────────────────────────────────────────────────

    static void applyParagraphProperties(OdfImporter reader, RenderState3 state)
    {
        // Starts empty, so getCount afterwards tells whether this element set anything at all.
        ParagraphProperties paraFormat = new ParagraphProperties();

        // Read all attributes of style:paragraph-properties
        readParagraphAttributes(reader, state, paraFormat);

        // Parse nested child elements (tab-stops, etc.)
        applyNestedProperties(reader, state, paraFormat);

        // An element that set nothing leaves the state's paragraph properties untouched; otherwise
        // the first such element supplies the object and later ones are copied onto it.
        if (paraFormat.getCount() > 0)
        {
            if (state.getParagraphProperties() == null)
            {
                state.setParagraphProperties(paraFormat);
            }
            else
            {
                paraFormat.copyTo(state.getParagraphProperties());
            }
        }
    }

    static void applyFillProperties(OdfImporter reader, RenderState3 state)
    {
        FillFormat2 fill;
        // A null result means no fill attribute was present, and the state is then left unchanged.
        if ((fill = parseFillProperties(reader)) != null)
        {
            // Created lazily, so states without a fill keep a null shape-attributes object.
            if (state.getShapeAttributes() == null)
            {
                state.setShapeAttributes(new ShapeAttributes());
            }
            state.getShapeAttributes().set(830, fill);
        }
    }

    // ── Private helpers ───────────────────────────────────────────────────────

    private static void readParagraphAttributes(OdfImporter reader, RenderState3 state,
                                                 ParagraphProperties paraFormat)
    {
        CssInlineStyle elementReader = reader.getReader();
        // These are collected across the whole attribute loop and used only after it, so their
        // order within the element does not matter.
        boolean hasBorders = false;
        int startFlag = 0, endFlag = 0;
        String textAlignLast = null;
        String textAlign = null;

        // The four importer helpers see each attribute first, in this order; when one reports that
        // it handled the attribute, the switch is skipped, so a name one of them accepts never
        // reaches the cases below.
        while (elementReader.moveToNextAttribute())
        {
            if (OdfImporter.applyBreakProperties(elementReader, state, paraFormat))
                continue;
            if (OdfImporter.readMarginAttributes(elementReader, state.getFontProperties()))
                continue;
            if (OdfImporter.applyBorderProperties(elementReader, state.getParagraphFormat()))
                continue;
            if (OdfImporter.applyPaddingProperties(elementReader, state.getFrameFormat()))
                continue;

            // Both the text and the integer form are read for every attribute, and each case uses
            // whichever it needs.
            String value = elementReader.getValue();
            int numericValue = elementReader.getValueAsInt();

            switch (ATTRIBUTE_NAMES.indexOf(elementReader.getLocalName()))
            {
                case 0: // auto-text-indent
                    // Any value other than "true" stores false.
                    state.setAutoTextIndent("true".equals(value));
                    break;
                case 1: // text-align-last
                    textAlignLast = applyTextAlignLast(reader, textAlignLast, value);
                    break;
                case 2: // text-align
                    textAlign = value;
                    break;
                case 3: // text-indent
                    applyTextIndent(reader, paraFormat, value);
                    break;
                case 4: // text-autospace
                    paraFormat.setAttr(1240, Boolean.valueOf("ideograph-alpha".equals(value)));
                    break;
                case 5: // page-number
                    // "auto" leaves any page number already on the state in place.
                    if (!"auto".equals(value))
                    {
                        state.setPageNumber(value);
                    }
                    break;
                case 6: // line-number
                    state.setLineNumber(numericValue);
                    break;
                case 7: // number-lines
                    // The flag is inverted: "true" clears suppression, and every other value,
                    // "false" included, sets it.
                    paraFormat.setSuppressLineNumbers(!"true".equals(value));
                    break;
                case 8: // master-page-name
                    // Only the first non-empty master page name is kept; later ones are ignored.
                    if (!StringUtil2.hasValue(state.getMasterPageName()))
                    {
                        state.setMasterPageName(ValueConverter2.decodeStyleName(value));
                    }
                    break;
                case 9: // writing-mode
                    // Both calls see the value: the first affects only graphic styles given tb-rl,
                    // and the second affects the paragraph direction.
                    applyTbRlMode(state, value);
                    applyWritingMode(reader, paraFormat, value);
                    break;
                case 10: // line-height
                    applyLineHeight(paraFormat, value);
                    break;
                case 11: // line-height-at-least
                    // Rule 0 is paired with a spacing taken directly as a length, unlike
                    // line-height, which also handles percentages.
                    paraFormat.setLineSpacingRule(0);
                    paraFormat.setLineSpacing(CssLengthParser.parseLength(value));
                    break;
                case 12: // keep-together
                    if ("always".equals(value))
                    {
                        paraFormat.setAttr(1040, Boolean.TRUE);
                    }
                    break;
                case 13: // keep-with-next
                    if ("always".equals(value))
                    {
                        paraFormat.setAttr(1050, Boolean.TRUE);
                    }
                    break;
                case 14: // background-color
                    if (!"transparent".equals(value))
                    {
                        // The shading already stored under 1460, possibly null, is handed to the
                        // converter together with the colour text.
                        paraFormat.setAttr(1460,
                                ValueConverter2.applyShadingColor(value, (Shading)paraFormat.get(1460)));
                    }
                    break;
                case 15: // punctuation-wrap
                    if ("simple".equals(value))
                    {
                        paraFormat.setAttr(1090, Boolean.FALSE);
                    }
                    break;
                case 16: // vertical-align
                {
                    int alignInt;
                    // Values the converter maps to 2 are not stored, which leaves key 1510 unset.
                    if ((alignInt = AlignmentConverter.toVerticalAlignment(value)) != 2)
                    {
                        paraFormat.setAttr(1510, alignInt);
                    }
                    break;
                }
                case 17: // snap-to-layout-grid
                    if ("true".equals(value))
                    {
                        paraFormat.setAttr(1260, Boolean.TRUE);
                    }
                    break;
                case 18: // hyphenation-ladder-count
                    if ("no-limit".equals(value))
                    {
                        paraFormat.setAttr(1410, Boolean.TRUE);
                    }
                    break;
                case 19: // tab-stop-distance
                    // Only an unnamed state changes the document-wide default tab stop; named
                    // styles ignore this attribute.
                    if (state.getName() == null)
                    {
                        reader.getDocument().getSettings().defaultTabStop = CssLengthParser.parseLength(value);
                    }
                    break;
                case 20: // shadow
                    // Any shadow other than "none" marks every border built after the loop as
                    // shadowed.
                    hasBorders = !"none".equals(value);
                    break;
                case 21: // widows
                    // Widows and orphans are held as plain counts until the loop ends; an absent
                    // attribute leaves its count at 0.
                    startFlag = numericValue;
                    break;
                case 22: // orphans
                    endFlag = numericValue;
                    break;
                // Unsupported attributes — just warn about them
                case 23: case 24: case 25: case 26: case 27:
                case 28: case 29: case 30: case 31: case 32:
                case 33: case 34: case 35: case 36:
                    // These names are recognised but not imported, and each occurrence records the
                    // same warning for the element.
                    reader.warnImportTag(256, false, "style:paragraph-properties");
                    break;
                default:
                    // This also catches names from the table's other ranges, such as tab-stops or
                    // fill, when they appear here as attributes.
                    reader.warnUnexpectedTag("style:paragraph-properties", elementReader.getLocalName());
                    break;
            }
        }

        // Apply text alignment
        applyAlignment(reader, paraFormat, textAlign, textAlignLast);

        // Apply widow/orphan control
        applyDefaultStyleFlags(reader.getDocument().getSettings(), state, paraFormat, startFlag, endFlag);

        // Apply paragraph borders
        applyBorders(paraFormat, state, hasBorders);
    }

    private static void applyTbRlMode(RenderState3 state, String value)
    {
        GraphicStyle graphic;
        // Only a graphic style reacts, and only to tb-rl; its text-box attributes are created on
        // first use before key 136 is set to 3.
        if ((graphic = ObjectUtil.asType(state, GraphicStyle.class)) != null
                && "tb-rl".equals(value))
        {
            if (graphic.getTextBoxAttributes() == null)
            {
                graphic.setTextBoxAttributes(new DefaultStyle());
            }
            graphic.getTextBoxAttributes().setAttr(136, 3);
        }
    }

    private static void applyTextIndent(OdfImporter reader, ParagraphProperties paraFormat, String value)
    {
        // Percent indents produce a warning but are still passed, % sign included, to parseLength.
        if (StringUtil.endsWith(value, "%", StringComparison.ORDINAL))
        {
            reader.warnImportValue(256, "style:paragraph-properties", "fo:text-indent", "percent");
        }
        paraFormat.setFirstLineIndent(CssLengthParser.parseLength(value));
    }

    private static String applyTextAlignLast(OdfImporter reader, String current, String value)
    {
        // The warning depends on the text-align-last value already seen in this element, which is
        // null on the first occurrence, and the new value is returned either way.
        if (!"justify".equals(current))
        {
            reader.warnImportValue(256, "style:paragraph-properties", "fo:text-align-last", value);
        }
        return value;
    }

    private static void applyLineHeight(ParagraphProperties paraFormat, String value)
    {
        // "normal" leaves both the line spacing and its rule unset.
        if ("normal".equals(value))
        {
            return;
        }
        paraFormat.setLineSpacing(ValueConverter2.parseLineHeight(value));
        // Percent values get rule 2 and anything else gets rule 1: "150%" gives rule 2 and "0.5cm"
        // gives rule 1, with the spacing itself coming from parseLineHeight.
        paraFormat.setLineSpacingRule(
                StringUtil.endsWith(value, "%", StringComparison.ORDINAL) ? 2 : 1);
    }

    private static void applyWritingMode(OdfImporter reader, ParagraphProperties paraFormat, String value)
    {
        // Right-to-left forms set key 1560 to true and left-to-right forms set it to false.
        // Vertical forms only warn, and any other value changes nothing.
        if ("rl-tb".equals(value) || "rl".equals(value))
        {
            paraFormat.setAttr(1560, Boolean.TRUE);
        }
        if ("lr-tb".equals(value) || "lr".equals(value))
        {
            paraFormat.setAttr(1560, Boolean.FALSE);
        }
        if ("tb".equals(value) || "page".equals(value) || "tb-rl".equals(value) || "tb-lr".equals(value))
        {
            reader.warnImportValue(256, "style:paragraph-properties", "style:writing-mode", value);
        }
    }

    private static void applyAlignment(OdfImporter reader, ParagraphProperties paraFormat,
                                        String textAlign, String textAlignLast)
    {
        // Without text-align nothing is applied, so a text-align-last of justify on its own is
        // dropped.
        if (textAlign == null)
        {
            return;
        }
        // "start" produces a warning, yet it is still converted and applied.
        if ("start".equals(textAlign))
        {
            reader.warnImportValue(256, "style:paragraph-properties", "fo:text-align", textAlign);
        }
        paraFormat.setAlignment(AlignmentConverter.toParagraphAlignment(textAlign));
        // This is written after setAlignment, so key 1020 ends up as 4 whenever the last line is
        // justified.
        if ("justify".equals(textAlignLast))
        {
            paraFormat.setAttr(1020, Integer.valueOf(4));
        }
    }

    private static void applyDefaultStyleFlags(DocumentSettings settings, RenderState3 state,
                                                ParagraphProperties paraFormat, int startFlag, int endFlag)
    {
        // Example: widows 2 with orphans 2 makes this true; widows 3 with orphans 2 makes it
        // false.
        boolean bothTwo = (startFlag == 2 && endFlag == 2);

        // A style named anything other than "Standard" only records the pair on its own properties
        // and never touches document settings.
        if (state.getName() != null && !"Standard".equals(state.getName()))
        {
            if (bothTwo)
            {
                paraFormat.setAttr(1470, Boolean.TRUE);
            }
            return;
        }

        // Missing widows or orphans stay 0, so an unnamed or Standard style that lacks either
        // attribute switches widow control off for the whole document.
        if (startFlag < 2 || endFlag < 2)
        {
            settings.widowControl = false;
            return;
        }

        // Counts of 2 or more that are not both exactly 2, such as 3 and 2, leave the document
        // setting as it was.
        if (bothTwo)
        {
            settings.widowControl = true;
        }
    }

    private static void applyBorders(ParaAttributeAccessor target, RenderState3 state, boolean hasShadow)
    {
        // Border definitions come from the paragraph format, widths from the frame format, and
        // per-side values from the font properties that readMarginAttributes filled; all three
        // must be present on the state.
        LineStyleGroup paragraphFormat = state.getParagraphFormat();
        RectBounds frameFormat = state.getFrameFormat();
        StyleHolder3 fontProperties = state.getFontProperties();

        // Each side pairs its own border key with its own second key; for instance, the top side
        // uses 1350 and 1200.
        applyBorderSide(target, 1350, 1200, paragraphFormat.getTopBorder(), frameFormat.getTopWidth(),
                fontProperties.getVertical().getTop(), fontProperties.getVertical().isTopSet(), hasShadow);
        applyBorderSide(target, 1370, 1220, paragraphFormat.getBottomBorder(), frameFormat.getBottomWidth(),
                fontProperties.getVertical().getBottom(), fontProperties.getVertical().isBottomSet(), hasShadow);
        applyBorderSide(target, 1360, 1160, paragraphFormat.getLeftBorder(), frameFormat.getLeftWidth(),
                fontProperties.getHorizontal().getLeft(), fontProperties.getHorizontal().isLeftSet(), hasShadow);
        applyBorderSide(target, 1380, 1150, paragraphFormat.getRightBorder(), frameFormat.getRightWidth(),
                fontProperties.getHorizontal().getRight(), fontProperties.getHorizontal().isRightSet(), hasShadow);
    }

    private static void applyBorderSide(ParaAttributeAccessor target, int borderAttr, int shadingAttr,
                                         BorderParser e, double d, double d2, boolean transparent, boolean asShadow)
    {
        // A side gets a border when a parsed border exists or its width is non-zero, so a width
        // alone still produces a border built from a null parser.
        if (e != null || !MathUtils.isZero(d))
        {
            target.setParaAttr(borderAttr, createBorder(e, d, asShadow));
        }
        // The second key is written only when that side's value was explicitly set, even if the
        // value is zero; the value is converted with ObjectUtil.toInt.
        if (transparent)
        {
            target.setParaAttr(shadingAttr, ObjectUtil.toInt(d2));
        }
    }

    private static Border createBorder(BorderParser e, double d, boolean isShadow)
    {
        // The third argument to toBorder is always false here, and the shadow flag is applied to
        // the returned border afterwards.
        Border border;
        (border = BorderParser.toBorder(e, d, false)).setShadow(isShadow);
        return border;
    }

    // ── Nested child elements ─────────────────────────────────────────────────

    private static void applyNestedProperties(OdfImporter reader, RenderState3 state,
                                               ParagraphProperties paraFormat)
    {
        CssInlineStyle elementReader = reader.getReader();
        // Runs after the attribute loop on the same reader. Tab-stops and drop-cap are handled,
        // and any other child is skipped without a warning.
        while (elementReader.readNextChild("paragraph-properties"))
        {
            switch (ATTRIBUTE_NAMES.indexOf(elementReader.getLocalName()))
            {
                case 37: // tab-stops
                    // A new collection is stored for each tab-stops child encountered.
                    paraFormat.setAttr(1140, parseTabStops(reader, state));
                    break;
                case 38: // drop-cap
                    parseDropCap(reader, paraFormat, state);
                    break;
                default:
                    elementReader.skip();
                    break;
            }
        }
    }

    private static TabStopCollection parseTabStops(OdfImporter reader, RenderState3 state)
    {
        TabStopCollection collection = new TabStopCollection();
        CssInlineStyle elementReader = reader.getReader();
        while (elementReader.readNextChild("tab-stops"))
        {
            if ("tab-stop".equals(elementReader.getLocalName()))
            {
                // The indent is resolved again for every tab stop and added to its position, so
                // each stored position is shifted by the left value inherited through the style
                // chain.
                collection.add(parseTabStop(reader, resolveIndent(reader.getStyles(), state)));
            }
            else
            {
                elementReader.skip();
            }
        }
        return collection;
    }

    private static TabStop parseTabStop(OdfImporter reader, double d)
    {
        TabStop stop = new TabStop();
        CssInlineStyle elementReader = reader.getReader();
        // Because these default to empty strings, an absent type still reaches toTabAlignment as
        // "", and the leader is set only if a style or text was given.
        String leaderStyle = "";
        String leaderText = "";
        String alignmentValue = "";

        while (elementReader.moveToNextAttribute())
        {
            String value = elementReader.getValue();
            switch (ATTRIBUTE_NAMES.indexOf(elementReader.getLocalName()))
            {
                case 39: // type
                    alignmentValue = value;
                    break;
                case 40: // leader-style
                    leaderStyle = value;
                    break;
                case 41: // leader-text
                    leaderText = value;
                    break;
                case 42: // position
                    // Example: if parseLength yields 1440 and the resolved indent is 360.0, the
                    // stop is placed at 1800.
                    stop.setTwipsPosition(CssLengthParser.parseLength(value) + ObjectUtil.toInt(d));
                    break;
                case 43: case 44: case 45: case 46: case 47:
                    reader.warnImportTag(256, false, "style:tab-stop");
                    break;
                default:
                    reader.warnUnexpectedTag("style:tab-stop", elementReader.getLocalName());
                    break;
            }
        }

        if (StringUtil2.hasValue(leaderStyle)
                || StringUtil2.hasValue(leaderText))
        {
            stop.setLeader(
                    AlignmentConverter.toTabLeader(leaderStyle, leaderText));
        }
        stop.setAlignment(AlignmentConverter.toTabAlignment(alignmentValue));
        return stop;
    }

    private static void parseDropCap(OdfImporter reader, ParagraphProperties paraFormat,
                                      RenderState3 state)
    {
        CssInlineStyle elementReader = reader.getReader();
        while (elementReader.moveToNextAttribute())
        {
            switch (ATTRIBUTE_NAMES.indexOf(elementReader.getLocalName()))
            {
                case 48: // lines
                    paraFormat.setDropCapLines(elementReader.getValueAsInt());
                    break;
                case 49: // distance
                    paraFormat.setAttr(1500, Integer.valueOf(CssLengthParser.parseLength(elementReader.getValue())));
                    break;
                // "word" sets the whole-word flag instead of a count; any other value is read as
                // an integer length.
                case 50: // length
                    if ("word".equals(elementReader.getValue()))
                    {
                        state.setDropCapWholeWord(true);
                    }
                    else
                    {
                        state.setDropCapLength(elementReader.getValueAsInt());
                    }
                    break;
                case 51: // style-name
                    // Recognised but not imported, so only a warning is recorded.
                    reader.warnImportTag(256, false, "style:drop-cap");
                    break;
                default:
                    reader.warnUnexpectedTag("style:drop-cap", elementReader.getLocalName());
                    break;
            }
        }
    }

    private static double resolveIndent(StyleTable styles, RenderState3 state)
    {
        // Returns this style's left value when it is set; otherwise it returns the result of the
        // same search on the parent style found by name and family.
        double ld = state.getFontProperties().getHorizontal().getLeft();
        if (state.getFontProperties().getHorizontal().isLeftSet())
        {
            return ld;
        }
        RenderState3 parent;
        // When no ancestor sets the value, the unset value of the last style reached in the chain
        // is returned.
        if (!StringUtil.isNullOrEmpty(state.getParentStyleName())
                && (parent = (RenderState3)styles.findStyle(state.getParentStyleName(), state.getStyleFamily())) != null)
        {
            ld = resolveIndent(styles, parent);
        }
        return ld;
    }

    // ── Fill / drawing fill ───────────────────────────────────────────────────

    /**
     * Parses the fill attributes (draw:fill, draw:fill-color, draw:opacity) and returns the resulting fill,
     * or null when no fill type is given.
     */
    private static FillFormat2 parseFillProperties(OdfImporter reader)
    {
        FillFormat2 fill = null;
        String fillColor = null;
        String opacity = null;
        CssInlineStyle elementReader = reader.getReader();

        // Colour and opacity are buffered because they may come before draw:fill; they are applied
        // once the loop ends and the fill object exists.
        while (elementReader.moveToNextAttribute())
        {
            switch (ATTRIBUTE_NAMES.indexOf(elementReader.getLocalName()))
            {
                case 52: // fill-color
                    fillColor = elementReader.getValue();
                    break;
                case 53: // opacity
                    opacity = elementReader.getValue();
                    break;
                case 54: // fill
                {
                    int fillTypeValue;
                    fill = FillFormat2.fromFillType(
                            fillTypeValue = AlignmentConverter.toFillType(elementReader.getValue()));
                    break;
                }
                default:
                    reader.warnImportValue(256, "graphic-properties", "draw:fill", elementReader.getValue());
                    break;
            }
        }

        if (fill != null)
        {
            // The colour is applied only when the fill's type is 5; for any other type, fill-color
            // is ignored.
            if (StringUtil2.hasValue(fillColor) && fill.getType() == 5)
            {
                fill.setColor(ValueConverter2.parseColor(fillColor));
            }
            if (StringUtil2.hasValue(opacity))
            {
                int opacityValue;
                // The parsed opacity is divided by 65536.0, so a parsed 32768 becomes 0.5 and
                // 65536 becomes 1.0.
                fill.setOpacity((opacityValue =
                        ValueConverter2.parseOpacity(opacity)) / 65536.0);
            }
        }
        return fill;
    }
}
