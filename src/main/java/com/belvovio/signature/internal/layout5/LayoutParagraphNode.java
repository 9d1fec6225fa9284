/*
 * Renders an effect for an owning shape attribute. When the context is dirty, it resolves the
 * owner's brush colour against the theme and renders a colour effect scaled by the owner's amount.
 * Otherwise it hands the input to the general effects renderer.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;

final class LayoutParagraphNode extends BaseRenderer
{
    private com.belvovio.signature.internal.layout5.ShapeAttribute owner;

    public LayoutParagraphNode(com.belvovio.signature.internal.layout5.ShapeAttribute owner, RenderContext6 context)
    {
        super(context);
        this.owner = owner;
    }

    @Override
    public final EmptyRenderResult transform(EmptyRenderResult input) throws Exception
    {
        if (getContext().isDirty())
        {
            Color2 color = owner.getBrush().resolveColor(getContext().getThemeProvider(), null);
            return TableUtil.renderColorEffect(getContext(), prepareInput(input), toEffectAmount(owner.getAmount()), color, getEffectOptions());
        }
        // This path passes the context's owner, not this node's owner field.
        return EffectsRenderer.renderEffects(input, this, getContext().getOwner());
    }

    final com.belvovio.signature.internal.layout5.ShapeAttribute getOwner()
    {
        return owner;
    }
}
