/*
 * Exposes a gradient fill whose every property except the kind is read from and written to one
 * ObservableSettings delegate, either a fresh DefaultSettings or a SettingsAdapter over a
 * GradientResource. Color and transparency stops are edited by copying the delegate's stop array
 * into a list, changing that list and writing a whole new array back. After each such edit,
 * notifyChanged fires the public changeHandlers event and then the inherited raiseChanged. For a
 * resource-backed fill, a ChangeListener on the delegate sends the delegate's own events down the
 * same notifyChanged path. getDefaultStops separately builds the default descriptor list for a new
 * gradient.
 */
package com.belvovio.signature.internal.fill;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.shaded.vendor.graphics.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.GradientResource;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NumberRecord;
import com.belvovio.signature.internal.array.EventArgs;
import com.belvovio.signature.internal.array.CallbackDelegate;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.shaded.vendor.graphics.system.collections.Generic.List;

/**
 * Provides abilities for the gradient fill.
 */
public class GradientFill extends EffectBase implements GradientSettings {
    /**
     * Holds every setting; the class keeps no copy of its own, so each read reflects the
     * delegate's current state.
     */
    private final com.belvovio.signature.internal.c.a.i.internal.drawing3.ObservableSettings fillDelegate;

    /**
     * Public event for outside subscribers, raised by notifyChanged after each stop add or remove
     * and on delegate events forwarded by ChangeListener.
     */
    public final com.belvovio.signature.internal.shaded.vendor.graphics.internal.events.EventSource<EventArgs> changeHandlers = new com.belvovio.signature.internal.shaded.vendor.graphics.internal.events.EventSource<EventArgs>();
    /**
     * The invoker is taken once during field initialization, before either constructor body runs,
     * and notifyChanged calls the handlers through it.
     */
    private final CallbackDelegate<EventArgs> changeEvent = changeHandlers.getInvoker();

    /**
     * Initializes a new instance of the GradientFill class.
     */
    public GradientFill() {
        // A fill built this way gets no ChangeListener, so only this class's own stop edits raise
        // changeHandlers.
        this.fillDelegate = new com.belvovio.signature.internal.shaded.vendor.graphics.internal.drawing3.DefaultSettings();
    }

    GradientFill(GradientResource fillData) {
        // Adapts the given resource so that property reads and writes go through it.
        this.fillDelegate = new com.belvovio.signature.internal.c.a.i.internal.drawing3.SettingsAdapter(fillData);
        // Subscribes to the delegate's listeners so that changes raised there reach notifyChanged.
        fillDelegate.listeners.add(new ChangeListener(this));
    }

    /**
     * Static factory for the package-private resource constructor.
     */
    public static GradientFill fromResource(GradientResource fillData) {
        return new GradientFill(fillData);
    }

    /**
     * Gets the color of the gradient.
     */
    @Override
    public final Color getColor() {
        return fillDelegate.getColor();
    }

    /**
     * Sets the color of the gradient.
     */
    @Override
    public final void setColor(Color value) {
        // Like the other property setters, this passes the value straight to the delegate, with no
        // validation and no change event raised by this class.
        fillDelegate.setColor(value);
    }

    /**
     * Gets a value indicating whether if gradient visibility is enabled.
     */
    @Override
    public final boolean isVisible() {
        return fillDelegate.isVisible();
    }

    /**
     * Sets a value indicating whether if gradient visibility is enabled.
     */
    @Override
    public final void setVisible(boolean value) {
        fillDelegate.setVisible(value);
    }

    /**
     * Gets a value indicating whether if smooth blendings will be applied for gradient.
     */
    @Override
    public final boolean isSmooth() {
        return fillDelegate.isSmooth();
    }

    /**
     * Sets a value indicating whether if smooth blendings will be applied for gradient.
     */
    @Override
    public final void setSmooth(boolean value) {
        fillDelegate.setSmooth(value);
    }

    /**
     * Gets a value indicating whether if gradient colors should be reversed.
     */
    @Override
    public final boolean isReversed() {
        return fillDelegate.isReversed();
    }

    /**
     * Sets a value indicating whether if gradient colors should be reversed.
     */
    @Override
    public final void setReversed(boolean value) {
        fillDelegate.setReversed(value);
    }

    @Override
    public final double getOpacity() {
        return fillDelegate.getOpacity();
    }

