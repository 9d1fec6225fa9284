/*
 * Holds a single limit value that the width, height and left getters all return, and every setter
 * routes through setLimit. Infinite values are stored as given, while finite ones are normalised
 * per type by MergeUtil. resetChanges restores positive infinity until commitChanges has been
 * called once. After that it restores a normalised 0, and it also clears the locked and hidden
 * flags and sets spacing to infinity.
 */
package com.belvovio.signature.internal.layout5;

final class ShapeLimitProperty implements ShapeFormat {
    private int type;
    private float spacing;
    private boolean locked;
    private LayoutItem parent;
    private boolean enabledFlag;
    /**
     * Positive infinity means no limit until a setter or resetChanges changes it.
     */
    private float limit = Float.POSITIVE_INFINITY;
    /**
     * Cleared by commitChanges and never set again, so a single commit permanently changes what
     * resetChanges restores.
     */
    private boolean init = true;

    public ShapeLimitProperty(int type, LayoutItem parent) {
        this.type = type;
        this.parent = parent;
    }

    @Override
    public final int getType() {
        return this.type;
    }

    public final float getLimit() {
        return this.limit;
    }

    private void setLimit(float val) {
        // Infinities skip normalisation, which keeps the unlimited state exact.
        if (Float.isInfinite(val))
            this.limit = val;
        else {
            this.limit = MergeUtil.normalizeLimit(this.type, val);
        }
    }

    @Override
    public final float getWidth() {
        return getLimit();
    }

    @Override
    public final void setWidth(float val) {
        setLimit(val);
    }


    @Override
    public final float getHeight() {
        return getLimit();
    }

    @Override
    public final void setHeight(float val) {
        setLimit(val);
    }

    @Override
    public final float getLeft() {
        return getLimit();
    }

    @Override
    public final float getRotation() {
        // Rotation reports the stored spacing value.
        return this.spacing;
    }

    public final void setSpacing(float val) {
        this.spacing = val;
    }

    @Override
    public final boolean isLocked() {
        return this.locked;
    }

    @Override
    public final void setLocked(boolean val) {
        this.locked = val;
    }

    @Override
    public final LayoutItem getParent() {
        return this.parent;
    }

    public final boolean isEnabledFlag() {
        return this.enabledFlag;
    }

    @Override
    public final void setHidden(boolean val) {
        // setHidden writes the same flag that isEnabledFlag returns.
        this.enabledFlag = val;
    }

    @Override
    public final void commitChanges() {
        this.init = false;
    }

    @Override
    public final void resetChanges() {
        setLimit(this.init
                ? Float.POSITIVE_INFINITY
                : 0);
        this.setLocked(false);
        this.setHidden(false);
        this.setSpacing(Float.POSITIVE_INFINITY);
    }
}
