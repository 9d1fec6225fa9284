/*
 * Wraps a ColorSource fill as a layer effect: the color accessors delegate to it, load reads it
 * from a descriptor node and remembers that node, apply writes the color back into the remembered
 * node, and store adds solid-color items to another node; render draws nothing.
 */
package com.belvovio.signature.internal.c.a.i.internal.layereffects;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.core.graphics.imaging.internal.fill.ColorSource;
import com.belvovio.signature.internal.fill.EffectBase;
import com.belvovio.signature.internal.fill.PsdDescriptors;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.core.graphics.imaging.system.collections.Generic.List;

public class ColorFill extends Effect2 {
    private ColorSource fill = ColorSource.create();
    private ObjectItem shape;

    public final Color getColor() {
        return fill.getColor();
    }

    public final void setColor(Color value) {
        fill.setColor(value.Clone());
    }

    @Override
    public void render(int[] pixels, Rectangle source, int baseRow, long remains, PsdLayer layer) {
    }

    @Override
    public EffectBase getFill() {
        return fill;
    }

    @Override
    public void setFill(EffectBase value) {
        // A null value also fails this instanceof test, so null and any non-ColorSource fill both
        // throw and leave the current fill in place.
        if (!(value instanceof ColorSource))
            throw new com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException(
                    "Fill Settings must be not null and have type ColorFillSettings");
        fill = (ColorSource) value;
    }

    @Override
    public void load(ImageResourceBlock node) {
        // The cast requires an ObjectItem; the saved node is the one apply writes into, so load
        // has to run before apply.
        shape = (ObjectItem) node;
        fill.load(node);
    }

    @Override
    public void store(ObjectItem node) {
        // Copies the node's items into a growable list so the solid-color items can be added, then
        // replaces the node's item array with the list's contents.
        List<ImageResourceBlock> items = new List<ImageResourceBlock>(node.getItems());
        PsdDescriptors.addSolidColor(fill, items);
        node.setItems((ImageResourceBlock[]) items.toArray(new ImageResourceBlock[0]));
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void apply() {
        PsdDescriptors.writeColorComponents(fill, shape);
    }
}
