/*
 * Base for renderers that turn an EmptyRenderResult into image bytes through ObjectUtil.render,
 * scaled by the shared RenderContext6. Every render overload first works out a clipping rectangle
 * with computeBounds. That rectangle depends on the context's resources, its dirty flag and a
 * BoundsCalculator created on first use. renderDefault renders at 96 dpi with Color2.defaultColor.
 * The RenderOptions overload uses the same dpi and colour, but passes the caller's options where
 * the other overload passes the context's style definitions.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.layout5.internal.RectUtil;
import com.belvovio.signature.internal.layout5.internal.RenderOptions;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;

abstract class BaseRenderer implements StreamTransform
{
    /**
     * Set once in the constructor; supplies scale, inverse scale, style definitions, resources and
     * the dirty flag to every method.
     */
    private RenderContext6 renderContext;
    private BoundsCalculator boundsCalculator;

    protected BaseRenderer(RenderContext6 renderContext)
    {
        this.renderContext = renderContext;
    }

    @Override
    public EmptyRenderResult transform(EmptyRenderResult da) throws Exception
    {
        return null;
    }

    /**
     * The value is multiplied by the inverse scale before the point-to-pixel conversion and
     * rounding; e.g. with an inverse scale of 0.5, a value of 10 is converted as 5 points.
     */
    final int scaleToPixels(double value)
    {
        return MathUtils.round(ObjectUtil.pointToPixel(value * renderContext.getInverseScale()));
    }

    protected final byte[] renderDefault(EmptyRenderResult da) throws Exception
    {
        return render(da, 96, Color2.defaultColor);
    }

    protected final byte[] render(EmptyRenderResult da, RenderOptions renderOptions) throws Exception
    {
        return ObjectUtil.render(da, 96, Color2.defaultColor, renderContext.getScale(), renderOptions, computeBounds(da));
    }

    protected final byte[] render(EmptyRenderResult da, float dpi, Color2 backColor) throws Exception
    {
        return ObjectUtil.render(da, dpi, backColor, renderContext.getScale(), renderContext.getStyleDefinitions(), computeBounds(da));
    }

    // Bounds are at least 2x2; an empty rectangle means no clipping.
    private RectF computeBounds(EmptyRenderResult da) throws Exception
    {
        RectF clippingRect = RectF.empty;
        // The resource check is tried first: when resources are set, the rectangle comes from
        // their packed bits alone and the render result is never measured.
        if (renderContext.getResources() != null && renderContext.getResources().isSet())
        {
            // Width comes from the low 32 bits of the packed value read as a float, and height
            // from FloatBits.fromHighBits of the same value; both are doubled before scaling.
            RectF r = new RectF(0.0f, 0.0f, Float.intBitsToFloat((int)renderContext.getResources().getBits()) * 2.0f, FloatBits.fromHighBits(renderContext.getResources().getBits()) * 2.0f);
            return RectUtil.transform(r, renderContext.getScale(), 1);
        }
        else if (renderContext.isDirty())
        {
            // Measuring needs the render result as a RenderResult, so any other subtype fails here
            // with ClassCastException.
            RectF pr = getBoundsCalculator().calculate((RenderResult) da);
            pr = RectUtil.transform(pr, renderContext.getScale(), 1);
            // Only undersized bounds become a clip; e.g. 1.5 x 30 grows to 2 x 30 at the same
            // origin, while 40 x 30 leaves the empty rectangle as the result.
            if (pr.getWidth() < 2.0f || pr.getHeight() < 2.0f)
            {
                float width = Math.max(pr.getWidth(), 2.0f);
                float height = Math.max(pr.getHeight(), 2.0f);
                clippingRect = new RectF(pr.getX(), pr.getY(), width, height);
            }
        }
        return clippingRect;
    }

    protected final BoundsCalculator getBoundsCalculator()
    {
        // Created on first call and reused by later calls on this renderer; there is no
        // synchronization around the check.
        if (boundsCalculator == null)
        {
            boundsCalculator = new BoundsCalculator();
        }
        return boundsCalculator;
    }

    final RenderContext6 getRenderContext() { return renderContext; }

    protected final boolean isEffectsDisabled()
    {
        return renderContext.getDmlEffectsRenderingMode() == 0;
    }
}
