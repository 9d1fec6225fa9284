/*
 * Turns field start, separator and end nodes of a Word document tree into OpenDocument text
 * elements as a visitor walks the tree in document order. visitFieldStart reads the instruction
 * text into fieldCode and then either writes style definitions (style pass) or dispatches by field
 * type to a writer that opens an element or span, often leaving it open. visitFieldSeparator may
 * write the result text, and visitFieldEnd closes what the start opened. The context's field
 * depth, suppress-text flag and merge, variable-set, block and page-ref flags are shared across
 * these calls. So are this instance's fieldCode, switches, refName and field, which is why a
 * field's end must be visited after its own start.
 */
package com.belvovio.signature.internal.c.a.w;

import com.belvovio.signature.internal.document.layout.internal.CodePageInfo;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.c.a.w.ref.Ref;

import java.util.ArrayList;

/**
 * Renders Word field nodes — bookmarks, hyperlinks, and tables of
 * contents — as ODT elements.
 */
final class OdfFieldWriter {
    /**
     * Shared export state: the XML writer, the nesting depth of counted fields, text suppression
     * and the various in-field flags that start, separator and end handlers set and clear in
     * pairs.
     */
    private WriterContext context;
    private StyleNameGenerator styleNames;
    private OdfStyleWriter styleWriter;
    private FrameTracker frameTracker;
    private AutomaticStyleWriter autoStyleWriter;

    /**
     * Set when a start is dispatched or styled; canCloseField reads it at the end so that text
     * output is turned back on when no field is active.
     */
    private boolean fieldActive;
    /**
     * Compared with a REF field's bookmark name so that a REF right after a variable-set of the
     * same name is not written as a bookmark-ref.
     */
    private String refName; // name written by the last <text:variable-set>
    /**
     * True while a REF or PAGEREF has been suppressed by writeBookmarkRef; the separator and end
     * then skip its text and closing tag.
     */
    private boolean refBookmarkWritten;
    /**
     * Starts as true and is recomputed for each top-level start; false makes shouldSkipField skip
     * non-block fields and makes isInlineFieldType return false.
     */
    private boolean endInParagraph;
    /**
     * Reset to empty for every top-level field by parseFieldCode and filled only for type 59; a
     * non-empty value is written as a run before the database element.
     */
    private String prefixSwitch; // \b switch (used for MERGEFIELD)
    /**
     * A non-empty value is written as a run after the field's closing elements in
     * writeFieldEndElements.
     */
    private String suffixSwitch; // \f switch (used with MERGEFIELD)
    /**
     * Concatenated instruction text of the current top-level field; nested starts do not replace
     * it, so the end handlers still see the outer field's code.
     */
    private String fieldCode;
    private ShapeStyleWriter shapeStyleWriter;
    /**
     * Captured on every start, nested ones included; read by writeDateValue and writeUserFieldGet.
     */
    private Field field;

    /**
     * Index 0 and index 1 pick the paragraph-count and character-count elements for a lowercased
     * DOCPROPERTY name; any other name becomes a user-defined field.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable(
            "paragraphs", "characterswithspaces"
    );

    OdfFieldWriter(WriterContext context, StyleNameGenerator styleNames, OdfStyleWriter styleWriter,
                   FrameTracker frameTracker, AutomaticStyleWriter autoStyleWriter, ShapeStyleWriter shapeStyleWriter) {
        this.context = context;
        this.styleNames = styleNames;
        this.styleWriter = styleWriter;
        this.frameTracker = frameTracker;
        this.autoStyleWriter = autoStyleWriter;
        this.shapeStyleWriter = shapeStyleWriter;
        // True until the first top-level start recomputes it, so isInlineFieldType works before
        // any start is seen.
        this.endInParagraph = true;
    }

    /**
     * Returns 1 for a start inside an already counted field, after only adjusting depth, and 0
     * after a top-level start has been handled or skipped.
     */
    final int visitFieldStart(FieldChar fieldStart) throws Exception {
        // Instruction runs follow the start, so text stays off until the separator or a closeable
        // end turns it back on.
        context.setSuppressText(true);

        field = fieldStart.getField();
        // Type 4 marks the field active even when the start is nested and returns early below.
        if (fieldStart.getFieldType() == 4) {
            fieldActive = true;
        }

        // Inside another counted field, only the depth changes; the matching end then sees depth
        // above 1 and undoes exactly this increment.
        if (context.getFieldDepth() > 0) {
            if (shouldCountField(fieldStart))
                context.setFieldDepth(context.getFieldDepth() + 1);
            return 1;
        }

        // Must run before shouldSkipField, which reads endInParagraph.
        endInParagraph = hasEndInParagraph(fieldStart);
        if (shouldSkipField(fieldStart)) {
            // Skipped starts are still recorded so that the node counts as visited.
            context.recordNode(fieldStart, null);
            return 0;
        }

        // Both flags are cleared again by visitFieldEnd for the same field type.
        if (fieldStart.getFieldType() == 59)
            context.setInMergeField(true);
        if (fieldStart.getFieldType() == 6)
            context.setInVariableSet(true);

        Paragraph paragraph = fieldStart.getParentParagraph();
        // Fields are exported only when the paragraph passes zzZJ or paragraph filtering is off;
        // otherwise the start is only recorded and counted.
        if (paragraph.zzZJ() || !context.isFilteringParagraphs()) {
            if (TextEscaper.isBlockField(fieldStart))
                context.setInBlockField(true);

            // Both passes read fieldCode and the merge switches, so parsing comes before either
            // branch.
            parseFieldCode(fieldStart);

            // The style pass writes only style definitions; export mode 5 writes no field elements
            // at all.
            if (context.isStylePass())
                writeFieldContent(fieldStart);
            else if (context.getExportMode() != 5) {
                // beginNode and endNode bracket the element so the automatic-style writer can
                // attach styles to it.
                autoStyleWriter.beginNode(fieldStart);
                writeFieldByType(fieldStart);
                autoStyleWriter.endNode(fieldStart);
            }
        }

        context.recordNode(fieldStart, null);
        // Hyperlink and block fields are not counted, which matches the decrement condition in
        // visitFieldEnd.
        if (shouldCountField(fieldStart))
            context.setFieldDepth(context.getFieldDepth() + 1);

        return 0;
    }

