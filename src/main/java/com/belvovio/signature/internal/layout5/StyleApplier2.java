/*
 * Copies resolved CSS state from a LayoutBuilder2 context onto document objects: paragraph
 * formats, fonts, tables, page setup, shapes and the document background. The constructor picks
 * the strategy. The first builds HtmlParagraphStyler, FontStyleApplier and SimpleRenderer in
 * simple mode. The second builds FontStyler, ParagraphStyleApplier2 and StyleResolver2 from a
 * style index and depth. Most apply methods return at once when the context is empty. They then
 * set a style taken from renderer.createStyle (1 paragraph, 2 font, 3 table, by use here) and run
 * each current declaration as a StyledElementWriter. Many accessors simply forward to the context.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.ImageInfo;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;

final class StyleApplier2 {
    private Document document;
    private LayoutBuilder2 context;
    private StyleStackBase renderer;
    private CssFontApplier fontApplier;
    private ParagraphStyleApplier paragraphApplier;
    /**
     * True only when the first constructor is used; it switches applyParagraph to reset the inline
     * depth and applyFont to copy only the attributes that differ from the style.
     */
    private boolean isSimpleMode;

    StyleApplier2(Document document, LayoutBuilder2 context, boolean simple) {
        this.document = document;
        this.context = context;
        this.paragraphApplier = new HtmlParagraphStyler();
        this.fontApplier = new FontStyleApplier(this.document.getLayoutEngine(), simple);
        this.renderer = new SimpleRenderer(this.document, this.context, this.paragraphApplier, this.fontApplier, simple);
        this.isSimpleMode = true;
    }

    /**
     * FontStyler receives true when bit 0 of flags is clear, so flags of 2 give true and flags of
     * 1 give false.
     */
    StyleApplier2(Document document, int styleIndex, int styleDepth, int flags, LayoutBuilder2 context, boolean simple) {
        this.document = document;
        this.context = context;
        this.fontApplier = new FontStyler((flags & 1) == 0, document.getLayoutEngine());
        this.paragraphApplier = new ParagraphStyleApplier2(simple);
        this.renderer = new StyleResolver2(this.context, document, styleIndex, styleDepth, this.fontApplier, this.paragraphApplier);
        this.isSimpleMode = false;
    }

    final void renderLayout() throws Exception {
        renderer.prepareStyles();
    }

    final void appendNode(FlagsProvider element, boolean keepOpen) {
        context.openElement(element, keepOpen);
    }

    final void closeSection() {
        context.finishCurrent();
    }

    final boolean hasFlag(int value, boolean enabled) {
        return context.openInlineSpan(value, enabled);
    }

    final String getLanguage() {
        return context.getTextContent();
    }

    final int getDepth() {
        return context.getTextLength();
    }

    final CssValueRange findRange(int start, int end) {
        return context.getTextRange(start, end);
    }

    final boolean isNested() {
        return context.isBlockLevel();
    }

    final FontPropertyList getProperties() {
        return context.getCurrentStyle();
    }

    final FlagsProvider getNode() {
        return context.getCurrentElement();
    }

    final BitConverter2 getCompatibility() {
        return context.createIndentState();
    }

    final boolean hasContent() {
        return context.hasContent();
    }

    /**
     * finish and reset forward to the renderer's pushStyle and popStyle, so callers pair them
     * around nested content.
     */
    final void finish() throws Exception {
        renderer.pushStyle();
    }

    final void reset() {
        renderer.popStyle();
    }

    final boolean isRightToLeft() {
        return context.isParentBlock();
    }

    final int getMode() {
        return context.getParentDepth();
    }

    final boolean isOpen() {
        return context.isPreformatted();
    }

    final boolean isEnabled() {
        return context.isNoWrap();
    }

    final boolean isLocked() {
        return context.isPreLine();
    }

    final boolean isBidi() {
        return context.isPositioned();
    }

    final void applyParagraph(Paragraph paragraph) throws Exception {
        if (context.isEmpty()) {
            return;
        }

        // startParagraph runs before the format is applied and endPendingBlock after it, so the
        // context state brackets the whole format update.
        context.startParagraph();

        applyParagraphFormat(paragraph.getParagraphFormat());

        if (isSimpleMode) {
            paragraph.setInlineDepth(0);
        }

        context.endPendingBlock();
    }

    final void applyFont(Font font, Style style) throws Exception {
        if (context.isEmpty()) {
            return;
        }

        context.startSpan();

        if (isSimpleMode) {
            // This collection backs the scratch font, so it collects exactly what the style stack
            // applies, which the loop below then compares against the style.
            PropertyCollection3 currentFontAttrs = new PropertyCollection3();

            Font tempFont = new Font(currentFontAttrs, document);

            // Apply the style we have first.
            Style styleToApply = font.getStyle();
            if (styleToApply.getStyleIdentifier() != 65) {
                tempFont.setStyleId(styleToApply.getIndex());
            }

            applyFontStyle(tempFont);

            // Get the run attributes of the given style.
            PropertyCollection3 appliedFontAttrs = style.buildRunAttributes(1);

            tempFont.getStyle().applyAttributes(appliedFontAttrs, 0);

            // Now go through the collection with attributes we applied from the stack
            // and see if they are different from the ones of the style.
            // If they are then set the current font attribute.
            for (int i = 0; i < currentFontAttrs.getCount(); i++) {
                int attrId = currentFontAttrs.keyAt(i);

                Object appliedAttr = appliedFontAttrs.getAttribute(attrId);
                Object currentAttr = currentFontAttrs.get(attrId);

                // Attribute 50 is always copied. Others are skipped only when the style defines
                // them with an equal value. For example, if both hold the same value for an
                // attribute it is skipped, and if the style lacks it the value is written to the
                // run.
                if (attrId != 50 && appliedAttr != null && currentAttr.equals(appliedAttr)) {
                    continue;
                }

                font.getRunAttributes().setRunAttr(attrId, currentAttr);
            }
        } else {
            applyFontStyle(font);
        }

        context.endPendingBlock();
    }

    final void applyTable(Table table, int rowStart, int rowEnd, TableBorderInfo leftBorder, TableBorderInfo rightBorder)
            throws Exception {
        if (context.isEmpty()) {
            return;
        }

        Style tableStyle;
        // Every row receives the table style's index under attribute 4005, so the style reaches
        // each row and not only the table.
        if ((tableStyle = renderer.createStyle(3)) != null) {
            for (Object rowNode : table.getRows()) {
                Row row = (Row) rowNode;
                row.getRowAttributes().setAttribute(4005, tableStyle.getIndex());
            }
        }

        if (tableStyle != null && !tableStyle.getBuiltIn()) {
            table.setStyleOptions(992);
        }

        // Bidi must be set before alignTable and applyTableAlignment, because both mirror the
        // alignment using table.getBidi(). applyTableAlignment runs second, so auto margins
        // override the parent text-align.
        table.setBidi(context.isPositioned());
        alignTable(table);
        applyTableSpacing(context.getCurrentStyle(), table);
        applyTableAlignment(context.getCurrentStyle(), table);

        for (Declaration declaration : context.getCurrentStyle()) {
            ((StyledElementWriter) declaration).applyTable(table);
        }

        TableUtil.applyBorders(context.getCurrentStyle(), table, leftBorder, rightBorder);

        // Shading is applied last, using the page state's background colour.
        applyTableShading(table, new BackgroundShading(context.getPageState().getBackgroundColor()));
    }

    final void applyPageSetup(PageSetup setup) {
        if (context.isEmpty()) {
            return;
        }

        String pageName;
        // A non-empty page property selects a named style, which is applied to the setup through
        // TableUtil and then through each of its declarations.
        if (!StringUtil.isEqual(pageName = context.getCurrentStyle().getStringProperty("page"), "")) {
            FontPropertyList namedStyle = context.getNamedStyleFor(pageName);
            TableUtil.applyTo(namedStyle, setup);

            for (Declaration declaration : namedStyle) {
                ((StyledElementWriter) declaration).applyPageSetup(setup);
            }
        }

        // The section offset is written only when it differs from the toggle index derived from
        // the writing mode.
        int section = CssValues.toggleIndex(context.getWritingMode());
        if (setup.getSectionOffset() != section) {
            setup.setSectionOffset(section);
        }
    }

    final void applyDirection(PropertyCollection target) {
        if (context.isEmpty() || target == null) {
            return;
        }

        String direction;
        // The match is case-insensitive, and bidi is only ever set to true, never cleared.
        if (StringUtil.isEqualWith(direction = context.getCurrentStyle().getStringProperty("direction"), "rtl", StringComparison.ORDINAL_IGNORE_CASE)) {
            target.setBidi(true);
        }
    }

    final void applyShape(Shape shape) throws Exception {
        if (context.isEmpty()) {
            return;
        }

        ShapeWrapWriter.applyTo(context.getCurrentStyle(), shape);
        TableUtil.applyTo(context.getCurrentStyle(), shape);
        ChartNodeWriter.applyTo(context.getCurrentStyle(), shape);

        for (Declaration declaration : context.getCurrentStyle()) {
            ((StyledElementWriter) declaration).applyShape(shape);
        }
    }

    /**
     * Unlike applyShape, this does not check for an empty context. The order is defaults, then the
     * declarations' layout, then size, then the line-builder pass.
     */
    final void applyShapeExtras(Shape shape) throws Exception {
        TableUtil.applyDefaults(context.getCurrentStyle(), shape);

        for (Declaration declaration : context.getCurrentStyle()) {
            ((StyledElementWriter) declaration).applyShapeLayout(shape);
        }

        applyShapeSize(context.getCurrentStyle(), shape);

        TableUtil.applyTo(context.getCurrentStyle(), shape, context.getLineBuilder());
    }

    final void applyBackground(Document document, byte[] bs) throws Exception {
        for (Declaration declaration : context.getCurrentStyle()) {
            ((StyledElementWriter) declaration).applyDocument(document);
        }

        applyBackgroundImage(document, bs, context.getCurrentStyle().getProperty("background-image"));
    }

    /**
     * Returns true for current depths 1, 3, 5 and 7 and false for every other value.
     */
    final boolean isBlockKind() {
        switch (context.getCurrentDepth()) {
            case 1:
            case 3:
            case 5:
            case 7:
                return true;
            default:
                return false;
        }
    }

    final SizeF2 getTheme() {
        return context.getExplicitSize();
    }

    final LineBuilder getTextSettings() {
        return context.getLineBuilder();
    }

    final Style getTableStyle() {
        return renderer.createDefaultStyle();
    }

    final FontPropertyList getDefaults() {
        return context.getParentStyle();
    }

    final int getLayoutFlags() {
        return context.getLayoutFlags();
    }

    final int getElementType() {
        return context.getCurrentDepth();
    }

    final TypedComplexAttr2 getBorderColor() {
        return context.getDefaultFontInfo();
    }

    final TypedComplexAttr2 getFillColor() {
        return context.getAltFontInfo();
    }

    private void applyFontStyle(Font font) throws Exception {
        Style fontStyle;
        // The font style is replaced only when the renderer yields a style different from the
        // current one; the font applier then runs either way.
        if ((fontStyle = renderer.createStyle(2)) != null && !ObjectUtil.equal(font.getStyle(), fontStyle)) {
            font.setStyle(fontStyle);
        }

        fontApplier.applyStyles(font, context);
    }

    private void applyParagraphFormat(ParagraphFormat format) throws Exception {
        Style paraStyle;
        if ((paraStyle = renderer.createStyle(1)) != null && !ObjectUtil.equal(format.getStyle(), paraStyle)) {
            format.setStyle(paraStyle);
        }

        paragraphApplier.applyElementStyle(format, context);
    }

    private static void applyTableShading(Table table, BackgroundShading backgroundShading) {
        Shading shading = new Shading();
        backgroundShading.applyTo(shading);

        // Each row takes the background. A cell keeps its own value when attribute 3170 is already
        // present.
        if (shading.isVisible()) {
            for (Object rowNode : table.getRows()) {
                Row row = (Row) rowNode;
                row.getRowAttributes().setBackground(shading.getBackground());

                for (Object cellNode : row.getCells()) {
                    Cell cell = (Cell) cellNode;
                    // Only override if not set.
                    if (!cell.getCellAttributes().hasAttribute(3170)) {
                        cell.getCellAttributes().setBackground(shading.getBackground());
                    }
                }
            }
        }
    }

    private void alignTable(Table table) throws Exception {
        // Starts at 2 when the current box's position mode is 2, otherwise 0. A parent text-align
        // of left, right or center overrides this with 0, 2 or 1. For example, a bidi table with a
        // parent text-align of left gets 0, which is mirrored to 2.
        int align = (context.getCurrentBox().positionInfo.mode == 2) ? 2 : 0;

        // An explicit text alignment of the parent takes precedence.
        Declaration textAlign;
        if ((textAlign = context.getParentTextAlign()) != null) {
            if (textAlign.getValue().containsOnly(CssValue.awLeft)) {
                align = 0;
            } else if (textAlign.getValue().containsOnly(CssValue.awRight)) {
                align = 2;
            } else if (textAlign.getValue().containsOnly(CssValue.awCenter)) {
                align = 1;
            }
        }

        align = mirrorAlignment(align, table.getBidi());

        // Only set if it differs.
        if (table.getAlignment() != align) {
            table.setAlignment(align);
        }
    }

    private static void applyBackgroundImage(Document document, byte[] bs, Declaration declaration) throws Exception {
        if (declaration == null) {
            return;
        }

        declaration.getValue().getCount();

        CssValue firstValue = declaration.getValue().first();

        // For value type 6 the raw bytes are converted. A background shape is created if missing,
        // and its image data gets the bytes with format 2. A value of none resets the background
        // only when there is no shape or the shape is not filled.
        if (firstValue.getValueType() == 6) {
            byte[] imageBytes;

            if ((imageBytes = TableUtil.toImageBytes(bs)) != null) {
                if (document.getBackgroundShape() == null) {
                    document.setBackgroundShape(new Shape(document, 1));
                }

                document.getBackgroundShape().getImageData().setImageBytes(imageBytes);
                document.getBackgroundShape().getImageData().setImageFormat(2);
            }
        } else if (firstValue.sameAs(CssValue.none)) {
            if (document.getBackgroundShape() == null || !document.getBackgroundShape().getFilled()) {
                document.resetBackground(null);
            }
        }
    }

    /**
     * A width that is not type 5 is converted by singleFontSize. A percentage is taken of the
     * parent cell's preferred width minus the paragraph's left and right indents. For example, a
     * width of 300 with indents of 20 at 50% gives 140. When no width can be derived, the most
     * negative double is returned.
     */
    private static double getShapeWidth(FontPropertyList properties, Shape shape) {
        Declaration width;
        if ((width = properties.getProperty("width")) != null) {
            if (!width.hasValueType(5)) {
                return CssValues.singleFontSize(width.getValue());
            }

            double doubleValue = ((PercentValue) width.getValue().first()).getDoubleValue();

            // A percentage width is resolved against the preferred width of the parent cell.
            Paragraph paragraph;
            Cell cell;
            if ((paragraph = ObjectUtil.as(shape.getParentNode(), Paragraph.class)) != null &&
                    !MathUtils.isNaN(doubleValue) &&
                    (cell = paragraph.getCell()) != null) {
                ParagraphFormat paragraphFormat = paragraph.getParagraphFormat();
                double indents = paragraphFormat.getLeftIndent() + paragraphFormat.getRightIndent();

                CellFormat cellFormat = cell.getCellFormat();
                PreferredWidth preferredWidth;

                if ((preferredWidth = cellFormat.getPreferredWidth()).isSet()) {
                    double availableWidth;
                    return (availableWidth = preferredWidth.getValue() - indents) * (doubleValue / 100.0);
                }
            }
        }

        return -1.7976931348623157E308;
    }

    /**
     * When both width and height are known, both are set. When only one is known, the other is
     * scaled from the image's size. For example, an image of 200 by 100 points with a width of 100
     * gives a scale of 0.5 and a height of 50. A zero image dimension skips the scaling.
     */
    private static void applyShapeSize(FontPropertyList properties, Shape shape) throws Exception {
        double width = getShapeWidth(properties, shape);
        double height = properties.getDoubleProperty("height");

        if (!MathUtils.isNaN(width) && !MathUtils.isNaN(height)) {
            shape.setWidthAndHeight(width, height);
            return;
        }

        if (!MathUtils.isNaN(width)) {
            shape.setWidth(width);

            ImageInfo imageInfo;
            if ((imageInfo = shape.getImageInfo()) != null && !MathUtils.isZero(imageInfo.getWidthPoints())) {
                double scale = width / imageInfo.getWidthPoints();
                shape.setHeight(imageInfo.getHeightPoints() * scale);
            }

            return;
        }

        if (!MathUtils.isNaN(height)) {
            shape.setHeight(height);

            ImageInfo imageInfo2;
            if ((imageInfo2 = shape.getImageInfo()) != null && !MathUtils.isZero(imageInfo2.getHeightPoints())) {
                double scale = height / imageInfo2.getHeightPoints();
                shape.setWidth(imageInfo2.getWidthPoints() * scale);
            }
        }
    }

    private static void applyTableAlignment(FontPropertyList properties, Table table) throws Exception {
        Declaration marginLeft = properties.getProperty("margin-left"),
                marginRight = properties.getProperty("margin-right");

        boolean leftAuto = marginLeft != null && marginLeft.getValue().containsOnly(CssValue.auto),
                rightAuto = marginRight != null && marginRight.getValue().containsOnly(CssValue.auto);

        // Both margins auto gives 1, only the left gives 2 and only the right gives 0. The result
        // is mirrored for bidi tables, and nothing is set when neither margin is auto.
        if (leftAuto || rightAuto) {
            int align = 0;

            if (leftAuto) {
                align = rightAuto ? 1 : 2;
            }

            table.setAlignment(mirrorAlignment(align, table.getBidi()));
        }
    }

    /**
     * Swaps 0 and 2 when mirroring; 1 and any other value pass through unchanged.
     */
    private static int mirrorAlignment(int alignment, boolean shouldMirror) {
        int align = alignment;
        if (shouldMirror) {
            switch (alignment) {
                case 0:
                    align = 2;
                    break;
                case 2:
                    align = 0;
                    break;
                default:
                    break;
            }
        }

        return align;
    }

    private static void applyTableSpacing(FontPropertyList properties, Table table) throws Exception {
        double spacing;
        // A missing or NaN border-spacing counts as 0. Borders are separate unless border-collapse
        // is present with a value other than separate alone.
        if (MathUtils.isNaN(spacing = properties.getDoubleProperty("border-spacing"))) {
            spacing = 0.0;
        }

        boolean separateBorders;
        Declaration collapse = properties.getProperty("border-collapse");

        separateBorders = collapse == null || collapse.getValue().containsOnly(CssValue.separate);

        // Half the spacing is applied, so a spacing of 4 with separate borders gives a cell
        // spacing of 2. Collapsed borders with zero spacing leave the table untouched.
        if (!MathUtils.isZero(spacing) || separateBorders) {
            table.setCellSpacing(spacing / 2.0);
        }
    }
}
