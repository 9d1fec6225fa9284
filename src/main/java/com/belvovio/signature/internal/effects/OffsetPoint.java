/*
 * Reads, edits and writes a two-value point stored in a descriptor under the keys Hrzn and Vrtc.
 * fromDescriptor copies both values out and keeps the source descriptor, so the setters change
 * only the fields until writeToDescriptor pushes them back into those same items. The static
 * builders make fresh descriptors of class Pnt holding either DoubleValue or DoubleItem entries,
 * and copy builds one from the current fields.
 */
package com.belvovio.signature.internal.effects;

import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleValue;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;

public class OffsetPoint {
    private static final KeywordTable KEYS = new KeywordTable("Hrzn", "Vrtc");
    /**
     * Set only by fromDescriptor; writeToDescriptor iterates it, so calling writeToDescriptor on
     * an instance made any other way throws NullPointerException.
     */
    private DescriptorObject descriptor;

    public static OffsetPoint fromDescriptor(DescriptorObject descriptor) {
        OffsetPoint offset = new OffsetPoint();
        for (int i = 0; i < descriptor.getItems().length; i++) {
            KeyedResource item = descriptor.getItems()[i];
            String key = item.getKeyName().getName();
            switch (KEYS.indexOf(key)){
                case 0:
                    // Both descriptor value types are accepted; an item of any other type leaves
                    // the field at its default of 0.
                    if (item instanceof DoubleValue)
                        offset.horizontal = ((DoubleValue)item).getValue();
                    if (item instanceof DoubleItem)
                        offset.horizontal = ((DoubleItem)item).getValue();
                    break;
                case 1:
                    if (item instanceof DoubleValue)
                        offset.vertical = ((DoubleValue)item).getValue();
                    if (item instanceof DoubleItem)
                        offset.vertical = ((DoubleItem)item).getValue();
                    break;
            }
        }
        offset.descriptor = descriptor;
        return offset;
    }
    public static DescriptorObject createDefault() {
        return buildWithOptions("Ofst", 0, 0, false);
    }
    public static DescriptorObject build(String key, double horz, double vert) {
        return buildWithOptions(key, horz, vert, false);
    }
    public static DescriptorObject buildWithOptions(String key, double horz, double vert, boolean forceUseOfItems) {
        KeyedResource[] inner;
        // forceUseOfItems picks DoubleItem.create over the DoubleValue constructor; fromDescriptor
        // and writeToDescriptor handle either kind.
        if (forceUseOfItems)
            inner = new KeyedResource[] { DoubleItem.create(new ClassIdentifier("Hrzn"), horz), DoubleItem.create(new ClassIdentifier("Vrtc"), vert) };
        else
            inner = new KeyedResource[] { new DoubleValue(new ClassIdentifier("Hrzn"), horz), new DoubleValue(new ClassIdentifier("Vrtc"), vert) };
        return new DescriptorObject(new ClassIdentifier(key), new ClassIdentifier("Pnt "), "\0", inner);
    }
    private double horizontal;
    public final double getHorizontal() {
        return horizontal;
    }
    public final void setHorizontal(double value) {
        horizontal = value;
    }
    private double vertical;
    public final double getVertical() {
        return vertical;
    }
    public final void setVertical(double value) {
        vertical = value;
    }
    /**
     * Updates the items of the descriptor kept by fromDescriptor in place, matching keys through
     * the same table; items with other keys are left as they are.
     */
    public final void writeToDescriptor() {
        for (KeyedResource item : descriptor.getItems()) {
            String key = item.getKeyName().getName();
            switch (KEYS.indexOf(key)) {
                case 0:
                    if (item instanceof DoubleValue)
                        ((DoubleValue)item).setValue(horizontal);
                    if (item instanceof DoubleItem)
                        ((DoubleItem)item).setValue(horizontal);
                    break;
                case 1:
                    if (item instanceof DoubleValue)
                        ((DoubleValue)item).setValue(vertical);
                    if (item instanceof DoubleItem)
                        ((DoubleItem)item).setValue(vertical);
                    break;
            }
        }
    }
    /**
     * Returns a new descriptor rather than an OffsetPoint, always keyed Ofst with DoubleValue
     * items, whatever key and item type the source used.
     */
    public final DescriptorObject copy() {
        return build("Ofst", horizontal, vertical);
    }
}
