/*
 * Pairs a renderable owner with a position and a size captured from it when the binding is built,
 * and answers layout questions about that owner. The owner must be a PositionedElement, or the
 * constructor's cast fails; getStyle re-checks this and throws ArgumentException3 instead.
 * getOptions, getSettings and getOptionsView all return the same mutable size object. Both split
 * methods return this binding twice, so the two halves are one object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

class ElementBinding
{
    private final IRenderable owner;
    private FloatPoint state;
    private SizeF2 options;

    public boolean isPresenceDisplayed()
    {

        Bindable presenceBindable = ((XslNodeBase)this.owner).findAttribute("presence");
        // True only when the attribute exists and its numeric code equals that of VISIBLE or
        // DISPLAY; a missing attribute counts as not displayed.
        return (presenceBindable != null) && ((((FormValueMapper.FileFormat2) presenceBindable.getValue()).getValue() == FormValueMapper.FileFormat2.VISIBLE.getValue()) || (((FormValueMapper.FileFormat2) presenceBindable.getValue()).getValue() == FormValueMapper.FileFormat2.DISPLAY.getValue()));
    }

    IRenderable getOwner()
    {
        return this.owner;
    }

    FloatPoint getState()
    {
        return this.state;
    }


    void copyStateTo(FloatPoint state)
    {
        // The given point is copied into this binding's own state, overwriting it; the argument is
        // not changed.
        state.copyTo(this.state);
    }

    FormValueMapper.Side getStyle()
    {
        PositionedElement positionedElem = TypeConverter.asType(this.getOwner(), PositionedElement.class);
        if (positionedElem == null)
        {
            throw new ArgumentException3();
        }
        return positionedElem.getSide();
    }

    ElementBinding[] splitAtCount(float currentY, PageAreaNode pageArea, int targetCount)
    {

        return new ElementBinding[] {this, this };
    }

    ElementBinding[] splitAt(float currentY, PageAreaNode pageArea)
    {
        return new ElementBinding[] { this, this };
    }

    public ElementBinding(IRenderable own)
    {

        // Both fields get placeholder objects first: state is replaced just below, and options
        // must already exist because copyTo writes into it.
        this.state = FloatPoint.origin.copy();
        this.options = SizeF2.Empty.duplicate();
        this.owner = own;
        PositionedElement elem = (PositionedElement) this.getOwner();
        this.state = new FloatPoint(elem.getX(), elem.getY());
        // Owner bounds are copied into the binding's own size object, so later changes to the
        // owner's bounds do not reach it.
        this.getOwner().getBounds().copyTo(this.options);
    }

    protected SizeF2 getOptions()
    {
        return this.options;
    }

    SizeF2 getSettings()
    {
        return this.options;
    }

    SizeF2 getOptionsView()
    {
        return this.getOptions();
    }

    boolean isRepeatable()
    {
        return false;
    }

    void applyOptionsTo(SizeF2 bounds)
    {
        // Overwrites the stored size with the given bounds in place, so callers holding getOptions
        // see the change.
        bounds.copyTo(this.options);
    }

}
