/*
 * Holds a gradient stop's position and color, backed by a lazily created GradientStopImpl. The
 * value-taking constructors build a ColorFormat first and pass it into a new GradientStopImpl set
 * as the value. createRealObject builds the backing value on demand from the parent and the
 * current colorFormat. Reads and writes of the position reach the backing value only when one
 * exists. setStop and setEffectiveData copy state from another stop, or from resolved effective
 * data, into that backing value.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;

public final class GradientStop extends PVIObject implements IGradientStop {
    private ColorFormat colorFormat;

    GradientStop(IParentElement ap) {
        super(ap);
    }

    GradientStop(IParentElement ap, float position, ColorValue color) {
        super(ap);

        ensurePrepared();
        colorFormat = new ColorFormat(this, color.toArgb());
        setValue(new GradientStopImpl(ap, position, colorFormat));
    }

    GradientStop(IParentElement ap, float position, int color) {
        super(ap);

        ensurePrepared();
        colorFormat = new ColorFormat(this, color);
        setValue(new GradientStopImpl(ap, position, colorFormat));
    }

    GradientStop(IParentElement ap, float position, int color, boolean opaque) {
        super(ap);

        ensurePrepared();
        colorFormat = new ColorFormat(this, color, opaque);
        setValue(new GradientStopImpl(ap, position, colorFormat));
    }

    @Override
    void onPrepare() {
        colorFormat = new ColorFormat(this);
    }

    @Override
    Object createRealObject() {
        return new GradientStopImpl(getParent_Immediate(), colorFormat);
    }

    final GradientStopImpl getGradientData() {
        return (GradientStopImpl) getValue();
    }

    @Override
    public final float getPosition() {
        // With no backing value the position reads as 0, and no backing value is created here.
        if (hasValue())
            return getGradientData().getPosition();
        else
            return 0;
    }

    @Override
    public final void setPosition(float value) {
        // updateIfChanged receives 0f as the old value, not the current position. The new position
        // is stored only when a backing value already exists.
        updateIfChanged(0f, value);
        if (hasValue())
            getGradientData().setPosition(value);
    }

    @Override
    public final IColorFormat getColor() {
        // Prepares the object first, then returns the field itself: the same ColorFormat instance
        // that the constructors pass to GradientStopImpl.
        ensurePrepared();
        return colorFormat;
    }

    final void setEffectiveData(IGradientStopEffectiveData value) {
        ensureInitialized();
        getGradientData().copyFromEffectiveData(value);
    }

    final void setStop(IGradientStop value) {
        // When neither this stop nor the source has a backing value, the call does nothing.
        if (hasValue() || ((PVIObject) value).hasValue()) {
            ensureInitialized();

            GradientStop castGradientStop = TypeHelper.as(value, GradientStop.class);
            if (castGradientStop != null) {
                if (castGradientStop.hasValue())
                    getGradientData().copyFrom(castGradientStop.getGradientData());
                else
                    setValue(null);
            } else if (TypeHelper.is(value, GradientStopImpl.class)) {
                // A bare GradientStopImpl source is copied directly; a source of any other type is
                // ignored.
                getGradientData().copyFrom(value);
            }
        }
    }
}