    /**
     * Writers for specific types open elements that the end handler closes; the default branch
     * opens a bare span for types outside isSimpleFieldType, and shouldWriteEndElement closes that
     * span at the end.
     */
    private void writeFieldByType(FieldChar fieldStart) throws Exception {
        fieldActive = true;

        // Types recognized by the try-writers are complete here and never reach the switch.
        if (tryWriteSimpleField(fieldStart)) {
            return;
        }

        switch (fieldStart.getFieldType()) {
            case 3:
            case 37:
                writeBookmarkRef(fieldStart);
                break;

            case 4:
                writeIndexMark();
                break;

            case 6:
                writeVariableSet();
                break;

            case 8:
            case 13:
                writeTocField(fieldStart);
                break;

            case 12:
                writeSequenceField();
                break;

            case 29:
                writeFileNameField();
                break;

            case 30:
                writeTemplateNameField();
                break;

            case 33:
                writePageNumber();
                break;

            case 64:
                writeUserFieldGet();
                break;

            case 84:
                writeFieldAdvance();
                break;

            case 85:
                writeDocPropertyField();
                break;

            case 88:
                writeHyperlink();
                break;

            default:
                reportUnsupportedField(fieldStart);
                // Unsupported types leave the field inactive, so canCloseField can re-enable text
                // at their end.
                fieldActive = false;
                if (!isSimpleFieldType(fieldStart.getFieldType())) {
                    frameTracker.openSpan();
                }
                break;
        }
    }

    private boolean tryWriteSimpleField(FieldChar fieldStart) {
        // Evaluated left to right; the first writer that recognizes the type writes its element
        // and stops the chain.
        return tryWriteDocPropertyField(fieldStart) || tryWriteDateField(fieldStart) || tryWriteMiscField(fieldStart) || tryWriteStartField(fieldStart) || tryWriteCountField(fieldStart);
    }

    /**
     * Handles form fields; types 70 and 83 pass the start's zzXtj result, and their writers return
     * early when it is null.
     */
    private boolean tryWriteStartField(FieldChar fieldStart) {
        switch (fieldStart.getFieldType()) {
            case 70:
                writeTextInput(((FieldStart) fieldStart).zzXtj());
                return true;
            case 71:
                writeCheckBox(fieldStart);
                return true;
            case 83:
                writeDropDown(((FieldStart) fieldStart).zzXtj());
                return true;
            default:
                return false;
        }
    }

    /**
     * Page and word counts share writeCountElement, which takes its number format from the field
     * code.
     */
    private boolean tryWriteCountField(FieldChar fieldStart) {
        switch (fieldStart.getFieldType()) {
            case 26:
                writeCountElement("text:page-count");
                return true;
            case 27:
                writeCountElement("text:word-count");
                return true;
            default:
                return false;
        }
    }

    /**
     * Type 59 is the merge field handled with the prefix switch; types 41 and 44 write database
     * navigation elements without spans.
     */
    private boolean tryWriteMiscField(FieldChar fieldStart) {
        switch (fieldStart.getFieldType()) {
            case 41:
                writeDatabaseNext();
                return true;
            case 44:
                writeDatabaseRowNumber();
                return true;
            case 59:
                writeDatabaseField();
                return true;
            default:
                return false;
        }
    }

    /**
     * Each date type maps to its own ODF element name; isDateType lists the same five types for
     * the style pass.
     */
    private boolean tryWriteDateField(FieldChar fieldStart) {
        switch (fieldStart.getFieldType()) {
            case 21:
                writeDateValue("text:creation-date");
                return true;
            case 22:
                writeDateValue("text:modification-date");
                return true;
            case 23:
                writeDateValue("text:print-date");
                return true;
            case 31:
                writeDateValue("text:date");
                return true;
            case 32:
                writeDateValue("text:time");
                return true;
            default:
                return false;
        }
    }

    /**
     * The boolean passed to writeSimpleField is true for title, initial creator and creator, which
     * then get no text:fixed attribute; the others get text:fixed="false".
     */
    private boolean tryWriteDocPropertyField(FieldChar fieldStart) {
        switch (fieldStart.getFieldType()) {
            case 15:
                writeSimpleField("text:title", true);
                return true;
            case 16:
                writeSimpleField("text:subject", false);
                return true;
            case 17:
                writeSimpleField("text:initial-creator", true);
                return true;
            case 18:
                writeSimpleField("text:keywords", false);
                return true;
            case 19:
                writeSimpleField("text:description", false);
                return true;
            case 20:
                writeSimpleField("text:creator", true);
                return true;
            case 24:
                writeSimpleField("text:editing-cycles", false);
                return true;
            case 25:
                writeSimpleField("text:editing-duration", false);
                return true;
            case 60:
                writeSimpleField("text:author-name", false);
                return true;
            case 61:
                writeSimpleField("text:author-initials", false);
                return true;
            default:
                return false;
        }
    }

    /**
     * Style-pass counterpart of writeFieldByType: it writes the styles that the content pass will
     * reference, in the same order the content pass draws names.
     */
    private void writeFieldContent(FieldChar fieldStart) {
        if (TextEscaper.isBlockField(fieldStart))
            styleWriter.writeParagraphStyle(fieldStart.getParentParagraph(), false, false);

        // Cleared first and set again only by the branches below that write a style.
        fieldActive = false;

        if (fieldStart.getFieldType() == 59)
            writeBookmarkSwitches(fieldStart);

        if (isDateType(fieldStart.getFieldType())) {
            fieldActive = true;
            // The date format switch becomes a date style; writeDateValue references it only when
            // the same switch is non-empty.
            String format = TextEscaper.getDateFormatSwitch(fieldCode);
            styleWriter.writeDateStyle(format);
        }

        if (fieldStart.getFieldType() == 71) {
            // Check boxes need a graphic frame style, written in the style pass, for the
            // draw:control element.
            writeShapeFrame();
        }

        if (!isSimpleFieldType(fieldStart.getFieldType())) {
            fieldActive = true;
            styleWriter.writeFieldStyle(fieldStart);
        }
    }

    /**
     * Builds a graphic style anchored at the top and names it with getNextFrameName, the same
     * generator writeCheckBox uses for its draw:style-name.
     */
    private void writeShapeFrame() {
        fieldActive = true;
        StyleData frameStyle = new StyleData();
        frameStyle.verticalPosition = "top";
        // usageCount is incremented from its default before the style is handed to the shape style
        // writer.
        frameStyle.usageCount = frameStyle.usageCount + 1;
        shapeStyleWriter.setStyle(frameStyle);
        styleWriter.writeStyleStart(styleNames.getNextFrameName(), "graphic");
        shapeStyleWriter.writeProperties(false);
        context.getWriter().writeEndElement("style:style");
    }

    /**
     * Writes one field style for each non-empty merge switch; with both \b and \f present two
     * styles are written.
     */
    private void writeBookmarkSwitches(FieldChar fieldStart) {
        fieldActive = true;

        if (StringUtil2.isNotEmpty(prefixSwitch))
            styleWriter.writeFieldStyle(fieldStart);

        if (StringUtil2.isNotEmpty(suffixSwitch))
            styleWriter.writeFieldStyle(fieldStart);
    }

