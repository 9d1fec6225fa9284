/*
 * Adds a text run's outline, fill, run and glow settings to an existing font rendering.
 * `applyRunEffects` finds a run, builds font metrics for it, and scales three of its attributes
 * into text spans. It then registers a `RunStyleApplier` on `da` through `applyEffectChain` and
 * renders `da` with those spans. Later, `apply` writes the stored fill drawable into an item's
 * first effect and the stroke style into its second. A slot whose effect is off keeps the item's
 * current value.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.DocumentVisitorBase;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.internal.FontType;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;

final class RunStyleApplier extends DocumentVisitorBase
{
    private StrokeStyle firstEffect;
    private Drawable secondEffect;
    /**
     * `useFirst` and `useSecond` mark whether a line or fill attribute was present, which decides
     * if `apply` overwrites a slot.
     */
    private boolean useFirst;
    private boolean useSecond;

    private RunStyleApplier(final StrokeStyle firstEffect,
                            final Drawable secondEffect,
                            final boolean useFirst,
                            final boolean useSecond)
    {
        this.firstEffect = firstEffect;
        this.secondEffect = secondEffect;
        this.useFirst = useFirst;
        this.useSecond = useSecond;
    }

    static FontType applyRunEffects(final FontType da, final ShapeContext p, final DmlShape2 nl) throws Exception
    {
        final Run r = (Run) nl.getFormat().getChild(21, 0, true);
        // With no run found, `da` is returned as is, with no spans or effects added.
        if (r==null) return da;
        // The font is looked up in the document's font cache by the run's font name and style, and
        // the size is narrowed to float.
        final FontMetrics2 srcFontMetric = new FontMetrics2((float) r.getFont().getSize(), r.getFont().getStyle(), r.getDocument().getFontCache().findFont(r.getFont().getName(), r.getFont().getStyle()));

        final LineFormat3 line = ObjectUtil.convert(r.getProperties().getAttr(825), LineFormat3.class);
        final FillFormat2 fill = ObjectUtil.convert(r.getProperties().getAttr(830), FillFormat2.class);
        final LineFormat4 textOutLine = ObjectUtil.convert(r.getProperties().getAttr(815), LineFormat4.class);
        final ShapeAttribute textRun = ObjectUtil.convert(r.getProperties().getAttr(810), ShapeAttribute.class);
        final GlowEffect textGlow = ObjectUtil.convert(r.getProperties().getAttr(820), GlowEffect.class);

        final NodeCollection3 textSpans = new NodeCollection3();
		 
        // Spans are added as outline, then run, then glow.
        textSpans.addItem(ShapeTextRenderer.scaleTextSpan(textOutLine, srcFontMetric, false));
		textSpans.addItem(ShapeTextRenderer.scaleTextRun(textRun, srcFontMetric, false));
        textSpans.addItem(ShapeTextRenderer.scaleParagraph(textGlow, srcFontMetric, false));
        // The effect is attached to `da` before `da` is rendered below.
        applyEffectChain(da, p, line, fill);

        return (FontType)EffectRenderer.renderWithSettings(textSpans, da, p.getOwner(),null, false);
    }

    private static void applyEffectChain(final FontType da,
                                         final ShapeContext p,
                                         final LineFormat3 line,
                                         final FillFormat2 fill)
            throws Exception
    {
        final DmlShape2 nl = new DmlShape2(0);
        final ShapeContext2 context = new ShapeContext2(nl, p.getOwner(), new TextFormatSet());
        // A context is built on a fresh shape whose colour map comes from the bounds calculated
        // for `da`, so `da` must also be a `RenderResult` at runtime.
        context.setColorMap(new BoundsCalculator().calculate((RenderResult)da));
        context.setPattern(ShapeItem2.wrap(context.getColorMap()));
        final boolean strokeOn = line != null;
        final boolean fillOn = fill != null;
        final LineFormat3 line2 = ShapeTextRenderer.scaleOutline(line, false);
        final FillFormat2 fill2 = ShapeTextRenderer.prepareFill(fill);
        // A null line or fill leaves its effect null and its flag false.
        final StrokeStyle firstEffect = strokeOn ? line2.buildLine(context, true) : null;
        final Drawable secondEffect = fillOn ? fill2.createShading2(context) : null;
        da.addEffect(new RunStyleApplier(firstEffect, secondEffect, strokeOn, fillOn));
    }

    /**
     * The slots cross over: the fill drawable goes into the first effect and the stroke style into
     * the second.
     */
    @Override
    public final void apply(final ShapeItem2 j)
    {
        j.setFirstEffect(useSecond ? secondEffect : j.getFirstEffect());
        j.setSecondEffect(useFirst ? firstEffect : j.getSecondEffect());
    }
}
