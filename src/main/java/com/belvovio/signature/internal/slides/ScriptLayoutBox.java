/*
 * Lays out a math superscript or subscript: the constructor creates child boxes for the base and
 * the script, sizing the script from its nesting level through scaleFactor, and measure positions
 * both and returns their combined extent. Both package constructors pass a copy of the caller's
 * state, so the sizing done here never changes it.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

final class ScriptLayoutBox extends DrawingHandlerBase
{
    private final DrawingHandlerBase baseBox;
    private final DrawingHandlerBase scriptBox;

    private ChartMetrics metrics;
    /**
     * State for the script box: the parent's adjusted state one nesting level deeper, with the
     * scaled weight.
     */
    private LayoutState mathContext = new LayoutState();

    ScriptLayoutBox(MathSuperscriptElement element, FormatProvider formats, LayoutState state)
    {
        this(element, element.getSuperscript(), formats, state.copy());
    }

    ScriptLayoutBox(MathSubscriptElement element, FormatProvider formats, LayoutState state)
    {
        this(element, element.getSubscript(), formats, state.copy());
    }

    private ScriptLayoutBox(BaseScript script, IMathElement element, FormatProvider formats, LayoutState state)
    {
        super(script, formats);

        // The base gets a copy taken before the weight change below, so only the script sees the
        // MathBlock enlargement.
        baseBox = createChild(script.getBase(),  state.copy());
        if (state.enabled && TypeHelper.isInstance(element, MathBlock.class))
        {
            // Dividing by 0.772 enlarges the weight by about 1.3, e.g. 10 becomes about 12.95.
            state.weight /= 0.772f;
        }

        metrics = getFormats().getMetrics(state.weight);
        state.copyTo(mathContext);
        mathContext.length += 1;

        // A delimiter base is laid out at once so its height is known; when that height exceeds
        // the weight, metrics are taken at 1.5 times it, e.g. height 20 over weight 12 gives
        // metrics for 30.
        if (TypeHelper.isInstance(baseBox, DelimiterLayout.class))
        {
            ((DelimiterLayout) baseBox).layout(new PointF4());
            if (state.weight < baseBox.getLayout().size.getHeight())
            {
                metrics = getFormats().getMetrics(baseBox.getLayout().size.getHeight() * 1.5f);
            }
        }

        // Here mathContext.length is always state.length plus one, so scaleFactor chooses by the
        // new level; a MathFunctionLayout parent overrides it with 0.76.
        float scale = scaleFactor(state.length, mathContext.length, metrics);
        if (TypeHelper.isInstance(parent, MathFunctionLayout.class))
            scale = 0.76f;

        // Example: scale 0.7 and weight 20 give the script weight 14.
        mathContext.weight = scale * state.weight;

        scriptBox = createChild(element, mathContext.copy());
    }

    /**
     * Returns the size scale for a script that is one level deeper than its base.
     */
    public static float scaleFactor(int oldLength, int newLength, ChartMetrics metrics)
    {
        // Only a one-level step changes size: reaching level 1 uses the first-script percentage
        // and level 2 the second, anything else 1; with 70 and 50 that gives 0.7, 0.5, and 1 at
        // level 3.
        float sizeFactor = 0.01f * metrics.getSecondScriptScalePercent();
        float countFactor = 0.01f * metrics.getFirstScriptScalePercent();
        if (newLength == oldLength + 1)
        {
            if (newLength == 1)
                return countFactor;
            if (newLength == 2)
                return sizeFactor;
        }

        return 1f;
    }

    @Override
    protected ValueHolder measure(PointF4 renderState)
    {
        ValueHolder baseValue = baseBox.getLayout().getValue();
        ValueHolder scriptValue = scriptBox.getLayout().getValue();
        // f, the script's first offset coordinate in both branches, is the base's scale plus 1.3
        // times the space after script, e.g. 10 + 2 * 1.3 = 12.6.
        float f = baseValue.scale + metrics.getSpaceAfterScript() * 1.3f;

        ValueHolder valueOut = new ValueHolder();
        final FloatRectangle rect = new FloatRectangle();
        if (TypeHelper.isInstance(mathElement, MathSuperscriptElement.class))
        {
            Vector3F offsets = new Vector3F();
            offsets.valueX = metrics.getSuperscriptShiftUp();
            offsets.valueY = metrics.getSuperscriptShiftUpCramped();
            offsets.valueZ = metrics.getSuperscriptBottomMin();

            // When depth and length are positive and visible is false, all three shifts shrink to
            // 80%.
            if (mathContext.depth > 0 && !mathContext.visible && mathContext.length > 0)
            {
                offsets.valueX *= 0.8f;
                offsets.valueY *= 0.8f;
                offsets.valueZ *= 0.8f;
            }

            if (TypeHelper.isInstance(scriptBox, FractionRenderer.class))
                offsets.valueX *= 1.45f;

            float gap = offsets.valueX;
            float f1 = baseValue.position.left - scriptValue.position.left - gap;

            RectangleUtil.intersectWithMargin(baseValue.position.copy(), scriptValue.position.copy(), gap).copyTo(rect);
            // f2 is how far the merged rectangle's left lies from the base's; it is applied to the
            // base and added to the script's offset so both move together.
            float f2 = rect.left - baseValue.position.left;
            baseBox.setOffset(0.0f, f2);
            scriptBox.setOffset(f, f1 + f2);
            // Example: base scale 10, script scale 5 and f 12.6 give max(10, 17.6) = 17.6.
            valueOut.scale = MathUtil.max(baseValue.scale, scriptValue.scale + f);
            rect.copyTo(valueOut.position);
            return valueOut;
        }

        Vector32 offsets = new Vector32();
        offsets.z = metrics.getSubscriptBaselineDropMin();
        offsets.x = metrics.getSubscriptShiftDown();
        offsets.y = metrics.getSubscriptTopMax();

        FloatRectangle baseRect = baseValue.position.copy();
        // Only the copy's height is zeroed, so clampVertical receives 0; in this branch the base
        // box gets no offset, only the script.
        baseRect.height = 0f;

        float offset = RectangleUtil.clampVertical(baseRect.height,
                scriptValue.position.copy(), offsets.copy());

        RectangleUtil.unionWithMargin(baseRect.copy(), scriptValue.position.copy(), offset).copyTo(rect);

        float f1 = baseValue.position.left - scriptValue.position.left + offset;
        scriptBox.setOffset(f, f1);
        valueOut.scale = MathUtil.max(baseValue.scale, scriptValue.scale + f);
        rect.copyTo(valueOut.position);
        return valueOut;
    }
}