    private void writeDocPropertyField() {
        // Example: DOCPROPERTY Paragraphs gives "paragraphs", index 0, and a paragraph-count
        // element; DOCPROPERTY Author is not in the table (index -1) and becomes a user-defined
        // field named Author.
        String name = TextEscaper.getSwitchArgument(fieldCode, "DOCPROPERTY");

        switch (KEYWORDS.indexOf(name.toLowerCase())) {
            case 0:
                writeCountElement("text:paragraph-count");
                break;

            case 1:
                writeCountElement("text:character-count");
                break;

            default:
                writeUserDefined(name);
                break;
        }
    }

    /**
     * Writes a self-closing file-name element inside a span, with the display mode derived from
     * the field code.
     */
    private void writeFileNameField() {
        frameTracker.openSpan();
        context.getWriter().writeStartTagOpen("text:file-name");
        context.getWriter().writeRawAttribute("text:display", TextEscaper.getFileNameDisplay(fieldCode));
        context.getWriter().writeRaw("/>");
        frameTracker.closeSpan();
    }

    /**
     * Warns for types that have no ODT writer; the two lists differ only in the warning text, and
     * a type in neither list produces no warning.
     */
    private void reportUnsupportedField(FieldChar fieldStart) {
        String fieldTypeName = DateFieldKind.getFieldTypeName(fieldStart.getFieldType());
        switch (fieldStart.getFieldType()) {
            case 0:
            case 1:
            case 2:
            case 7:
            case 10:
            case 11:
            case 14:
            case 28:
            case 34:
            case 35:
            case 38:
            case 42:
            case 43:
            case 45:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 56:
            case 57:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 72:
            case 74:
            case 75:
            case 77:
            case 79:
            case 80:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 6301:
            case 6302:
                context.warn(1, StringUtil.format("Export of FieldType.{0} is not supported {1}", fieldTypeName, "by ODT format."));
                break;

            case 5:
            case 9:
            case 36:
            case 39:
            case 40:
            case 46:
            case 47:
            case 55:
            case 58:
            case 73:
            case 78:
            case 81:
            case 87:
            case 89:
            case 95:
            case 1980:
            case 100500:
                context.warn(1, StringUtil.format("Export of FieldType.{0} is not supported {1}", fieldTypeName, "to this format by Aspose.Words."));
                break;
        }
    }

    /**
     * Maps an index entry to an alphabetical-index-mark: one key becomes string-value; two keys
     * become key1 and string-value; with three or more, key1 and key2 take the first two and the
     * rest are rejoined with colons into string-value.
     */
    private void writeIndexMark() {
        OpenDocumentXmlWriter output = context.getWriter();

        String cleanedCode = fieldCode.replace("XE", "");
        // Quotes are removed and spaces trimmed, so XE "Fruit:Apple" becomes Fruit:Apple and
        // splits into key1 Fruit with string-value Apple.
        cleanedCode = StringUtil.trim(cleanedCode.replace("\"", ""), ' ');

        String[] keys = StringUtil.split(cleanedCode, ':');
        int keyCount = keys.length;

        output.writeStartElement("text:alphabetical-index-mark");
        if (keyCount > 0) {
            output.writeAttribute(keyCount == 1 ? "text:string-value" : "text:key1", keys[0]);
            if (keyCount > 1) {
                output.writeAttribute(keyCount == 2 ? "text:string-value" : "text:key2", keys[1]);
                if (keyCount > 2) {
                    String value = keys[2];
                    // Example: A:B:C:D gives key1 A, key2 B and string-value C:D.
                    for (int i = 3; i < keyCount; i++)
                        value = StringUtil.format("{0}:{1}", value, keys[i]);

                    output.writeAttribute("text:string-value", value);
                }
            }
        }
        output.writeEndElement("text:alphabetical-index-mark");
    }

    /**
     * Type 8 opens an alphabetical index and type 13 a table of contents; the current paragraph is
     * closed first so the index can sit at block level, then a paragraph is reopened inside
     * index-body for the field's result.
     */
    private void writeTocField(FieldChar fieldStart) throws Exception {
        OpenDocumentXmlWriter output = context.getWriter();
        Paragraph paragraph = fieldStart.getParentParagraph();

        String paragraphStyle = context.getParagraphElementName(paragraph);
        // Restarts the cell counter before the index's content is written.
        styleNames.resetCellCount();

        String indexName = "text:table-of-content";
        if (fieldStart.getFieldType() == 8) {
            indexName = "text:alphabetical-index";
        }

        // zzXS4 decides whether the paragraph element is already closed; writeIndexBodyEnd makes
        // the same check at the field end.
        if (!fieldStart.zzXS4())
            output.writeEndElement(paragraphStyle);

        output.writeStartElement(indexName);
        writeIndexSource(fieldStart, indexName);
        output.writeStartElement("text:index-body");

        context.writeParagraphStart(paragraph, paragraphStyle);
    }

    /**
     * Writes the index source with one entry template per outline level, taken from the \o switch.
     */
    private void writeIndexSource(FieldChar fieldStart, String indexName) {
        OpenDocumentXmlWriter output = context.getWriter();

        String sourceName = StringUtil.format("{0}-source", indexName);
        String entryName = StringUtil.format("{0}-entry-template", indexName);

        String o = StringUtil.trim(TextEscaper.getSwitchArgument(fieldCode, "o"), '\"');
        // Example: \o "1-3" trims to 1-3, splits into [1, 3], writes outline-level 3 and three
        // templates for levels 1 to 3; without a dash the level is 9 and nine templates are
        // written.
        String[] parts = StringUtil.split(o, '-');

        int maxLevel = 9;
        // Base style identifier: 19 for type 13 and 10 for other index types; writeIndexLevel adds
        // the zero-based level to it.
        int styleId = fieldStart.getFieldType() == 13 ? 19 : 10;
        output.writeStartElement(sourceName);
        if (parts.length > 1) {
            output.writeAttribute("text:outline-level", parts[1]);
            maxLevel = NumberParser.parseInt(parts[1]);
        } else {
            output.writeIntAttribute("text:outline-level", 9);
        }
        output.writeEmptyElement("text:index-title-template");

        for (int level = 0; level < maxLevel; level++)
            writeIndexLevel(entryName, level, styleId);

        output.writeEndElement(sourceName);
    }

    /**
     * Each template holds chapter, entry text, a right-aligned tab stop with a dot leader, and the
     * page number. Its paragraph style is looked up by identifier; for example, level 0 of a type
     * 8 index uses identifier 10.
     */
    private void writeIndexLevel(String entryName, int level, int styleId) {
        OpenDocumentXmlWriter output = context.getWriter();
        output.writeStartElement(entryName);
        output.writeIntAttribute("text:outline-level", level + 1);
        output.writeAttribute("text:style-name", AlignmentConverter.getStyleName(context.getDocument().getStyles().getByStyleIdentifier(styleId + level)));
        output.writeEmptyElement("text:index-entry-chapter");
        output.writeEmptyElement("text:index-entry-text");
        output.writeStartElement("text:index-entry-tab-stop");
        output.writeAttribute("style:type", "right");
        output.writeAttribute("style:leader-char", ".");
        output.writeEndElement("text:index-entry-tab-stop");
        output.writeEmptyElement("text:index-entry-page-number");
        output.writeEndElement(entryName);
    }

