/*
 * Runs the inherited layout update first, then registers itself in the context's style snapshot,
 * so registration follows the update.
 */
package com.belvovio.signature.internal.layout5;

final class RegisteringPart extends SizeAdjustedLayout {
    public RegisteringPart(RenderContext3 renderContext) {
        super(renderContext);
    }

    @Override
    protected final void updateLayout() throws Exception {
        super.updateLayout();
        this.getContext().getStyleSnapshot().register(this);
    }
}
