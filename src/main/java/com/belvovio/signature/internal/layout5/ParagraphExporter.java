/*
 * Emits a paragraph as an HTML block element, building its CSS declarations from the paragraph and
 * its format. writeParagraph creates the style and adds list-item and frame roundtrip properties
 * when roundtrip information is requested. It may open a wrapping div for hanging indents, then
 * opens the paragraph element and writes the style. closeParagraph must follow to close the
 * paragraph element and, if one was opened, the div; the two node fields hold that state between
 * the calls. The list helpers turn a level's number format and label values into space-separated
 * lists ordered by level 0 to 8.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharMap;
import com.belvovio.signature.internal.document.layout.internal.CommonUtil;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.StringHelper;
import com.belvovio.signature.internal.document.layout.internal.StringValidator;

final class ParagraphExporter
{
    /**
     * Values meaning no visible background or border; any declaration differing from one of these
     * makes a hanging-indent paragraph need the wrapping div.
     */
    private static CssProperty[] borderStyleProperties = new CssProperty[] { new NamedEntry("background-color", CssValue.transparent), new NamedEntry("border-top-style", CssValue.none), new NamedEntry("border-right-style", CssValue.none), new NamedEntry("border-bottom-style", CssValue.none), new NamedEntry("border-left-style", CssValue.none) };
    /**
     * Defaults written back onto the paragraph when its background, border or padding is moved to
     * the wrapping div, so that box appears once, on the div.
     */
    private static CssProperty[] resetProperties = new CssProperty[] { new NamedEntry("background-color", CssValue.transparent), new NamedEntry("border-top-color", CssValue.transparent), new NamedEntry("border-top-style", CssValue.none), new NamedEntry("border-top-width", CssValue.medium), new NamedEntry("border-right-color", CssValue.transparent), new NamedEntry("border-right-style", CssValue.none), new NamedEntry("border-right-width", CssValue.medium), new NamedEntry("border-bottom-color", CssValue.transparent), new NamedEntry("border-bottom-style", CssValue.none), new NamedEntry("border-bottom-width", CssValue.medium), new NamedEntry("border-left-color", CssValue.transparent), new NamedEntry("border-left-style", CssValue.none), new NamedEntry("border-left-width", CssValue.medium), new NamedEntry("padding-top", new UnitValue(0.0, 4)), new NamedEntry("padding-right", new UnitValue(0.0, 4)), new NamedEntry("padding-bottom", new UnitValue(0.0, 4)), new NamedEntry("padding-left", new UnitValue(0.0, 4)) };
    /**
     * Roundtrip border properties moved whole to the div and removed from the paragraph.
     */
    private static String[] awBorderNames = new String[] { "-aw-border-top-style", "-aw-border-top-width", "-aw-border-right-style", "-aw-border-right-width", "-aw-border-bottom-style", "-aw-border-bottom-width", "-aw-border-left-style", "-aw-border-left-width" };
    private FieldContext htmlWriter;
    private HtmlSaveOptions saveOptions;
    private NavigationBuilder exporter;
    private BidiLanguageWriter shapeExporter;
    private HtmlFontResolver textWriter;
    private ShadingStack context;
    private Element2 divNode;
    private Element2 paragraphNode;
    
    ParagraphExporter(Document document, FieldContext htmlWriter, HtmlSaveOptions saveOptions, NavigationBuilder exporter, BidiLanguageWriter shapeExporter, ShadingStack context) {
        super();
        this.htmlWriter = htmlWriter;
        this.saveOptions = saveOptions;
        this.exporter = exporter;
        this.shapeExporter = shapeExporter;
        this.textWriter = new HtmlFontResolver(document, saveOptions);
        this.context = context;
    }
    
    /**
     * n goes to style creation and to applyHangingIndent, where zero moves the paragraph's margins
     * to the div; b false hides the paragraph with display none.
     */
    final void writeParagraph(final Paragraph paragraph, final ParagraphAttributes paragraphFormat, final int n, final boolean b) throws Exception {
        final CssDeclarations declarations = this.htmlWriter.getCursor().createStyle(paragraph, paragraphFormat, n);
        final ListInfo listInfo;
        // For list items the first level's indent is applied in the paragraph's direction. With
        // roundtrip information, the level number, number format, number styles, label values and
        // list style are then recorded as -aw- properties.
        if ((listInfo = ListInfo.fromParagraph(paragraph)).isListItem()) {
            final int paragraphDirection = CssLength.paragraphDirection(paragraph);
            final ParagraphIndent createForFirstLevel;
            (createForFirstLevel = ParagraphIndent.createForFirstLevel(paragraph)).applyTo(declarations, paragraphDirection, paragraph.getParagraphFormat().getBidi());
            if (this.saveOptions.getExportRoundtripInformation()) {
                declarations.add(new NamedEntry("-aw-import", CssValue.listItem));
                final ListLevel listLevel = listInfo.getListLevel();
                declarations.add(new NamedEntry("-aw-list-level-number", new ValueAccessorBase(listLevel.getLevelNumber())));
                declarations.add(new NamedEntry("-aw-list-number-format", new KeywordValue(convertNumberFormat(listLevel.getNumberFormat()))));
                final String numberStyles;
                // Empty results are skipped so no empty property is written.
                if (StringValidator.isNotEmpty(numberStyles = buildNumberStyles(listInfo))) {
                    declarations.add(new NamedEntry("-aw-list-number-styles", new KeywordValue(numberStyles)));
                }
                final String numberValues;
                if (StringValidator.isNotEmpty(numberValues = buildNumberValues(listInfo))) {
                    declarations.add(new NamedEntry("-aw-list-number-values", new KeywordValue(numberValues)));
                }
                ListStyleHelper.applyListStyle(declarations, paragraph, this.textWriter, this.context, createForFirstLevel, true, this.saveOptions.getExportRoundtripInformation());
            }
        }
        // The div is started before the paragraph element so the paragraph nests inside it, and
        // applyHangingIndent writes the div's style while the div is current.
        if (hasHangingIndentBorders(paragraph, declarations)) {
            this.htmlWriter.getBuilder().startElement("div", 0);
            this.htmlWriter.getBuilder().getCurrent().setIndex(4);
            this.divNode = this.htmlWriter.getBuilder().getCurrent();
            this.applyHangingIndent(paragraph, declarations, n);
        }
        // The tag is chosen from the outline level.
        final String tagName = ContentWriter.getTagName(paragraphFormat.getOutlineLevel());
        this.htmlWriter.getBuilder().startElement(tagName, 2);
        this.paragraphNode = this.htmlWriter.getBuilder().getCurrent();
        // Navigation is optional; a null exporter skips it.
        if (this.exporter != null) {
            this.exporter.addParagraph(paragraph, paragraphFormat);
        }
        this.shapeExporter.applyParagraph(paragraph, paragraphFormat);
        this.htmlWriter.getCursor().enterParagraph(paragraph);
        if (!b) {
            declarations.addText("display", "none");
        }
        // Frame placement is recorded only for framed paragraphs and only with roundtrip
        // information.
        if (paragraph.getFrameFormat().isFrame() && this.saveOptions.getExportRoundtripInformation()) {
            final ParagraphFormat paragraphFormat2;
            declarations.addText("-aw-element-wrap", WordStyleMapper.textWrapName((paragraphFormat2 = paragraph.getParagraphFormat()).getWrapType()));
            if (paragraphFormat2.getRelativeVerticalPosition() == 1 || paragraphFormat2.getRelativeVerticalPosition() == 2) {
                declarations.addText("-aw-element-anchor-vertical", WordStyleMapper.relativeTypeName(paragraphFormat2.getRelativeVerticalPosition()));
            }
            declarations.addText("-aw-element-anchor-horizontal", WordStyleMapper.relativeToHorizontalName(paragraphFormat2.getRelativeHorizontalPosition()));
            // A NaN frame position means unset; then a named vertical alignment is written instead
            // unless that alignment is -1 or 0.
            if (!MathUtil.isNaN(paragraphFormat2.getFrameTop())) {
                declarations.addLength("-aw-element-top", paragraphFormat2.getFrameTop(), 4);
            }
            else if (paragraphFormat2.getVerticalAlignment() != -1 && paragraphFormat2.getVerticalAlignment() != 0) {
                declarations.addText("-aw-element-top", WordStyleMapper.verticalPositionName(paragraphFormat2.getVerticalAlignment()));
            }
            // Same fallback horizontally, except alignments 1 and 0 are skipped.
            if (!MathUtil.isNaN(paragraphFormat2.getFrameLeft())) {
                declarations.addLength("-aw-element-left", paragraphFormat2.getFrameLeft(), 4);
            }
            else if (paragraphFormat2.getHorizontalAlignment() != 1 && paragraphFormat2.getHorizontalAlignment() != 0) {
                declarations.addText("-aw-element-left", WordStyleMapper.positionAlignName(paragraphFormat2.getHorizontalAlignment()));
            }
            // Width, height and spacing are each written only when not NaN.
            if (!MathUtil.isNaN(paragraphFormat2.getFrameWidth())) {
                declarations.addLength("-aw-frame-width", paragraphFormat2.getFrameWidth(), 4);
            }
            if (!MathUtil.isNaN(paragraphFormat2.getFrameHeight())) {
                declarations.addLength("-aw-frame-height", paragraphFormat2.getFrameHeight(), 4);
            }
            if (!MathUtil.isNaN(paragraphFormat2.getFrameHorizontalSpace())) {
                declarations.addLength("-aw-element-frame-hspace", paragraphFormat2.getFrameHorizontalSpace(), 4);
            }
            if (!MathUtil.isNaN(paragraphFormat2.getFrameVerticalSpace())) {
                declarations.addLength("-aw-element-frame-vspace", paragraphFormat2.getFrameVerticalSpace(), 4);
            }
            declarations.addText("-aw-height-rule", WordStyleMapper.heightRuleName(paragraphFormat2.getFrameHeightRule()));
            if (paragraphFormat2.isAnchorLocked()) {
                declarations.addText("-aw-element-anchor-lock", "locked");
            }
        }
        // Written last so every property added above is included.
        this.htmlWriter.getCursor().writeStyle(declarations);
    }
    
    /**
     * Ends the current element, the paragraph, then the div if writeParagraph opened one, and
     * clears both fields so the next paragraph starts without stale nodes.
     */
    final void closeParagraph() {
        this.htmlWriter.getBuilder().getCurrent();
        this.htmlWriter.getBuilder().endElement();
        this.paragraphNode = null;
        if (this.divNode != null) {
            this.htmlWriter.getBuilder().getCurrent();
            this.htmlWriter.getBuilder().closeElement("div");
            this.divNode = null;
        }
    }
    
    // A wrapping div is needed only for a negative first-line indent on a paragraph with a background or border.
    private static boolean hasHangingIndentBorders(final Paragraph paragraph, final CssDeclarations cssDeclarations) {
        // A zero or positive first-line indent never needs the div.
        if (paragraph.getParagraphFormat().getFirstLineIndent() >= 0.0) {
            return false;
        }
        for (final CssProperty property : ParagraphExporter.borderStyleProperties) {
            // One differing property, such as a non-transparent background-color, is enough.
            if (!cssDeclarations.findValue(property.getName()).valueEquals(property.getValue())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Replaces each character with code 0 to 8 in the format with the level placeholder text for
     * that level, so a format holding the level-0 character, a dot and the level-1 character
     * becomes placeholder 0, dot, placeholder 1.
     */
    private static String convertNumberFormat(final String s) {
        final StringBuilder sb = new StringBuilder(s);
        for (int i = 0; i < 9; ++i) {
            CommonUtil.replace(sb, StringHelper.repeat((char)i, 1), WordStyleMapper.levelPlaceholder(i));
        }
        return sb.toString();
    }
    
    /**
     * Collects the number style of each level a placeholder refers to, keeping the first entry per
     * level. The paragraph's own level is added even if its format does not mention it. For
     * example, a level-2 format that references levels 0 and 1 yields the styles of levels 0, 1
     * and 2.
     */
    private static String buildNumberStyles(final ListInfo listInfo) {
        final CharMap charMap = new CharMap();
        final List list = listInfo.getList();
        final ListLevel listLevel = listInfo.getListLevel();
        final String numberFormat = listLevel.getNumberFormat();
        for (int i = 0; i < numberFormat.length(); ++i) {
            final char char1;
            if (ListLevel.isLevelPlaceholder(char1 = numberFormat.charAt(i))) {
                if (!charMap.containsKey(char1)) {
                    // The placeholder character doubles as the level index into the list's levels.
                    charMap.put(char1, list.getListLevels().get(char1).getNumberStyle());
                }
            }
        }
        final int levelNumber = listLevel.getLevelNumber();
        if (!charMap.containsKey(levelNumber)) {
            charMap.put(levelNumber, listLevel.getNumberStyle());
        }
        final StringBuilder sb = new StringBuilder();
        // Output follows level order 0 to 8, not the order of the format.
        for (int n = 0; n < 9; ++n) {
            if (charMap.containsKey(n)) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                CommonUtil.append(sb, EnumConverter.numberStyleName(charMap.get(n)));
            }
        }
        return sb.toString();
    }
    
    /**
     * Label values are consumed in order, but only for placeholders whose level style is
     * renderable, so n tracks the position in getLabelValues. For a format of level-0 char, dot,
     * level-1 char where level 0 is not renderable, level 1 gets label value 0.
     */
    private static String buildNumberValues(final ListInfo listInfo) {
        final DashPatternMap<String> dashPatternMap = new DashPatternMap<>();
        final List list = listInfo.getList();
        final ListLevel listLevel = listInfo.getListLevel();
        final String numberFormat = listLevel.getNumberFormat();
        int i = 0;
        int n = 0;
        while (i < numberFormat.length()) {
            final char char1;
            if (ListLevel.isLevelPlaceholder(char1 = numberFormat.charAt(i))) {
                if (ListLabelBuilder.isRenderableStyle(list.getListLevels().get(char1).getNumberStyle())) {
                    if (!dashPatternMap.containsKey(char1)) {
                        dashPatternMap.put(char1, listInfo.getLabelValues()[n]);
                    }
                    // A repeated placeholder still advances n but keeps the first value stored for
                    // that level.
                    ++n;
                }
            }
            ++i;
        }
        final StringBuilder sb = new StringBuilder();
        int j = 0;
        // Like buildNumberStyles, output is in level order 0 to 8, joined by single spaces.
        while (j < 9) {
            if (dashPatternMap.containsKey(j)) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                CommonUtil.append(sb, dashPatternMap.get(j));
            }
            ++j;
        }
        return sb.toString();
    }
    
    // Moves the indent, borders and padding to the wrapping div and resets them on the paragraph itself.
    private void applyHangingIndent(final Paragraph paragraph, final CssDeclarations cssDeclarations, final int n) {
        paragraph.getParagraphFormat().getFirstLineIndent();
        final CssDeclarations cssDeclarations2 = new CssDeclarations();
        MarginProperties marginProperties;
        // With n zero, the paragraph's side margins are taken in its direction and the first-line
        // indent is added to the left side; since the indent is negative, the div's left margin
        // shrinks by that amount.
        if (n == 0) {
            final MarginProperties sides;
            (sides = new MarginProperties(cssDeclarations).ensureSide(CssLength.paragraphDirection(paragraph), paragraph.getParagraphFormat().getBidi())).setLeft(sides.getLeft() + paragraph.getParagraphFormat().getFirstLineIndent());
            marginProperties = sides.getSide(CssLength.paragraphDirection(paragraph), paragraph.getParagraphFormat().getBidi());
        }
        else {
            // Otherwise the div gets zero margins.
            marginProperties = new MarginProperties(0.0, 0.0, 0.0, 0.0);
        }
        marginProperties.writeTo(cssDeclarations2);
        // The paragraph itself gets a margin equal to the negated first-line indent, for example
        // 18 for an indent of -18, on the side getSide picks for the direction.
        new MarginProperties(0.0, 0.0, 0.0, -paragraph.getParagraphFormat().getFirstLineIndent()).getSide(CssLength.paragraphDirection(paragraph), paragraph.getParagraphFormat().getBidi()).writeTo(cssDeclarations);
        final CssStyle asStyle = cssDeclarations.toBlock();
        // Each reset property whose current value differs is copied to the div and overwritten
        // with the default on the paragraph; asStyle is taken before this loop, after the margin
        // update.
        for (final CssProperty property : ParagraphExporter.resetProperties) {
            final CssProperty current;
            if (!(current = asStyle.getProperty(property.getName())).getValue().valueEquals(property.getValue())) {
                cssDeclarations2.add(current);
                cssDeclarations.add(property);
            }
        }
        for (final String name : ParagraphExporter.awBorderNames) {
            final CssProperty current;
            // A null property means it was never declared, so nothing moves.
            if ((current = asStyle.getProperty(name)) != null) {
                cssDeclarations2.add(current);
                cssDeclarations.remove(name);
            }
        }
        // Only the div's declarations are written here; the paragraph's own are written later by
        // writeParagraph.
        this.htmlWriter.getCursor().writeStyle(cssDeclarations2);
    }
}
