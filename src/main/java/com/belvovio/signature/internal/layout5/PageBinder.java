/*
 * Lays out a chart label by asking an AbstractPositionLookup, keyed by getTextPosition, for both
 * the label bounds and the run placed in the layout request. setProvider must be called before
 * computeLabelBounds, createRequest or applyLayout, since each of them dereferences the provider.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Label layout whose bounds and request are resolved through a position provider.
 */
final class PageBinder extends ChartLabelLayout {
    private AbstractPositionLookup provider;

    public PageBinder(ChangeContext context) {
        super(context);
    }

    @Override
    protected final DmlShape2 createLayoutSource() {
        // Copies the layout node's shape into a new DmlShape2 built with 0.
        DmlShape2 shape = new DmlShape2(0);
        shape.setShape(getLayoutNode().getShape());
        return shape;
    }

    @Override
    protected final GraphicsState computeLabelBounds(DmlShape2 shape) {
        // The shape argument is ignored; bounds come only from the provider lookup at the current
        // text position.
        return provider.findNodeAt(getTextPosition());
    }

    @Override
    protected final KeyTriple createRequest() {
        ParagraphSpacing paragraphSpacing = new ParagraphSpacing(getLayoutContext());
        return new KeyTriple(this, paragraphSpacing, provider.findRunAt(getTextPosition()));
    }

    public final void applyLayout(DmlShape2 shape) {
        applyLabelFormatting(shape);
        if (shape.getTextBody() != null) {
            // Formatting is applied first, and bounds are set only when the shape has a text body,
            // so a shape without one just gets formatting.
            shape.getTextBody().setBounds(computeLabelBounds(shape));
        }
    }

    public final void setProvider(AbstractPositionLookup provider) {
        this.provider = provider;
    }
}