    /**
     * Mirrors writeTocField: closes the paragraph opened inside index-body, ends index-body, and
     * reopens a paragraph for the content after the field.
     */
    private void writeIndexBodyEnd(FieldChar fieldEnd) throws Exception {
        OpenDocumentXmlWriter output = context.getWriter();
        Paragraph paragraph = fieldEnd.getParentParagraph();

        String paragraphStyle = context.getParagraphElementName(paragraph);
        if (!fieldEnd.zzXS4())
            output.writeEndElement(paragraphStyle);

        output.writeEndElement("text:index-body");
        output.closeStartTag();

        context.writeParagraphStart(paragraph, paragraphStyle);
    }

    /**
     * Writes the open tag of a bookmark reference and leaves its content open; the separator
     * writes the result text and writeBookmarkEnd closes it.
     */
    private void writeBookmarkRef(FieldChar fieldStart) {
        String bookmarkName = getRefName();

        FieldEnd previousEnd = ObjectUtil.castOrNull(fieldStart.getPreviousSibling(), FieldEnd.class);
        // A REF that directly follows the end of a type 6 field naming the same bookmark is not
        // written; the flag makes the separator and end skip it too.
        if (previousEnd != null && previousEnd.getFieldType() == 6 && StringUtil.areEqual(bookmarkName, this.refName)) {
            refBookmarkWritten = true;
            return;
        }

        this.refBookmarkWritten = false;
        OpenDocumentXmlWriter output = context.getWriter();
        output.writeStartTagOpen("text:bookmark-ref");
        // PAGEREF (type 37) refers to the page; a \p switch gives direction; anything else refers
        // to the bookmark text.
        if (fieldStart.getFieldType() == 37)
            output.writeRawAttribute("text:reference-format", "page");
        else if (StringUtil.indexOf(fieldCode, " \\p", StringComparison.ORDINAL) != -1)
            output.writeRawAttribute("text:reference-format", "direction");
        else
            output.writeRawAttribute("text:reference-format", "text");

        output.writeLastAttribute("text:ref-name", bookmarkName);
    }

    /**
     * Writes the text of the nodes that follow the given node up to the next field end.
     */
    private void writeTextUntilEnd(FieldChar fieldStart, int endFieldType) {
        // Concatenates the text of following nodes, stepping with zzW40, and writes it once.
        // Callers pass the separator's own type, so the loop stops at the first FieldEnd.
        Node node = fieldStart.getNextSibling();
        String value = "";

        while (node != null && !(node instanceof FieldEnd && endFieldType == fieldStart.getFieldType())) {
            value = StringUtil.format("{0}{1}", value, node.getText());
            node = node.zzW40();
        }

        context.getWriter().writeText(value);
    }

    /**
     * Resets all per-field strings first so nothing carries over from the previous top-level
     * field.
     */
    private void parseFieldCode(FieldChar fieldStart) {
        prefixSwitch = "";
        suffixSwitch = "";
        fieldCode = "";
        readFieldInstruction(fieldStart);

        if (fieldStart.getFieldType() == 59) {
            // Only quotes are trimmed, so a prefix such as "Dear " keeps its trailing space when
            // it is written as a run.
            prefixSwitch = StringUtil.trim(TextEscaper.getSwitchArgument(fieldCode, "\\b"), '\"');
            suffixSwitch = StringUtil.trim(TextEscaper.getSwitchArgument(fieldCode, "\\f"), '\"');
        }
    }

    /**
     * Builds fieldCode from the nodes after the start. Type 22 nodes raise the nesting count and
     * type 24 nodes lower it; scanning stops at a type 23 or 24 node at depth zero. Example:
     * MERGEFIELD, a nested field containing x, then " Name" gives "MERGEFIELD Name", because
     * nested text is ignored.
     */
    private void readFieldInstruction(FieldChar fieldStart) {
        int nestingCount = 0;
        Node node = fieldStart.getNextSibling();
        while (hasNextFieldNode(node, nestingCount)) {
            switch (node.getNodeType()) {
                case 22:
                    nestingCount++;
                    break;
                case 24:
                    nestingCount--;
                    break;
                default: {
                    if (isPlainTextNode(nestingCount, node))
                        fieldCode = StringUtil.concat(fieldCode, node.getText());
                    break;
                }
            }

            node = node.getNextSibling();
        }
    }

    private static boolean hasNextFieldNode(Node node, int nestingCount) {
        // At nesting depth above zero, type 23 and 24 nodes belong to the nested field and do not
        // end the scan.
        return node != null && (node.getNodeType() != 23 && node.getNodeType() != 24 || nestingCount != 0);
    }

    private static boolean isPlainTextNode(int nestingCount, Node node) {
        return nestingCount == 0 && node.getNodeType() != 23 && StringUtil2.isNotEmpty(StringUtil.trim(node.getText(), ' '));
    }

    private void writeTemplateNameField() {
        // The display attribute is folded into the element-name string that writeSimpleField
        // opens; \p selects the full path.
        final String textDisplay = StringUtil.indexOf(fieldCode, "\\p", StringComparison.ORDINAL) == -1 ? "name-and-extension" : "full";
        writeSimpleField(StringUtil.format("text:template-name text:display=\"{0}\"", textDisplay), true);
    }

    /**
     * Database field type is mapped to the &lt;database-display&gt; element.
     */
    private void writeDatabaseField() {
        // The column name is the MERGEFIELD argument with its quotes and then its spaces trimmed.
        String columnName = StringUtil.trim(StringUtil.trim(TextEscaper.getSwitchArgument(fieldCode, "MERGEFIELD"), '\"'), ' ');

        OpenDocumentXmlWriter output = context.getWriter();
        if (StringUtil2.isNotEmpty(prefixSwitch)) {
            // Text is suppressed for the whole field, so it is lifted just long enough to write
            // the prefix run and then restored.
            context.setSuppressText(false);
            frameTracker.writeRun(new Run(context.getDocument(), prefixSwitch));
            context.setSuppressText(true);
        }

        frameTracker.openSpan();
        output.writeStartTagOpen("text:database-display");
        output.writeRawAttribute("text:column-name", columnName);
        writeDatabaseCommon();
        // The column name between guillemets serves as visible placeholder text.
        context.getWriter().writeText(StringUtil.format("\u00ab{0}\u00bb", columnName));
        output.writeEndTag("text:database-display");
        frameTracker.closeSpan();
    }

    private void writeDatabaseNext() {
        OpenDocumentXmlWriter output = context.getWriter();
        output.writeStartTagOpen("text:database-next");
        writeDatabaseCommon();
        output.writeEndTag("text:database-next");
    }

