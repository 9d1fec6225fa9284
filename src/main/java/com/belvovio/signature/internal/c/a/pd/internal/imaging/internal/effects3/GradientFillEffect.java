/*
 * Paints a stroke with a gradient: the gradient settings are loaded from a descriptor and kept in
 * a GradientFillSettings object. applyEntry stores the descriptor and applies its gradient entries
 * to the settings. After that, any change reported by the settings object calls reset, which
 * applies the gradient section of the stored descriptor to the settings again. applyDictionary
 * writes the current gradient into an image dictionary's item list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.PsdLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.EffectResourceConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.FillSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.GradientFillSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ObjectValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeArgs;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeListener;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

/**
 * Gradient Fill Effect.
 */
public class GradientFillEffect extends StrokePainter {
    /**
     * Null until applyEntry runs; reset passes this value to applyGradientSection.
     */
    private ObjectValue descriptor;
    private GradientFillSettings fillSettings = new GradientFillSettings();

    public GradientFillEffect() {
        // Any change to the initial settings object calls reset. A settings object passed to
        // setBuffer later gets the same listener there.
        fillSettings.listeners.add(new ChangeListener() {
            @Override
            public void onChanged(Object sender, ChangeArgs args) {
                GradientFillEffect.this.onChanged(sender, args);
            }
        });
    }

    /**
     * The sender and change details are not used; every change leads to the same reset.
     */
    private void onChanged(Object sender, ChangeArgs args) {
        reset();
    }

    @Override
    public void paint(int[] pixels, Rectangle2 bounds, int opacity, long mode, PsdLayer layer) {
    }

    @Override
    public FillSettings getBuffer() {
        return fillSettings;
    }

    /**
     * Only a non-null GradientFillSettings is accepted; anything else throws and leaves the
     * current settings in place.
     */
    @Override
    public void setBuffer(FillSettings value) {
        if (value != null && TypeHelper.isInstanceOf(value, GradientFillSettings.class)) {
            fillSettings = (GradientFillSettings) value;
            fillSettings.listeners.add(new ChangeListener() {
                @Override
                public void onChanged(Object sender, ChangeArgs args) {
                    GradientFillEffect.this.onChanged(sender, args);
                }
            });
        } else {
            throw new ArgumentException("Fill Settings must be not null and have type GradientFillSettings");
        }
    }

    @Override
    public void applyEntry(DescriptorItem entry) {
        // The descriptor is kept so that later resets reapply its gradient section.
        descriptor = (ObjectValue) entry;
        EffectResourceConverter.applyGradientEntries(fillSettings, entry);
    }

    @Override
    public void applyDictionary(ObjectValue imageDict) {
        // The items are copied into a growable list so addGradientItems can add to it, and the
        // result is stored back as the dictionary's item array.
        ObjectList imageElements = new ObjectList(imageDict.getItems());
        EffectResourceConverter.addGradientItems(fillSettings, imageElements);
        imageDict.setItems((DescriptorItem[]) imageElements.toArray(new DescriptorItem[0]));
    }

    @Override
    public void reset() {
        EffectResourceConverter.applyGradientSection(fillSettings, descriptor);
    }

    @Override
    public int getPaintKind() {
        return 1;
    }
}
