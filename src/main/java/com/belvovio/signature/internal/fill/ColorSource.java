/*
 * Holds one color for a fill effect and keeps it in step with a descriptor object. Call load
 * first: it stores the descriptor and copies in the color from each entry whose key matches.
 * setColor changes the held color and raises a change notice. applyColor writes the color back
 * into that same stored descriptor.
 */
package com.belvovio.signature.internal.fill;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;

public class ColorSource extends EffectBase implements ColorEffect {

    private Color color = new Color();
    private ObjectItem item;
    private static final StringIndexMap keys = new StringIndexMap("Clr ");

    private ColorSource() {}

    public static ColorSource create() {
        ColorSource instance = new ColorSource();
        return instance;
    }

    @Override
    public final Color getColor() {
        return this.color;
    }

    @Override
    public final void setColor(Color value) {
        // Copies and notifies only when the values differ, so setting an equal color raises no
        // change notice.
        if (Color.op_Inequality(this.color, value)) {
            // Copies into the existing instance, so the object returned by getColor reflects the
            // new value.
            value.CloneTo(color);
            this.notifyChanged();
        }

    }

    @Override
    public int getType() {
        return 0;
    }

    // Writes the RGB components of the color into the color descriptor entries.
    public final void applyColor() {
        // Needs load to have run first, because item is set only there.
        for (ImageResourceBlock entry : this.item.getItems()) {
            if (keys.indexOf(entry.getKey().getName()) == 0) {
                // The first three children are taken as R, G and B, in that order. Masking with
                // 255 keeps each value in 0..255, so a component of -1 is written as 255.
                ObjectItem obj = (ObjectItem) entry;
                ((com.belvovio.signature.internal.c.a.i.internal.propertyrecords.DoubleItem) obj.getItems()[0]).setValue(color.getR() & 255);
                ((com.belvovio.signature.internal.c.a.i.internal.propertyrecords.DoubleItem) obj.getItems()[1]).setValue(color.getG() & 255);
                ((com.belvovio.signature.internal.c.a.i.internal.propertyrecords.DoubleItem) obj.getItems()[2]).setValue(color.getB() & 255);
            }
        }
    }

    public final void load(ImageResourceBlock value) {
        this.item = (ObjectItem) value;
        for (ImageResourceBlock entry : this.item.getItems()) {
            String name = entry.getKey().getName();
            if (keys.indexOf(name) == 0) {
                // If several entries match, each copy overwrites the last, so the final matching
                // entry decides the color.
                PathExecutor.readColor((ObjectItem) entry).CloneTo(color);
            }
        }
    }
}
