/*
 * Solid-color fill for a stroke, kept in a ColorElement. bind remembers the descriptor and loads
 * the color into the element. save writes the element back into that remembered descriptor, so
 * bind must run first. apply instead adds color items to a different descriptor that is being
 * built.
 */
package com.belvovio.signature.internal.effects;

import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.gradient.ColorElement;
import com.belvovio.signature.internal.gradient.ObservableElement;
import com.belvovio.signature.internal.gradient.PsdColorDescriptors;

public class SolidPaintStrategy extends PaintStrategy
{
    private DescriptorObject descriptor;
    private ColorElement paintSource = ColorElement.create();

    @Override
    public ObservableElement getSource() { return paintSource; }

    @Override
    public  void bind(KeyedResource source) {
        this.descriptor = (DescriptorObject) source;
        paintSource.bindGroup(source);
    }

    @Override
    public  void apply(DescriptorObject target) {
        // The items are copied into a growable list so the color items can be appended, and the
        // list goes back as a new array because setItems takes an array.
        ItemList2 items = new ItemList2<>(target.getItems());

        PsdColorDescriptors.writeSolidColor(paintSource, items);
        target.setItems((KeyedResource[]) items.toArray(new KeyedResource[0]));
    }

    @Override
    public  void save() {
        PsdColorDescriptors.applyColorTo(paintSource, descriptor);
    }
}
