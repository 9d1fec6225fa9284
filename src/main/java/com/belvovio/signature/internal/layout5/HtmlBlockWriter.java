/*
 * Turns sections, runs, paragraphs, list labels, tables, rows, cells, tab stops and the background
 * into class and style attributes on the element that the shared field context is building. Each
 * write method builds a CssDeclarations set from formatting and options and passes it to flushCss,
 * which resolves it and writes a style attribute only when the result is non-empty. The class
 * helpers clear any existing class before adding one. writeParagraph pushes onto an indent stack
 * that popIndent must later pop, so nested margins are written relative to their enclosing blocks.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.internal.IndentStack;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.layout5.ref.RefBoolean;
import com.belvovio.signature.internal.layout5.ref.RefDouble;

final class HtmlBlockWriter
{
    private Document document;
    private com.belvovio.signature.internal.layout5.HtmlSaveOptions options;
    private FieldContext context;
    private HtmlFontResolver fontResolver;
    private com.belvovio.signature.internal.layout5.ShadingStack shadingStack;
    private ShapeConverter2 shapeConverter;
    private CssStyleResolver cssResolver;
    private StyleNameResolver styleNames;
    /**
     * Holds one entry, margin plus padding, for each paragraph opened by writeParagraph and not
     * yet closed by popIndent.
     */
    private IndentStack indentStack = new IndentStack();
    
    HtmlBlockWriter(Document document, StyleNameResolver styleNames, FieldContext context, com.belvovio.signature.internal.layout5.HtmlSaveOptions options, ShadingStack shadingStack, ShapeConverter2 shapeConverter)
    {
        this.document = document;
        this.styleNames = styleNames;
        cssResolver = new CssStyleResolver(styleNames, options);
        this.options = options;
        this.context = context;
        fontResolver = new HtmlFontResolver(document, options);
        this.shadingStack = shadingStack;
        this.shapeConverter = shapeConverter;
    }
    
    /**
     * A page break is considered only for a section that is not the first child and only in
     * compact layout. Writing mode is written only outside compact layout.
     */
    final void writeSection(com.belvovio.signature.internal.layout5.Section section)
    {
        if (options.getExportPageSetup() || options.getExportPageMargins())
        {
            // 1-based position of the section among its siblings
            int index = 1;
            // Counts the previous siblings; a section with two sections before it gets index 3 and
            // the class Section_3.
            for (Node node = section; node.getPreviousSibling() != null; node = node.getPreviousSibling())
            {
                ++index;
            }
            String style = "Section_" + NumberParser.format(index);
            context.getBuilder().writeAttribute("class", styleNames.getCssClass(style));
        }
        CssDeclarations css = new CssDeclarations();
        writePageSetup(section.getPageSetup(), css, !section.isFirstChild() && options.isCompactLayout());
        flushCss(css);
    }
    
    /**
     * With round-trip export, style identifier 85 and RunAttributes, the CSS comes from a
     * temporary Font built from the run's attributes, not from the font itself.
     */
    final void writeFont(com.belvovio.signature.internal.layout5.Font font, int start, int end, CssDeclarations css, boolean isRoundtrip) throws Exception
    {
        addFontClass(font);
        CssDeclarations style = new CssDeclarations();
        if (isRoundtrip && font.getStyleIdentifier() == 85 && font.getRunAttributes() instanceof com.belvovio.signature.internal.layout5.RunAttributes)
        {
            AttrSet attrSet = new AttrSet();
            MergeUtil.populateAttrSet((com.belvovio.signature.internal.layout5.RunAttributes)font.getRunAttributes(), attrSet, 5);
            com.belvovio.signature.internal.layout5.Font temporaryFont = new com.belvovio.signature.internal.layout5.Font(attrSet, document);
            FontCssBuilder.applyFontStyle(style, temporaryFont, start, end, fontResolver, shadingStack, options.getExportRoundtripInformation());
        }
        else
        {
            FontCssBuilder.applyFontStyle(style, font, start, end, fontResolver, shadingStack, options.getExportRoundtripInformation());
        }
        // Caller-supplied declarations are merged into the font's own declarations; null means
        // there are none.
        if (css != null)
        {
            style.merge(css);
        }
        flushCss(style);
    }
    
    final void writeParagraph(Paragraph paragraph, ParagraphAttrSet format, boolean isList, int tabOffset, boolean mergeBorders) throws Exception
    {
        addParagraphClass(paragraph);
        CssDeclarations css = buildParagraphCss(paragraph, format, tabOffset);
        int direction = CssLength.paragraphDirection(paragraph);
        ParagraphIndent indent = ParagraphIndent.createForParagraph(paragraph, isList, options.getPrettyFormat());
        // The hanging indent goes to the element writer before the margin is made relative.
        context.getBuilder().getElementWriter().setIndentValue(indent.getHangingIndent());
        // Margins are relative to the enclosing indented blocks
        for (int i = 0; i < indentStack.getCount(); ++i)
        {
            // With open entries 36 and 18 and a left margin of 72, the margin written is 72 - 36 -
            // 18 = 18.
            indent.setLeftMargin(indent.getLeftMargin() - indentStack.get(i));
        }
        // The entry is pushed after the adjustment, so a nested paragraph subtracts this
        // paragraph's relative margin plus its padding. Every call must be matched by one
        // popIndent.
        indentStack.push(indent.getLeftMargin() + indent.getLeftPadding());
        indent.applyTo(css, direction, paragraph.getParagraphFormat().getBidi());
        ListStyleHelper.applyListStyle(css, paragraph, fontResolver, shadingStack, indent, false, mergeBorders);
        flushCss(css);
    }
    
    /**
     * Removes the innermost indent entry and expects at least one push from writeParagraph that
     * has not yet been popped.
     */
    final void popIndent()
    {
        indentStack.getCount();
        indentStack.removeAt(indentStack.getCount() - 1);
    }
    
    final void writeListLabel(Paragraph paragraph) throws Exception
    {
        String imageSource = null;
        double size = paragraph.getListLabel().getFont().getSize();
        Shape shape;
        // An image is used only when the list has a picture shape and the label font size is
        // positive; otherwise createListStyle receives a null source.
        if ((shape = ListInfo.forParagraph(paragraph).getShape()) != null && size > 0.0)
        {
            imageSource = shapeConverter.getImageSourceAt(shape, size);
        }
        flushCss(ListStyleHelper.createListStyle(options, paragraph, imageSource));
    }
    
    final void writeTable(Table table, double indent, boolean isFloating) throws Exception
    {
        addTableClass(table);
        flushCss(MergeUtil.createTableCss(table, indent, options.getTableWidthOutputMode(), isFloating, options.getExportRoundtripInformation()));
    }
    
    final void writeRow(RowState row)
    {
        CssDeclarations css = MergeUtil.createRowCss(row);
        // In round-trip mode, height rule 1 adds -aw-height-rule: exactly, and a row that may not
        // break across pages adds page-break-inside: avoid.
        if (options.getExportRoundtripInformation())
        {
            if (row.getRow().getRowFormat().getHeightRule() == 1)
            {
                css.addText("-aw-height-rule", "exactly");
            }
            if (!row.getRow().getRowFormat().getAllowBreakAcrossPages())
            {
                css.addText("page-break-inside", "avoid");
            }
        }
        flushCss(css);
    }
    
    final void writeCell(CellMergeState cellState, boolean isMerged, boolean isLastCell)
    {
        flushCss(MergeUtil.createCellCss(cellState, options.getTableWidthOutputMode(), isMerged, options.getExportRoundtripInformation(), isLastCell));
    }
    
    final void writeBackground() throws Exception
    {
        CssDeclarations style = new CssDeclarations();
        if (document.getBackgroundShape() != null)
        {
            style.merge(MergeUtil.createBackgroundCss(document.getBackgroundShape(), shapeConverter));
        }
        // The document default styles are added only when the stylesheet type is 0.
        if (options.getCssStyleSheetType() == 0)
        {
            addDefaultStyles(style);
        }
        flushCss(style);
    }
    
    final void writeTabStop(com.belvovio.signature.internal.layout5.TabStopData stop, double width, com.belvovio.signature.internal.layout5.Font font, String text, int count) throws Exception
    {
        CssDeclarations css = new CssDeclarations();
        if (font != null)
        {
            // Font CSS for a tab stop is built without a shading stack.
            FontCssBuilder.applyFontStyle(css, font, 3, count, fontResolver, null, options.getExportRoundtripInformation());
        }
        css.addText("display", "inline-block");
        css.addLength("width", width, 4);
        css.addLength("text-indent", 0.0, 4);
        // Alignment and position are added only for stops that are not default stops, and the
        // leader only when it is non-zero.
        if (options.getExportRoundtripInformation() && !stop.isDefaultStop())
        {
            css.addText("-aw-tabstop-align", WordStyleMapper.tabAlignmentName(stop.getAlignment()));
            css.addLength("-aw-tabstop-pos", stop.getPosition(), 4);
            if (stop.getLeader() != 0)
            {
                css.addText("-aw-tabstop-leader", com.belvovio.signature.internal.layout5.WordStyleMapper.tabLeaderName(stop.getLeader()));
            }
        }
        // The font family is written only when text passes StringUtil2.isValidName.
        if (options.getExportRoundtripInformation() && StringUtil2.isValidName(text))
        {
            css.addKeyword("-aw-font-family", text);
        }
        flushCss(css);
    }
    
    final void writeCss(CssDeclarations css)
    {
        flushCss(css);
    }
    
    final CssDeclarations buildParagraphCss(Paragraph paragraph, ParagraphAttrSet format, int tabOffset) throws Exception
    {
        paragraph.getDocument();
        RefDouble width = new RefDouble(0.0);
        RefDouble height = new RefDouble(0.0);
        RefBoolean pageTarget = new RefBoolean(false);
        // The measures come back through out-parameters; only the height is used, and it is passed
        // to ParagraphCssBuilder.build as px.
        paragraph.computeMeasures(width, height, pageTarget);
        width.get();
        double px = height.get();
        pageTarget.get();
        return ParagraphCssBuilder.build(paragraph, new com.belvovio.signature.internal.layout5.ParagraphFormat(format, document.getStyles()), px, tabOffset, ParagraphCssBuilder.getFirstLineIndent(paragraph), ParagraphCssBuilder.getParagraphSpacing(paragraph), com.belvovio.signature.internal.layout5.CssLength.paragraphDirection(paragraph), options.getExportRoundtripInformation());
    }
    
    final void addParagraphClass(Paragraph paragraph)
    {
        // The class is removed even when classes are disabled, so the element never keeps a class
        // set earlier.
        context.getBuilder().getElementWriter().getAttributes().removeAttribute("class");
        if (!styleNames.isUseClasses())
        {
            return;
        }
        int styleId;
        // Built-in style ids 0..6 get no class
        if ((styleId = paragraph.getParagraphAttributes().getStyleId()) < 0 || styleId > 6)
        {
            addClassName(styleNames.getStyleName(styleId));
        }
    }
    
    /**
     * Writes nothing for a name that fails StringUtil2.isValidName; otherwise writes the mapped
     * CSS class name.
     */
    private void addClassName(String name)
    {
        if (StringUtil2.isValidName(name))
        {
            context.getBuilder().writeAttribute("class", styleNames.getCssClass(name));
        }
    }
    
    private void addFontClass(com.belvovio.signature.internal.layout5.Font font)
    {
        context.getBuilder().getElementWriter().getAttributes().removeAttribute("class");
        if (!styleNames.isUseClasses())
        {
            return;
        }
        int styleId;
        // Style id 10 gets no class.
        if ((styleId = font.getStyleId()) == 10)
        {
            return;
        }
        addClassName(styleNames.getStyleName(styleId));
    }
    
    private void addTableClass(Table table)
    {
        context.getBuilder().getElementWriter().getAttributes().removeAttribute("class");
        if (!styleNames.isUseClasses())
        {
            return;
        }
        // Table classes are written only in round-trip mode, and never for table style id 11.
        if (!options.getExportRoundtripInformation())
        {
            return;
        }
        int styleId;
        if ((styleId = table.getStyle().getStyleId()) == 11)
        {
            return;
        }
        addClassName(styleNames.getStyleName(table.getStyle().getStyleId()));
    }
    
    private void flushCss(final CssDeclarations declarations)
    {
        // The style attribute is removed both before and after resolving, so only the resolved
        // block can end up on the element, and an empty block leaves no style at all.
        context.getBuilder().getElementWriter().getAttributes().removeAttribute("style");
        com.belvovio.signature.internal.layout5.CssStyle style;
        if (cssResolver != null)
        {
            style = cssResolver.resolveStyle(context.getBuilder().getElementWriter(), declarations);
        }
        else
        {
            style = declarations.toBlock();
        }
        context.getBuilder().getElementWriter().getAttributes().removeAttribute("style");
        if (style.getCount() != 0)
        {
            context.getBuilder().writeStyleAttribute(style);
        }
    }
    
    private void writePageSetup(final PageSetup setup, final CssDeclarations css, final boolean newPage)
    {
        int writingMode;
        // The -ms- prefix takes textDirectionName, while the standard, -webkit- and -moz-
        // properties take writingModeName.
        if ((writingMode = com.belvovio.signature.internal.layout5.CssLength.orientationIndex(setup.getWritingMode())) != 0 && !options.isCompactLayout())
        {
            String s = com.belvovio.signature.internal.layout5.CssLength.writingModeName(writingMode);
            css.addText("writing-mode", s);
            css.addText("-ms-writing-mode", com.belvovio.signature.internal.layout5.CssLength.textDirectionName(writingMode));
            css.addText("-webkit-writing-mode", s);
            css.addText("-moz-writing-mode", s);
        }
        if (newPage)
        {
            com.belvovio.signature.internal.layout5.CssLength.writePageBreak(setup.getSectionStart(), css);
        }
    }
    
    private void addDefaultStyles(final CssDeclarations css) throws Exception
    {
        // The paragraph and character attributes of the style with identifier 0 are converted to
        // CSS, and only the nine listed properties are copied into css.
        Style style = document.getStyles().getStyleByIdentifier(0, true);
        ParagraphAttrSet pf = new ParagraphAttrSet();
        style.extractParagraphAttrs(pf, 65);
        AttrSet cf = new AttrSet();
        style.extractCharacterAttrs(cf, 33);
        CssDeclarations paraCss = MergeUtil.createParagraphCss(pf, true, options.getExportRoundtripInformation());
        MergeUtil.applyCharacterCss(cf, paraCss, true, fontResolver, shadingStack, document.getThemeRaw(), options.getExportRoundtripInformation());
        CssStyle cssStyle = paraCss.toBlock();
        StyleCollection2 decls = new StyleCollection2();
        String[] props = { "text-align", "font-family", "font-size", "font-weight", "font-style", "line-height", "widows", "orphans", "color" };
        for (int i = 0; i < 9; ++i)
        {
            // addIfNotNull skips properties that the default style does not define.
            decls.addIfNotNull(cssStyle.getProperty(props[i]));
        }
        for (CssProperty prop : decls)
        {
            css.add(prop);
        }
    }
}
