/*
 * Holds the settings of an outer shadow effect and its shadow color, and reports edits to
 * listeners. Each setter stores its value, bumps a private version counter and fires the shared
 * change listener unless the notifier is suspended. Edits to the color fire the same listener
 * through a handler registered on the color, without touching the counter. getVersion adds the
 * color's version to the shadow's, so either kind of edit changes it. copy gives a clone its own
 * color, wired to the clone.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.slides.internal.util2.Holder;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;

public class OuterShadow implements IOuterShadow, IVersioned, IParentElement, VersionedPresentationComponent, Cloneable {
    private ChangeListener changeListener;
    /**
     * The initializer runs while this field is set up, so changeListener is installed during
     * construction; that listener calls each registered listener of this holder in turn, skipping
     * null entries.
     */
    final Holder<ChangeListener> changeNotifier = new Holder<ChangeListener>()
    {
        {
            // dispatches a change to every listener registered on this event
            OuterShadow.this.changeListener = new ChangeListener()
            {
                public void onChange() {
                    for (ChangeListener listener : listeners) {
                        if (listener != null) {
                            listener.onChange();
                        }
                    }
                }
            };
        }
    };
    /**
     * Registered on the shadow color's change handler; it only notifies, so the counter here stays
     * unchanged and the color's own version carries the change.
     */
    final BaseCommand effectChangedHandler = new BaseCommand()
    {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.Effects.OuterShadow.OnEffectChanged()";
        }

        @Override
        public void execute() {
            OuterShadow.this.notifyChanged();
        }
    };
    private ColorFormat shadowColor;
    private byte rectangleAlign = (byte) 7;
    private double blurRadius;
    private float direction;
    private double distance;
    private double skewHorizontal;
    private double skewVertical;
    private boolean rotateShadowWithShape = true;
    private double scaleHorizontal = 100.000000;
    private double scaleVertical = 100.000000;
    private IParentElement parent;
    private long version;
    private OuterShadowData effectiveData;
    private IPresentationComponent parentComponent;

    /**
     * The color gets effectChangedHandler so that color edits reach this shadow's listeners.
     */
    OuterShadow(IParentElement parent) {
        this.parent = parent;
        this.shadowColor = new ColorFormat(this, 7);
        this.shadowColor.changeHandler.addListener(this.effectChangedHandler);
    }

    public final double getBlurRadius() {
        return blurRadius;
    }

    public final void setBlurRadius(double value) {
        blurRadius = value;
        markChanged();
    }

    public final float getDirection() {
        return direction;
    }

    public final void setDirection(float value) {
        direction = value;
        markChanged();
    }

    public final double getDistance() {
        return distance;
    }

    public final void setDistance(double value) {
        distance = value;
        markChanged();
    }

    public final IColorFormat getShadowColor() {
        return shadowColor;
    }

    public final byte getRectangleAlign() {
        return rectangleAlign;
    }

    public final void setRectangleAlign(byte value) {
        rectangleAlign = value;
        markChanged();
    }

    public final double getSkewHorizontal() {
        return skewHorizontal;
    }

    public final void setSkewHorizontal(double value) {
        skewHorizontal = value;
        markChanged();
    }

    public final double getSkewVertical() {
        return skewVertical;
    }

    public final void setSkewVertical(double value) {
        skewVertical = value;
        markChanged();
    }

    public final boolean getRotateShadowWithShape() {
        return rotateShadowWithShape;
    }

    public final void setRotateShadowWithShape(boolean value) {
        rotateShadowWithShape = value;
        markChanged();
    }

    public final double getScaleHorizontal() {
        return scaleHorizontal;
    }

    public final void setScaleHorizontal(double value) {
        scaleHorizontal = value;
        markChanged();
    }

    public final double getScaleVertical() {
        return scaleVertical;
    }

    public final void setScaleVertical(double value) {
        scaleVertical = value;
        markChanged();
    }

    public final IOuterShadowEffectiveData getEffective() {
        return obtainEffective();
    }

    /**
     * Creates the effective data on first use and calls update on every request, so callers get
     * the same instance refreshed against current settings.
     */
    final OuterShadowData obtainEffective() {
        if (effectiveData == null) {
            effectiveData = new OuterShadowData(this);
        }

        effectiveData.update(OuterShadowData.class);
        return effectiveData;
    }

    public final IParentElement getParent_Immediate() {
        return parent;
    }

    /**
     * memberwiseClone shares the parent and copies the version and numeric settings; the effective
     * data is reset so the clone builds its own, and a fresh ColorFormat is filled from this
     * shadow's color.
     */
    final OuterShadow copy() {
        final OuterShadow clone = (OuterShadow) this.memberwiseClone();
        clone.effectiveData = null;
        clone.shadowColor = new ColorFormat(null);
        clone.shadowColor.assignFormat((IColorFormat) shadowColor);
        // The listener targets the clone, so edits to the copy's color notify only the copy's
        // listeners; the identity hash prefix gives each copy's delegate a distinct id.
        clone.shadowColor.changeHandler.addListener(new BaseCommand()
        {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(clone) + "Aspose.Slides.Effects.OuterShadow.OnEffectChanged()";
            }

            @Override
            public void execute() {
                clone.notifyChanged();
            }
        });

        return clone;
    }

    /**
     * Reattaches the color to this shadow and bumps the version, so re-parenting reports a change.
     */
    final void setParent(IParentElement value) {
        parent = value;
        shadowColor.attach(this);
        markChanged();
    }

    public final long getVersion() {
        // Addition binds before &, so the sum wraps modulo 2^32: a shadow version of 0xFFFFFFFF
        // plus a color version of 1 gives 0.
        return (version & 0xffffffffL) + (shadowColor.getVersion() & 0xffffffffL) & 0xffffffffL;
    }

    public final IPresentationComponent getParent_IPresentationComponent() {
        // The lookup runs whenever the cache is null, so a missing ancestor is searched for again
        // on the next call.
        if (parentComponent == null) {
            final IPresentationComponent[] component = {
            parentComponent};
            ComponentFactory.findAncestor(IPresentationComponent.class, parent, component);
            parentComponent = component[0];
        }

        return parentComponent;
    }

    /**
     * The counter changes first, so listeners reading getVersion in the callback see the new
     * value.
     */
    private void markChanged() {
        ++version;
        notifyChanged();
    }

    private void notifyChanged() {
        // While the notifier is suspended, nothing is fired here.
        final ChangeListener listener = changeListener;
        if (listener != null) {
            if (!changeNotifier.isSuspended()) {
                listener.onChange();
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        final OuterShadow shadow = TypeHelper.cast(obj, OuterShadow.class);
        if (shadow == null) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // Compares every setting and the color; parent and version are ignored, and rectangleAlign
        // is widened to float for floatEquals.
        return PptHelper.floatEquals((float) rectangleAlign, (float) shadow.rectangleAlign) &&
            PptHelper.doubleEquals(blurRadius, shadow.blurRadius) && PptHelper.floatEquals(direction,
                shadow.direction) &&
            PptHelper.doubleEquals(distance, shadow.distance) && PptHelper.doubleEquals(skewHorizontal,
                shadow.skewHorizontal) &&
            PptHelper.doubleEquals(skewVertical, shadow.skewVertical) && PptHelper.objectEquals(rotateShadowWithShape,
                shadow.rotateShadowWithShape) &&
            PptHelper.doubleEquals(scaleHorizontal, shadow.scaleHorizontal) &&
            PptHelper.doubleEquals(scaleVertical, shadow.scaleVertical) && PptHelper.objectEquals(shadowColor,
                shadow.shadowColor);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    protected Object memberwiseClone() {
        try {
            // Object.clone copies fields shallowly, so the clone at first shares this shadow's
            // ColorFormat and listener fields.
            final OuterShadow clone = (OuterShadow) super.clone();
            if (shadowColor != null) {
                clone.shadowColor.assignFormat((IColorFormat) shadowColor);
            }

            return clone;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so the checked exception is only rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
