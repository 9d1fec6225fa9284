/*
 * Holds the mutable state of one animated shape: an animation element, name, value and description
 * strings, visible and hidden flags, a Transform2D timing value, and fill and effect formats. Each
 * field has a plain getter and setter that stores the given reference as is, with no validation.
 * The visible and hidden flags are stored separately, so nothing keeps them consistent with each
 * other.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Transform2D;

class AnimatedShapeProperties extends ParentHolder {
    private IFillFormat fillFormat;
    private IEffectFormat effectFormat;
    private CopyableElement animation;
    private String name;
    private String value;
    /**
     * Starts as true, so a new instance counts as visible until a caller says otherwise, while
     * hidden starts as false.
     */
    private boolean visible = true;
    private boolean hidden;
    private String description;
    private Transform2D timing;

    public final CopyableElement getAnimation() {
        return animation;
    }

    public final void setAnimation(CopyableElement value) {
        animation = value;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean value) {
        visible = value;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final void setHidden(boolean value) {
        hidden = value;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String value) {
        description = value;
    }

    public final Transform2D getTiming() {
        return timing;
    }

    public final void setTiming(Transform2D value) {
        timing = value;
    }

    /**
     * The fill and effect format accessors are package-private, unlike the public ones above, so
     * only code in this package can read or replace them.
     */
    final IFillFormat getFillFormat() {
        return fillFormat;
    }

    final void setFillFormat(IFillFormat value) {
        fillFormat = value;
    }

    final IEffectFormat getEffectFormat() {
        return effectFormat;
    }

    final void setEffectFormat(IEffectFormat value) {
        effectFormat = value;
    }
}