    private void writeDatabaseRowNumber() {
        OpenDocumentXmlWriter output = context.getWriter();
        output.writeStartTagOpen("text:database-row-number");
        writeDatabaseCommon();
        output.writeEndTag("text:database-row-number");
    }

    /**
     * Adds the shared database attributes; writeLastAttribute ends the start tag, so callers may
     * write content or the end tag next.
     */
    private void writeDatabaseCommon() {
        OpenDocumentXmlWriter output = context.getWriter();
        // The database-name attribute is written only when the context neither omits nor inherits
        // it.
        if (!context.isDatabaseNameOmitted() && !context.isDatabaseNameInherited()) {
            output.writeRawAttribute("text:database-name", "");
        }
        output.writeRawAttribute("text:table-name", "");
        output.writeLastAttribute("text:table-type", "table");
    }

    /**
     * The order matters: text is re-enabled first, nested ends only undo the depth their start
     * added, and the final decrement mirrors shouldCountField on the start.
     */
    final int visitFieldEnd(FieldEnd fieldEnd) throws Exception {
        OpenDocumentXmlWriter output = context.getWriter();

        // Text comes back on at depth 1 or less, when no field is active, or while inside a field
        // result.
        if (canCloseField())
            context.setSuppressText(false);
        // Nested ends return 1 after undoing the depth their start added; hyperlinks were never
        // counted, so they are not decremented here.
        if (isNestedFieldEnd(fieldEnd)) {
            if (fieldEnd.getFieldType() != 88)
                context.setFieldDepth(context.getFieldDepth() - 1);
            return 1;
        }

        int fieldType = fieldEnd.getFieldType();
        // Cleared before the skip check so that a skipped variable-set still resets the flag.
        if (fieldType == 6)
            context.setInVariableSet(false);

        // Mirrors shouldSkipField: an end whose start is not earlier in the same paragraph is only
        // recorded.
        if (shouldSkipFieldEnd(fieldEnd)) {
            context.recordNode(fieldEnd, null);
            return 0;
        }

        Paragraph paragraph = fieldEnd.getParentParagraph();
        // Paragraphs excluded by filtering get no output; the end is still recorded and the flags
        // below are still reset.
        if (!paragraph.zzZJ() && context.isFilteringParagraphs()) {
        } else if (context.isStylePass() || context.getExportMode() == 5)
            writeFieldEndParagraph(fieldEnd);
        else {
            autoStyleWriter.beginNode(fieldEnd);
            writeFieldEndElements(fieldEnd, output);
            autoStyleWriter.endNode(fieldEnd);
        }

        context.recordNode(fieldEnd, null);
        if (fieldType == 59)
            context.setInMergeField(false);

        // Same condition as shouldCountField, so every counted start is paired with exactly one
        // decrement here.
        if (fieldType != 88 && !TextEscaper.isBlockField(fieldEnd))
            context.setFieldDepth(context.getFieldDepth() - 1);

        if (fieldType == 37)
            context.setInPageRef(false);

        if (TextEscaper.isBlockField(fieldEnd))
            context.setInBlockField(false);

        return 0;
    }

    private void writeFieldEndParagraph(FieldEnd fieldEnd) {
        if (TextEscaper.isBlockField(fieldEnd))
            styleWriter.writeParagraphStyle(fieldEnd.getParentParagraph(), false, false);
    }

    /**
     * Closes, in a fixed order, whatever the start-side writer left open: the link, the
     * bookmark-ref, the sequence, the index body, then the generic span, followed by the suffix
     * run.
     */
    private void writeFieldEndElements(FieldEnd fieldEnd, OpenDocumentXmlWriter output) throws Exception {
        // The link is closed only when an address resolves, just as writeHyperlink writes nothing
        // when it gets null.
        if (fieldEnd.getFieldType() == 88 && TextEscaper.getHyperlinkAddress(fieldCode, context.getDocument().getBaseUri(), false) != null) {
            output.writeEndTag("text:a");
        }

        if (fieldEnd.getFieldType() == 37 || fieldEnd.getFieldType() == 3)
            writeBookmarkEnd();

        if (fieldEnd.getFieldType() == 12)
            output.writeEndTag("text:sequence");
        if (fieldEnd.getFieldType() == 6)
            context.setInVariableSet(false);

        if (fieldEnd.getFieldType() == 13 || fieldEnd.getFieldType() == 8)
            writeIndexBodyEnd(fieldEnd);

        // The span opened by the default branch or by writeHyperlink is closed only when
        // shouldWriteEndElement agrees.
        if (shouldWriteEndElement(fieldEnd))
            frameTracker.closeSpan();
        if (StringUtil2.isNotEmpty(suffixSwitch)) {
            frameTracker.writeRun(new Run(context.getDocument(), suffixSwitch));
        }
    }

    /**
     * True for types outside isKnownFieldType. For type 88 outside a hyperlink, it is true only
     * with a resolved address, matching the span writeHyperlink opened; writers of known types
     * close their own spans.
     */
    private boolean shouldWriteEndElement(FieldEnd fieldEnd) {
        String link = TextEscaper.getHyperlinkAddress(fieldCode, context.getDocument().getBaseUri(), false);
        return !isKnownFieldType(fieldEnd.getFieldType()) && (link != null || fieldEnd.getFieldType() != 88);
    }

    /**
     * Skips the closing tag when writeBookmarkRef suppressed this reference.
     */
    private void writeBookmarkEnd() {
        if (isRefBookmark()) {
            return;
        }
        context.getWriter().writeEndTag("text:bookmark-ref");
        this.refBookmarkWritten = false;
    }

    /**
     * Recomputes the REF name from fieldCode and requires both a name match and the suppression
     * flag.
     */
    private boolean isRefBookmark() {
        boolean matches = StringUtil.areEqual(getRefName(), this.refName);
        if (matches && this.refBookmarkWritten) {
            return true;
        }
        return false;
    }

    /**
     * Depth of 1 or less means this is the outermost counted field.
     */
    private boolean canCloseField() {
        return context.getFieldDepth() <= 1 || !fieldActive || context.isInFieldResult();
    }

    private boolean isNestedFieldEnd(FieldEnd fieldEnd) {
        // Hyperlinks are not counted, so any positive depth means a hyperlink end sits inside
        // another field; other ends are nested only above depth 1.
        return !TextEscaper.isBlockField(fieldEnd) && (context.getFieldDepth() > 1 || (fieldEnd.getFieldType() == 88 && context.getFieldDepth() > 0));
    }

    private boolean shouldSkipFieldEnd(FieldEnd fieldEnd) {
        // Skip in export mode 6, when the parent is a smart tag, or when no matching start appears
        // earlier in the paragraph and the field is not a block field.
        return !(context.getExportMode() != 6 && (hasStartBefore(fieldEnd) || TextEscaper.isBlockField(fieldEnd)) && !(fieldEnd.getParentNode() instanceof SmartTag));
    }