    @Override
    public final void setOpacity(double value) {
        fillDelegate.setOpacity(value);
    }

    @Override
    public final int getOffsetX() {
        return fillDelegate.getOffsetX();
    }

    @Override
    public final void setOffsetX(int value) {
        fillDelegate.setOffsetX(value);
    }

    @Override
    public final int getOffsetY() {
        return fillDelegate.getOffsetY();
    }

    @Override
    public final void setOffsetY(int value) {
        fillDelegate.setOffsetY(value);
    }

    /**
     * Gets the string identifier of the gradient fill.
     */
    @Override
    public final String getLabel() {
        return fillDelegate.getLabel();
    }

    /**
     * Sets the string identifier of the gradient fill.
     */
    @Override
    public final void setLabel(String value) {
        fillDelegate.setLabel(value);
    }

    @Override
    public final double getAngle() {
        return fillDelegate.getAngle();
    }

    @Override
    public final void setAngle(double value) {
        fillDelegate.setAngle(value);
    }

    @Override
    public final double getScale() {
        return fillDelegate.getScale();
    }

    @Override
    public final void setScale(double value) {
        fillDelegate.setScale(value);
    }

    /**
     * Gets a kind of the fill.
     */
    @Override
    public int getKind() {
        // A fixed code, FillKind.GRADIENT (1), that does not depend on the delegate.
        return FillKind.GRADIENT;
    }

    /**
     * Gets the points of color in gradient.
     */
    @Override
    public final com.belvovio.signature.internal.shaded.vendor.graphics.internal.imaging.ColorPoint[] getLayers() {
        return fillDelegate.getLayers();
    }

    /**
     * Sets the points of color in gradient.
     */
    @Override
    public final void setLayers(com.belvovio.signature.internal.shaded.vendor.graphics.internal.imaging.ColorPoint[] value) {
        // Replaces the whole array; addColorPoint and removeColorPoint rely on this by building
        // and passing a new array each time.
        fillDelegate.setLayers(value);
    }

    /**
     * Gets the points of transparency in gradient.
     */
    @Override
    public final Adjustable[] getStops() {
        return fillDelegate.getStops();
    }

    /**
     * Sets the points of transparency in gradient.
     */
    @Override
    public final void setStops(Adjustable[] value) {
        fillDelegate.setStops(value);
    }

    /**
     * Gets default gradient fill details.
     */
    public static List<com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock> getDefaultStops() {
        // A new list is built on every call, with items added in a fixed order: color, gradient,
        // angle, type, reverse, dither, align and offset.
        List<com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock> items = new List<com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock>();

        {
            // Black, from RGB components 0, 0, 0.
            com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock colorDescriptor = PsdDescriptors.createRgbDescriptor((byte) 0, (byte) 0, (byte) 0);
            items.addItem(colorDescriptor);
        }

        {
            com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock gradientDescriptor = com.belvovio.signature.internal.c.a.i.internal.layereffects.GradientEffect.createDefaultDescriptor();
            items.addItem(gradientDescriptor);
        }

        {
            // The angle record is set to 90.0.
            NumberRecord angleRecord = new NumberRecord(new ClassId("Angl"));
            angleRecord.setValue(90.0);
            items.addItem(angleRecord);
        }

        {
            // The type enumeration points at the key for GradientType.LINEAR.
            com.belvovio.signature.internal.c.a.i.internal.propertyrecords.EnumItem typeItem = new com.belvovio.signature.internal.c.a.i.internal.propertyrecords.EnumItem(new ClassId("Type"),
                    new ClassId("GrdT"),
                    PsdDescriptors.createTypeKey(GradientType.LINEAR));
            items.addItem(typeItem);
        }

        {
            // Reverse is off; the next two blocks turn dither on and align off.
            com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem reverseItem = new com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem(new ClassId("Rvrs"));
            reverseItem.setValue(false);
            items.addItem(reverseItem);
        }

        {
            com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem ditherItem = new com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem(new ClassId("Dthr"));
            ditherItem.setValue(true);
            items.addItem(ditherItem);
        }

        {
            com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem alignItem = new com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem(new ClassId("Algn"));
            alignItem.setValue(false);
            items.addItem(alignItem);
        }

        {
            // The default offset descriptor closes the list.
            com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock offsetDescriptor = com.belvovio.signature.internal.c.a.i.internal.layereffects.ShadowOffset.createDefault();
            items.addItem(offsetDescriptor);
        }

        return items;
    }

