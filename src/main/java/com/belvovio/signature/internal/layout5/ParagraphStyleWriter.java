/*
 * Builds the style:paragraph-properties element of an OpenDocument paragraph or paragraph style
 * from its attribute set. write creates a fresh ParagraphFormatState, and collectAttributes walks
 * the resolved attributes, sending each key through the apply methods. Those methods fill string
 * fields of that state and raise or lower its leftIndent field, which serves as a count of
 * attributes that produce output. needsPropertiesElement then uses that count and the break flags
 * to decide whether writeProperties opens the element; the tab-stop and drop-cap writers open it
 * themselves when nothing was written yet. The two break flags are set through setters, persist
 * across calls and must be set before write.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.ref.Ref;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.Iterator;

final class ParagraphStyleWriter {
    /**
     * Set to true on entry to write and back to false on its exit.
     */
    private boolean writing;
    /**
     * Per-call state, recreated at the start of every write; every apply step writes into it and
     * every writer method reads from it, so the helpers only make sense inside a write call.
     */
    private ParagraphFormatState properties;
    /**
     * Set only through setColumnBreakEnabled and kept across write calls. Together with
     * pageBreakEnabled it forces the properties element, steers fo:break-before, and blocks the
     * restart page number in applySectionNumbering.
     */
    private boolean columnBreakEnabled;
    private boolean pageBreakEnabled;
    private WriterContext context;

    /**
     * Both break flags start false until a setter changes them.
     */
    ParagraphStyleWriter(WriterContext context) {
        this.context = context;
        this.pageBreakEnabled = false;
        this.columnBreakEnabled = false;
    }

    final void write(ParaAttrs paraAttrs, InheritableAttributes inheritable, boolean skipInherited) {
        this.writing = true;
        OpenDocumentXmlWriter w = this.context.getXmlWriter();
        // A new state object per call, so values from the previous paragraph or style never leak
        // into this one.
        this.properties = new ParagraphFormatState();
        // The first pass reads the given attributes; leftIndent keeps counting through the
        // optional second pass because the state is not recreated between them.
        this.collectAttributes(paraAttrs, inheritable, skipInherited);
        if (this.properties.getParentNode() != null) {
            this.collectAttributes(paraAttrs, this.properties.getParentNode().getRevisionProperties(), skipInherited);
        }
        // Worked out once and passed both to the decision to open the element and to the widow and
        // orphan output.
        boolean isDefaultStyle = this.isDefaultStyle(paraAttrs);
        boolean contentWritten;
        // contentWritten records whether the element start tag has been emitted, so later writers
        // know not to open it again.
        if (contentWritten = this.needsPropertiesElement(skipInherited, isDefaultStyle)) {
            this.writeProperties(paraAttrs, skipInherited, w, isDefaultStyle);
        }
        // The non-short-circuit | makes writeTabStops run even when the element is already open.
        // Each writer receives and returns the open state, so the single end tag below is written
        // exactly when some step opened the element. Tab stops are written before the drop cap.
        if (this.writeDropCap(paraAttrs, contentWritten | this.writeTabStops(paraAttrs, contentWritten))) {
            w.writeEndElement("style:paragraph-properties");
        }
        this.writing = false;
    }

    /**
     * True only when the document-level widowControl flag read through zzXGe() is set and
     * paraAttrs is a Style whose identifier is 0 or whose name is "Standard"; such styles get
     * orphans and widows even without the 1470 key.
     */
    private boolean isDefaultStyle(ParaAttrs paraAttrs) {
        Style paraStyle = ObjectUtil.safeCast(paraAttrs, Style.class);
        return this.context.getDocument().zzXGe().widowControl && paraStyle != null && (paraStyle.getStyleIdentifier() == 0 || "Standard".equals(paraStyle.getName())) ? true : false;
    }

    /**
     * Opens the element and writes attributes in a fixed order. Each attribute reads the state
     * field that its apply method fills: for example, styleName feeds fo:text-align, fontFamily
     * feeds fo:text-indent, and spacingAfter and lineSpacing feed the two keep attributes.
     */
    private void writeProperties(ParaAttrs paraAttrs, boolean skipInherited, OpenDocumentXmlWriter w, boolean isDefaultStyle) {
        w.writeStartElement("style:paragraph-properties");
        w.writeAttribute("style:text-autospace", this.properties.contextualSpacing);
        w.writeAttribute("fo:text-align", this.properties.styleName);
        w.writeAttribute("fo:text-align-last", this.properties.outlineLevel);
        // This may overwrite the alignment field just before fo:break-before is written from it.
        this.writeBreakBefore(paraAttrs, w);
        w.writeAttribute("fo:background-color", this.properties.getBackgroundColor());
        w.writeAttribute("fo:text-indent", this.properties.fontFamily);
        this.writeLineHeight(w);
        this.writeBorders();
        w.writeAttribute("fo:keep-with-next", this.properties.spacingAfter);
        w.writeAttribute("fo:keep-together", this.properties.lineSpacing);
        // Both values are fixed at "2"; they are written when key 1470 was true or the style
        // counts as the default style.
        if (this.properties.widowControl || isDefaultStyle) {
            w.writeAttribute("fo:orphans", "2");
            w.writeAttribute("fo:widows", "2");
        }
        w.writeAttribute("style:writing-mode", this.properties.getTextValue());
        w.writeAttribute("text:number-lines", this.properties.rightIndent);
        w.writeAttribute("text:line-number", this.properties.firstLineIndent);
        w.writeAttribute("style:snap-to-layout-grid", this.properties.hangingIndent);
        w.writeAttribute("style:punctuation-wrap", this.properties.pageBreakBefore);
        w.writeAttribute("fo:hyphenation-ladder-count", this.properties.suppressHyphens);
        w.writeAttribute("style:vertical-align", this.properties.getLabel());
        int defaultTabStop = this.context.getDocument().zzXGe().defaultTabStop;
        // The document default tab distance is written only while skipInherited is set, and only
        // when it is neither 0 nor 1134.
        if (skipInherited && defaultTabStop != 0 && defaultTabStop != 1134) {
            w.writeAttribute("style:tab-stop-distance", this.context.formatLength(defaultTabStop));
        }
        w.writeAttribute("style:page-number", this.properties.textDirection);
    }

    /**
     * When all sides share one border, a single fo:padding is written and writePadding skips the
     * per-side forms. Border widths from zzZ7A() are treated as points and converted to twips
     * before formatting. Per side, the order is padding, border, margin, then the context's extra
     * side attributes; the collection-wide attributes come last.
     */
    private void writeBorders() {
        BorderSet borders = this.properties.getBorderCollection();
        Border displayBorder;
        if (borders.isUniform() && (displayBorder = borders.getUniformBorder()) != null) {
            this.context.getXmlWriter().writeAttribute("fo:padding", this.context.formatLength(ObjectUtil.pointToTwip((double) displayBorder.zzZ7A())));
        }
        this.writeSide("top");
        this.writeSide("bottom");
        this.writeSide("left");
        this.writeSide("right");
        this.context.writeBorderAttributes(borders);
    }

    private void writeSide(String side) {
        this.writePadding(side);
        this.writeBorder(side);
        this.writeMargin(side);
        this.context.writeSideBorderAttributes(this.properties.getBorderCollection(), side);
    }

    /**
     * Only sides that have a border object get an attribute; an invisible border is written as
     * "none" instead of being left out.
     */
    private void writeBorder(String side) {
        Border border;
        if ((border = this.properties.getBorderCollection().getBySide(side)) != null) {
            String borderValue = BorderSet.isVisible(border) ? this.context.formatBorder(border) : "none";
            this.context.getXmlWriter().writeAttribute(StringUtil.format("fo:border-{0}", side), borderValue);
        }
    }

    /**
     * For a uniform border set this returns early, because writeBorders has already written one
     * shared padding.
     */
    private void writePadding(String side) {
        Border border;
        if (this.properties.getBorderCollection().isUniform()) {
            return;
        }
        if ((border = this.properties.getBorderCollection().getBySide(side)) != null) {
            String padding = this.context.formatLength(ObjectUtil.pointToTwip((double) border.zzZ7A()));
            this.context.getXmlWriter().writeAttribute(StringUtil.format("fo:padding-{0}", side), padding);
        }
    }

    /**
     * A margin is written for every side, whether or not an attribute set it. The value comes from
     * the state's per-side values, which the space, indent and floating-paragraph steps fill.
     */
    private void writeMargin(String side) {
        this.context.getXmlWriter().writeAttribute(StringUtil.format("fo:margin-{0}", side), this.formatMargin(side));
    }

    private String formatMargin(String side) {
        int value = this.properties.getValueForSide(side);
        return this.context.formatLength(value);
    }

    private void writeLineHeight(OpenDocumentXmlWriter w) {
        // A lineRule of 0 selects the at-least form; any other rule writes fo:line-height. The
        // value itself is the listId field, which applyLineHeight fills.
        String lineSpacingKey = this.properties.lineRule == 0 ? "style:line-height-at-least" : "fo:line-height";
        w.writeAttribute(lineSpacingKey, this.properties.listId);
    }

    /**
     * The element is needed when the net attribute count is positive or any forcing flag is set.
     * For example, a lone key 1040 with value false counts +1 in the loop and -1 in applyKeepFlag,
     * nets 0, and on its own opens nothing.
     */
    private boolean needsPropertiesElement(boolean skipInherited, boolean isDefaultStyle) {
        boolean contentWritten = this.properties.leftIndent > 0;
        contentWritten |= this.pageBreakEnabled;
        contentWritten |= this.columnBreakEnabled;
        contentWritten |= this.properties.widowControl;
        contentWritten |= isDefaultStyle;
        contentWritten |= skipInherited;
        return contentWritten;
    }

    private void writeBreakBefore(ParaAttrs paraAttrs, OpenDocumentXmlWriter w) {
        Object columns;
        // Columns are looked up only for a Paragraph, using direct attribute 2350 of the current
        // section; only a positive value counts.
        boolean hasColumns = (columns = paraAttrs instanceof Paragraph ? this.context.getCurrentSection().zzWRH().getDirectAttr(2350) : null) != null && (Integer) columns > 0;
        // A page break always wins, even over a value from key 1060. A column break also becomes
        // "page" when the section has no columns. With 2350 set to 2 and key 1060 absent, a column
        // break gives "column".
        if (this.pageBreakEnabled || this.columnBreakEnabled && !hasColumns) {
            this.properties.alignment = "page";
        } else if (this.columnBreakEnabled && hasColumns && this.properties.alignment == null) {
            this.properties.alignment = "column";
        }
        w.writeAttribute("fo:break-before", this.properties.alignment);
    }

    /**
     * Despite their names, borderStyle holds the key 1450 value (the line count) and shadingFill
     * holds the key 1500 distance. If either is present, the element is opened if needed and one
     * style:drop-cap is written.
     */
    private boolean writeDropCap(ParaAttrs paraAttrs, boolean contentWritten) {
        String border;
        if ((border = this.properties.borderStyle) != null || this.properties.shadingFill != null) {
            if (!contentWritten) {
                this.context.getXmlWriter().writeStartElement("style:paragraph-properties");
            }
            String length = null;
            // A Paragraph's length is the total character count of its runs, with a minimum of 1;
            // runs "Ab" and "c" give "3", and an empty paragraph gives "1". Styles pass a null
            // length.
            if (paraAttrs instanceof Paragraph) {
                int lengthNumber = 0;
                Paragraph paragraph = ObjectUtil.safeCast(paraAttrs, Paragraph.class);
                Iterator runIt = paragraph.getRuns().iterator();
                while (runIt.hasNext()) {
                    lengthNumber += ((Run) runIt.next()).getText().length();
                }
                length = Integer.toString(lengthNumber > 0 ? lengthNumber : 1);
            }
            // When only a distance was collected, the line count falls back to "1".
            this.context.getXmlWriter().writeElement("style:drop-cap", "style:lines", border != null ? border : "1", "style:distance", this.properties.shadingFill, "style:length", length);
            contentWritten = true;
        }
        return contentWritten;
    }

    /**
     * Merges the paragraph's own stops with those of its format, both in ascending position order.
     * Own stops come from absolute position tabs; if there are none, the collection stored by key
     * 1140 is used. If both are empty, nothing is written, even when the format has stops.
     */
    private boolean writeTabStops(ParaAttrs paraAttrs, boolean contentWritten) {
        Paragraph paragraph;
        TabStopCollection tabStops = new TabStopCollection();
        TabStopCollection tabStopsInTarget = null;
        if ((paragraph = ObjectUtil.safeCast(paraAttrs, Paragraph.class)) != null) {
            // The format-side stops are taken only for a Paragraph; for a style, tabStopsInTarget
            // stays null and only the stored stops are written.
            tabStopsInTarget = paragraph.zzXRw(0).zzWQN().getTabStops();
            tabStops = collectTabStops(paragraph);
        }
        int startIndex = 0;
        if (tabStops.getCount() == 0) {
            tabStops = this.properties.tabStops;
        }
        if (tabStops == null || tabStops.getCount() == 0) {
            return false;
        }
        boolean isFirstTabStop = true;
        for (int i = 0; i < tabStops.getCount(); i++) {
            TabStop tabStop = tabStops.get(i);
            int tabStopPosition = tabStop.zzY1();

            //Interleave the format's tab stops that lie at or before this position.
            if (tabStopsInTarget != null) {
                while (startIndex < tabStopsInTarget.getCount() && tabStopsInTarget.get(startIndex).zzY1() <= tabStopPosition) {
                    TabStop styleTabStop;
                    // A format stop at exactly the current position is consumed but not written,
                    // so the paragraph's own stop wins. Own stops 720 and 1440 merged with format
                    // stops 360, 720 and 2000 give 360, 720, 1440 and 2000.
                    if ((styleTabStop = tabStopsInTarget.get(startIndex)).zzY1() < tabStopPosition) {
                        isFirstTabStop = this.writeTabStop(styleTabStop, isFirstTabStop, contentWritten);
                    }
                    ++startIndex;
                }
            }
            isFirstTabStop = this.writeTabStop(tabStop, isFirstTabStop, contentWritten);
        }
        //Write the remaining tab stops that occur after the final position.
        while (tabStopsInTarget != null && startIndex < tabStopsInTarget.getCount()) {
            TabStop remainingTabStop = tabStopsInTarget.get(startIndex++);
            isFirstTabStop = this.writeTabStop(remainingTabStop, isFirstTabStop, contentWritten);
        }
        // Still true here means every stop had an unsupported type, so no tab-stops element was
        // opened and there is nothing to close.
        if (isFirstTabStop) {
            return false;
        }
        this.context.getXmlWriter().writeEndElement("style:tab-stops");
        return true;
    }

    /**
     * Gathers child nodes of type 26 without recursing. Only AbsolutePositionTab nodes with a
     * nonzero alignment become stops; their position comes from TextEscaper.getTabPosition and
     * their codes are converted by TextEscaper.
     */
    private static TabStopCollection collectTabStops(Paragraph paragraph) {
        Iterator tabIt = paragraph.getChildNodes(26, false).iterator();
        TabStopCollection tabStops = new TabStopCollection();
        while (tabIt.hasNext()) {
            SpecialChar character = (SpecialChar) tabIt.next();
            AbsolutePositionTab positionTab;
            if ((positionTab = ObjectUtil.safeCast(character, AbsolutePositionTab.class)) != null && positionTab.getAlignment() != 0) {
                tabStops.add(new TabStop(TextEscaper.getTabPosition(paragraph, positionTab), TextEscaper.toAlignmentCode(positionTab.getAlignment()), TextEscaper.toLeaderCharCode(positionTab.zzKR())));
            }
        }
        return tabStops;
    }

    /**
     * Returns the updated "first" flag. A stop whose alignment has no tab type is skipped and
     * leaves the flag unchanged, so the wrapping elements open lazily on the first stop that is
     * actually written.
     */
    private boolean writeTabStop(TabStop tabStop, boolean firstTabElement, boolean contentWritten) {
        int alignment = tabStop.getAlignment();
        if (AlignmentConverter.toTabType(alignment, this.context.getWarningCallback()) == null) {
            return firstTabElement;
        }
        OpenDocumentXmlWriter w = this.context.getXmlWriter();
        if (firstTabElement) {
            if (!contentWritten) {
                w.writeStartElement("style:paragraph-properties");
            }
            w.writeStartElement("style:tab-stops");
        }
        // The position is relative to the paragraph indent held in spacingBefore; a stop at 2000
        // with an indent of 720 is written as 1280. Only alignment 3 gets a decimal character,
        // ",".
        w.writeElement("style:tab-stop", "style:type", AlignmentConverter.toTabType(alignment, this.context.getWarningCallback()), "style:leader-style", AlignmentConverter.toLeaderStyle(tabStop.getLeader()), "style:leader-text", AlignmentConverter.toLeaderText(tabStop.getLeader()), "style:char", alignment == 3 ? "," : null, "style:position", this.context.formatLength(tabStop.zzY1() - this.properties.spacingBefore));
        return false;
    }

    /**
     * spacingBefore is set first so tab positions can be made relative to it. The post-loop steps
     * rely on state the loop filled: alignment needs bidi and frameType from key 1020, and the
     * spacing checks need keepNext, keepLines and the top and bottom values. The
     * floating-paragraph reset comes last so that it overrides them.
     */
    private void collectAttributes(ParaAttrs paraAttrs, InheritableAttributes inheritable, boolean skipInherited) {
        this.properties.spacingBefore = getIndent(paraAttrs);
        InheritableAttributes allAttrs = this.resolveParagraphAttributes(paraAttrs, inheritable, skipInherited);
        ParagraphFormat paraFormat = getParagraphFormat2(paraAttrs);

        for (int i = 0; i < allAttrs.getCount(); i++) {
            Object paraAttr = allAttrs.getValueAt(i);
            // Null values are skipped. Each key that applyAttribute reports as applied adds one to
            // the count; helpers that decide nothing should be written take one away, so the net
            // count stays at zero.
            if (paraAttr != null && this.applyAttribute(paraAttrs, allAttrs, skipInherited, allAttrs.getKeyAt(i), paraAttr)) {
                ++this.properties.leftIndent;
            }
        }
        this.applySectionNumbering(paraAttrs);
        this.applyAlignment(paraAttrs, paraFormat);
        this.applySpaceAfter(paraAttrs);
        this.applyContextualSpacing(paraAttrs);
        if (isFloatingParagraph(ObjectUtil.safeCast(paraAttrs, Paragraph.class))) {
            this.properties.setTopValue(0);
            this.properties.setBottomValue(0);
        }
    }

    /**
     * The four groups are tried in order, and the first one that returns true ends the search.
     * Some handlers act but still return false (for example 1210, 1450 and 1500), so the same key
     * falls through to the later groups and finally to the switch below.
     */
    private boolean applyAttribute(ParaAttrs paraAttrs, InheritableAttributes allAttrs, boolean skipInherited, int key, Object value) {
        boolean shouldSetAttribute;
        if (this.applyLayoutAttribute(paraAttrs, key, value)) {
            shouldSetAttribute = true;
        } else if (this.applyBlockAttribute(paraAttrs, skipInherited, key, value)) {
            shouldSetAttribute = true;
        } else if (this.applyToProperties(key, value)) {
            shouldSetAttribute = true;
        } else if (this.applyMiscAttribute(allAttrs, key, value)) {
            shouldSetAttribute = true;
        } else {
            // These keys only raise an unsupported-attribute warning and are never counted.
            switch (key) {
                case 1022:
                case 1030:
                case 1070:
                case 1080:
                case 1100:
                case 1125:
                case 1145:
                case 1155:
                case 1165:
                case 1175:
                case 1205:
                case 1225:
                case 1250:
                case 1270:
                case 1390:
                case 1400:
                case 1440:
                case 1585:
                case 1590:
                case 1592:
                case 1593:
                case 1594:
                case 1595:
                case 1610:
                case 1620:
                case 1630:
                case 1640: {
                    this.context.warnUnsupportedAttribute(key, "paragraph", true, false);
                    shouldSetAttribute = false;
                    break;
                }
                case 1060: {
                    // Feeds the same alignment field that writeBreakBefore later writes as
                    // fo:break-before.
                    this.properties.alignment = ((Boolean) value) ? "page" : "auto";
                    shouldSetAttribute = true;
                    break;
                }
                case 1130: {
                    this.applyLineNumbering(value);
                    shouldSetAttribute = true;
                    break;
                }
                case 1260: {
                    // Only a true value is recorded (as snap-to-layout-grid); false leaves the
                    // field unset and uncounted.
                    if ((Boolean) value) {
                        this.properties.hangingIndent = "true";
                        shouldSetAttribute = true;
                        break;
                    }
                    shouldSetAttribute = false;
                    break;
                }
                case 1470: {
                    if ((Boolean) value) {
                        this.properties.widowControl = true;
                        shouldSetAttribute = true;
                        break;
                    }
                    shouldSetAttribute = false;
                    break;
                }
                case 1560: {
                    // The writing mode is right-to-left when the value is true and left-to-right
                    // otherwise.
                    this.properties.setTextValue(((Boolean) value) ? "rl-tb" : "lr-tb");
                    shouldSetAttribute = true;
                    break;
                }
                case 1580: {
                    // This key warns with different flags from the list above and is not counted.
                    this.context.warnUnsupportedAttribute(key, "paragraph", false, true);
                    shouldSetAttribute = false;
                    break;
                }
                case 10010: {
                    // The revision properties are stored but not counted toward opening the
                    // element.
                    this.properties.setRevision((RevisionProperties) value);
                    shouldSetAttribute = false;
                    break;
                }
                default: {
                    shouldSetAttribute = false;
                    break;
                }
            }
        }
        return shouldSetAttribute;
    }

    private boolean applyMiscAttribute(InheritableAttributes allAttrs, int key, Object value) {
        boolean shouldSetAttribute;
        switch (key) {
            case 1450: {
                // Stored as text and used as the drop-cap line count; it is not counted, because
                // the drop cap opens the element itself.
                this.properties.borderStyle = Integer.toString((Integer) value);
                shouldSetAttribute = false;
                break;
            }
            case 1460: {
                this.properties.setBackgroundColor(TextEscaper.shadingToColor((Shading) value));
                // Counted only when the shading converts to a colour.
                shouldSetAttribute = this.properties.getBackgroundColor() != null;
                break;
            }
            case 1500: {
                // The distance is kept only when key 1450 is present in the same attribute set, so
                // a distance without a line count is dropped.
                if (allAttrs.containsKey(1450)) {
                    this.properties.shadingFill = this.context.formatLength((Integer) value);
                }
                shouldSetAttribute = false;
                break;
            }
            default: {
                shouldSetAttribute = false;
                break;
            }
        }
        return shouldSetAttribute;
    }

    private boolean applyToProperties(int key, Object value) {
        // Whether the key counts as applied is decided entirely by checkBorder.
        return this.properties.checkBorder(key, value);
    }

    private boolean applyLayoutAttribute(ParaAttrs paraAttrs, int key, Object value) {
        boolean shouldSetAttribute;
        switch (key) {
            // Keys 1150 and 1160 share applyIndent, which sets the right and the left value
            // respectively.
            case 1150: {
                this.applyIndent(paraAttrs, value, 1150);
                shouldSetAttribute = true;
                break;
            }
            case 1160: {
                this.applyIndent(paraAttrs, value, 1160);
                shouldSetAttribute = true;
                break;
            }
            case 1170: {
                this.applyFirstLineIndent(paraAttrs, value);
                shouldSetAttribute = true;
                break;
            }
            case 1020: {
                // Setting bidi to true marks that an alignment key was seen; applyAlignment later
                // uses both bidi and frameType.
                this.properties.bidi = true;
                this.properties.frameType = (Integer) value;
                shouldSetAttribute = true;
                break;
            }
            case 1510: {
                this.properties.setLabel(AlignmentConverter.toVerticalAlign((Integer) value));
                shouldSetAttribute = true;
                break;
            }
            default: {
                shouldSetAttribute = false;
                break;
            }
        }
        return shouldSetAttribute;
    }

    private boolean applyBlockAttribute(ParaAttrs paraAttrs, boolean skipInherited, int key, Object value) {
        boolean shouldSetAttribute;
        // For a style named "Normal", true keep flags are not written; applyKeepFlag takes the
        // count back instead.
        boolean isNormalStyle = paraAttrs instanceof Style && "Normal".equals(((Style) paraAttrs).getName());
        switch (key) {
            case 1040: {
                Ref<String> lineSpacing = new Ref<>(this.properties.lineSpacing);
                this.applyKeepFlag(value, isNormalStyle, lineSpacing);
                this.properties.lineSpacing = lineSpacing.get();
                shouldSetAttribute = true;
                break;
            }
            case 1050: {
                Ref<String> spacingAfter = new Ref<>(this.properties.spacingAfter);
                this.applyKeepFlag(value, isNormalStyle, spacingAfter);
                this.properties.spacingAfter = spacingAfter.get();
                shouldSetAttribute = true;
                break;
            }
            case 1090: {
                // The true value is the one that is not written; false sets the punctuation-wrap
                // value "simple".
                if ((Boolean) value) {
                    shouldSetAttribute = false;
                    break;
                }
                this.properties.pageBreakBefore = "simple";
                shouldSetAttribute = true;
                break;
            }
            case 1140: {
                this.applyTabStops(value);
                shouldSetAttribute = true;
                break;
            }
            case 1200: {
                this.properties.setTopValue((int) value);
                shouldSetAttribute = true;
                break;
            }
            case 1210: {
                // Only recorded here; applySpaceAfter acts on it after the loop. Returning false
                // lets the key reach the later groups.
                this.properties.keepNext = (Boolean) value;
                shouldSetAttribute = false;
                break;
            }
            case 1220: {
                // While skipInherited is set, this spacing key is ignored entirely.
                if (skipInherited) {
                    shouldSetAttribute = false;
                    break;
                }
                this.applySpaceBefore(paraAttrs, value);
                shouldSetAttribute = true;
                break;
            }
            case 1230: {
                // Recorded for applyContextualSpacing after the loop and not counted here.
                this.properties.keepLines = (Boolean) value;
                shouldSetAttribute = false;
                break;
            }
            case 1240: {
                this.properties.contextualSpacing = ((Boolean) value) ? "ideograph-alpha" : "none";
                shouldSetAttribute = true;
                break;
            }
            case 1410: {
                if (!(Boolean) value) {
                    shouldSetAttribute = false;
                    break;
                }
                this.properties.suppressHyphens = "no-limit";
                shouldSetAttribute = true;
                break;
            }
            case 1650: {
                this.applyLineHeight(paraAttrs, value);
                shouldSetAttribute = true;
                break;
            }
            default: {
                shouldSetAttribute = false;
                break;
            }
        }
        return shouldSetAttribute;
    }

    /**
     * Returns false for null. Otherwise the paragraph must sit under a Shape or inside a frame,
     * and its format's zzWL4() must equal 2.
     */
    private static boolean isFloatingParagraph(Paragraph paragraph) {
        return paragraph != null && (paragraph.zzWrx() instanceof Shape || WriterContext.isInsideFrame(paragraph)) && paragraph.getParagraphFormat() != null && paragraph.getParagraphFormat().zzWL4() == 2;
    }

    /**
     * Runs only when keepNext is true and the top value is not already Integer.MIN_VALUE. A
     * paragraph whose zzd5() is null gets Integer.MIN_VALUE and one count taken back; any other
     * paragraph, and any style, gets 280.
     */
    private void applySpaceAfter(ParaAttrs paraAttrs) {
        if (this.properties.keepNext && this.properties.getTopValue() != Integer.MIN_VALUE) {
            Paragraph paragraph;
            if ((paragraph = ObjectUtil.safeCast(paraAttrs, Paragraph.class)) != null && paragraph.zzd5() == null) {
                this.properties.setTopValue(Integer.MIN_VALUE);
                --this.properties.leftIndent;
            } else {
                this.properties.setTopValue(280);
            }
        }
    }

    /**
     * Mirrors applySpaceAfter for the bottom value, using keepLines and zzWbz() instead.
     */
    private void applyContextualSpacing(ParaAttrs paraAttrs) {
        if (this.properties.keepLines && this.properties.getBottomValue() != Integer.MIN_VALUE) {
            Paragraph paragraph;
            if ((paragraph = ObjectUtil.safeCast(paraAttrs, Paragraph.class)) != null && paragraph.zzWbz() == null) {
                this.properties.setBottomValue(Integer.MIN_VALUE);
                --this.properties.leftIndent;
            } else {
                this.properties.setBottomValue(280);
            }
        }
    }

    /**
     * Returns null for anything other than a Paragraph or a Style.
     */
    private static ParagraphFormat getParagraphFormat2(ParaAttrs paraAttrs) {
        if (paraAttrs instanceof Paragraph) {
            return ObjectUtil.safeCast(paraAttrs, Paragraph.class).getParagraphFormat();
        }
        if (paraAttrs instanceof Style) {
            return ObjectUtil.safeCast(paraAttrs, Style.class).getParagraphFormat();
        }
        return null;
    }

    /**
     * The Ref lets one helper fill either keep field. When no value is written, the count is
     * lowered to cancel the increment applyAttribute will add for this key.
     */
    private void applyKeepFlag(Object attrValue, boolean isNormalStyle, Ref<String> applyProperty) {
        if ((Boolean) attrValue && !isNormalStyle) {
            applyProperty.set("always");
        } else {
            --this.properties.leftIndent;
        }
    }

    /**
     * The count is always lowered because tab stops are written later by writeTabStops, not by the
     * properties element. A null or empty collection leaves any earlier stored stops in place.
     */
    private void applyTabStops(Object attrValue) {
        if (attrValue != null && ((TabStopCollection) attrValue).getCount() != 0) {
            this.properties.tabStops = (TabStopCollection) attrValue;
        }
        --this.properties.leftIndent;
    }

    private void applyLineHeight(ParaAttrs paraAttrs, Object attrValue) {
        IntPairAttr heightAttr = (IntPairAttr) attrValue;
        // lineRule is stored even when the value is not formatted, so the choice of attribute name
        // in writeLineHeight still follows it.
        this.properties.lineRule = heightAttr.getMinor();
        Paragraph paragraph = ObjectUtil.safeCast(paraAttrs, Paragraph.class);
        Style style = ObjectUtil.safeCast(paraAttrs, Style.class);
        boolean lineSpacingAuto;
        // The value is skipped for a paragraph with direct attribute 1330 set, and for input that
        // is neither a paragraph nor a style.
        if (!(lineSpacingAuto = paragraph != null && paragraph.zzWQN().isAttrSet(1330)) && (paragraph != null || style != null)) {
            this.properties.listId = this.formatLineSpacing(heightAttr);
        } else {
            --this.properties.leftIndent;
        }
    }

    private void applyFirstLineIndent(ParaAttrs paraAttrs, Object attrValue) {
        Paragraph paragraph;
        // listItemExists is true only for a non-heading paragraph that has a direct 1170 value.
        boolean listItemExists = (paragraph = ObjectUtil.safeCast(paraAttrs, Paragraph.class)) != null && paragraph.zzWQN().getDirectAttr(1170) != null && !paragraph.getParagraphFormat().isHeading();
        // The only skipped case is a list-item paragraph with a negative value and no direct
        // non-heading 1170. An inherited -360 on a list item is dropped, while the same value set
        // directly is written.
        if (paragraph == null || (Integer) attrValue >= 0 || !paragraph.isListItem() || listItemExists) {
            this.properties.fontFamily = this.context.formatLength((Integer) attrValue);
        } else {
            --this.properties.leftIndent;
        }
    }

    private void applyIndent(ParaAttrs paraAttrs, Object attrValue, int attrKey) {
        Paragraph paragraph;
        // When isAttributeOverridden says the value applies, it is stored and a cell paragraph
        // flags the context; otherwise the count is taken back.
        if (isAttributeOverridden(paragraph = ObjectUtil.safeCast(paraAttrs, Paragraph.class), attrKey)) {
            this.setIndent(attrKey, (Integer) attrValue);
            this.flagCellContent(paraAttrs);
        } else {
            --this.properties.leftIndent;
        }
    }

    /**
     * Key 1160 sets the left value and 1150 the right value. Any other key throws, and
     * applyLayoutAttribute only passes these two.
     */
    private void setIndent(int attrKey, int attrValue) {
        switch (attrKey) {
            case 1160: {
                this.properties.setLeftValue(attrValue);
                break;
            }
            case 1150: {
                this.properties.setRightValue(attrValue);
                break;
            }
            default: {
                throw new IllegalStateException(StringUtil.format("Invalid indent key '{0}'.", attrKey));
            }
        }
    }

    /**
     * A direct 1160 value wins. A Paragraph in a Document whose original load format is 60 reads
     * 1160 through zzXRw(0).zzZ2q with a fallback of 0. Anything else uses the inherited value, or
     * 0 when there is none.
     */
    private static int getIndent(ParaAttrs paraAttrs) {
        Object indent;
        if ((indent = paraAttrs.getDirectParaAttr(1160)) != null) {
            return (Integer) indent;
        }
        Paragraph paragraph;
        Document document;
        boolean frameProtoypeParagraph = (paragraph = ObjectUtil.safeCast(paraAttrs, Paragraph.class)) != null && (document = ObjectUtil.safeCast(paragraph.getDocument(), Document.class)) != null && document.getOriginalLoadFormat() == 60;
        if (frameProtoypeParagraph) {
            indent = paragraph.zzXRw(0).zzZ2q(1160, 0);
            if (indent != null) {
                return (Integer) indent;
            }
            return 0;
        }
        if ((indent = paraAttrs.fetchInheritedParaAttr(1160)) != null) {
            return (Integer) indent;
        }
        return 0;
    }

    private static boolean isAttributeOverridden(Paragraph paragraph, int attrKey) {
        // Set when the paragraph itself has a direct value for the key and is not a heading.
        boolean headingIndentSaved = paragraph != null && paragraph.zzWQN().getDirectAttr(attrKey) != null && !paragraph.getParagraphFormat().isHeading();
        if (paragraph != null && paragraph.isListItem()) {
            Paragraph listParagraph;
            // For a list item, a direct value on the paragraph returned by zzZLP(false) blocks
            // this one, unless the paragraph has its own direct non-heading value. Any
            // non-Paragraph always gets true.
            boolean attrOverridden = (listParagraph = paragraph.zzZLP(false)).zzWQN().getDirectAttr(attrKey) != null && !headingIndentSaved;
            if (attrOverridden) {
                return false;
            }
        }
        return true;
    }

    private void applyLineNumbering(Object attrValue) {
        // A false value stores "true" in the field written as text:number-lines. A true value
        // stores "false" only when the first section's direct 2120 is nonzero; otherwise the count
        // is taken back.
        if (!(Boolean) attrValue) {
            this.properties.rightIndent = "true";
        } else {
            PropertyCollection propertyCollection;
            Object lineStartParagraphToSkip;
            if ((lineStartParagraphToSkip = (propertyCollection = this.context.getDocument().getFirstSection().zzWRH()).getDirectAttr(2120)) != null && (Integer) lineStartParagraphToSkip != 0) {
                this.properties.rightIndent = "false";
            } else {
                --this.properties.leftIndent;
            }
        }
    }

    /**
     * The first paragraph, or one whose previous node is not a Paragraph, always takes the value.
     * Otherwise it is dropped when the previous paragraph's 1200 value is already at least as
     * large; a previous value of 240 drops 200 but lets 300 through. When the previous paragraph
     * has its auto flag set, its value counts as 280.
     */
    private void applySpaceBefore(ParaAttrs paraAttrs, Object attrValue) {
        Paragraph paragraph;
        Paragraph previous;
        Object previousSpacing;
        if ((paragraph = ObjectUtil.safeCast(paraAttrs, Paragraph.class)) != null) {
            if ((previous = ObjectUtil.safeCast(paragraph.zzWbz(), Paragraph.class)) == null) {
                this.properties.setBottomValue((Integer) attrValue);
                this.flagCellContent(paragraph);
            } else {
                if ((previousSpacing = previous.zzWQN().get(1200)) != null && previous.zzWQN().getSpaceBeforeAuto()) {
                    previousSpacing = 280;
                }
                if (previousSpacing != null && (Integer) previousSpacing >= (Integer) attrValue) {
                    --this.properties.leftIndent;
                } else {
                    this.properties.setBottomValue((Integer) attrValue);
                    this.flagCellContent(paragraph);
                }
            }
        } else {
            // Styles take the value directly, without any comparison or cell flag.
            this.properties.setBottomValue((Integer) attrValue);
        }
    }

    /**
     * The flag is only ever set to true, and only for paragraphs inside a table cell; nothing here
     * clears it.
     */
    private void flagCellContent(ParaAttrs paraAttrs) {
        Paragraph paragraph;
        if ((paragraph = ObjectUtil.safeCast(paraAttrs, Paragraph.class)) != null) {
            if (paragraph.isInCell()) {
                this.context.setCellContentFlag(true);
            }
        }
    }

    /**
     * Only the first paragraph of its section's body reads the section's line-numbering keys 2180
     * and 2110, and it writes a restart page number when no break flag is set. The line-number
     * start step afterwards applies to any paragraph whose number-lines value is "true", including
     * one set by key 1130.
     */
    private void applySectionNumbering(ParaAttrs paraAttrs) {
        Paragraph paragraph;
        if ((paragraph = ObjectUtil.safeCast(paraAttrs, Paragraph.class)) != null) {
            PropertyCollection propertyCollection;
            Section parentSection = paragraph.getParentSection();
            propertyCollection = parentSection.zzWRH();
            if (paragraph == parentSection.getBody().getFirstParagraph()) {
                Object lineNumberStart = propertyCollection.getDirectAttr(2180);
                Object lineNumberOption = propertyCollection.getDirectAttr(2110);
                if (lineNumberStart != null || lineNumberOption != null) {
                    this.properties.rightIndent = "true";
                }
                if (propertyCollection.getRestartPageNumbering() && !this.pageBreakEnabled && !this.columnBreakEnabled) {
                    this.properties.textDirection = NumberParser.intToString(propertyCollection.getPageStartingNumber());
                    ++this.properties.leftIndent;
                }
            }
            if ("true".equals(this.properties.rightIndent) && !StringUtil2.hasValue(this.properties.firstLineIndent)) {
                Object lineNumberStart = propertyCollection.getDirectAttr(2180);
                // Takes the section's 2180 start value when present, otherwise "1", and is counted
                // once.
                this.properties.firstLineIndent = lineNumberStart != null ? NumberParser.intToString((Integer) lineNumberStart) : "1";
                ++this.properties.leftIndent;
            }
        }
    }

    /**
     * For a paragraph in a table cell, the cell's orientation and vertical alignment are passed
     * along. Any alignment found is stored in styleName, which feeds fo:text-align.
     */
    private void applyAlignment(ParaAttrs paraAttrs, ParagraphFormat paraFormat) {
        int verticalAlignment = 0;
        int headingUseMask = 0;
        Paragraph paragraph = ObjectUtil.safeCast(paraAttrs, Paragraph.class);
        boolean bidi = this.properties.bidi;
        int i = this.properties.frameType;
        if (paragraph != null && paragraph.isInCell()) {
            headingUseMask = paragraph.zzKK().zzWUB().getOrientation();
            verticalAlignment = paragraph.zzKK().zzWUB().getVerticalAlignment();
        }
        String OOXMLAlignment;
        if (StringUtil2.hasValue(OOXMLAlignment = AlignmentConverter.toTextAlign(bidi, i, headingUseMask, verticalAlignment))) {
            this.properties.styleName = OOXMLAlignment;
        }
        // frameType 4 also sets fo:text-align-last to "justify", but only when a paragraph format
        // exists.
        if (paraFormat != null && i == 4) {
            this.properties.outlineLevel = "justify";
        }
        // The count was raised when key 1020 set bidi. It is lowered if no alignment resulted, and
        // raised when an alignment came only from the cell without that key.
        if (!StringUtil2.hasValue(this.properties.styleName) && bidi) {
            --this.properties.leftIndent;
        }
        if (StringUtil2.hasValue(this.properties.styleName) && !bidi) {
            ++this.properties.leftIndent;
        }
        this.applyMathAlignment(paraAttrs);
    }

    /**
     * Applies only when no alignment was found and the paragraph's first type-35 child is an
     * OfficeMath. The default is center, and the math attribute 15010 switches it to left for 3 or
     * right for 4; the count is raised in every such case.
     */
    private void applyMathAlignment(ParaAttrs paraAttrs) {
        Paragraph paragraph = ObjectUtil.safeCast(paraAttrs, Paragraph.class);
        if (!StringUtil2.hasValue(this.properties.styleName) && paragraph != null) {
            OfficeMath math;
            if ((math = (OfficeMath) paragraph.getChild(35, 0, false)) == null) {
                return;
            }
            this.properties.styleName = "center";
            Object alignmentResult;
            if ((alignmentResult = math.zzYG8().getDirectAttr(15010)) != null) {
                int mathAlignment;
                if ((mathAlignment = (Integer) alignmentResult) == 3) {
                    this.properties.styleName = "left";
                }
                if (mathAlignment == 4) {
                    this.properties.styleName = "right";
                }
            }
            ++this.properties.leftIndent;
        }
    }

    /**
     * When the context requires default paragraph attributes, the result is a deepClone of the
     * document's default set with the given attributes copied into it. Otherwise the given set is
     * returned unchanged.
     */
    private InheritableAttributes resolveParagraphAttributes(ParaAttrs paraAttrs, InheritableAttributes inheritable, boolean skipInherited) {
        InheritableAttributes resolved = inheritable;
        if (WriterContext.needsDefaultParagraphAttrs(paraAttrs, skipInherited)) {
            ParagraphAttributeSet styleFormat;
            resolved = (styleFormat = this.context.getDocument().getStyles().zzZUZ()).deepClone();
            inheritable.copyAllAttrsTo(resolved);
        }
        return resolved;
    }

    final void setColumnBreakEnabled(boolean value) {
        this.columnBreakEnabled = value;
    }

    final void setPageBreakEnabled(boolean value) {
        this.pageBreakEnabled = value;
    }

    /**
     * Rule 2 writes a percentage of 240; a major value of 360 gives 360 / 240 * 100 = "150%", and
     * 276 gives "115%". Every other rule writes the major value as a length.
     */
    private String formatLineSpacing(IntPairAttr lineSpacing) {
        if (lineSpacing.getMinor() == 2) {
            int value;
            return StringUtil.format("{0}%", NumberParser.numberToString(MathUtil.round((double) (value = lineSpacing.getMajor()) / 240.0 * 100.0)));
        }
        return this.context.formatLength(lineSpacing.getMajor());
    }
}