    final int visitFieldSeparator(FieldSeparator fieldSeparator) {
        // Reduces to depth exactly 2 outside a hyperlink: the separator of a field nested one
        // level deep is ignored.
        if (context.getFieldDepth() > 1 && !context.isInHyperlink() && context.getFieldDepth() == 2) {
            return 1;
        }

        if (context.getExportMode() != 6 && (fieldSeparator.getParentParagraph().zzZJ() || !context.isFilteringParagraphs())) {
            int fieldType = fieldSeparator.getFieldType();
            if (fieldType == 37)
                context.setInPageRef(true);

            // Inline types keep their result runs suppressed because the element written at the
            // start already represents the value; other types let the result runs through.
            context.setSuppressText(isInlineFieldType(fieldType));
            // REF and SEQ results are written directly as the open element's content.
            if (shouldWriteSeparatorText(fieldSeparator))
                writeTextUntilEnd(fieldSeparator, fieldType);

            context.recordNode(fieldSeparator, null);
            if (fieldSeparator.getParentParagraph().zzZJ() || !context.isFilteringParagraphs())
                if (!context.isStylePass() && context.getExportMode() != 5)
                    autoStyleWriter.endNode(fieldSeparator);
            return 0;
        }
        return 0;
    }

    /**
     * Only bookmark references that were not suppressed and SEQ fields, and only in the content
     * pass, outside mode 5 and outside a hyperlink.
     */
    private boolean shouldWriteSeparatorText(FieldSeparator fieldSeparator) {
        return (isBookmarkType(fieldSeparator.getFieldType()) && !isRefBookmark() || fieldSeparator.getFieldType() == 12) && !context.isStylePass() && context.getExportMode() != 5 && !context.isInHyperlink();
    }

    private static boolean isBookmarkType(int fieldType) {
        return fieldType == 3 || fieldType == 37;
    }

    /**
     * Scans the paragraph's direct children after the start. Starts raise the count and ends lower
     * it after the match test. Example: start A, start B, end B, end A: end B is seen at count 1,
     * and end A is seen at count 0 and matches.
     */
    private static boolean hasEndInParagraph(FieldChar fieldStart) {
        Paragraph paragraph = fieldStart.getParentParagraph();
        int position = paragraph.getChildNodes(0, false).indexOf(fieldStart);
        int fieldCount = 0;
        for (int p = position + 1; p < paragraph.getChildNodes(0, false).getCount(); p++) {
            Node node = paragraph.getChildNodes(0, false).get(p);

            if (node.getNodeType() == 22)
                fieldCount++;
            // zzYsF against the start is tested first and gives false.
            if (node.getNodeType() == 22 && node.zzYsF(fieldStart))
                return false;
            if (isMatchingFieldEnd(fieldStart, node, fieldCount))
                return true;
            if (node.getNodeType() == 24)
                fieldCount--;
        }
        // False when the end is not among the paragraph's children, such as a field spanning
        // paragraphs.
        return false;
    }

    private static boolean isMatchingFieldEnd(FieldChar fieldStart, Node node, int fieldCount) {
        return node.getNodeType() == 24 && ((FieldEnd) node).getFieldType() == fieldStart.getFieldType() && fieldCount == 0;
    }

    /**
     * Backward mirror of hasEndInParagraph: ends raise the count, starts lower it, and a same-type
     * start at count zero matches.
     */
    private static boolean hasStartBefore(FieldChar fieldEnd) {
        Paragraph paragraph = fieldEnd.getParentParagraph();
        int position = paragraph.getChildNodes(0, false).indexOf(fieldEnd);
        int fieldCount = 0;
        for (int p = position - 1; p >= 0; p--) {
            Node node = paragraph.getChildNodes(0, false).get(p);
            if (node.getNodeType() == 24)
                fieldCount++;
            if (node.getNodeType() == 24 && node.zzYsF(fieldEnd))
                return false;
            if (isMatchingFieldStart(fieldEnd, node, fieldCount))
                return true;
            if (node.getNodeType() == 22)
                fieldCount--;
        }

        return false;
    }

    private static boolean isMatchingFieldStart(FieldChar fieldEnd, Node node, int fieldCount) {
        return node.getNodeType() == 22 && ((FieldStart) node).getFieldType() == fieldEnd.getFieldType() && fieldCount == 0;
    }

    /**
     * Writes a complete variable-set with a string value inside a span, then remembers the name
     * for the REF check in writeBookmarkRef.
     */
    private void writeVariableSet() {
        OpenDocumentXmlWriter output = context.getWriter();
        String name = TextEscaper.getVariableName(fieldCode);

        frameTracker.openSpan();
        output.writeStartTagOpen("text:variable-set");
        output.writeRawAttribute("text:name", name);
        output.writeLastAttribute("office:value-type", "string");
        output.writeText(TextEscaper.getVariableValue(fieldCode, name));
        output.writeEndTag("text:variable-set");
        frameTracker.closeSpan();

        this.refName = name;
    }

    /**
     * A null form field writes nothing. Otherwise the result is written as text-input content,
     * with whitespace runs turned into text:s elements so spaces survive.
     */
    private void writeTextInput(FormField formField) {
        if (formField == null) {
            return;
        }

        OpenDocumentXmlWriter output = context.getWriter();
        frameTracker.openSpan();
        output.writeStartTagOpen("text:text-input");
        output.writeLastAttribute("text:description", formField.zz2x().getName());

        String result = formField.getResult();
        // Example: "a  b " splits into a, two spaces, b, and one space; the middle run gives a
        // literal space plus text:s with c=1, and the trailing single space gives an empty text:s.
        ArrayList<String> runs = splitRuns(result);
        for (int i = 0; i < runs.size(); i++) {
            String run = runs.get(i);
            if (StringUtil2.isWhitespace(run)) {
                writeSpaces(run.length(), i == 0, i == runs.size() - 1);
            } else {
                output.writeText(run);
            }
        }
        output.writeEndTag("text:text-input");

        frameTracker.closeSpan();
    }

    /**
     * Splits the text into alternating runs of whitespace and non-whitespace characters.
     */
    private static ArrayList<String> splitRuns(String text) {
        // Empty input gives an empty list; otherwise a new run begins whenever whitespace status
        // changes between neighbours, so runs alternate.
        ArrayList<String> runs = new ArrayList<String>();
        if (text.length() == 0) {
            return runs;
        }

        StringBuilder run = new StringBuilder();
        run.append(text.charAt(0));

        for (int i = 1; i < text.length(); i++) {
            char current = text.charAt(i);
            char previous = text.charAt(i - 1);
            if (ListUtil.isWhitespace(current) != ListUtil.isWhitespace(previous)) {
                ListUtil.add(runs, run.toString());
                run.setLength(0);
            }

            run.append(current);
        }

        if (run.length() > 0)
            ListUtil.add(runs, run.toString());

        return runs;
    }