    /**
     * Adds the new color mark.
     */
    public final ColorStop addColorPoint() {
        // Backing record for the new color stop; the package constructor of ColorStop it goes
        // through skips the public constructor's midpoint default of 50, so the median is set
        // explicitly below.
        com.belvovio.signature.internal.c.a.i.internal.layereffects.GradientColorStop colorStopData = new com.belvovio.signature.internal.c.a.i.internal.layereffects.GradientColorStop();
        // Record type 2 is set before the record is wrapped.
        colorStopData.setType(2);

        com.belvovio.signature.internal.shaded.vendor.graphics.internal.imaging.ColorPoint[] gradient_gradientLayers = this.fillDelegate.getLayers();
        java.util.List<com.belvovio.signature.internal.shaded.vendor.graphics.internal.imaging.ColorPoint> gradient_gradientLayersList = new java.util.ArrayList<com.belvovio.signature.internal.shaded.vendor.graphics.internal.imaging.ColorPoint>();
        // The current stops are copied into a growable list because a Java array cannot be
        // extended in place.
        java.util.Collections.addAll(gradient_gradientLayersList, gradient_gradientLayers);
        ColorStop gradient_stop = new ColorStop(colorStopData);
        // The new stop is appended last whatever its location; nothing here re-sorts the stops.
        gradient_gradientLayersList.add(gradient_stop);

        // Setting values after adding works because the list holds the same object; 4096 is the
        // top of the 0-4096 range that ColorStop.setLocation accepts, so the new stop sits at the
        // end of the gradient.
        gradient_stop.setColor(Color.getBlack());
        gradient_stop.setLocation(4096);
        gradient_stop.setMedianPoint(50);

        // Writes back a new array holding the previous stops plus the new one, so three stops
        // become four.
        this.fillDelegate.setLayers(gradient_gradientLayersList.toArray(new com.belvovio.signature.internal.shaded.vendor.graphics.internal.imaging.ColorPoint[0]));

        // Fires changeHandlers and raiseChanged once for the addition.
        notifyChanged();
        return gradient_stop;
    }

    /**
     * Adds the new transparency mark.
     */
    public final TransparencyStop addTransparencyPoint() {
        // Backing record for the new transparency stop, wrapped directly without the public
        // TransparencyStop constructor's median default.
        com.belvovio.signature.internal.c.a.i.internal.layereffects.ShadowSettings transparencyStopData = new com.belvovio.signature.internal.c.a.i.internal.layereffects.ShadowSettings();

        Adjustable[] gradient_opacityPoints = this.fillDelegate.getStops();
        java.util.List<Adjustable> gradient_opacityPointsList = new java.util.ArrayList<Adjustable>();
        java.util.Collections.addAll(gradient_opacityPointsList, gradient_opacityPoints);
        TransparencyStop gradient_transparencyStop = new TransparencyStop(transparencyStopData);
        gradient_opacityPointsList.add(gradient_transparencyStop);

        // Opacity 100, location 4096 and median 50 are written through TransparencyStop, whose
        // setters do no range checking.
        gradient_transparencyStop.setOpacity(100);
        gradient_transparencyStop.setLocation(4096);
        gradient_transparencyStop.setMedianPoint(50);

        this.fillDelegate.setStops(gradient_opacityPointsList.toArray(new Adjustable[0]));

        notifyChanged();
        return gradient_transparencyStop;
    }

    /**
     * Removes transparency point.
     */
    public final void removeTransparencyPoint(Adjustable point) {
        // Matching is by value, not by reference: the first stored stop with opacity within 0.0001
        // and equal location and median is removed, even when it is a different object from point.
        int gradient_index = indexOfTransparencyPoint(point);
        // When nothing matches, the stops stay unchanged, but notifyChanged below still fires.
        if (gradient_index >= 0) {
            java.util.List<Adjustable> gradient_opacityPointsList = new java.util.ArrayList<Adjustable>();
            // The stops are read again from the delegate to build the list that the index refers
            // to.
            java.util.Collections.addAll(gradient_opacityPointsList, this.fillDelegate.getStops());

            // At least one transparency stop must remain; removing the only one throws
            // PsdImageException and skips the change notice.
            if (gradient_opacityPointsList.size() > 1) {
                gradient_opacityPointsList.remove(gradient_index);
                this.fillDelegate.setStops(gradient_opacityPointsList.toArray(new Adjustable[0]));
            } else {
                throw new PsdImageException("You can't remove last transparency point");
            }
        }

        notifyChanged();
    }

