/*
 * Base for layout positions held in render item lists: it keeps a replaceable owner position,
 * answers each kind test with false except isPlaceable, and identifies itself as a position rather
 * than an item list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout16;

public abstract class PosBase implements com.belvovio.signature.internal.html.rendering.RenderItem {
    private Position2 owner;

    public PosBase(Position2 owner) {
        this.owner = owner;
    }

    public Position2 getOwner() {
        return this.owner;
    }

    public void setOwner(Position2 value) {
        this.owner = value;
    }

    public LayoutBox2 getBox() {
        // Without an owner there is no box; otherwise the box is the owner's target.
        if (this.owner != null) {
            return this.owner.getTarget();
        } else {
            return null;
        }
    }

    public boolean isSpace() {
        return false;
    }

    public boolean isBreak() {
        return false;
    }

    public boolean isBorderBox() {
        return false;
    }

    public boolean isHidden() {
        return false;
    }

    public boolean isSpacing() {
        return false;
    }

    public boolean isFloatMarker() {
        return false;
    }

    public boolean isFloatable() {
        return false;
    }

    /**
     * Placeable is the only kind test that defaults to true; subclasses override the others, as
     * SpacePos does for isSpacing.
     */
    public boolean isPlaceable() {
        return true;
    }

    @Override
    public PosBase toPosition() {
        return this;
    }

    @Override
    public ItemList toItemList() {
        return null;
    }

    @Override
    public boolean isPosition() {
        return true;
    }

    @Override
    public boolean isItemList() {
        return false;
    }
}
