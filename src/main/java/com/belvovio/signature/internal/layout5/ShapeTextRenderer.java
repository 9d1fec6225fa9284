/*
 * Turns a styled text run or shape item into a render tree that carries the style's fill, outline
 * and effects. The create factory copies the style's outline, fill and effect attributes, scaling
 * EMU values to points and em-relative sizes, and gathers the effects into effectList. renderLeaf
 * and renderPath then build fill and stroke drawables against one shared graphicsState, which
 * applyFillAt sets for each fill and restores afterwards. Text needing gradients, outlines or
 * inner shadow is redrawn as per-glyph outlines in a ContainerNode, with effect layers added
 * around it. Effect extents are measured once from a rendered "." and cached.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ContainerNode;
import com.belvovio.signature.internal.document.layout.internal.Document2;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.FillStyle2;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.rendering.internal.GlyphMapper;
import com.belvovio.signature.internal.document.layout.internal.GradientSegment;
import com.belvovio.signature.internal.document.layout.internal.LeafNode;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.rendering.internal.RenderPartList;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.ArrowHead;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.rendering.internal.ShapeItemFactory;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class ShapeTextRenderer {
    /**
     * Effects gathered by create; later looked up by slot index with getItem, so a slot read here
     * is null unless create stored something there.
     */
    private NodeCollection3 effectList;
    private FontMetrics2 font;
    private LineFormat3 shape;
    private FillFormat2 fill;
    /**
     * Taken from the style's hidden flag; when true, renderPath and renderLeaf return their input
     * unchanged.
     */
    private boolean skipEffects;
    /**
     * Soft-edge attribute of the style, consulted in shouldRenderEffects.
     */
    private BorderSet5 effectsContext;
    private DocumentContext2 renderContext;
    /**
     * Shared context for building fills and outlines; applyFillAt changes its pattern and color
     * map only for the duration of one fill.
     */
    private ShapeContext2 graphicsState;
    /**
     * NaN means not yet measured; both extents are filled together by measureExtents on first
     * request.
     */
    private double horizontalExtent = Double.NaN;
    private double verticalExtent = Double.NaN;
    private BoundsCalculator metricsCalculator;

    private ShapeTextRenderer(FontMetrics2 font, LineFormat3 shape, FillFormat2 fill, NodeCollection3 effectList, BorderSet5 effectsContext, DocumentContext2 renderContext, ShapeContext2 graphicsState, boolean skipEffects) {
        this.font = font;
        this.shape = shape;
        this.fill = fill;
        this.effectList = effectList;
        this.renderContext = renderContext;
        this.graphicsState = graphicsState;
        this.effectsContext = effectsContext;
        this.skipEffects = skipEffects;
    }

    /**
     * Outline and fill are copied so later changes to the renderer do not touch the style; shadow,
     * 3-D and glow attributes are added only when present and non-empty, each scaled against the
     * font.
     */
    public static ShapeTextRenderer create(FontMetrics2 font, DocumentContext2 renderContext, ShapeStyle2 style) {
        NodeCollection3 effects = new NodeCollection3();
        LineFormat3 outline = scaleOutline(style.getOutline(), true);
        FillFormat2 fill = prepareFill(style.getFill());
        if (style.getShadow() != null && !style.getShadow().isEmpty()) {
            effects.addItem(scaleEffect(style.getShadow(), font, true));
        }
        if (style.getThreeD() != null && !style.getThreeD().isEmpty()) {
            effects.addItem(scaleEffect(style.getThreeD(), font, true));
        }
        if (style.getGlow() != null && !style.getGlow().isEmpty()) {
            effects.addItem(scaleEffect(style.getGlow(), font, true));
        }
        DmlShape2 dmlShape = new DmlShape2(0);
        ShapeContext2 graphicsState = new ShapeContext2(dmlShape, renderContext, new TextFormatSet());
        return new ShapeTextRenderer(font, outline, fill, effects, style.getSoftEdge(), renderContext, graphicsState, style.isHidden());
    }

    /**
     * Returns null for a missing or empty glow, so callers adding the result must accept null.
     * With scale set, opacity is converted from EMUs to points and multiplied by 0.06 of the em
     * size, width is converted to points, and distance grows by descent divided by units per em.
     * For example, with opacity 127000 EMUs and em size 20, opacity becomes 10 × 0.06 × 20 = 12.
     */
    static GlowEffect scaleEffect(GlowEffect glow, FontMetrics2 font, boolean scale) {
        if ((glow == null) || glow.isEmpty()) {
            return null;
        }
        GlowEffect scaled = (GlowEffect)glow.deepCopy();
        if (!scale) {
            return scaled;
        }
        scaled.setUnitScale(true);
        scaled.setOpacity((scaled.getOpacity() / 12700.0) * 0.06 * font.getEmSize());
        scaled.setWidth(scaled.getWidth() / 12700.0);
        scaled.setDistance(scaled.getDistance() + (font.getDescentPoints() / font.getUnitsPerEm()));
        return scaled;
    }

    /**
     * The copy's brush goes through prepareFont, so a null brush becomes the default color. Amount
     * scales with the glyph size to the power 0.7: amount 304800 EMUs is 24 points, divided by 24
     * gives 1, times emSize^0.7.
     */
    static ShapeAttribute scaleEffect(ShapeAttribute attribute, FontMetrics2 font, boolean scale) {
        if ((attribute == null) || attribute.isEmpty()) {
            return null;
        }
        ShapeAttribute copy = (ShapeAttribute)attribute.deepCopy();
        copy.setUnitScale(scale);
        copy.setBrush(prepareFont(copy.getBrush()));
        float emSize = TextEffectRenderer.getGlyphSize(font.getEmSize());
        if (scale) {
            copy.setAmount(copy.getAmount() / 12700.0 / 24.0 * Math.pow(emSize, 0.7));
        }
        return copy;
    }

    /**
     * Opacity is scaled with the raw em size but width with the glyph size from
     * TextEffectRenderer, both as EMUs / 12700 / 20 × size^0.7; for example width 254000 EMUs
     * gives 20 / 20 = 1 times glyphSize^0.7.
     */
    static AbstractEffect scaleEffect(LineFormat4 span, FontMetrics2 font, boolean scale) {
        if ((span == null) || span.isEmpty()) {
            return null;
        }
        ColorSpec brush = prepareFont(span.getColor());
        double opacity = (span.getOpacity() / 12700.0 / 20.0) * Math.pow(font.getEmSize(), 0.7);
        float emSize = TextEffectRenderer.getGlyphSize(font.getEmSize());
        double width = (span.getWidth() / 12700.0 / 20.0) * Math.pow(emSize, 0.7);
        // A unit-scaled span is turned into a WeightedScale rather than copied: half the scaled
        // opacity becomes its rotation, the miter limit its scale and the scaled width its amount;
        // without scaling the raw values pass through.
        if (span.isUnitScale()) {
            WeightedScale weighted = new WeightedScale();
            weighted.setUnitScale(scale);
            weighted.setWeightFunction(brush);
            weighted.setRotation(scale ? opacity / 2 : (span.getOpacity())); 
            weighted.setScale(span.getMiterLimit());
            weighted.setAmount(scale ? width : (span.getWidth()));
            return weighted;
        }
        LineFormat4 copy = (LineFormat4)(span).deepCopy();
        copy.setUnitScale(scale);
        copy.setColor(brush);
        copy.setOpacity(scale ? opacity : (span.getOpacity()));
        copy.setWidth(scale ? width : (span.getWidth()));
        return copy;
    }

    /**
     * Returns null for a null outline; otherwise a clone whose width is in points when scale is
     * set and whose fill has been prepared.
     */
    static LineFormat3 scaleOutline(LineFormat3 outline, boolean scale) {
        LineFormat3 copy = null;
        if (outline != null) {
            copy = outline.cloneFormat();
            if (scale) {
                // 12700 EMUs per point
                copy.setWidthEmu(copy.getWidthEmu() / 12700.0);
            }
            copy.setFill(prepareFill(copy.getFill()));
        }
        return copy;
    }

    /**
     * Only fills of type 5 are treated as ShadingHolder: the copy gets the original's theme
     * provider, when one exists, and its source color is prepared. Other types are returned as
     * plain copies.
     */
    static FillFormat2 prepareFill(FillFormat2 fill) {
        if (fill == null)
        {
            return null;
        }
        FillFormat2 copy = fill.copy();
        if (copy.getType6() == 5)
        {
            if (fill.getThemeProvider() != null)
            {
                copy.applyThemeProvider(fill.getThemeProvider());
            }
            ((ShadingHolder) copy).setSource(prepareFont(((ShadingHolder) copy).getSource()));
        }
        return copy;
    }

    /**
     * A null color yields the shared default color instead of null. Each transform on the copy
     * that is also a Callback is invoked; the others are left untouched.
     */
    static ColorSpec prepareFont(ColorSpec color) {
        if (color == null) {
            return ColorSpec.DEFAULT_COLOR;
        }
        ColorSpec resultColor = color.copy();
        for (ContentNavigator transform : resultColor.getTransforms())
        {
            Callback updatable = ObjectUtil.cast(transform, Callback.class);
            if (updatable != null) {
                updatable.invoke();
            }
        }
        return resultColor;
    }

    /**
     * NaN coordinates make buildFill fall back to a zero X offset and the leaf's size as the Y
     * value.
     */
    public final RenderResult renderText(LeafNode leaf) throws Exception {
        return renderLeaf(leaf, Float.NaN, Float.NaN);
    }

    /**
     * Builds a new item from the original's geometry and path, starts from the path's own brush,
     * then replaces it with the style fill when that fill is non-empty. The stroke is set only
     * when the outline has a non-empty brush. The result is wrapped in a part list and passed
     * through EffectRenderer at level 1.
     */
    public final RenderResult renderPath(ShapeItem2 item) throws Exception {
        if (skipEffects) {
            return item;
        }
        ShapeItem2 copy = new ShapeItem2(ShapeItemFactory.create(item.getItem(), item.getPath()));
        if ((item.getPath() != null) && (item.getPath().getBrush() != null)) {
            copy.setFill(item.getPath().getBrush());
        }
        // Unit 12700 gives a scale of 1 in buildFillForItem, so the fill is mapped onto the item's
        // measured bounds as they are.
        Drawable fillDrawable = buildFillForItem(copy, fill, 12700);
        StrokeStyle outlineStroke = buildOutlinePath(copy, 12700);
        if ((fillDrawable != null) && !fillDrawable.isEmpty()) {
            copy.setFill(fillDrawable);
        }
        if ((outlineStroke != null) && (outlineStroke.getBrush() != null) && !outlineStroke.getBrush().isEmpty()) {
            copy.setStroke(outlineStroke);
        }
        RenderPartList parts = new RenderPartList();
        parts.add(copy);
        RenderPartList reflected = (RenderPartList) EffectRenderer.renderWithLevel(effectList, parts, renderContext, 1, false);
        return reflected;
    }

    /**
     * x and y only affect how the fill rectangle is placed; NaN means use the defaults in
     * buildFill.
     */
    public final RenderResult renderLeaf(LeafNode leaf, float x, float y) throws Exception {
        if (!shouldRenderEffects(leaf)) {
            return leaf;
        }
        Drawable fillDrawable = buildFill(leaf, fill, x, y);
        StrokeStyle outlineStroke = buildOutline(leaf, x, y);
        // A fill that was built but is empty, with no outline, means nothing visible to add, so
        // the leaf's effects are cleared and the leaf returned.
        if ((fillDrawable != null) && fillDrawable.isEmpty() && (outlineStroke == null)) {
            leaf.clearEffects();
            return leaf;
        }
        // Must run before the ArrowHead fallback below, because resolveFillColor treats a null
        // drawable as keep the leaf's own color.
        Color2 color = resolveFillColor(leaf, fillDrawable);
        if (fillDrawable == null) {
            fillDrawable = new ArrowHead(leaf.getColor());
        }
        // Glyph outlines are needed when the fill is not of kind 0, when there is an outline, or
        // when slot 1 holds an effect; with none of these a colored text leaf is enough.
        boolean success = (fillDrawable.getKind() != 0) || (outlineStroke != null) || (effectList.getItem(1) != null);
        LeafNode textLeaf = leaf;
        // Without glyph outlines a changed fill color is applied by copying the leaf with that
        // color and no outline color.
        if (!success && !Color2.sameColor(color, leaf.getColor())) {
            textLeaf = withFillColor(leaf, color, Color2.NONE);
        }
        // Nothing to draw beyond the text itself, so no container is built.
        if (!success && (effectList.getCount() == 0)) {
            return textLeaf;
        }
        ContainerNode container = new ContainerNode(131072);
        // The text-run and line layers go in before the glyph run and the leaf, so they come first
        // in the container's parts.
        appendTextRun(leaf, container);
        appendLine(leaf, container);
        if (success) {
            getLogger();
            // If glyph outlines are produced, the leaf added at the end is a copy with no fill or
            // outline color, so the text is not painted a second time over its outlines.
            RenderPartList glyphs = buildGlyphRun(leaf, outlineStroke, fillDrawable, true);
            if (glyphs.getCount() > 0) {
                container.add(glyphs);
                textLeaf = withFillColor(leaf, Color2.NONE);
            } else {
                getLogger().log(1, 12, "Gradient effects applied to CFF font text are not supported.");
            }
        }
        // Reflection is computed from the container as built so far, so it covers the layers added
        // above.
        appendReflection(textLeaf, container);
        appendInnerShadow(leaf, container);
        container.add(textLeaf);
        return container;
    }

    /**
     * Effects are skipped for hidden styles, text that fails the compatibility check after
     * normalization, rendering mode 1 in the settings, or when the soft-edge context is reported
     * as merged.
     */
    private boolean shouldRenderEffects(LeafNode leaf) {
        if (skipEffects) {
            return false;
        }
        if (!StringUtil2.isEffectCompatible(StringUtil.normalize(leaf.getText()))) {
            return false;
        }
        if (renderContext.getSettings().getDmlEffectsRenderingMode() == 1) {
            return false;
        }
        if (MergeUtil.isMerged(effectsContext, (EffectContainer) null)) {
            return false;
        }
        return true;
    }

    /**
     * A kind-0 drawable is read as an ArrowHead and its color is also written into the leaf, so
     * this call changes the leaf. Any other kind yields Color2.NONE, which tells renderLeaf the
     * fill is carried by glyph outlines.
     */
    private static Color2 resolveFillColor(LeafNode leaf, Drawable drawable) {
        Color2 color;
        if (drawable == null) {
            color = leaf.getColor();
        } else if (drawable.getKind() == 0) {
            color = ((ArrowHead)drawable).getColor();
            leaf.setColor(color);
        } else {
            color = Color2.NONE;
        }
        return color;
    }

    /**
     * Does nothing when slot 7 holds no glow. Bounds are measured on the fresh leaf copy, the last
     * entry of the source list, not on the document.
     */
    private void appendReflection(LeafNode leaf, Document2 document) throws Exception {
        GlowEffect glow;
        if ((glow = (GlowEffect)effectList.getItem(7)) == null)
        {
            return;
        }
        RenderPartList source = new RenderPartList();
        source.add(document);
        source.add(new LeafNode(leaf.getFont(), leaf.getColor(), leaf.getOutlineColor(), leaf.getPosition(), leaf.getText(), leaf.getOptions()));
        RectF bounds = getMetricsCalculator().measure(source.get(source.getCount() - 1));
        RenderContext6 context = new RenderContext6(renderContext, bounds, 1, null, 3, false);
        ReflectionEffectRenderer reflection = new ReflectionEffectRenderer(glow, context);
        // Offset is twice the descent, negated; for a descent of 3 points the reflection is
        // translated by -6 along Y.
        float offset = -leaf.getFont().getDescentPoints() * 2f;
        RenderPartList reflected;
        if ((reflected = reflection.transform(source)) == null)
        {
            return;
        }
        if (reflected.getTransform() == null)
        {
            reflected.setTransform(new Transform3());
        }
        reflected.getTransform().translate(0f, offset, 1);
        // The reflected list replaces part 0 of the document rather than being appended.
        document.setPart(0, reflected);
    }

    private void appendTextRun(LeafNode leaf, Document2 document) throws Exception {
        ShapeAttribute brush;
        if ((brush = (ShapeAttribute)effectList.getItem(5)) == null)
        {
            return;
        }
        // Adds the span rendering of the slot-5 attribute, when present, using the theme provider.
        document.add(getTextRenderer().renderSpan(leaf, brush, getThemeProvider()));
    }

    private void appendLine(LeafNode leaf, Document2 document) throws Exception {
        LineFormat4 line;
        if ((line = (LineFormat4)effectList.getItem(6)) == null)
        {
            return;
        }
        document.add(getTextRenderer().renderLine(leaf, line, getThemeProvider()));
    }

    /**
     * Runs only when slot 1 holds a WeightedScale. Spans come from the text renderer; glyph
     * outlines are built in black without the leaf transform; span i is paired with outline i by
     * index, shifted by the matrix offsets and given the leaf's transform.
     */
    private void appendInnerShadow(LeafNode leaf, Document2 document) throws Exception {
        WeightedScale weighted;
        if ((weighted = (WeightedScale)effectList.getItem(1)) == null) {
            return;
        }
        TransformMatrix matrix = new TransformMatrix(weighted, getThemeProvider());
        RenderPartList spans = getTextRenderer().renderBlock(leaf, weighted, getThemeProvider());
        ArrowHead black = new ArrowHead(Color2.BLACK);
        getLogger();
        RenderPartList inner = buildGlyphRun(leaf, null, black, false);
        spans.getCount();
        inner.getCount();
        // An empty glyph run ends the effect with a logged message instead of adding an empty
        // layer.
        if (inner.getCount() == 0)
        {
            getLogger().log(1, 12, "Inner shadow effects applied to CFF font text are not supported.");
            return;
        }
        RenderPartList result = new RenderPartList();
        for (int i = 0; i < spans.getCount(); i++)
        {
            RenderPartList part = new RenderPartList();
            ShapeItem2 item = ObjectUtil.cast(inner.get(i), ShapeItem2.class);
            part.setItem(item != null ? item.getItem() : null);
            GradientSegment spot = (GradientSegment )(spans.get(i));
            // Position is a packed value: the low 32 bits hold X as float bits and FloatBits gives
            // Y, so both are unpacked, offset by the matrix and packed again.
            spot.setPosition(FloatBits.pack(
                    Float.intBitsToFloat((int)(spot.getPosition())) + (float)(matrix.offsetX(0)),
                    FloatBits.unpackY(spot.getPosition()) + (float)(matrix.offsetY(0))
            ));
            part.add(spot);
            if (leaf.getTransform() != null)
                part.setTransform(leaf.getTransform());
            result.add(part);
        }
        document.add(result);
    }

    /**
     * The stroke gets its fill from the outline's own fill, laid out over the same rectangle as
     * the text fill.
     */
    private StrokeStyle buildOutline(LeafNode leaf, float x, float y) throws Exception {
        StrokeStyle stroke;
        if ((stroke = buildShapeOutline()) == null) {
            return null;
        }
        stroke.setFill(buildFill(leaf, shape.getFill(), x, y));
        return stroke;
    }

    private StrokeStyle buildOutlinePath(ShapeItem2 item, int unit) throws Exception {
        StrokeStyle stroke;
        if ((stroke = buildShapeOutline()) == null) {
            return null;
        }
        stroke.setFill(buildFillForItem(item, shape.getFill(), 12700));
        return stroke;
    }

    /**
     * No stroke for a missing shape or fill, a fill of type 3, or zero width. The fill is swapped
     * for a white ShadingHolder while buildLine runs and put back afterwards, so the caller can
     * attach the real fill separately.
     */
    private StrokeStyle buildShapeOutline() throws Exception {
        if ((shape == null) || (shape.getFill() == null) || (shape.getFill().getType6() == 3) || MathUtils.isZero(shape.getWidthEmu())) {
            return null;
        }
        FillFormat2 original = shape.getFill();
        shape.setFill(new ShadingHolder(ColorSpec.fromColor(Color2.WHITE)));
        StrokeStyle stroke = shape.buildLine(graphicsState, true);
        shape.setFill(original);
        return stroke;
    }

    /**
     * The rectangle starts at the run's X minus xOffset and at its baseline Y minus the font
     * ascent; yOffset and the font's units per em supply the remaining two values.
     */
    private Drawable buildFill(LeafNode leaf, FillFormat2 fill, float x, float y) throws Exception {
        if (fill == null) {
            return null;
        }
        float xOffset = Float.isNaN(x) ? 0f : (x);
        float yOffset = Float.isNaN(y) ? Float.intBitsToFloat((int)(leaf.getSize())) : (y);
        return applyFillAt(fill, new RectF(Float.intBitsToFloat((int)(leaf.getPosition())) - xOffset, FloatBits.unpackY(leaf.getPosition()) - leaf.getFont().getAscentPoints(), yOffset, leaf.getFont().getUnitsPerEm()));
    }

    private Drawable buildFillForItem(ShapeItem2 item, FillFormat2 fill, int unit) throws Exception {
        if (fill == null) {
            return null;
        }
        // Scale is 12700 / unit, so unit 12700 gives 1 and unit 6350 gives 2, applied to the
        // item's measured bounds before the fill is mapped.
        float scale = 12700f / unit;
        Transform3 transform = new Transform3();
        transform.setScale(scale, scale, 1);
        return applyFillAt(fill, transform.multiply(getMetricsCalculator().measure((RenderResult) item)));
    }

    /**
     * The pattern and color map of the shared context are set to the target rectangle only while
     * the fill value is created; the finally block restores them even if createFillValue throws,
     * so later fills see the earlier state.
     */
    private Drawable applyFillAt(FillFormat2 fill, RectF bounds) throws Exception {
        ShapeContext2 context = graphicsState;
        ShapeItem2 pattern = ShapeItem2.fromRect(bounds);
        ShapeItem2 previousPattern = context.getPattern();
        RectF previousMap = context.getColorMap();
        try {
            context.setPattern(pattern);
            context.setColorMap(bounds);
            return fill.createFillValue(context);
        } finally {
            context.setPattern(previousPattern);
            context.setColorMap(previousMap);
        }
    }

    private static LeafNode withFillColor(LeafNode leaf, Color2 color) {
        return withFillColor(leaf, color, color);
    }

    /**
     * Copies every visible property of the leaf except the colors and keeps its transform.
     */
    private static LeafNode withFillColor(LeafNode leaf, Color2 color, Color2 outline) {
        LeafNode copy = new LeafNode(leaf.getFont(), color, outline, leaf.getPosition(), leaf.getText(), leaf.getSize(), leaf.getOptions(), leaf.getLayout());
        copy.setTransform(leaf.getTransform());
        return copy;
    }

    /**
     * Builds one outline item per non-space character, placed at the running pen X and the leaf's
     * baseline Y. Spaces still advance X by their width. With applyTransform set, the leaf's
     * transform replaces the placement transform on each item.
     */
    private static RenderPartList buildGlyphRun(LeafNode leaf, StrokeStyle stroke, Drawable drawable, boolean applyTransform) throws Exception {
        RenderPartList glyphs = new RenderPartList();
        GlyphMapper charMapper = new GlyphMapper(leaf.getFont(), leaf.getText(), false, false);
        float x = Float.intBitsToFloat((int)(leaf.getPosition()));
        for (int i = 0; i < leaf.getText().length(); i++) {
            char ch = leaf.getText().charAt(i);
            if (ch != ' ') {
                ShapeItem2 item = new ShapeItem2(charMapper.getGlyphId(ch));
                placeItem(item, x, FloatBits.unpackY(leaf.getPosition()));
                item.setStroke(stroke);
                item.setFill(drawable);
                appendGlyphEffects(glyphs, item, leaf, stroke, drawable, applyTransform);
                if (applyTransform && (leaf.getTransform() != null)) {
                    item.setTransform(leaf.getTransform());
                }
                glyphs.add(item);
            }
            x += leaf.getFont().getAdvance(ch);
        }
        return glyphs;
    }

    private static void placeItem(ShapeItem2 item, float x, float y) {
        Transform3 transform = new Transform3();
        transform.translate(x, y, 1);
        item.setTransform(transform);
    }

    /**
     * Underlined fonts copy the leaf's offset onto the item. For strikethrough, the item's stroke
     * is replaced by one using the fill with width em × 0.005, and with an outline a child item is
     * added whose stroke width is (outline width + that width) × 2; for em 20 and outline 1 that
     * is 0.1 and 2.2.
     */
    private static void appendGlyphEffects(RenderPartList glyphs, ShapeItem2 item, LeafNode leaf, StrokeStyle stroke, Drawable drawable, boolean applyTransform) {
        if (leaf.getFont().isUnderlined()) {
            item.setOffset(leaf.getOffset());
        }
        if (leaf.getFont().isStrikethrough()) {
            float width = leaf.getFont().getEmSize() * 0.005f;
            item.setStroke(new StrokeStyle(drawable, width));
            if (stroke != null) {
                ShapeItem2 child = item.createChild();
                child.setStroke(new StrokeStyle(stroke.getBrush(), (stroke.getWidth() + width) * 2f));
                if (applyTransform && (leaf.getTransform() != null)) {
                    child.setTransform(leaf.getTransform());
                }
                glyphs.add(child);
            }
        }
    }

    public final double getHorizontalExtent() throws Exception {
        if (Double.isNaN(horizontalExtent)) {
            measureExtents();
        }
        return horizontalExtent;
    }

    public final double getVerticalExtent() throws Exception {
        if (Double.isNaN(verticalExtent)) {
            measureExtents();
        }
        return verticalExtent;
    }

    /**
     * True only for a fill of type 1.
     */
    public final boolean hasSolidFill() {
        if ((fill == null) || (fill.getType6() != 1)) {
            return false;
        }
        return true;
    }

    /**
     * Compares a plain "." leaf at the origin with its rendered effects: how far the rendered
     * bounds reach left and up beyond the plain ones, divided by units per em, gives the extents.
     * For example, a plain left of 0 and a rendered left of -4 with 2 units per em gives 2; a
     * negative difference is stored as 0.
     */
    private void measureExtents() throws Exception {
        LeafNode leaf = new LeafNode(font, new ArrowHead(Color2.BLACK), 0L, ".", 0f);
        RenderResult rendered = renderText(leaf);
        RectF doubleRectangle = getMetricsCalculator().measure((RenderResult) leaf);
        RectF rectangle2 = getMetricsCalculator().measure(rendered);
        double horizontal = doubleRectangle.getLeft() - rectangle2.getLeft();
        double vertical = doubleRectangle.getTop() - rectangle2.getTop();
        horizontalExtent = horizontal > 0 ? (horizontal / font.getUnitsPerEm()) : 0d;
        verticalExtent = vertical > 0 ? (vertical / font.getUnitsPerEm()) : 0d;
    }

    /**
     * Created on first use and then reused by every measurement.
     */
    private BoundsCalculator getMetricsCalculator() {
        if (metricsCalculator == null)
            metricsCalculator = new BoundsCalculator();
        return metricsCalculator;
    }

    private ThemeStyleProvider getThemeProvider() throws Exception {
        return renderContext.getThemeProvider();
    }

    private TextEffectRenderer getTextRenderer() {
        return renderContext.getTextRenderer();
    }

    private FillStyle2 getLogger() {
        return renderContext.getLogger();
    }
}
