/*
 * Resolves a shape's theme style references into concrete line, fill and effect formatting through
 * the options' theme provider. setShapeStyle must be called before the style methods, which read
 * the line (getXmlNode), fill (getRelationship) and effect (getPartReference) references and pick
 * colors by taking tagIndex modulo each reference's arrays. All of them share one lazily built
 * ShapeContext2, whose parent block is set before a line or fill is resolved. The style set,
 * effect style and bounds calculator are likewise created once and cached.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;

abstract class ShapeStyleApplier implements Pathed {
    private ElementRefs shapeStyle;
    private RenderContext4 context;
    private TextFormatSet styleSet;
    private ShapeContext2 renderContext;
    private BoundsCalculator colorMapper;
    private PropertyTriple effectStyle;

    protected ShapeStyleApplier(RenderContext4 shape) {
        context = shape;
    }

    @Override
    public final FillFormat2 getPath() {
        return null;
    }

    final void applyStyle(LineFormat3 targetFormat, int tagIndex) throws Exception {
        LineFormat3 lineFormat = getThemeLine(tagIndex);

        // Properties 9 and 0 are flags on the target: the theme fill and color are copied only
        // when 9 is not set, and the width only when 0 is not set and the current width is zero.
        if (!targetFormat.hasProperty(9) && lineFormat != null) {
            targetFormat.setFill(lineFormat.getFill());

            // The parent block must be set before resolveColor so that the line color transform
            // for this tagIndex applies.
            getRenderContext().setParentBlock(getLineColorAt(tagIndex));
            if (getRenderContext().getParentBlock() != null) {
                targetFormat.setColor(ColorSpec.fromColor(
                        targetFormat.getFill().resolveColor(getRenderContext())));
            }
        }

        if (lineFormat != null && MathUtils.isZero(targetFormat.getWidthEmu())) {
            if (!targetFormat.hasProperty(0)) {
                targetFormat.setWidthEmu(lineFormat.getWidthEmu());
            }
        }

        // Clears the parent block on the shared render context so later resolutions do not pick up
        // this line's color transform; buildLine and buildFill leave theirs set.
        getRenderContext().setParentBlock(null);
    }

    final StrokeStyle buildLine(int tagIndex) throws Exception {
        if (shapeStyle.getXmlNode() == null) {
            return null;
        }

        LineFormat3 lineFormat = getThemeLine(tagIndex);
        if (lineFormat == null) {
            return null;
        }

        // Sets the line color transform on the shared context before building and leaves it there
        // afterwards.
        getRenderContext().setParentBlock(getLineColorAt(tagIndex));

        return lineFormat.buildLine(getRenderContext(), false);
    }

    private LineFormat3 getThemeLine(int tagIndex) throws Exception {
        if (shapeStyle.getXmlNode() == null) {
            return null;
        }

        ThemeStyleProvider provider = context.getOptions().getThemeProvider();

        // The format comes from the provider by style index and is then changed in place: a
        // positive line width on the reference replaces the theme width, and the color is set even
        // when getLineThemeColor returns null.
        LineFormat3 lineFormat = provider.getLineStyle(shapeStyle.getXmlNode().getStyleIndex());

        if (shapeStyle.getXmlNode().getLineWidth() > 0) {
            lineFormat.setWidthEmu(shapeStyle.getXmlNode().getLineWidth());
        }

        lineFormat.setColor(getLineThemeColor(tagIndex));

        return lineFormat;
    }

    final Drawable buildFill(int tagIndex, RenderResult bounds) throws Exception {
        if (shapeStyle.getRelationship() == null) {
            return null;
        }

        ThemeStyleProvider provider = context.getOptions().getThemeProvider();

        FillFormat2 fillFormat = provider.getFillStyle(
                shapeStyle.getRelationship().getStyleIndex());

        fillFormat.setParent(getFillThemeColor(tagIndex));

        // The color map is computed from the bounds first and the fill's color transform is set
        // next; both stay on the shared context for createShading2.
        getRenderContext().setColorMap(getColorMapper().calculate(bounds));
        getRenderContext().setParentBlock(getFillColorAt(tagIndex));

        return fillFormat.createShading2(getRenderContext());
    }

    final ColorSpec getLineThemeColor(int tagIndex) throws Exception {
        if (shapeStyle.getXmlNode().getThemeColorIndices() == null) {
            return null;
        }

        // Colors cycle with tagIndex, so with three indices tagIndex 5 uses entry 2.
        int index = tagIndex % shapeStyle.getXmlNode().getThemeColorIndices().length;
        int themeColorIndex = shapeStyle.getXmlNode().getThemeColorIndices()[index];

        return context.getOptions().getThemeProvider().getThemeColor(themeColorIndex);
    }

    ContentNavigator getLineColorAt(int tagIndex) {
        if (shapeStyle.getXmlNode().getColorTransforms() == null) {
            return null;
        }

        int index = tagIndex % shapeStyle.getXmlNode().getColorTransforms().length;
        return shapeStyle.getXmlNode().getColorTransforms()[index];
    }

    private ColorSpec getFillThemeColor(int tagIndex) throws Exception {
        // Unlike the line methods there is no null check here, so the fill reference must carry
        // theme color indices and color transforms.
        int index = tagIndex % shapeStyle.getRelationship().getThemeColorIndices().length;
        int themeColorIndex = shapeStyle.getRelationship().getThemeColorIndices()[index];

        return context.getOptions().getThemeProvider().getThemeColor(themeColorIndex);
    }

    ContentNavigator getFillColorAt(int tagIndex) {
        int index = tagIndex % shapeStyle.getRelationship().getColorTransforms().length;

        return shapeStyle.getRelationship().getColorTransforms()[index];
    }

    final PropertyTriple getEffectStyle() throws Exception {
        // The effect style is fetched once and reused; while it stays null, each call that has an
        // effect reference asks the provider again.
        if (effectStyle == null && shapeStyle.getPartReference() != null) {
            ThemeStyleProvider provider = context.getOptions().getThemeProvider();
            effectStyle = provider.getEffectStyle(
                    shapeStyle.getPartReference().getStyleIndex());
        }

        return effectStyle;
    }

    // With fewer colors than entries, derives a tint or shade from the entry's position.
    final ContentNavigator blendColors(int idx, ContentNavigator[] colors) {
        boolean hasEnoughColors = colors != null && colors.length >= context.getMaxCount();

        if (!hasEnoughColors) {
            // With null colors there is no base, so only the bare tint or shade is returned.
            ContentNavigator baseColor = colors == null ? null : colors[idx % colors.length];

            int tagsCount = context.getMaxCount();

            if (colors != null && colors.length < tagsCount) {
                // With more entries than colors, entries are grouped per color: a max count of 6
                // and two colors give tagsCount (6+1)/2 = 3, and idx 3 falls in group 1 and uses
                // colors[1].
                tagsCount = (tagsCount + 1) / colors.length;

                idx = idx / colors.length;
            }

            // Continuing the example, pct = -70 + 140 * 2/5 = -14, giving a shade of 86; idx 4
            // lands in group 2, with pct 14 and a tint of 86.
            double pct = -70 + 140 * ((double) (idx + 1) / (tagsCount + 2));

            DoubleValueProperty luminance = null;
            if (pct > 0) {
                luminance = Measure.createTint(Math.abs(100 - pct));
            }

            if (pct < 0) {
                luminance = Measure.createShade(Math.abs(pct + 100));
            }

            if (baseColor != null && luminance != null) {
                // The result combines the base color and the luminance change in one
                // ColorConverter.
                ColorConverter result = new ColorConverter();
                result.add(baseColor);
                result.add(luminance);

                return result;
            }

            return luminance;
        }
        // With at least as many colors as the max count, colors simply cycle by idx.
        return colors[idx % colors.length];
    }

    final ShapeContext2 getRenderContext() {
        if (renderContext == null) {
            // Created once with unit scales and reused, so a parent block or color map set by one
            // call stays visible to the next until replaced.
            renderContext = new ShapeContext2(this, context.getOptions(), getStyleSet());
            renderContext.setScaleX(1.0);
            renderContext.setScaleY(1.0);
        }
        return renderContext;
    }

    private TextFormatSet getStyleSet() {
        // Built from the references present at first use; a later setShapeStyle rebuilds neither
        // this set nor the cached effect style.
        if (styleSet == null) {
            styleSet = buildStyleSet();
        }

        return styleSet;
    }

    private TextFormatSet buildStyleSet() {
        TextFormatSet theme = new TextFormatSet();

        // Each present reference becomes its own entry, carrying that reference's style index: the
        // line goes to section props, the fill to list props and the effect to frame props.
        if (shapeStyle.getXmlNode() != null) {
            theme.setSectionProps(new ThemeLineStyleRef());

            theme.getSectionProps().setThemeIndex(
                    shapeStyle.getXmlNode().getStyleIndex());
        }

        if (shapeStyle.getRelationship() != null) {
            theme.setListProps(new BackgroundFillReference());

            theme.getListProps().setFillIndex(
                    shapeStyle.getRelationship().getStyleIndex());
        }

        if (shapeStyle.getPartReference() != null) {
            theme.setFrameProps(new EffectStyleRef());

            theme.getFrameProps().setIndex(
                    shapeStyle.getPartReference().getStyleIndex());
        }
        return theme;
    }

    final ElementRefs getShapeStyle() {
        return shapeStyle;
    }

    final void setShapeStyle(ElementRefs value) {
        shapeStyle = value;
    }

    final RenderContext4 getContext() {
        return context;
    }

    protected final boolean isReversed() {
        return context.getOwner().isReversed();
    }

    protected final boolean isRotated() {
        return context.getOwner().isRotated();
    }

    private BoundsCalculator getColorMapper() {
        if (colorMapper == null) {
            // One calculator is created on first use and reused for every later fill.
            colorMapper = new BoundsCalculator();
        }
        return colorMapper;
    }
}
