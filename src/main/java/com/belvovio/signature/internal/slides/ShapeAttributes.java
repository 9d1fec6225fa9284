/*
 * Mutable record of one shape's attributes on top of AbstractFormatBase: a type byte, index, fill
 * and outline holders, position, rotation angle, z-order, the shape itself, and effect and child
 * lists. Scalar and holder fields are plain get/set pairs without checks; the two exposed lists
 * and the behavior factory are created with the object and have no setters, so callers change them
 * in place.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingCommonNodeHolder;

class ShapeAttributes extends AbstractFormatBase {
    private byte type;
    private int index;
    private TimingCommonNodeHolder fill;
    /**
     * Field initializers run before the constructor body, so effects and children are non-null
     * from construction on.
     */
    private List<IEffect> effects = new List<IEffect>();
    private final List<NamedValue> pendingItems = new List<NamedValue>();
    private float positionX;
    private float positionY;
    private float rotationAngle;
    private TimingCommonNodeHolder outline;
    private IShape shape;
    private int zOrder;
    private IBehaviorFactory behaviorFactory;
    private List<NamedValue> children = new List<NamedValue>();

    public final byte getType() {
        return this.type;
    }

    public final void setType(byte value) {
        this.type = value;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int value) {
        this.index = value;
    }

    public final TimingCommonNodeHolder getFill() {
        return this.fill;
    }

    public final void setFill(TimingCommonNodeHolder value) {
        this.fill = value;
    }

    /**
     * Returns the live list; adding or removing effects through it changes this object directly.
     */
    public final List<IEffect> getEffects() {
        return this.effects;
    }

    public final float getPositionX() {
        return this.positionX;
    }

    public final void setPositionX(float value) {
        this.positionX = value;
    }

    public final float getPositionY() {
        return this.positionY;
    }

    public final void setPositionY(float value) {
        this.positionY = value;
    }

    public final float getRotationAngle() {
        return this.rotationAngle;
    }

    public final void setRotationAngle(float value) {
        this.rotationAngle = value;
    }

    public final void setOutline(TimingCommonNodeHolder value) {
        this.outline = value;
    }

    public final IShape getShape() {
        return this.shape;
    }

    public final void setShape(IShape value) {
        this.shape = value;
    }

    public final int getZOrder() {
        return this.zOrder;
    }

    public final void setZOrder(int value) {
        this.zOrder = value;
    }

    public final IBehaviorFactory getBehaviorFactory() {
        return this.behaviorFactory;
    }

    public ShapeAttributes() {
        // Each instance gets its own BehaviorFactory, and nothing in this class replaces it
        // afterwards.
        this.behaviorFactory = new BehaviorFactory();
    }

    /**
     * Same live-list behavior as getEffects.
     */
    public final List<NamedValue> getChildren() {
        return this.children;
    }
}
