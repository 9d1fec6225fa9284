/*
 * Pairs a PatternFillSettings object labelled Ptrn with a layer's pattern-fill descriptor. bind
 * stores the descriptor and reads the pattern fields from it. save copies the current settings
 * back into that stored descriptor, so bind must come first. apply writes the pattern into another
 * descriptor by rebuilding its item list.
 */
package com.belvovio.signature.internal.effects;

import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.gradient.ObservableElement;
import com.belvovio.signature.internal.psd.engine.drawing.imaging.fills.PatternFillSettings;
import com.belvovio.signature.internal.gradient.PsdColorDescriptors;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class PatternFill extends PaintStrategy {
    private PatternFillSettings patternFill = new PatternFillSettings();
    private DescriptorObject patternSettings;

    public PatternFill() {
        this.patternFill.setLabel("Ptrn");
    }

    @Override
    public void apply(DescriptorObject descriptor) {
        // The items are copied into a list so writeOverlay can change how many there are before
        // the descriptor's array is replaced.
        ItemList2<KeyedResource> resources = new ItemList2<>(descriptor.getItems());
        PsdColorDescriptors.writeOverlay(this.patternFill, resources);
        descriptor.setItems((KeyedResource[]) resources.toArray(new KeyedResource[0]));
    }

    @Override
    public void save() {
        PsdColorDescriptors.applyEffectFields(this.patternFill, this.patternSettings);
    }

    @Override
    public ObservableElement getSource() {
        return this.patternFill;
    }

    @Override
    public void bind(KeyedResource layerResource) {
        this.patternSettings = (DescriptorObject) layerResource;
        PsdColorDescriptors.readEffects(this.patternFill, layerResource);
    }
}
