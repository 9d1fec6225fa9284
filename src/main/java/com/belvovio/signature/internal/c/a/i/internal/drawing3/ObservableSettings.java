/*
 * Lets observers hear about changes to gradient settings. Concrete subclasses supply every
 * GradientSettings accessor plus attachHandler, while this class owns the event source and raises
 * it through notifyChanged. Subscribers register on the public listeners field, and notifyChanged
 * invokes a delegate view of that same source. Nothing here calls notifyChanged on its own, so
 * observers only learn of a change when a setter or an outside caller calls it.
 */
package com.belvovio.signature.internal.c.a.i.internal.drawing3;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.fill.Adjustable;
import com.belvovio.signature.internal.fill.GradientSettings;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ColorStop;
import com.belvovio.signature.internal.array.CallbackDelegate;
import com.belvovio.signature.internal.array.EventArgs;
import com.belvovio.signature.internal.c.a.i.internal.events.EventSource;

public abstract class ObservableSettings implements GradientSettings {
    /**
     * Shared subscriber list; handlers added here are reached by notifyChanged on this instance.
     */
    public final EventSource<EventArgs> listeners = new EventSource<EventArgs>();
    private final CallbackDelegate<EventArgs> listenerView = listeners.asDelegate();

    @Override
    public int getType() {
        // Fixed kind code of 1 for subclasses that do not override it; SettingsAdapter returns the
        // same value.
        return 1;
    }

    @Override
    public abstract Color getColor();

    @Override
    public abstract void setColor(Color value);

    @Override
    public abstract boolean isVisible();

    @Override
    public abstract void setVisible(boolean value);

    @Override
    public abstract boolean isSmooth();

    @Override
    public abstract void setSmooth(boolean value);

    @Override
    public abstract boolean isReversed();

    @Override
    public abstract void setReversed(boolean value);

    @Override
    public abstract double getOpacity();

    @Override
    public abstract void setOpacity(double value);

    @Override
    public abstract double getAngle();

    @Override
    public abstract void setAngle(double value);

    @Override
    public abstract double getScale();

    @Override
    public abstract void setScale(double value);

    @Override
    public abstract ColorStop[] getLayers();

    @Override
    public abstract void setLayers(ColorStop[] value);

    @Override
    public abstract Adjustable[] getStops();

    @Override
    public abstract void setStops(Adjustable[] value);

    @Override
    public abstract int getOffsetY();

    @Override
    public abstract void setOffsetY(int value);

    @Override
    public abstract String getLabel();

    @Override
    public abstract void setLabel(String value);

    public abstract void attachHandler(ImageResourceBlock resource);

    public final void notifyChanged() {
        if (this.listenerView != null) {
            // The sender is this settings object and the argument carries no data, so handlers
            // must read the new values back through the getters.
            this.listenerView.invoke(this, EventArgs.Empty);
        }
    }
}