    /**
     * ODF collapses consecutive and edge spaces. A single inner space stays literal, while a
     * single space at the start or end becomes text:s. A longer run at the start goes entirely
     * into text:c; elsewhere one literal space is followed by text:s with the count reduced by
     * one.
     */
    private void writeSpaces(int spaceCount, boolean isStart, boolean isEnd) {
        if (spaceCount <= 0) {
            return;
        }

        OpenDocumentXmlWriter output = context.getWriter();
        if (spaceCount == 1) {
            if (isStart || isEnd) {
                output.writeEmptyElement("text:s");
            } else {
                output.writeText(" ");
            }
        } else {
            if (isStart) {
                output.writeAttributeElement("text:s", "text:c", spaceCount);
            } else {
                output.writeText(" ");
                output.writeAttributeElement("text:s", "text:c", spaceCount - 1);
            }
        }
    }

    private void writeSimpleField(String fieldName, boolean isFixed) {
        // Example: isFixed false appends the fragment text:fixed="false"; true adds nothing before
        // the self-closing "/>".
        String fixed = isFixed ? "" : " text:fixed=\"false\"";
        frameTracker.openSpan();
        context.getWriter().writeStartTagOpen(fieldName);
        context.getWriter().writeText(fixed);
        context.getWriter().writeRaw("/>");
        frameTracker.closeSpan();
    }

    private void writeDropDown(FormField formField) {
        // Under the strict 1.1 schema nothing is written; isSimpleFieldType then counts type 83 as
        // simple, so no span is expected at the end.
        if (formField == null || context.getSaveOptions().isStrictSchema11()) {
            return;
        }
        OpenDocumentXmlWriter output = context.getWriter();
        frameTracker.openSpan();
        output.writeRaw("<text:drop-down>");
        for (String item : formField.getDropDownItems()) {
            output.writeStartTagOpen("text:label");
            output.writeLastAttribute("text:value", item);
            output.writeEndTag("text:label");
        }

        // After one label per item, the zzXu0 text is written as the visible content.
        output.writeText(formField.zzXu0());
        output.writeEndTag("text:drop-down");
        frameTracker.closeSpan();
    }

    private void writeCheckBox(FieldChar fieldEnd) {
        // The form field comes from the siblings after the start; shouldSkipField already drops
        // type 71 starts for which this finds nothing.
        FormField formField = findFormField(fieldEnd);
        OpenDocumentXmlWriter output = context.getWriter();

        // Falls back to 9.0 when the check box size is not exact; the same string is used for
        // width and height.
        double size = formField.isCheckBoxExactSize() ? formField.getCheckBoxSize() : 9.0;
        String sizeString = context.formatLength(size);

        frameTracker.openSpan();
        output.writeStartTagOpen("draw:control");
        output.writeRawAttribute("draw:style-name", styleNames.getNextFrameName());
        output.writeRawAttribute("svg:width", sizeString);
        output.writeRawAttribute("svg:height", sizeString);
        output.writeRawAttribute("text:anchor-type", "as-char");
        // Control names come from the context counter, control0, control1 and so on, which is
        // advanced after each check box.
        output.writeLastAttribute("draw:control", StringUtil.format("control{0}", context.getControlCount()));
        output.writeEndTag("draw:control");
        frameTracker.closeSpan();

        context.setControlCount(context.getControlCount() + 1);
    }

    private void writeDateValue(String elementName) {
        OpenDocumentXmlWriter output = context.getWriter();

        frameTracker.openSpan();
        output.writeStartTagOpen(elementName);
        // A locked field gets a fixed date-value parsed from its result text with the invariant
        // culture; if parsing fails, the minimum date is used instead.
        if (field.isLocked()) {
            Ref<RevisionDate> date = new Ref<RevisionDate>(null);
            boolean result = !RevisionDate.tryParse(field.getResult(), CodePageInfo.getInvariantCulture(), 24, date);
            RevisionDate displayDate = null;
            displayDate = date.get();
            if (result) {
                displayDate = RevisionDate.MIN_VALUE;
            }

            String value = displayDate.toString(getDateFormat(), CodePageInfo.getInvariantCulture());
            output.writeRawAttribute("text:date-value", value);
            output.writeRawAttribute("text:fixed", "true");
        }

        // The data-style-name refers to the date style the style pass wrote for the same format
        // switch; without a switch the start tag is simply closed.
        if (StringUtil2.isNotEmpty(TextEscaper.getDateFormatSwitch(fieldCode))) {
            output.writeLastAttribute("style:data-style-name", styleNames.getNextDateTableName());
        } else {
            output.writeRaw(">");
        }
        output.writeText(field.getResult());
        output.writeEndTag(elementName);
        frameTracker.closeSpan();
    }

    /**
     * Chooses the value pattern by comparing positions of "D" and "M" in the format switch. When D
     * comes first, including when D is absent (-1) and M present, the day-before-month pattern is
     * returned; otherwise month-first.
     */
    private String getDateFormat() {
        String format = TextEscaper.getDateFormatSwitch(fieldCode);
        int y = StringUtil2.indexOf(format, "D");
        int m = StringUtil2.indexOf(format, "M");

        return y < m ? "yyyy-dd-MMTHH:mm:ss" : "yyyy-MM-ddTHH:mm:ss";
    }

    private void writeHyperlink() {
        OpenDocumentXmlWriter output = context.getWriter();

        // No resolvable address means no element; writeFieldEndElements checks the same address
        // before closing text:a.
        String link = TextEscaper.getHyperlinkAddress(fieldCode, context.getDocument().getBaseUri(), false);
        if (link == null)
            return;

        // Inside an existing hyperlink no span is opened; isSimpleFieldType reports type 88 as
        // simple in that case, so the end closes none.
        if (!context.isInHyperlink())
            frameTracker.openSpan();
        output.writeStartTagOpen("text:a");
        output.writeRawAttribute("xlink:type", "simple");

        String window = StringUtil.trim(TextEscaper.getSwitchArgument(fieldCode, "\\t"), '\"');
        window = StringUtil.trim(window, ' ');
        if (StringUtil2.isNotEmpty(window))
            output.writeRawAttribute("office:target-frame-name", window);

        // writeLastAttribute leaves text:a open for the result runs until the field end.
        output.writeLastAttribute("xlink:href", link);
    }

    /**
     * A SEQ field is mapped to the &lt;text:sequence&gt; element.
     */
    private void writeSequenceField() {
        OpenDocumentXmlWriter output = context.getWriter();
        String name = TextEscaper.getSwitchArgument(fieldCode, "SEQ");
        frameTracker.openSpan();
        output.writeStartTagOpen("text:sequence");
        // With a name, the formula increments the sequence: SEQ Figure gives name Figure and
        // formula ooow:Figure+1. The element stays open for the separator text and is closed at
        // the end.
        if (name != null) {
            output.writeRawAttribute("text:name", name);
            output.writeRawAttribute("text:formula", StringUtil.format("ooow:{0}+1", name));
        }

        output.writeLastAttribute("style:num-format", TextEscaper.getNumberFormat(fieldCode));
    }

