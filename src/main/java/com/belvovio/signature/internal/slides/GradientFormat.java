/*
 * Wraps gradient settings in a lazily created GradientFormatImpl. Getters return a sentinel (-1,
 * NaN or GradientShape.NotDefined) while no value exists. Setters first pass the sentinel and the
 * new value to updateIfChanged, then write only if a value exists. The stop collection and a
 * Transform2D are created on prepare and shared with the real object. Stop edits and format copies
 * fire change notifications through one notifier that runs every registered listener.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * <p>Represents gradient format of a shape.</p>
 */
public final class GradientFormat extends PVIObject implements IGradientFormat {
    /**
     * A shared rectangle from PointF4.Empty to PointF4.Unit that getRectangle returns while no
     * format data exists.
     */
    static final PointPair defaultGradient = new PointPair(
            PointF4.Empty.duplicate(),
            PointF4.Unit.duplicate()
    );

    GradientFormat(IParentElement parentElement) {
        super(parentElement);
    }

    private DeferredAction changeNotifier;

    final com.belvovio.signature.internal.slides.internal.util2.ListenerList<DeferredAction> changeListeners = new com.belvovio.signature.internal.slides.internal.util2.ListenerList<DeferredAction>() {{
        // The list's own initializer installs changeNotifier, so the notifier exists once this
        // field is initialized.
        changeNotifier = new DeferredAction() {
            @Override
            public void execute() {
                // changeListeners is read when execute runs, not when the notifier is built, so
                // the assigned field is seen; null handlers are skipped.
                for (DeferredAction handler : changeListeners) {
                    if (handler != null) {
                        handler.execute();
                    }
                }
            }
        };
    }};

    private GradientStopCollection gradientStops;
    private Transform2D stopState;

