/*
 * Binds a layer's gradient-fill descriptor to a GradientFillSettings object and keeps the two in
 * sync. bind reads the descriptor's fields into the settings and remembers the descriptor. After
 * that, every change event raised by the settings calls save, which writes the fields back into
 * the remembered descriptor. apply writes the gradient into a different descriptor by rebuilding
 * that descriptor's item array.
 */
package com.belvovio.signature.internal.effects;

import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.gradient.GradientFillSettings;
import com.belvovio.signature.internal.gradient.ObservableElement;
import com.belvovio.signature.internal.gradient.PsdColorDescriptors;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class GradientFill extends PaintStrategy {
    private DescriptorObject colorSettings;
    private GradientFillSettings gradientFill = new GradientFillSettings();

    public GradientFill() {
        // Subscribed once in the constructor so that save runs on every change; a change that
        // arrives before bind would save into a colorSettings that has not been set yet.
        this.gradientFill.changeEvent.addHandler(new TypedHandler() {
            @Override
            public void handle(Object sender, Sentinel eventArgs) {
                GradientFill.this.onEvent(sender, eventArgs);
            }
        });
    }

    private void onEvent(Object sender, Sentinel eventArgs) {
        save();
    }

    @Override
    public ObservableElement getSource() {
        return this.gradientFill;
    }

    @Override
    public void bind(KeyedResource layerResource) {
        this.colorSettings = (DescriptorObject) layerResource;
        PsdColorDescriptors.readGradientFields(this.gradientFill, layerResource);
    }

    @Override
    public void apply(DescriptorObject descriptor) {
        // The items are placed in a growable list so writeGradient can add or replace entries
        // before the array is set back on the descriptor.
        ItemList2<KeyedResource> items = new ItemList2<>(descriptor.getItems());
        PsdColorDescriptors.writeGradient(this.gradientFill, items);
        descriptor.setItems((KeyedResource[]) items.toArray(new KeyedResource[0]));
    }

    @Override
    public void save() {
        PsdColorDescriptors.applyGradientFields(this.gradientFill, this.colorSettings);
    }
}
