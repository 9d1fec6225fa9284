/*
 * Lays out a shape's text body by building a temporary document that holds a copy of the shape,
 * rendering it through that document's shape renderer and then adjusting the result. Entry is
 * through layoutShape, which runs computeSize and then attaches the rendering to a given result,
 * or through renderShape, which renders a bare LayoutShape that has no source shape. renderContent
 * runs a fixed pipeline: choose a renderer, scale its output, optionally clip it to the frame,
 * rotate it, align it inside the insets and translate it to the frame origin. The frame bounds,
 * the largest font size and the group scale are computed lazily and cached in fields. topOffset
 * and maxWidth, set while rendering scaled paragraphs, feed the later vertical alignment.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Iterator;

final class TextShapeLayout extends ShapeRenderer3
{
    /**
     * Characters that widen the render frame through getPunctuationOffset when they end the last
     * text run of a grouped shape.
     */
    private static char[] trailingPunctuation;
    /**
     * When this is true and both the source shape and its text body have a transform value set,
     * getShapeRenderer renders through renderMultiPage.
     */
    private boolean keepTextLayout;
    /**
     * Set only by applyScaleToParagraph for the first paragraph, to the largest font size, and 0
     * otherwise. positionContent subtracts it when it aligns vertically.
     */
    private float topOffset;
    /**
     * This field is distinct from getMaxWidth(). It is set only by applyScaleToParagraph for the
     * last paragraph and stays 0 otherwise. positionContent uses it as bottom spacing.
     */
    private float maxWidth;
    /**
     * Frame of the text. EMPTY means the frame is not known yet, and getBounds then derives it
     * through computeBounds.
     */
    private com.belvovio.signature.internal.document.layout.internal.RectF bounds;
    /**
     * NaN marks the largest font size as not yet computed. getMaxWidth fills it in on first use.
     */
    private float cachedMaxWidth;
    /**
     * Holds two scale factors packed into one long. It starts at 0 and is recomputed by
     * getCachedScale for as long as BitConverter2 reports it as unset.
     */
    private long cachedScale;
    /**
     * Null when entry is through renderShape. In that case offsetContent, computeBounds,
     * getPunctuationOffset, getCachedScale and getSourceFormat fall back to defaults.
     */
    private DmlShape2 source;
    /**
     * The text body being laid out. Its parent's AxisDisplay supplies the insets, alignment,
     * rotation, flags and kinds read throughout this class.
     */
    private LayoutShape layout;
    private DocumentBase document;
    /**
     * Created lazily by getHelper and reused for every measure call.
     */
    private com.belvovio.signature.internal.document.layout.internal.BoundsCalculator helper;

    /**
     * The layout comes from the shape's own text body, and the bounds start as EMPTY so that
     * computeBounds derives the frame later.
     */
    private TextShapeLayout(final DmlShape2 source, final boolean b) {
        this(source, source.getTextBody(), com.belvovio.signature.internal.document.layout.internal.RectF.EMPTY, source.getShapeBase().getDocument(), b);
    }

    /**
     * Used by renderShape. keepTextLayout is false here, so the renderMultiPage path, which reads
     * the source shape, is never taken.
     */
    private TextShapeLayout(final DmlShape2 dmlShape2, final LayoutShape layoutShape, final com.belvovio.signature.internal.document.layout.internal.RectF rectF, final DocumentBase documentBase) {
        this(dmlShape2, layoutShape, rectF, documentBase, false);
    }

    private TextShapeLayout(final DmlShape2 dmlShape2, final LayoutShape layoutShape, final com.belvovio.signature.internal.document.layout.internal.RectF rectF, final DocumentBase documentBase, final boolean keepTextLayout) {
        super(dmlShape2);
        this.topOffset = 0.0f;
        this.maxWidth = 0.0f;
        this.bounds = com.belvovio.signature.internal.document.layout.internal.RectF.EMPTY;
        this.cachedMaxWidth = Float.NaN;
        this.cachedScale = 0L;
        this.keepTextLayout = keepTextLayout;
        this.source = dmlShape2;
        this.layout = layoutShape;
        // This line depends on the assignments before it, because fitBoundsToHeight reads the
        // layout settings and getMaxWidth, which need layout to be assigned and cachedMaxWidth to
        // be NaN. An EMPTY rectangle is kept as it is so that getBounds computes the frame lazily.
        this.bounds = (rectF.isEmpty() ? rectF : this.fitBoundsToHeight(rectF));
        this.document = documentBase;
    }

    /**
     * Renders a layout that has no source shape into the given frame. It skips computeSize and the
     * container wrapping done by applyLayout.
     */
    static com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult renderShape(final LayoutShape layoutShape, final com.belvovio.signature.internal.document.layout.internal.RectF rectF, final DocumentBase documentBase) throws Exception {
        return new TextShapeLayout(null, layoutShape, rectF, documentBase).renderContent();
    }

    static com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult layoutShape(final ShapeContext shapeContext, final DmlShape2 dmlShape2, final com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult emptyRenderResult, final boolean b) throws Exception {
        // A shape without a text body leaves the given result untouched. Otherwise b becomes
        // keepTextLayout.
        if (dmlShape2.getTextBody() == null) {
            return emptyRenderResult;
        }
        return new TextShapeLayout(dmlShape2, b).applyLayout(shapeContext, emptyRenderResult);
    }

    /**
     * Renders the content and attaches it to rd inside a new ContainerNode only when the rendering
     * has at least one element. rd is returned either way.
     */
    private com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult applyLayout(final ShapeContext shapeContext, final com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult rd) throws Exception {
        this.computeSize();
        final com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult renderContent = this.renderContent();
        if (renderContent.getCount() > 0) {
            final GraphicsState copy = this.source.getTextBody().getStroke().copy();
            // The text body's stroke is applied only when it differs from a default GraphicsState.
            // In that case the scale is forced to 1.0 while applyTransformFlagged runs, and the
            // saved scale is put back afterwards, so the shape context ends with its earlier
            // scale.
            final boolean b = !copy.isEqualTo(new GraphicsState());
            final double savedScale = shapeContext.getMetrics().getScaleState().getSavedScale();
            if (b) {
                shapeContext.getMetrics().getScaleState().setScale(1.0);
                shapeContext.getMetrics().applyGraphicsState(copy);
            }
            applyTransformFlagged(shapeContext.getMetrics(), renderContent, true);
            final com.belvovio.signature.internal.document.layout.internal.ContainerNode containerNode = new com.belvovio.signature.internal.document.layout.internal.ContainerNode(32768);
            containerNode.add(renderContent);
            rd.setContainer(containerNode);
            if (b) {
                shapeContext.getMetrics().restoreScale();
                shapeContext.getMetrics().getScaleState().setScale(savedScale);
            }
        }
        return rd;
    }

    private com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult renderContent() throws Exception {
        final ShapeRenderer shapeRenderer = this.getShapeRenderer();
        com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult emptyRenderResult = shapeRenderer.getRenderContext();
        final com.belvovio.signature.internal.document.layout.internal.UnitScaler unitScaler = new com.belvovio.signature.internal.document.layout.internal.UnitScaler();
        // The render context passes through UnitScaler with the arguments 1 and 12700 before any
        // measuring happens. The later steps therefore measure and move scaled content.
        unitScaler.scale(emptyRenderResult, 1, 12700);
        // Order matters here. Clipping measures the unrotated content, rotation pivots on the
        // center of the clipped result, positionContent receives the renderer's origin converted
        // to a float, and the translation to the frame comes last.
        emptyRenderResult = this.offsetContent(emptyRenderResult);
        this.applyRotation(emptyRenderResult);
        this.positionContent(emptyRenderResult, com.belvovio.signature.internal.document.layout.internal.ObjectUtil.wrapValue(com.belvovio.signature.internal.document.layout.internal.BitConverter2.convertBits(shapeRenderer.getBounds().getOrigin())));
        this.positionFrame(emptyRenderResult);
        return emptyRenderResult;
    }

    private com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult offsetContent(final com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult rd) throws Exception {
        // Flag 1 clips the width to the frame and kind 2 clips the height. With neither set, or
        // with no source shape, the rendering is returned unwrapped.
        final boolean b = this.getLayoutSettings().getFlag() == 1;
        final boolean b2 = this.getLayoutSettings().getKind() == 2;
        if ((!b && !b2) || this.source == null) {
            return rd;
        }
        final com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult emptyRenderResult = new com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult();
        final com.belvovio.signature.internal.document.layout.internal.RectF measure = this.getHelper().measure((com.belvovio.signature.internal.document.layout.internal.RenderElement) rd);
        final com.belvovio.signature.internal.document.layout.internal.RectF rectF = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.isEmptyValue(this.getSourceFormat().getBounds()) ? this.getBounds() : this.getSourceFormat().getBounds();
        // Each side of the clip uses the frame size when its flag is set and the measured base
        // size otherwise. For example, with only flag 1 set, a 200-wide frame and content measured
        // at 150x80 give a 200x80 clip at the origin.
        emptyRenderResult.setClipPath(com.belvovio.signature.internal.document.layout.internal.ClipPathRef.fromRect(new com.belvovio.signature.internal.document.layout.internal.RectF(0.0f, 0.0f, b ? rectF.getWidth() : measure.getBaseWidth(), b2 ? rectF.getHeight() : measure.getBaseHeight())));
        emptyRenderResult.setNested(rd);
        return emptyRenderResult;
    }

    private ShapeRenderer createOffsetRenderer(final float n) throws Exception {
        // Renders a copy of the layout so that orientation 0 and the extra width n never reach
        // this.layout. The frame keeps its left, top and height.
        final LayoutShape copy = this.layout.copy();
        copy.getParent().getAxisDisplay().setOrientation(0);
        return this.createRenderer(copy, new com.belvovio.signature.internal.document.layout.internal.RectF(this.getBounds().getLeft(), this.getBounds().getTop(), this.getBounds().getWidth() + n, this.getBounds().getHeight()));
    }

    private ShapeRenderer getShapeRenderer() throws Exception {
        final float punctuationOffset = this.getPunctuationOffset();
        // The multi-page path needs at least one paragraph, because renderMultiPage reads the
        // first and last ones, and needs both transforms set. Otherwise a positive punctuation
        // offset widens the frame, and failing that the layout renders as it is.
        if (this.keepTextLayout && this.layout.getParent().getChildBlocks().size() > 0 && com.belvovio.signature.internal.document.layout.internal.MathUtils.isSet(this.source.getStroke().getTransform().getValue()) && com.belvovio.signature.internal.document.layout.internal.MathUtils.isSet(this.source.getTextBody().getStroke().getTransform().getValue())) {
            return this.renderMultiPage();
        }
        if (punctuationOffset > 0.0f) {
            return this.createOffsetRenderer(punctuationOffset);
        }
        return this.createRenderer(this.layout, this.getBounds());
    }

    private ShapeRenderer createRenderer(final LayoutShape layoutShape, final com.belvovio.signature.internal.document.layout.internal.RectF rectF) throws Exception {
        // Each call builds a fresh document from this.document and puts the new shape into the
        // first paragraph of its first section.
        final Document document = this.document.createDocument(true);
        final ShapeBase shape = TableUtil.createShape(layoutShape, rectF, document);
        document.getFirstSection().getBody().getFirstParagraph().appendChild(shape);
        final PageSetup pageSetup = document.getFirstSection().getPageSetup();
        final double n = pageSetup.getPageWidth() - pageSetup.getHorizontalMargins();
        final double n2 = pageSetup.getPageHeight() - pageSetup.getVerticalMargins();
        // Math.max means the page is only ever enlarged. The width becomes at least the shape
        // width plus the current content width (page width minus horizontal margins), or 1584 when
        // the layout type is 2. For example, a 600-wide page with 100 of margins gives 500, so a
        // 300-wide shape makes the page max(600, 800) = 800. The height follows the same rule with
        // the vertical margins.
        pageSetup.setPageWidth(Math.max(pageSetup.getPageWidth(), (this.getLayoutSettings().getType() == 2) ? 1584.0 : (shape.getWidth() + n)));
        pageSetup.setPageHeight(Math.max(pageSetup.getPageHeight(), shape.getHeight() + n2));
        return shape.getShapeRenderer();
    }

    /**
     * Saves the first and last paragraph styles, applies scaling to them, renders, and then
     * restores them. The restore must follow createRenderer because the renderer is built from the
     * modified styles. The autoScale value that applyScaleToParagraph may switch on is also reset
     * to its earlier value.
     */
    private ShapeRenderer renderMultiPage() throws Exception {
        final int size = this.layout.getParent().getChildBlocks().size();
        final ParagraphProperties3 styles = ((BlockContainer) this.layout.getParent().getChildBlocks().get(0)).getStyles();
        final ParagraphProperties3 styles2 = ((BlockContainer) this.layout.getParent().getChildBlocks().get(size - 1)).getStyles();
        final boolean autoScale = this.layout.getParent().getAxisDisplay().isAutoScale();
        final AbstractCopyable saveState = styles.saveState();
        final AbstractCopyable saveStateLast = styles2.saveStateLast();
        this.applyScaleToParagraph(styles, true);
        this.applyScaleToParagraph(styles2, false);
        final ShapeRenderer shapeRenderer = this.createRenderer(this.layout, this.getBounds());
        styles.restoreState(saveState);
        styles2.restoreStateLast(saveStateLast);
        this.layout.getParent().getAxisDisplay().setAutoScale(autoScale);
        return shapeRenderer;
    }

    /**
     * Acts only when getScaleFactor finds a factor below 1. n is the largest font size divided by
     * 12700, times 100, truncated; for example, 25400 gives 200. The first paragraph (b true)
     * receives n as its start style and records topOffset. The last paragraph receives it as its
     * end style and records the maxWidth field.
     */
    private void applyScaleToParagraph(final ParagraphProperties3 paragraphProperties3, final boolean b) {
        final double scaleFactor = getScaleFactor(paragraphProperties3);
        if (!Double.isNaN(scaleFactor)) {
            this.layout.getParent().getAxisDisplay().setAutoScale(true);
            final int n = (int)(this.getMaxWidth() / 12700.0 * 100.0);
            if (b) {
                this.topOffset = this.getMaxWidth();
                paragraphProperties3.setStartStyle(new CloneableStyle(new HundredthValue(n)));
            }
            else {
                this.maxWidth = this.getMaxWidth();
                paragraphProperties3.setEndStyle(new CloneableStyle(new HundredthValue(n)));
            }
        }
    }

    private static double getScaleFactor(final ParagraphProperties3 paragraphProperties3) {
        // NaN means no scaling. It is returned when asType yields null or when the value is 1.0 or
        // more; for example, 0.8 is returned but 1.0 is not.
        double nan = Double.NaN;
        final DoubleAttribute doubleAttribute = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.asType(paragraphProperties3.getAttributes(), DoubleAttribute.class);
        if (doubleAttribute != null && doubleAttribute.getValue() < 1.0) {
            nan = doubleAttribute.getValue();
        }
        return nan;
    }

    private void positionContent(final com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult rd, final float n) throws Exception {
        // Continues only when the settings are flagged, the kind is 0 or the type is 2. Every
        // other combination leaves rd unchanged.
        if (!this.getLayoutSettings().isFlagged() && this.getLayoutSettings().getKind() != 0 && this.getLayoutSettings().getType() != 2) {
            return;
        }
        float n2 = 0.0f;
        float n3 = 0.0f;
        final com.belvovio.signature.internal.document.layout.internal.RectF measure = this.getHelper().measure((com.belvovio.signature.internal.document.layout.internal.RenderElement) rd);
        // The inner width and height are the frame size minus the insets on each axis.
        final float n4 = this.getBounds().getWidth() - this.getLayoutSettings().getRightInset() - this.getLayoutSettings().getLeftInset();
        final float n5 = this.getBounds().getHeight() - this.getLayoutSettings().getBottomInset() - this.getLayoutSettings().getTopInset();
        if (this.getLayoutSettings().isFlagged() || (this.getLayoutSettings().getType() == 2 && this.getLayoutSettings().getVerticalAlign() == 1)) {
            // Centers the measured content horizontally within the inner width. For example, an
            // inner width of 100 and content 60 wide give a shift of 20.
            n2 = (n4 - measure.getWidth()) / 2.0f;
        }
        if (this.getLayoutSettings().getKind() == 0) {
            // n6 is the origin value n minus both insets and the topOffset/maxWidth spacing. With
            // an inner height of 80, n6 of 50 and topOffset 5, alignment 1 gives (80 − 50) / 2 − 5
            // = 10. Alignment 2 gives 80 − 50 − maxWidth, and the default pulls the content up by
            // topOffset.
            final float n6 = n - this.getLayoutSettings().getBottomInset() - this.getLayoutSettings().getTopInset() - this.maxWidth - this.topOffset;
            switch (this.getLayoutSettings().getVerticalAlign()) {
                case 1: {
                    n3 = (n5 - n6) / 2.0f - this.topOffset;
                    break;
                }
                case 2: {
                    n3 = n5 - n6 - this.maxWidth;
                    break;
                }
                default: {
                    n3 = -this.topOffset;
                    break;
                }
            }
        }
        // A near-zero shift on both axes returns early, so no transform is created for nothing.
        // The transform is otherwise created only when it is missing.
        if (com.belvovio.signature.internal.document.layout.internal.MathUtils.isNearZero(n2) && com.belvovio.signature.internal.document.layout.internal.MathUtils.isNearZero(n3)) {
            return;
        }
        if (rd.getTransform() == null) {
            rd.setTransform(new com.belvovio.signature.internal.document.layout.internal.Transform3());
        }
        rd.getTransform().translate(n2, n3, 0);
    }

    private void positionFrame(final com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult emptyRenderResult) {
        // No translation to the frame origin is applied when FloatBits reports the bounds flags as
        // unset.
        if (com.belvovio.signature.internal.document.layout.internal.FloatBits.isUnsetFloat(this.getBounds().getFlags())) {
            return;
        }
        if (emptyRenderResult.getTransform() == null) {
            emptyRenderResult.setTransform(new com.belvovio.signature.internal.document.layout.internal.Transform3());
        }
        emptyRenderResult.getTransform().translate(this.getBounds().getLeft(), this.getBounds().getTop(), 0);
    }

    private void applyRotation(final com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult rd) throws Exception {
        final float n = (float)this.layout.getParent().getAxisDisplay().getTransform().getRotationAngle();
        // Rotation comes from the AxisDisplay transform and is skipped when it is near zero.
        // Otherwise the content is rotated about the center of its measured, already clipped,
        // extent.
        if (com.belvovio.signature.internal.document.layout.internal.MathUtils.isNearZero(n)) {
            return;
        }
        final com.belvovio.signature.internal.document.layout.internal.RectF measure = this.getHelper().measure((com.belvovio.signature.internal.document.layout.internal.RenderElement) rd);
        if (rd.getTransform() == null) {
            rd.setTransform(new com.belvovio.signature.internal.document.layout.internal.Transform3());
        }
        rd.getTransform().rotate(n, com.belvovio.signature.internal.document.layout.internal.ObjectUtil.centerOf(measure), 0);
    }

    private com.belvovio.signature.internal.document.layout.internal.RectF computeBounds() {
        // Starts from the source format's size placed at the origin. The layout's stroke bounds
        // take priority and are placed relative to the source format's left and top. Failing
        // those, the fill rectangle is used with its size divided by the cached scale. The
        // division is undone by scaleBounds: a fill width of 200 with an x factor of 2 becomes 100
        // and then 200 again, while sizes taken from the stroke bounds end up multiplied.
        final com.belvovio.signature.internal.document.layout.internal.RectF bounds = this.getSourceFormat().getBounds();
        com.belvovio.signature.internal.document.layout.internal.RectF rectF = new com.belvovio.signature.internal.document.layout.internal.RectF(0.0f, 0.0f, bounds.getWidth(), bounds.getHeight());
        final com.belvovio.signature.internal.document.layout.internal.RectF bounds2 = this.layout.getStroke().getBounds();
        if (!bounds2.isEmpty()) {
            rectF = new com.belvovio.signature.internal.document.layout.internal.RectF(bounds2.getLeft() - bounds.getLeft(), bounds2.getTop() - bounds.getTop(), bounds2.getWidth(), bounds2.getHeight());
        }
        else if (this.source != null && !this.source.getFillPaint().getFillRect().isEmpty()) {
            rectF = new com.belvovio.signature.internal.document.layout.internal.RectF(this.source.getFillPaint().getFillRect().getLeft(), this.source.getFillPaint().getFillRect().getTop(), this.source.getFillPaint().getFillRect().getWidth() / Float.intBitsToFloat((int)this.getCachedScale()), this.source.getFillPaint().getFillRect().getHeight() / com.belvovio.signature.internal.document.layout.internal.BitConverter2.convertBits(this.getCachedScale()));
        }
        return this.fitBoundsToHeight(this.scaleBounds(rectF));
    }

    /**
     * Walks upward while the parent is a GroupShape. The first top-level group decides the result,
     * which is true only when its shape kind is 5. Reaching a parent that is not a group first
     * gives false.
     */
    private boolean isWithinTopLevelGroup(ShapeBase shapeBase) {
        GroupShape type;
        while ((type = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.asType(shapeBase.getParentNode(), GroupShape.class)) != null) {
            if (type.isTopLevel()) {
                return type.getShapeFormat().getShapeKind() == 5;
            }
            shapeBase = type;
        }
        return false;
    }

    // Extra width reserved for a grouped shape whose last text run ends with punctuation.
    private float getPunctuationOffset() {
        if (this.source == null) {
            return 0.0f;
        }
        if (!this.isWithinTopLevelGroup(this.source.getShapeBase())) {
            return 0.0f;
        }
        if (this.source.getTextBody().getParent().getChildBlocks().size() == 0) {
            return 0.0f;
        }
        // Only the last child of the last block is inspected. An empty block list or an empty last
        // block gives 0.
        final int n = this.source.getTextBody().getParent().getChildBlocks().size() - 1;
        final BlockContainer blockContainer = (BlockContainer)this.source.getTextBody().getParent().getChildBlocks().get(n);
        if (blockContainer.getChildren().size() == 0) {
            return 0.0f;
        }
        final int n2 = blockContainer.getChildren().size() - 1;
        final PropertyHolder lastNode = (PropertyHolder)blockContainer.getChildren().get(n2);
        // The last node must carry a row or cell type, as TableUtil judges it, on its leading or
        // trailing side.
        if (!isRenderableType(lastNode.getPropertyBag().getLeadingType()) && !isRenderableType(lastNode.getPropertyBag().getTrailingType())) {
            return 0.0f;
        }
        final TextNode2 type;
        if ((type = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.asType(lastNode, TextNode2.class)) == null || type.getText().length() == 0) {
            return 0.0f;
        }
        final char char1 = type.getText().charAt(type.getText().length() - 1);
        for (final char c : TextShapeLayout.trailingPunctuation) {
            if (c == char1) {
                // The offset is 0.4 times the rounded font size of that node; for example, a size
                // of 10 gives 4.0.
                return (float)lastNode.getPropertyBag().getFontSize().toRoundedDouble() * 0.4f;
            }
        }
        return 0.0f;
    }

    private static boolean isRenderableType(final int n) {
        return TableUtil.isRowType(n) || TableUtil.isCellType(n);
    }

    private com.belvovio.signature.internal.document.layout.internal.RectF scaleBounds(final com.belvovio.signature.internal.document.layout.internal.RectF rectF) {
        // Multiplies the width by the factor read from the low 32 bits through
        // Float.intBitsToFloat and the height by the factor from BitConverter2.convertBits. Left
        // and top are unchanged. For example, factors 2 and 0.5 turn 100x40 into 200x20.
        return new com.belvovio.signature.internal.document.layout.internal.RectF(rectF.getLeft(), rectF.getTop(), rectF.getWidth() * Float.intBitsToFloat((int)this.getCachedScale()), rectF.getHeight() * com.belvovio.signature.internal.document.layout.internal.BitConverter2.convertBits(this.getCachedScale()));
    }

    private com.belvovio.signature.internal.document.layout.internal.RectF fitBoundsToHeight(final com.belvovio.signature.internal.document.layout.internal.RectF rd) {
        // Makes the inner height, which is the height minus the top and bottom insets, hold the
        // largest font size. With a height of 20, insets of 4 and a largest size of 24, the height
        // grows to 28, a growth of 8. Alignment 1 moves the top up by 4, alignment 2 moves it up
        // by 8, and the default keeps the top and grows downward.
        final float n = this.getLayoutSettings().getTopInset() + this.getLayoutSettings().getBottomInset();
        final float n2 = rd.getHeight() - n;
        if (com.belvovio.signature.internal.document.layout.internal.MathUtils.fitsWithin(this.getMaxWidth(), n2)) {
            return rd;
        }
        final float n3 = this.getMaxWidth() + n;
        final float n4 = n3 - rd.getHeight();
        switch (this.getLayoutSettings().getVerticalAlign()) {
            case 1: {
                return new com.belvovio.signature.internal.document.layout.internal.RectF(rd.getLeft(), rd.getTop() - n4 / 2.0f, rd.getWidth(), n3);
            }
            case 2: {
                return new com.belvovio.signature.internal.document.layout.internal.RectF(rd.getLeft(), rd.getTop() - n4, rd.getWidth(), n3);
            }
            default: {
                return new com.belvovio.signature.internal.document.layout.internal.RectF(rd.getLeft(), rd.getTop(), rd.getWidth(), n3);
            }
        }
    }

    /**
     * Returns the largest rounded font size over every child of every block, or 0 when there are
     * none. getMaxWidth caches this value.
     */
    private static float getMaxNodeWidth(final LayoutShape layoutShape) {
        float n = 0.0f;
        final Iterator iterator = layoutShape.getParent().getChildBlocks().iterator();
        while (iterator.hasNext()) {
            final BlockContainer blockContainer = (BlockContainer)iterator.next();
            for (final PropertyHolder node : blockContainer.getChildren()) {
                n = (float)Math.max(node.getPropertyBag().getFontSize().toRoundedDouble(), n);
            }
        }
        return n;
    }

    private float getMaxWidth() {
        if (Float.isNaN(this.cachedMaxWidth)) {
            this.cachedMaxWidth = getMaxNodeWidth(this.layout);
        }
        return this.cachedMaxWidth;
    }

    private long getCachedScale() {
        if (com.belvovio.signature.internal.document.layout.internal.BitConverter2.isUnset(this.cachedScale)) {
            // Without a source shape the scale is 1 and 1, packed. Otherwise it comes from
            // computeGroupScale on the shape base, and it is computed once and then reused.
            this.cachedScale = ((this.source != null) ? computeGroupScale(this.source.getShapeBase()) : com.belvovio.signature.internal.document.layout.internal.BitConverter2.packFloats(1.0f, 1.0f));
        }
        return this.cachedScale;
    }

    private GraphicsState getSourceFormat() {
        // Without a source shape, each call returns a fresh default GraphicsState, whose bounds
        // then drive computeBounds and offsetContent.
        if (this.source != null) {
            return this.source.getStroke();
        }
        return new GraphicsState();
    }

    private com.belvovio.signature.internal.document.layout.internal.RectF getBounds() {
        // If computeBounds also yields an empty rectangle, the field stays empty and the bounds
        // are recomputed on the next call.
        if (this.bounds.isEmpty()) {
            this.bounds = this.computeBounds();
        }
        return this.bounds;
    }

    private AxisDisplay getLayoutSettings() {
        return this.layout.getParent().getAxisDisplay();
    }

    private com.belvovio.signature.internal.document.layout.internal.BoundsCalculator getHelper() {
        if (this.helper == null) {
            this.helper = new com.belvovio.signature.internal.document.layout.internal.BoundsCalculator();
        }
        return this.helper;
    }

    static {
        // Closing brackets, terminal marks and separators that trigger the extra width in
        // getPunctuationOffset.
        TextShapeLayout.trailingPunctuation = new char[] { '!', '?', ']', '}', '.', ',', ')', ':', ';' };
    }
}
