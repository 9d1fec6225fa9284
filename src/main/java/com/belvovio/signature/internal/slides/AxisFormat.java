/*
 * Groups the fill, line and effect formatting of one axis with a settings object, and reports a
 * version combined from the three parts. The constructor builds each part with this object as
 * parent and sets the line's solid fill color type to 0. The nearest presentation component
 * ancestor is looked up on first request and cached.
 */
package com.belvovio.signature.internal.slides;

public class AxisFormat extends DomObject<Axis> implements IAxisFormat, IVersioned {
    private final FillFormat fill;
    private final LineFormat line;
    private final EffectFormat effect;
    private final FormatSettings2 settings;
    private IPresentationComponent presentationComponent;

    @Override
    public final IFillFormat getFill() {
        return this.fill;
    }

    @Override
    public final ILineFormat getLine() {
        return this.line;
    }

    final FormatSettings2 getSettings() {
        return this.settings;
    }

    @Override
    public final IEffectFormat getEffect() {
        return this.effect;
    }

    AxisFormat(Axis parent) {
        super(parent);

        this.settings = new FormatSettings2();
        this.fill = new FillFormat(this);
        this.line = new LineFormat(this);
        this.line.getFillFormat().getSolidFillColor().setColorType(0x00);
        this.effect = new EffectFormat(this);
    }

    @Override
    public final IParentElement getParent_Immediate() {
        return this.parent;
    }

    @Override
    public final IPresentationComponent getParent_IPresentationComponent() {
        // The result is cached only when found; a null result is searched for again on the next
        // call.
        if (this.presentationComponent == null) {
            IPresentationComponent[] tempOut_PresentationComponent = new IPresentationComponent[1];
            AncestorSearch.findAncestor(IPresentationComponent.class, this.parent, tempOut_PresentationComponent);
            this.presentationComponent = tempOut_PresentationComponent[0];
        }
        return this.presentationComponent;
    }

    /**
     * Each step masks back to 32 bits, so the sum wraps: a fill version of 0xFFFFFFFF plus a line
     * version of 1 plus an effect version of 2 gives 2.
     */
    @Override
    public final long getVersion() {
        // versions are summed as unsigned 32-bit values
        return ((this.fill.getVersion() & 0xffffffffL) + (this.line.getVersion() & 0xffffffffL) & 0xffffffffL)
                + (this.effect.getVersion() & 0xffffffffL) & 0xffffffffL;
    }
}