    @Override
    void onPrepare() {
        // Runs on prepare and creates the stops and the stop state.
        gradientStops = new GradientStopCollection(this);
        stopState = new Transform2D();

        // Subscribes so that any change in the stop collection fires notifyChanged.
        gradientStops.changeHandlers.addListener(new ChangeCallback() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.GradientFormat.OnGradientFormatChanged()";
            }

            @Override
            public void onChanged() {
                notifyChanged();
            }
        });
    }

    @Override
    Object createRealObject() {
        // The real object receives the same stop collection and stop state, so edits made through
        // getGradientStops reach the format data.
        return new GradientFormatImpl(getParent_Immediate(), gradientStops, stopState);
    }

    final GradientFormatImpl getFormatData() {
        return (GradientFormatImpl) getValue();
    }

    /**
     * <p>Gets the tile gradient styles.</p>
     * @return The tile gradient styles.
     */
    @Override
    public final int getTileFlip() {
        // Returns -1 while no format data exists; setTileFlip follows the same sentinel pattern.
        if (hasValue()) {
            return getFormatData().getTileFlip();
        }
        return -1;
    }

    /**
     * <p>Sets the tile gradient styles.</p>
     * @param value The tile gradient styles.
     */
    @Override
    public final void setTileFlip(int value) {
        // The sentinel and the new value go to updateIfChanged first; the write below happens only
        // if a value exists afterward.
        updateIfChanged(-1, value);
        if (hasValue()) {
            getFormatData().setTileFlip(value);
        }
    }

    /**
     * <p>Gets the gradient direction.</p>
     * @return The gradient direction.
     */
    @Override
    public final int getGradientDirection() {
        if (hasValue()) {
            return getFormatData().getGradientDirection();
        }
        return -1;
    }

    /**
     * <p>Sets the gradient direction.</p>
     * @param value The gradient direction.
     */
    @Override
    public final void setGradientDirection(int value) {
        updateIfChanged(-1, value);
        if (hasValue()) {
            getFormatData().setGradientDirection(value);
        }
    }

    /**
     * <p>Gets the gradient angle.</p>
     * @return The gradient angle.
     */
    @Override
    public final float getLinearGradientAngle() {
        if (hasValue()) {
            return getFormatData().getLinearGradientAngle();
        }
        return Float.NaN;
    }

    /**
     * <p>Sets the gradient angle.</p>
     * @param value The gradient angle.
     */
    @Override
    public final void setLinearGradientAngle(float value) {
        updateIfChanged(Float.NaN, value);
        if (hasValue()) {
            getFormatData().setLinearGradientAngle(value);
        }
    }

    /**
     * <p>Indicates whether to scale the gradient.</p>
     * @return <b>true</b> if scale the gradient, otherwise <b>false</b>.
     */
    @Override
    public final byte getLinearGradientScaled() {
        if (hasValue()) {
            return getFormatData().getLinearGradientScaled();
        }
        return -1;
    }

    /**
     * <p>Sets a value indicating whether to scale the gradient.</p>
     * @param value Set <b>true</b> if scale the gradient, otherwise <b>false</b>.
     */
    @Override
    public final void setLinearGradientScaled(byte value) {
        updateIfChanged((byte) -1, value);
        if (hasValue()) {
            getFormatData().setLinearGradientScaled(value);
        }
    }

    /**
     * <p>Gets the shape of the gradient.</p>
     * @return The shape of the gradient.
     */
    @Override
    public final byte getGradientShape() {
        if (hasValue()) {
            return getFormatData().getGradientShape();
        }
        return GradientShape.NotDefined;
    }

    /**
     * <p>Sets the shape of the gradient.</p>
     * @param value The shape of the gradient.
     */
    @Override
    public final void setGradientShape(byte value) {
        updateIfChanged(GradientShape.NotDefined, value);
        if (hasValue()) {
            getFormatData().setGradientShape(value);
        }
    }

    /**
     * <p>Returns the object representing the collection of gradient stops within a shape's gradient element.</p>
     * @return <i>{@link GradientStopCollection}</i>
     */
    @Override
    public final IGradientStopCollection getGradientStops() {
        // ensurePrepared makes sure onPrepare has run, so a collection is returned rather than
        // null.
        ensurePrepared();
        return gradientStops;
    }

    final void setGradientStops(IGradientStopCollection gradientStopCollection) {
        // Updates both the field and the format data, so the two keep referring to the same
        // collection.
        gradientStops = (GradientStopCollection) gradientStopCollection;
        if (hasValue()) {
            getFormatData().setGradientStops(gradientStopCollection);
        }
    }

    final Transform2D getStopState() {
        ensurePrepared();
        return stopState;
    }

    final void reset() {
        clearFormat(true);
    }

    final void clearFormat(boolean notify) {
        // With nothing to clear, this returns early and sends no notification.
        if (!hasValue())
        {
            return;
        }

        ensureInitialized();

        setValue(null);

        if (notify) {
            notifyChanged();
        }
    }

    final void copyFrom(IGradientFormat format) {
        // When neither side has data, nothing is copied and nothing is notified.
        if (!hasValue() && !((PVIObject) format).hasValue()) return;

        ensureInitialized();

        GradientFormat fmt = TypeHelper.tryCast(format, GradientFormat.class);
        if (fmt != null) {
            if (fmt.hasValue()) {
                getFormatData().copyFromFormat(fmt.getFormatData());
            } else {
                // A GradientFormat source without data clears this format's data.
                this.setValue(null);
            }
        } else if (TypeHelper.isInstance(format, GradientFormatImpl.class)) {
            getFormatData().copyFromFormat(format);
        }

        // Fires after every copy that gets past the early return, including a source that is
        // neither supported type.
        notifyChanged();
    }

    final void setEffectiveData(IGradientFormatEffectiveData format) {
        ensureInitialized();
        getFormatData().copyFromEffectiveData(format);
    }

    final void copyFromSilently(IGradientFormat format) {
        // Same steps as copyFrom, but no change notification is sent.
        if (!hasValue() && !((PVIObject) format).hasValue()) return;

        ensureInitialized();

        GradientFormat fmt = TypeHelper.tryCast(format, GradientFormat.class);
        if (fmt != null) {
            if (fmt.hasValue()) {
                getFormatData().copyFromFormat(fmt.getFormatData());
            } else {
                setValue(null);
            }
        } else if (TypeHelper.isInstance(format, GradientFormatImpl.class)) {
            getFormatData().copyFromFormat(format);
        }
    }

    final SortedList<Float, ColorValue> getStops(IBaseSlide slide) {
        // Returns null while no format data exists; otherwise the stop map is built for the given
        // slide.
        if (!hasValue()) {
            return null;
        }
        return getFormatData().buildStopMap(slide);
    }

    final void setFillRectangle(float left, float top, float right, float bottom) {
        // Setting (0,0,1,1) on a format without data returns early without creating data, which
        // matches defaultGradient.
        if (!hasValue() && left == 0f && top == 0f && right == 1f && bottom == 1f) {
            return;
        }

        ensureInitialized();

        getFormatData().applyTransform(new PointPair(left, top, right, bottom));
    }

    final PointPair getRectangle() {
        if (hasValue()) {
            return getFormatData().getTransform();
        }
        return defaultGradient;
    }

    final void notifyChanged() {
        // The null check covers calls made before field initializers have run.
        if (changeNotifier != null) {
            changeNotifier.execute();
        }
    }
}