    /**
     * Removes color point.
     */
    public final void removeColorPoint(com.belvovio.signature.internal.shaded.vendor.graphics.internal.imaging.ColorPoint colorPoint) {
        // Uses the same value-based lookup as for transparency stops, comparing color with
        // Color.op_Equality plus location and median.
        int gradient_index = indexOfColorPoint(colorPoint);
        if (gradient_index >= 0) {
            java.util.List<com.belvovio.signature.internal.shaded.vendor.graphics.internal.imaging.ColorPoint> gradient_colorPointsList = new java.util.ArrayList<com.belvovio.signature.internal.shaded.vendor.graphics.internal.imaging.ColorPoint>();
            java.util.Collections.addAll(gradient_colorPointsList, this.fillDelegate.getLayers());

            // Refuses to drop the last color stop and throws before notifyChanged runs.
            if (gradient_colorPointsList.size() > 1) {
                gradient_colorPointsList.remove(gradient_index);
                this.fillDelegate.setLayers(gradient_colorPointsList.toArray(new com.belvovio.signature.internal.shaded.vendor.graphics.internal.imaging.ColorPoint[0]));
            } else {
                throw new PsdImageException("You can't remove last color point");
            }
        }

        // Also runs when colorPoint was not found.
        notifyChanged();
    }

    /**
     * Sets gradient effect handler.
     */
    public final void setDetails(com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem handler) {
        // Forwards the handler to the delegate's attachHandler; this class keeps no reference to
        // it and raises no change event.
        fillDelegate.attachHandler(handler);
    }

    /**
     * Links delegate events to the owning fill: handle receives the container passed to the base
     * constructor and calls its notifyChanged.
     */
    private static final class ChangeListener extends com.belvovio.signature.internal.shaded.vendor.graphics.internal.events.WeakEventHandler<GradientFill, EventArgs> {
        public ChangeListener(GradientFill container) {
            super(container);
        }

        @Override
        protected void handle(GradientFill container, Object sender, EventArgs ea) {
            container.notifyChanged();
        }
    }

    private void notifyChanged() {
        // The invoker is copied into a local before the null check and the call.
        CallbackDelegate<EventArgs> h = this.changeEvent;
        if (h != null) {
            h.invoke(this, EventArgs.Empty);
        }

        // The public event and the base class notification both run, in that order.
        raiseChanged();
    }

    /**
     * A linear scan that returns the index of the first stop whose color, location and median
     * equal those of point, or -1 when none does or the array is empty; with a non-empty array, a
     * null point throws NullPointerException.
     */
    private int indexOfColorPoint(com.belvovio.signature.internal.shaded.vendor.graphics.internal.imaging.ColorPoint point) {
        int result = -1;
        int index = 0;
        com.belvovio.signature.internal.shaded.vendor.graphics.internal.imaging.ColorPoint[] colorPoints = this.fillDelegate.getLayers();

        for (com.belvovio.signature.internal.shaded.vendor.graphics.internal.imaging.ColorPoint colorPoint : colorPoints) {
            if (Color.op_Equality(colorPoint.getColor(), point.getColor()) && colorPoint.getLocation() == point.getLocation() && colorPoint.getMedianPoint() == point.getMedianPoint()) {
                result = index;
                break;
            }

            ++index;
        }

        return result;
    }

    private int indexOfTransparencyPoint(Adjustable point) {
        int result = -1;
        int index = 0;
        Adjustable[] transparencyPoints = this.fillDelegate.getStops();

        for (Adjustable transparencyPoint : transparencyPoints) {
            // Opacity is a double, so it is compared with a tolerance of 0.0001 instead of ==;
            // location and median are ints and are compared exactly.
            if (MathUtils.abs(transparencyPoint.getOpacity() - point.getOpacity()) < 0.0001 && transparencyPoint.getLocation() == point.getLocation() && transparencyPoint.getMedianPoint() == point.getMedianPoint()) {
                result = index;
                break;
            }

            ++index;
        }

        return result;
    }
}
