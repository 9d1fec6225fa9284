/*
 * Reads a table-of-contents or index element from the XML reader into the document being built.
 * One FieldInfo2, stored on the reader context, is the shared state for every step. parseTocField
 * fills in its names, lets handleTocStart pick the field type, optionally pushes a styled section,
 * reads the element's attributes and children, and finally closes the field with a FieldEnd. Index
 * kinds handled by the warning branch raise an import warning, have their content read, and make
 * parseTocField return false. The source and template names set at the start are what the child
 * readers match against.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class TocFieldParser
{
    private static final KeywordTable keywords;
    
    static boolean parseTocField(final ReaderContext readerContext, final CompositeNode compositeNode, final SectionInfo sectionInfo, final String styleInfo2) throws Exception {
        readerContext.setStyleInfo(new FieldInfo2());
        final FieldInfo2 styleInfo3 = readerContext.getStyleInfo();
        styleInfo3.setStyleId(readerContext.getReader().getLocalName());
        // For an element named table-of-content, these become table-of-content-source and
        // table-of-content-entry-template.
        styleInfo3.setFormula(StringUtil.format("{0}-source", styleInfo3.getStyleId()));
        styleInfo3.setAlias(StringUtil.format("{0}-entry-template", styleInfo3.getStyleId()));
        if (!handleTocStart(readerContext, compositeNode, styleInfo2)) {
            return false;
        }
        applyTocSection(readerContext, sectionInfo);
        readTocAttributes(readerContext);
        readTocContent(readerContext, compositeNode);
        // When a style name is set, the section cache is popped and the frame flag raised after
        // the content is read.
        if (StringUtil2.isSet(styleInfo3.getStyleName())) {
            readerContext.setHasFrame(true);
            readerContext.getSectionCache().pop();
        }
        // An enabled field is closed by a FieldEnd on the last paragraph of the target body. The
        // body falls back to the last section's body when no node was given, and a paragraph is
        // added when the child list is empty.
        if (styleInfo3.isEnabled()) {
            CompositeNode body = compositeNode;
            if (body == null) {
                body = readerContext.getDocument().getLastSection().getBody();
            }
            final NodeCollection childNodes = body.getChildNodes(8, false);
            Paragraph paragraph;
            if (childNodes.getCount() == 0) {
                paragraph = (Paragraph)body.appendChild(new Paragraph(readerContext.getDocument()));
            }
            else {
                paragraph = (Paragraph)childNodes.get(childNodes.getCount() - 1);
            }
            paragraph.appendChild(new FieldEnd(readerContext.getDocument(), new AttrSet(), styleInfo3.getFieldType(), true));
        }
        else {
            styleInfo3.disable();
        }
        return true;
    }
    
    private static void applyTocSection(final ReaderContext readerContext, final SectionInfo sectionInfo) {
        final FieldInfo2 styleInfo = readerContext.getStyleInfo();
        // The style-name attribute is underscore-decoded. Without one, no section is pushed and no
        // flag changes.
        styleInfo.setStyleName(TextEscaper.decodeUnderscoreEscapes(readerContext.getReader().getAttribute("style-name", null)));
        if (!StringUtil2.isSet(styleInfo.getStyleName())) {
            return;
        }
        // The pushed section is built from sectionInfo with section start set to 0. A matching
        // section style, when found, merges a copy of that style's owner into its properties.
        final Section cloneSection = SectionBuilder.cloneSection(sectionInfo);
        cloneSection.getProperties().setSectionStart(0);
        final OwnedStyleNode section = (OwnedStyleNode)readerContext.getPageStack().lookupStyle(styleInfo.getStyleName(), "section", readerContext.isInTable());
        if (section != null && section.getOwner() != null) {
            final PropertyCollection sp = cloneSection.getProperties();
            final PropertyCollection sp2 = (PropertyCollection)sp.copy();
            cloneSection.setProperties((PropertyCollection)section.getOwner().copy());
            sp2.mergeFrom(cloneSection.getProperties());
            cloneSection.setProperties(sp2);
        }
        // The section stays pushed until parseTocField pops it, and the in-table-cell flag is set
        // for the content read in between.
        readerContext.getSectionCache().push(cloneSection);
        readerContext.setInTableCell(true);
    }
    
    private static boolean handleTocStart(final ReaderContext readerContext, final CompositeNode compositeNode, final String s) throws Exception {
        // Case 0 sets field type 13 with the text TOC, and case 1 sets field type 8 with the text
        // INDEX; both let parsing go on. Cases 2 to 6 mark the field enabled, warn, read the
        // content and return false. Any other value returns false without warning or reading.
        switch (TocFieldParser.keywords.lookup(readerContext.getStyleInfo().getStyleId())) {
            case 0: {
                readerContext.getStyleInfo().setFieldType(13);
                readerContext.getStyleInfo().setFontFamily("TOC");
                return true;
            }
            case 1: {
                readerContext.getStyleInfo().setFieldType(8);
                readerContext.getStyleInfo().setFontFamily("INDEX");
                return true;
            }
            case 2:
            case 3:
            case 4:
            case 5:
            case 6: {
                readerContext.getStyleInfo().setEnabled(true);
                readerContext.warnImportTag(1, true, s);
                readTocContent(readerContext, compositeNode);
                return false;
            }
            default: {
                return false;
            }
        }
    }
    
    private static void readTocAttributes(final ReaderContext readerContext) {
        final XmlElementReader reader = readerContext.getReader();
        while (reader.nextAttribute()) {
            switch (TocFieldParser.keywords.lookup(reader.getLocalName())) {
                case 7: {
                    // The raw attribute value replaces the style name, without the underscore
                    // decoding used in applyTocSection.
                    readerContext.getStyleInfo().setStyleName(reader.getValue());
                    continue;
                }
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14: {
                    // These attribute cases only raise warning 256, naming the element.
                    readerContext.warnImportTag(256, false, readerContext.getStyleInfo().getStyleId());
                    continue;
                }
                default: {
                    readerContext.warnUnexpectedTag(readerContext.getStyleInfo().getStyleId(), reader.getLocalName());
                    continue;
                }
            }
        }
    }
    
    private static void readTocContent(final ReaderContext readerContext, final CompositeNode compositeNode) throws Exception {
        final XmlElementReader reader = readerContext.getReader();
        final String styleId = readerContext.getStyleInfo().getStyleId();
        // Among the children, the source element is read as index data, index-body is written out
        // into the node, and anything else is skipped.
        while (reader.moveToChild(styleId)) {
            if (StringUtil.sameText(reader.getLocalName(), readerContext.getStyleInfo().getFormula())) {
                if ("alphabetical-index".equals(styleId)) {
                    readerContext.warnImportTag(256, true, styleId);
                }
                readIndexElement(readerContext);
            }
            else if ("index-body".equals(reader.getLocalName())) {
                ElementWriter.writeElement(readerContext, "index-body", compositeNode);
            }
            else {
                reader.skipElement();
            }
        }
        // Standard is passed as the default for a missing style-name attribute.
        readerContext.setStyleName(TextEscaper.decodeUnderscoreEscapes(readerContext.getReader().getAttribute("style-name", "Standard")));
        // Only an enabled field gets an element written and a FieldEnd appended to its last
        // paragraph. That paragraph is created when the last child is not a Paragraph.
        if (readerContext.getStyleInfo() == null || !readerContext.getStyleInfo().isEnabled()) {
            return;
        }
        final CompositeNode element = ElementWriter.writeElement(readerContext, ElementWriter.resolveElementName(readerContext), compositeNode);
        final FieldEnd fieldEnd = new FieldEnd(readerContext.getDocument(), new AttrSet(), readerContext.getStyleInfo().getFieldType(), true);
        Paragraph paragraph;
        if (element.getLastChild() instanceof Paragraph) {
            paragraph = (Paragraph)element.getLastChild();
        }
        else {
            paragraph = (Paragraph)element.appendChild(new Paragraph(readerContext.getDocument()));
        }
        paragraph.appendChild(fieldEnd);
    }
    
    /**
     * Reads the source element's attributes first and then its children, both against the formula
     * name.
     */
    private static void readIndexElement(final ReaderContext readerContext) {
        readIndexAttributes(readerContext);
        readIndexSource(readerContext);
    }
    
    private static void readIndexAttributes(final ReaderContext readerContext) {
        final XmlElementReader reader = readerContext.getReader();
        while (reader.nextAttribute()) {
            switch (TocFieldParser.keywords.lookup(reader.getLocalName())) {
                case 15: {
                    // Extends the stored text with an outline range; for example, TOC with value 3
                    // becomes TOC \o "1-3".
                    readerContext.getStyleInfo().setFontFamily(StringUtil.format("{0} \\o \"1-{1}\"", readerContext.getStyleInfo().getFontFamily(), reader.getValue()));
                    continue;
                }
                case 16:
                case 17:
                case 18:
                case 19:
                case 20: {
                    // These attribute cases only raise warning 256, naming the source element.
                    readerContext.warnImportTag(256, false, readerContext.getStyleInfo().getFormula());
                    continue;
                }
                default: {
                    readerContext.warnUnexpectedTag(readerContext.getStyleInfo().getFormula(), reader.getLocalName());
                    continue;
                }
            }
        }
    }
    
    private static void readIndexSource(final ReaderContext readerContext) {
        final XmlElementReader reader = readerContext.getReader();
        while (reader.moveToChild(readerContext.getStyleInfo().getFormula())) {
            final String localName = reader.getLocalName();
            // Title template, entry template and source-styles children raise warning 256; other
            // children are skipped.
            if ("index-title-template".equals(localName) || StringUtil.sameText(localName, readerContext.getStyleInfo().getAlias()) || "index-source-styles".equals(localName)) {
                readerContext.warnImportTag(256, true, readerContext.getStyleInfo().getFormula());
            }
            else {
                reader.skipElement();
            }
        }
    }
    
    static {
        // Names looked up by the readers above; each reader switches on the lookup result.
        keywords = new KeywordTable("table-of-content", "alphabetical-index", "illustration-index", "table-index", "object-index", "user-index", "bibliography", "style-name", "name", "protected", "protection-key", "display", "condition", "protection-key-digest-algorithm", "id", "outline-level", "use-outline-level", "use-index-marks", "use-index-source-styles", "index-scope", "relative-tab-stop-position");
    }
}
