/*
 * Supplies static helpers used while writing a field's result into a document. beginFieldBuilder
 * and applyFieldStyle place a DocumentBuilder at the field end and shape the paragraph it writes.
 * applyDocumentRunDefaults and updateRunFormatting set fonts and left tab stops on runs. Tab
 * positions come from measured text width combined with the indents and tab stops of the style
 * chosen for a level, up to level 9. addColumnTabStop adds a right-aligned stop at the column
 * edge, and loadLinkedDocument opens the document named by a link field.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class FieldConverter {
    /**
     * Fixed list of fourteen identifiers passed to applyStyleIds in applyFieldStyle. It selects
     * which of the field paragraph's properties are carried over to the styled paragraph.
     */
    private static int[] styleIds;

    static {
        int[] array = new int[14];

        array[0] = 1292;
        array[1] = 1302;
        array[2] = 1340;
        array[3] = 1310;
        array[4] = 1430;
        array[5] = 1520;
        array[6] = 1500;
        array[7] = 1490;
        array[8] = 1330;
        array[9] = 1320;
        array[10] = 1290;
        array[11] = 1300;
        array[12] = 1480;
        array[13] = 1660;

        styleIds = array;
    }

    /**
     * Returns a builder placed at the field end. For the two insertable types a paragraph break is
     * written first, unless the field start is hidden. A type other than 13, 8 or 73 makes
     * isInsertableField throw, so callers must pass only those.
     */
    static DocumentBuilder beginFieldBuilder(Field field) {
        DocumentBuilder builder = new DocumentBuilder(field.getStart().getOwnerDocument());

        if (com.belvovio.signature.internal.layout5.FieldConverter.isInsertableField(field) && !field.getStart().isHidden()) {
            // When separator and end sit under different parents, the break goes in the
            // separator's paragraph instead of at the end node.
            if (field.getSeparator().getParentNode() != field.getEnd().getParentNode())
                builder.moveTo(field.getSeparator().getParentParagraph());
            else
                builder.moveTo(field.getEnd());

            builder.writeln();
        }

        // Moving back to the end after writeln gives the same returned position whichever branch
        // ran.
        builder.moveTo(field.getEnd());
        return builder;
    }

    /**
     * Types 13 and 8 give true and 73 gives false. Any other type throws IllegalArgumentException,
     * which also aborts beginFieldBuilder.
     */
    private static boolean isInsertableField(Field field) {
        switch (field.getType()) {
            case 13:
            case 8:
                return true;
            case 73:
                return false;
            default:
                throw new IllegalArgumentException();
        }
    }

    /// <summary>
    /// Apply specified style to the current paragraph.
    /// </summary>
    /// <param name="field">Field to apply style.</param>
    /// <param name="builder">Dom builder.</param>
    /// <param name="styleId">Style id to be applied.</param>
    static void applyFieldStyle(Field field, DocumentBuilder builder, int styleId) {
        // Copy a few needed formatting properties from the field paragraph, ignoring others.
        builder.moveTo(field.getEnd());
        // The paragraph created here is the one that receives the style; the cursor then moves to
        // its paragraph end.
        builder.writeln();
        builder.moveTo(builder.getCurrentParagraph().getParagraphEnd());
        // The field start's paragraph properties are held here and become the source for the
        // selective copy at the end.
        ParagraphProperties paraProps = (ParagraphProperties) field.getStart().getParentParagraph().getParaAttrHolder().getValue();
        boolean bidi = builder.getDocument().getFieldOptions().isBidiTextSupportedOnUpdate();
        // Bidi is captured before clearFormatting wipes it. It is restored only when the
        // document's field options allow bidi text on update, so otherwise the paragraph ends up
        // without it.
        boolean saveRTL = bidi && builder.getParagraphFormat().getBidi();
        builder.getParagraphFormat().clearFormatting();
        builder.getParagraphFormat().setStyleIdentifier(styleId);
        if (saveRTL)
            builder.getParagraphFormat().setBidi(true);

        // The same capture and restore is applied to the paragraph mark font.
        boolean markVal = bidi && builder.getCurrentParagraph().getParagraphBreakFont().getBidi();

        builder.getCurrentParagraph().getParagraphBreakFont().clearFormatting();
        if (markVal)
            builder.getCurrentParagraph().getParagraphBreakFont().setBidi(true);

        // Only the identifiers in styleIds are copied from the field paragraph, so its other
        // direct formatting is not carried into the new paragraph.
        paraProps.applyStyleIds(builder.getCurrentParagraph().getParaAttrHolder(), styleIds);
    }

    /**
     * Writes default fonts, a size value of 22 and one further attribute into attrs. With a theme
     * present the font keys point at theme fonts, otherwise at named fonts. Keys 270, 235 and 350
     * are set only when bidi text is supported on update.
     */
    static void applyDocumentRunDefaults(Document document, RunAttributes attrs) {
        boolean bidiSupported = document.getFieldOptions().isBidiTextSupportedOnUpdate();

        if (document.getThemeRaw() != null) {
            attrs.setRunAttr(230, FontValue.ofThemeFont(131076));
            attrs.setRunAttr(240, FontValue.ofThemeFont(131076));

            if (bidiSupported) {
                attrs.setRunAttr(270, FontValue.ofThemeFont(131074));
                attrs.setRunAttr(235, FontValue.ofThemeFont(131075));
            }
        } else {
            attrs.setRunAttr(230, FontValue.ofName("Calibri"));
            attrs.setRunAttr(240, FontValue.ofName("Calibri"));
            if (bidiSupported) {
                attrs.setRunAttr(270, FontValue.ofName("Arial"));
                attrs.setRunAttr(235, FontValue.ofName("Calibri"));
            }
        }

        attrs.setRunAttr(190, 22);
        if (bidiSupported)
            attrs.setRunAttr(350, 22);

        attrs.setRunAttr(440, AttributeValue.attributeKey);
    }

    /**
     * Adds a right-aligned stop at the end of the column to the builder's current paragraph. The
     * paragraph argument only supplies the leader to copy.
     */
    static void addColumnTabStop(DocumentBuilder builder, Paragraph paragraph) {
        // isInTable is true only for nested tables, so paragraphs in a top-level table still get a
        // stop.
        if (isInTable(builder.getCurrentParagraph()))
            return;

        // If a trailing right-aligned stop is already present nothing is added, so repeated calls
        // do not stack stops.
        if (getRightTabStop(builder.getCurrentParagraph()) != null) {
            return;
        }

        Section section = builder.getCurrentSection();
        int columnCount = section.getColumns().getColumnsCount();
        double pageWidth = section.getPageSetup().getContentWidth();
        double pos = pageWidth;
        // Column spacing is divided by 20 before use. Example: content width 468, two columns and
        // spacing 720 give (468 - 36) / 2 = 216, and the stop goes at 215.5.
        if (columnCount > 1) {
            int gap = section.getColumns().getColumnSpacing();
            pos = (pageWidth - gap / 20.0 * (columnCount - 1)) / columnCount;
        }
        TabStop existingStop = getRightTabStop(paragraph);
        // Alignment 2 is the value getRightTabStop tests for. The leader stays 1 unless the given
        // paragraph already ends with such a stop.
        int alignment = 2;
        int leader = 1;
        if (existingStop != null) {
            leader = existingStop.getLeader();
        }

        addTabStop(builder.getCurrentParagraph(), pos - 0.5, alignment, leader);
    }

    private static boolean isInTable(Paragraph paragraph) {
        Table table = paragraph.getParentTable();
        if (table == null)
            return false;

        return table.isNested();
    }

    /**
     * Returns the last tab stop of the paragraph's attributes only when its alignment is 2. A null
     * paragraph, a missing collection, no stops or a different last alignment all give null.
     */
    private static TabStop getRightTabStop(Paragraph paragraph) {
        if (paragraph == null)
            return null;

        ParagraphProperties paraProps = paragraph.getParaAttrs(0);
        TabStopCollection tabs = paraProps.getTabStops();
        if (tabs == null)
            return null;

        if (tabs.getCount() == 0)
            return null;

        if (tabs.get(tabs.getCount()-1).getAlignment() != 2) {
            return null;
        }

        return tabs.get(tabs.getCount()-1);
    }

    /// <summary>
    /// Add tab stop.
    /// </summary>
    /// <param name="paragraph">Paragraph to apply tabstop.</param>
    /// <param name="position">Tab stop position.</param>
    /// <param name="alignment">Tab stop align.</param>
    /// <param name="leader">Tab leader.</param>
    private static void addTabStop(Paragraph paragraph, double position, int alignment, int leader) {
        // Checks the paragraph style's own tab stops at the exact position. The stop is added only
        // when the style has none there or has a clear stop, so a stop the style already supplies
        // is not repeated as direct formatting.
        ParagraphFormat paraFormat = paragraph.getParagraphFormat();
        TabStop existingStop = paraFormat.getStyle().getParagraphFormat().getTabStops().get(position);
        if ((existingStop == null) || existingStop.isClear())
            paraFormat.getTabStops().add(position, alignment, leader);
    }

    /**
     * The run is appended at the end of the current paragraph, not at the builder cursor, and
     * starts with no text.
     */
    static Node appendNewRun(DocumentBuilder builder) {
        Run s = new Run(builder.getDocument());
        builder.getCurrentParagraph().appendChild(s);
        return s;
    }

    /// <summary>
    /// Gets class of first char of <paramref name="s"/>.
    /// </summary>
    /// <param name="s">Input string.</param>
    static int getFirstCharClass(String s) {
        // Null yields -1 and an empty string -2; only a non-empty string reaches
        // ListUtil.charClass.
        if (s == null)
            return -1;
        if (s.length() == 0)
            return -2;
        return ListUtil.charClass(s.charAt(0));
    }

    /// <summary>
    /// Apply local formatting for specified run.
    /// </summary>
    /// <param name="run">Applied run</param>
    /// <param name="styleId">Style id for formatting</param>
    static void updateRunFormatting(Run run, int styleId, boolean replacePageNumbers) {
        String text = StringUtil.normalizeTabs(run.getText(), ControlChar.TAB);
        // The text that gets measured is extracted from the range that starts at the paragraph's
        // first child and ends at this run.
        NodeRange3 range = new NodeRange3(run.getParentParagraph().getFirstChild(), true, run, false);
        text = TextExtractor2.extractText(range, true);
        double tabStopPos = measureTextPosition(run.getOwnerDocument(), run.getFont(), text, styleId, replacePageNumbers);
        // A sentinel result means there is no usable position, so no stop is added; the run
        // defaults below are applied either way.
        if (!MathUtils.isSentinel(tabStopPos))
            addTabStop(run.getParentParagraph(), tabStopPos, 0, 0);

        applyDocumentRunDefaults(run.getOwnerDocument(), run);
    }

    /// <summary>
    /// Measure text possition in TOC
    /// </summary>
    /// <param name="doc">Document to be measured.</param>
    /// <param name="font">Text font.</param>
    /// <param name="text">Measured text.</param>
    /// <param name="styleId">Style to define text indents.</param>
    private static double measureTextPosition(Document doc, Font font, String text, int styleId, boolean replacePageNumbers) {
        // Width is measured with the run font's name, size and style flags through the layout
        // engine's metrics.
        FontMetrics2 fontMetrics = doc.getLayoutEngine().getFontMetrics(font.getName(), (float)font.getSize(), font.getStyleFlags());
        double textWidth = fontMetrics.measureString(text);
        ParagraphFormat format = getParagraphFormatForLevel(styleId, doc, replacePageNumbers);
        double indent = format.getFirstLineIndent();
        // The text ends at left indent plus first-line indent plus width. Example: left 22,
        // first-line -11 and width 30 give 41.
        double pos = format.getLeftIndent() + indent + textWidth;
        double tabPos = findNextTabPosition(styleId, pos, doc, replacePageNumbers);
        // With no suitable tab stop after the text, the search moves 11 further on and looks at
        // the indents of this and deeper levels instead.
        if (MathUtils.isSentinel(tabPos))
            tabPos = findIndentPosition(styleId, pos + 11.0, doc);

        // With a hanging indent, a position at or before the hanging distance is rejected and the
        // sentinel (the lowest double) is returned. Example: first-line -11 with tabPos 10 gives
        // the sentinel.
        if (indent < 0.0 && (tabPos < -indent || MathUtils.nearlyEquals(tabPos, -indent)))
            return -1.7976931348623157E308;

        return tabPos;
    }

    /// <summary>
    /// Find nearest tab stop in the given style TOC.
    /// </summary>
    /// <param name="styleId">Style to define text indents.</param>
    /// <param name="pos">Current text position.</param>
    /// <param name="doc">Document to be measured.</param>
    private static double findNextTabPosition(int styleId, double pos, Document doc, boolean replacePageNumbers) {
        // The hanging gap is leftIndent - pos when the first-line indent is negative. Only the
        // first stop after pos counts, and only if it is left-aligned (0); the nearer of that stop
        // and a positive gap wins. Example: left 36, hanging indent, pos 20 and a stop at 72 give
        // a gap of 16, smaller than 52, so 36 is returned.
        ParagraphFormat format = getParagraphFormatForLevel(styleId, doc, replacePageNumbers);
        double hangingIndent = format.getFirstLineIndent();
        double leftIndent = format.getLeftIndent();
        double tabPos = hangingIndent < 0.0 ? leftIndent - pos : 0.0;
        TabStopCollection tabStops = format.getTabStops();
        TabStop tabStop = tabStops.after(pos);
        if (tabStop != null && tabStop.getAlignment() == 0) {
            double nextPos = tabStop.getPosition();
            double delta2 = nextPos - pos;
            if (tabPos > 0.0 && tabPos < delta2)
                delta2 = tabPos;
            if (delta2 > 0.0)
                return pos + delta2;
        }
        // No stop after pos, a stop that is not left-aligned, or a distance that is not positive
        // all give the sentinel.
        return -1.7976931348623157E308;
    }

    /// <summary>
    /// Find the next indent position after the given one, looking at deeper levels up to 9.
    /// </summary>
    private static double findIndentPosition(int styleId, double pos, Document doc) {
        // Walks levels from styleId up to 9. It returns this level's left indent when the level
        // has a hanging indent and that indent lies beyond _pos, otherwise the next level's left
        // indent when that lies beyond _pos. At level 9 with neither, _pos itself is returned.
        // Styles are looked up with replacePageNumbers false whatever the caller used.
        int _styleId = styleId;
        double _pos = pos;
        do {
            ParagraphFormat format = getParagraphFormatForLevel(_styleId, doc, false);
            double hangingIndent = format.getFirstLineIndent();
            double leftIndent1 = format.getLeftIndent();
            double tabPos1 = hangingIndent < 0.0 ? leftIndent1 - _pos : 0.0;
            double delta1 = 0.0;
            if (tabPos1 > 0.0)
                delta1 = tabPos1;
            if (delta1 > 0.0)
                return _pos + delta1;
            ParagraphFormat nextFormat;
            if (_styleId < 9 && (leftIndent1 = (nextFormat = getParagraphFormatForLevel(_styleId + 1, doc, false)).getLeftIndent()) - _pos > 0.0)
                return leftIndent1;
            if (_styleId < 9) {
                _styleId++;
                continue;
            } else {
                return _pos;
            }
        } while (true);
    }

    /// <summary>
    /// Get paragraph format from style.
    /// </summary>
    /// <param name="styleId">Taget style id.</param>
    /// <param name="doc">Target document.</param>
    private static ParagraphFormat getParagraphFormatForLevel(int styleId, Document doc, boolean replacePageNumbers) {
        // Maps the level to a style identifier. When the document defines that style, its built
        // paragraph attributes are used as they are.
        int styleIdLocal = FieldToc.getStyleIdForLevel(styleId, replacePageNumbers);
        Style style = doc.getStyles().findByIdentifier(styleIdLocal, false);
        if (style != null) {
            ParagraphProperties paraProps = style.buildParagraphAttributes(0);
            return new ParagraphFormat(paraProps, doc.getStyles());
        }

        // Otherwise the attributes held for that identifier in the styles collection are used, and
        // the left indent is forced to (level - 1) * 11, the same step measureTextPosition adds.
        // Level 3 gives 22.
        AttrCollection attrs = (AttrCollection) doc.getStyles().getStylesCollection().getByStyleIdentifier(styleIdLocal).getParagraphAttributes().getValue();
        ParagraphFormat resultildation = new ParagraphFormat(attrs, doc.getStyles());
        resultildation.setLeftIndent((double)(styleId - 1) * 11.0);
        return resultildation;
    }

    /// <summary>
    /// Loads linked document specified in link field.
    /// </summary>
    /// <param name="field">Field, containing name of linked document</param>
    /// <returns>Linked document</returns>
    static Document loadLinkedDocument(FieldRD field) throws Exception {
        // A null or empty resolved path yields null without opening anything.
        String srcName = resolveSourcePath(field);
        if (StringUtil.isNullOrEmpty(srcName))
            return null;

        // Input is opened through the document's resource loading callback. The finally block
        // closes it whether or not the Document constructor throws, and a null input gives null.
        XmlInput input = FieldTypes.openInput(srcName, field.getStart().getDocument().getResourceLoadingCallback());
        try {
            if (input != null)
                return new Document(input, null, false);

            return null;
        } finally {
            if (input != null)
                input.close();

        }
    }

    /// <summary>
    /// Resolves path to linked document
    /// </summary>
    /// <param name="field">Link field</param>
    /// <returns>Resolved path</returns>
    private static String resolveSourcePath(FieldRD field) throws Exception {
        // A relative path is joined to the directory of the owning document's original file name,
        // but only when that name is known; otherwise the file name is returned unchanged.
        String fileName = field.getFileName();
        if (StringUtil.isNullOrEmpty(fileName))
            return null;

        Document doc = field.getStart().getOwnerDocument();
        if (field.isPathRelative() && !StringUtil.isNullOrEmpty(doc.getOriginalFileName()))
            fileName = ExtensionMapper.combinePath(ExtensionMapper.getDirectory(doc.getOriginalFileName()), fileName);

        return fileName;
    }
}