    private void writePageNumber() {
        OpenDocumentXmlWriter output = context.getWriter();

        frameTracker.openSpan();
        output.writeStartTagOpen("text:page-number");
        output.writeRawAttribute("style:num-format", TextEscaper.getNumberFormat(fieldCode));
        output.writeLastAttribute("text:select-page", "current");
        output.writeEndTag("text:page-number");
        frameTracker.closeSpan();
    }

    /**
     * The number format comes from the field code for every count element, including the
     * DOCPROPERTY paragraph and character counts.
     */
    private void writeCountElement(String elementName) {
        OpenDocumentXmlWriter output = context.getWriter();

        frameTracker.openSpan();
        output.writeStartTagOpen(elementName);
        output.writeLastAttribute("style:num-format", TextEscaper.getNumberFormat(fieldCode));
        output.writeEndTag(elementName);
        frameTracker.closeSpan();
    }

    /**
     * A DOCPROPERTY field is mapped to the &lt;user-defined&gt; element.
     */
    private void writeUserDefined(String name) {
        OpenDocumentXmlWriter output = context.getWriter();

        frameTracker.openSpan();
        output.writeStartTagOpen("text:user-defined");
        output.writeLastAttribute("text:name", name);
        output.writeEndTag("text:user-defined");
        frameTracker.closeSpan();
    }

    private void writeUserFieldGet() {
        // Relies on this.field being a FieldDocVariable for type 64; the start tag is closed and
        // the element is left open.
        FieldDocVariable field = (FieldDocVariable) this.field;
        String name = field.getVariableName();
        OpenDocumentXmlWriter output = context.getWriter();
        output.writeStartElement("text:user-field-get");
        output.writeAttribute("text:name", name);
        output.closeStartTag();
    }

    /**
     * Scans siblings for a type 25 node, cast to FormField, and returns null on reaching a type 24
     * node first or running out of siblings.
     */
    private static FormField findFormField(FieldChar fieldStart) {
        Node child = fieldStart.getNextSibling();
        while (child != null && child.getNodeType() != 25) {
            if (child.getNodeType() == 24)
                return null;

            child = child.getNextSibling();
        }

        return (FormField) child;
    }

    /**
     * The REF argument is stripped of surrounding quotes and then of spaces, so quoted and
     * unquoted names compare equal to refName.
     */
    private String getRefName() {
        String name = TextEscaper.getSwitchArgument(fieldCode, "REF");
        name = StringUtil.trim(name, '\"');
        return StringUtil.trim(name, ' ');
    }

    private void writeFieldAdvance() {
        // The warning is issued for every such field; text follows only when hasAdvanceText allows
        // it.
        context.warn(1, "Export of FieldType.FieldAdvance is not supported by ODT format.");
        if (!hasAdvanceText()) {
            return;
        }

        frameTracker.openSpan();
        context.getWriter().writeText(getAdvanceText());
        frameTracker.closeSpan();
    }

    private boolean hasAdvanceText() {
        String advanceText = getAdvanceText();
        // Text containing a backslash is treated as switches and not written.
        return StringUtil2.isNotEmpty(advanceText) && (advanceText.indexOf('\\') == -1);
    }

    private String getAdvanceText() {
        String advance = "advance";
        // The search uses a lowercased copy so the keyword matches in any case, while the
        // substring keeps the original casing: "ADVANCE  xyz" yields xyz.
        String tempFieldCode = fieldCode.toLowerCase();
        int pos = StringUtil.indexOf(tempFieldCode, advance, StringComparison.ORDINAL);
        String text = fieldCode.substring(pos + advance.length());
        return StringUtil.trim(text, ' ');
    }

    private static boolean shouldCountField(FieldChar fieldStart) {
        // Hyperlinks and block fields add no depth; visitFieldEnd uses the same test for the
        // decrement.
        return fieldStart.getFieldType() != 88 && !TextEscaper.isBlockField(fieldStart);
    }

    private static boolean isDateType(int fieldType) {
        return fieldType == 22 || fieldType == 21 || fieldType == 23 || fieldType == 31 || fieldType == 32;
    }

    private boolean shouldSkipField(FieldChar fieldStart) {
        // Skip in export mode 6, when the end is neither in this paragraph nor a block field,
        // inside a smart tag, or for a check box without a form field.
        return !(context.getExportMode() != 6 && (endInParagraph || TextEscaper.isBlockField(fieldStart)) && !(fieldStart.getParentNode() instanceof SmartTag) && (fieldStart.getFieldType() != 71 || findFormField(fieldStart) != null));
    }

    /**
     * Types whose start writes no span for the end to close; the default branch of
     * writeFieldByType and the style pass both use it. The three conditional cases follow their
     * writers' early exits: strict schema, no advance text, and an enclosing hyperlink.
     */
    private boolean isSimpleFieldType(int fieldType) {
        switch (fieldType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
            case 28:
            case 34:
            case 35:
            case 37:
            case 38:
            case 39:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 47:
            case 48:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 56:
            case 57:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 68:
            case 69:
            case 72:
            case 73:
            case 74:
            case 75:
            case 77:
            case 79:
            case 80:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 6301:
            case 6302:
                return true;

            case 83:
                return context.getSaveOptions().isStrictSchema11();

            case 84:
                return !hasAdvanceText();

            case 88:
                return context.isInHyperlink();

            default:
                return false;
        }
    }

    /**
     * Simple types plus the types whose own writers close their spans; only types outside this set
     * get closeSpan at the end.
     */
    private boolean isKnownFieldType(int fieldType) {
        if (isSimpleFieldType(fieldType)) {
            return true;
        }

        switch (fieldType) {
            case 6:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 59:
            case 60:
            case 61:
            case 70:
            case 71:
            case 83:
            case 84:
            case 85:
                return true;

            default:
                return false;
        }
    }

    /**
     * Decides whether result text stays suppressed after the separator; nothing counts as inline
     * when the field's end is not in the same paragraph.
     */
    private boolean isInlineFieldType(int fieldType) {
        if (!endInParagraph)
            return false;

        switch (fieldType) {
            case 3:
            case 6:
            case 7:
            case 12:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 41:
            case 44:
            case 45:
            case 59:
            case 60:
            case 61:
            case 64:
            case 70:
            case 71:
            case 77:
            case 83:
            case 85:
                return true;
            case 37:
                // PAGEREF is inline only outside a hyperlink.
                return !context.isInHyperlink();
            default:
                return false;
        }
    }
}
