/*
 * Gradient fill whose settings live in a wrapped AbstractShape: each getter and setter forwards to
 * it, and getFillType alone returns a fixed code. When built from a GradientSettingsResource it
 * wraps a ShapeAdapter and subscribes a ParentListener to the adapter's settingsChanged. Any
 * change there then runs onInnerChanged and then fireChanged, which notifies the public changed
 * source and then raiseChanged from ObservableElement. The no-argument form wraps a DefaultShape
 * with no subscription. buildDefaultStops separately produces the default descriptor list for a
 * new gradient.
 */
package com.belvovio.signature.internal.gradient;

import com.belvovio.signature.internal.imaging.engine.api.Color2;
import com.belvovio.signature.internal.shape.adapter.AbstractShape;
import com.belvovio.signature.internal.imaging.engine.api.formats.adapters.DefaultShape;
import com.belvovio.signature.internal.shape.adapter.ShapeAdapter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.BooleanItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleValue;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.EnumItem;
import com.belvovio.signature.internal.effects.Gradient;
import com.belvovio.signature.internal.effects.OffsetPoint;
import com.belvovio.signature.internal.imaging.engine.api.formats.events.ChangeEventSource;
import com.belvovio.signature.internal.imaging.engine.api.formats.events.EventHandlerBase;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.GradientSettingsResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class GradientFill extends ObservableElement implements GradientParams {

    /**
     * Handler view of changed, taken in each constructor; fireChanged raises events through it.
     */
    private final TypedHandler<Sentinel> changeHandler2;
    /**
     * Holds every gradient value; this class keeps no copies, so reads reflect the shape's current
     * state.
     */
    private final AbstractShape inner;
    public final ChangeEventSource<Sentinel> changed = new ChangeEventSource<Sentinel>();

    /**
     * Creates a GradientFill with default settings.
     */
    public GradientFill() {
        this.changeHandler2 = changed.asHandler();
        // No listener is attached here, so edits to the DefaultShape raise no changed event.
        inner = new DefaultShape();
    }

    GradientFill(GradientSettingsResource resource) {
        this.changeHandler2 = changed.asHandler();
        inner = new ShapeAdapter(resource);
        // This subscription is the only route to fireChanged; without it neither changed nor
        // raiseChanged would run.
        inner.settingsChanged.subscribe(new ParentListener(this));
    }

    public static GradientFill create(GradientSettingsResource resource) {
        return new GradientFill(resource);
    }

    public final Color2 getColor() {
        return inner.getColor();
    }

    @Override
    public final void setColor(Color2 value) {
        inner.setColor(value);
    }

    @Override
    public final boolean isReversed() {
        return inner.isReversed();
    }

    /**
     * Setters forward to shape members named differently from the paired getters, here setEnabled
     * against isReversed, so both sides must be changed together.
     */
    public final void setReversed(boolean value) {
        inner.setEnabled(value);
    }

    @Override
    public final boolean isDithered() {
        return inner.isDithered();
    }

    public final void setDithered(boolean value) {
        inner.setLocked(value);
    }

    @Override
    public final boolean isAligned() {
        return inner.isAligned();
    }

    public final void setAligned(boolean value) {
        inner.setHidden(value);
    }

    @Override
    public final double getAngle() {
        return inner.getAngle();
    }

    public final void setAngle(double value) {
        inner.setAngle(value);
    }

    @Override
    public final int getSmoothness() {
        return inner.getSmoothness();
    }

    public final void setSmoothness(int value) {
        inner.setScale(value);
    }

    @Override
    public final int getGradientType() {
        return inner.getGradientType();
    }

    public final void setGradientType(int value) {
        inner.setZOrder(value);
    }

    public final String getName() {
        return inner.getText();
    }

    public final void setName(String value) {
        inner.setText(value);
    }

    @Override
    public final double getCenterX() {
        return inner.getCenterX();
    }

    public final void setCenterX(double value) {
        inner.setOffsetX(value);
    }

    @Override
    public final double getCenterY() {
        return inner.getCenterY();
    }

    public final void setCenterY(double value) {
        inner.setOffsetY(value);
    }

    @Override
    public int getFillType() {
        // Fixed code 1 identifies gradient fills.
        return 1;
    }

    @Override
    public final GradientKnot[] getColorKnots() {
        return inner.getColorKnots();
    }

    public final void setColorKnots(GradientKnot[] value) {
        inner.setPoints(value);
    }

    @Override
    public final GradientStop2[] getStops() {
        return inner.getStops();
    }

    public final void setStops(GradientStop2[] value) {
        inner.setSegments(value);
    }

    /**
     * Builds the descriptor items for a default gradient in a fixed order: a black RGB colour, the
     * gradient descriptor, angle 90, the style enum for value 0, reverse off, dither on, align off
     * and a default offset point. Each tag is keyed by a four-character ClassIdentifier, and the
     * list is not attached to any GradientFill.
     */
    public static ItemList2<KeyedResource> buildDefaultStops() {
        ItemList2<KeyedResource> value = new ItemList2<KeyedResource>();

        //starting with common property - Color
        value.addItem(PsdColorDescriptors.createRgbDescriptor((byte) 0, (byte) 0, (byte) 0));
        //Gradient data item
        KeyedResource gradientSettings = Gradient.createDescriptor();
        value.addItem(gradientSettings);

        //all other tags
        DoubleValue gradientAngle = new DoubleValue(new ClassIdentifier("Angl"));
        gradientAngle.setValue(90.0d);
        value.addItem(gradientAngle);
        value.addItem(new EnumItem(new ClassIdentifier("Type"), new ClassIdentifier("GrdT"), PsdColorDescriptors.toGradientStyle(0)));
        BooleanItem gradientReverted = new BooleanItem(new ClassIdentifier("Rvrs"));
        gradientReverted.setValue(false);
        value.addItem(gradientReverted);
        BooleanItem gradientDithered = new BooleanItem(new ClassIdentifier("Dthr"));
        gradientDithered.setValue(true);
        value.addItem(gradientDithered);
        BooleanItem gradientAligned = new BooleanItem(new ClassIdentifier("Algn"));
        gradientAligned.setValue(false);
        value.addItem(gradientAligned);
        OffsetPoint gradientOffset = OffsetPoint.createDefault();
        value.addItem(gradientOffset);
        return value;
    }

    public final void setTransform(DescriptorObject value) {
        inner.setTransform(value);
    }

    /**
     * Subscribers of changed are notified before ObservableElement's raiseChanged, so both groups
     * see each change in that order.
     */
    private void fireChanged() {
        if (this.changeHandler2 != null) {
            this.changeHandler2.handle(this, Sentinel.INSTANCE);
        }

        raiseChanged();
    }

    private void onInnerChanged() {
        fireChanged();
    }

    /**
     * Forwards the adapter's settingsChanged event to the GradientFill given to EventHandlerBase,
     * ignoring the sender and arguments.
     */
    private static final class ParentListener extends EventHandlerBase<GradientFill, Sentinel> {
        public ParentListener(GradientFill element) {
            super(element);
        }

        @Override
        protected void handle(GradientFill wrapper, Object sender, Sentinel args) {
            wrapper.onInnerChanged();
        }
    }
}
