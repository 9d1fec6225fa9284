/*
 * Effect tied to one DataPoint: the constructor hands the point's owning chart to the base class
 * and to new EffectOptions, then stores the point.
 */
package com.belvovio.signature.internal.slides;

class OwnedPieLayout extends BaseEffect {
    private DataPoint owner;

    public OwnedPieLayout(DataPoint owner) {
        super(owner.getOwnerChart(), new EffectOptions(owner.getOwnerChart()));
        this.setOwner(owner);
    }

    final DataPoint getOwner() {
        return this.owner;
    }

    final void setOwner(DataPoint value) {
        this.owner = value;
    }
}
