package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.fillsettings;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.Color;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.GdFlResource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures.DescriptorStructure;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.gradients.DefaultGradientFillData;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.gradients.GradientFillData;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.gradients.ResourceGradientFillData;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.runtime.EventArgs;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.runtime.EventHandler;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.system.Event;

/// Represents fill settings based on gradient fill with angle.
public class GradientFillSettings extends BaseFillSettings implements IGradientFillSettings {
    /// Internal gradient fill settings implementation.
    private GradientFillData impl;
    EventHandler listener2;
    public final Event<EventHandler> changed2 = new Event<EventHandler>() {{listener2 = new GradientFillChangedDispatcher(this);}};

    /**
     * Subscribes to the resource-backed data, so its change events reach listener2 and then the
     * base listener through onImplNotify.
     */
    GradientFillSettings(GdFlResource resource) {
        impl = new ResourceGradientFillData(resource);

        impl.changed.add(new EventHandler() {
            @Override
            public void invoke(Object sender, EventArgs args) {
                onImplChanged(sender, args);
            }
        });
    }

    /// Creates new gradient fill settings object instance.
    /// <param name="resource">Resource object to create fill settings for.</param>
    public static GradientFillSettings create(GdFlResource resource) {
        return new GradientFillSettings(resource);
    }

    private void onImplChanged(Object sender, EventArgs args) {
        onImplNotify();
    }

    /// Initializes a new instance of <see cref="GradientFillSettings"/> class.
    public GradientFillSettings() {
        impl = new DefaultGradientFillData();
    }

    /// Gets fill color.
    public final Color getColor() {
        return impl.getColor();
    }

    /// Sets fill color.
    public final void setColor(Color value) {
        // Every setter only delegates to impl; any change event comes from impl raising its
        // changed event.
        impl.setColor(value);
    }

    /// Gets a value indicating whether gradient colors are dithered.
    public final boolean isDither() {
        return impl.isDither();
    }

    /// Sets a value indicating whether gradient colors are dithered.
    public final void setDither(boolean value) {
        impl.setDither(value);
    }

    /// Gets a value indicating whether gradient colors are reversed.
    public final boolean isReverse() {
        return impl.isReverse();
    }

    /// Sets a value indicating whether gradient colors are reversed.
    public final void setReverse(boolean value) {
        impl.setReverse(value);
    }

    /// Gets a value indicating whether fill corresponds layer.
    public final boolean isAlignWithLayer() {
        return impl.isAlignWithLayer();
    }

    /// Sets a value indicating whether fill corresponds layer.
    public final void setAlignWithLayer(boolean value) {
        impl.setAlignWithLayer(value);
    }

    /// Gets fill angle.
    public final double getAngle() {
        return impl.getAngle();
    }

    /// Sets fill angle.
    public final void setAngle(double value) {
        impl.setAngle(value);
    }

    /// Gets fill ratio
    public final int getRatio() {
        return impl.getRatio();
    }

    /// Sets fill ratio
    public final void setRatio(int ratio) {
        impl.setRatio(ratio);
    }

    /// Sets settings name.
    public final void setName(String name) {
        impl.setName(name);
    }

    /// Sets X-offset.
    public final void setOffsetX(double offsetX) {
        impl.setOffsetX(offsetX);
    }

    /// Sets Y-offset.
    public final void setOffsetY(double offsetY) {
        impl.setOffsetY(offsetY);
    }

    /// Gets fill type identifier.
    @Override
    public int getFillType() {
        // Gradient is fill type 1; color fill returns 0 and pattern fill 2.
        return 1;
    }

    /// Sets gradient color points.
    public final void setColorPoints(IGradientColorPoint[] colorPoints) {
        impl.setColorPoints(colorPoints);
    }

    /// Sets gradient transparency points.
    public final void setTransparencyPoints(IGradientTransparencyPoint[] colorPoints) {
        impl.setTransparencyPoints(colorPoints);
    }

    public final void readDescriptor(DescriptorStructure descriptor) {
        impl.readDescriptor(descriptor);
    }

    /**
     * listener2 is notified first, then the base listener, both with this object as sender.
     */
    private void onImplNotify() {
        // fire event
        EventHandler listener2 = this.listener2;
        if (listener2 != null) {
            listener2.invoke(this, EventArgs.EMPTY);
        }
        notifyChanged();
    }
    
}
