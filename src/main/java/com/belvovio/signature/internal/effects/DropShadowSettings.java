/*
 * Holds three change-tracked numbers that are read from and written to a descriptor: a double
 * exposed through getPosition and setPosition, and two ints exposed through getColorValue with
 * setAngle and through getOpacity with setDistance. Each setter returns early when the value is
 * unchanged. Otherwise it stores the value and reports the change to the handler taken from
 * changeSource, when that handler is non-null. fromDescriptor and buildDescriptor use the same
 * three keys, so a descriptor built here reads back to the same values.
 */
package com.belvovio.signature.internal.effects;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleValue;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.IntegerValue;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.engine.imaging.core.graphics.events.ChangeEventSource;
import com.belvovio.signature.internal.gradient.GradientStop2;

public class DropShadowSettings implements GradientStop2 {
    public final ChangeEventSource<Sentinel> changeSource = new ChangeEventSource<>();
    private double opacity;
    private int angle;
    private int distance;
    /**
     * Taken from changeSource when the object is constructed; notifyChanged sends each change
     * through it.
     */
    private final TypedHandler<Sentinel> changeListener = changeSource.getHandler();
    @Override
    public final double getPosition() {
        return opacity;
    }
    @Override
    public final void setPosition(double value) {
        // Differences under 0.0001 count as no change, so setting 0.50005 over 0.5 neither stores
        // the value nor fires an event.
        if (MathHelper.abs(opacity - value) < 0.0001)
            return;
        opacity = value;
        notifyChanged();
    }
    @Override
    public final int getColorValue() {
        return angle;
    }
    public final void setAngle(int value) {
        if (angle == value)
            return;
        angle = value;
        notifyChanged();
    }
    @Override
    public final int getOpacity() {
        return distance;
    }
    public final void setDistance(int value) {
        if (distance == value)
            return;
        distance = value;
        notifyChanged();
    }
    /**
     * Each key's position here is its case number in fromDescriptor, so reordering the keys
     * changes which setter each item reaches.
     */
    private static final KeywordTable KEYS = new KeywordTable("Opct", "Lctn", "Mdpn");
    public static DropShadowSettings fromDescriptor(DescriptorObject descriptor) {
        DropShadowSettings settings = new DropShadowSettings();
        for (KeyedResource item : descriptor.getItems()) {
            // Items whose key is not in the table match no case and are skipped; an item with a
            // matching key but a different type than the cast throws ClassCastException.
            switch (KEYS.indexOf(item.getKeyName().getName())) {
                case 0:
                    settings.setPosition(((DoubleValue)item).getValue());
                    break;
                case 1:
                    settings.setAngle(((IntegerValue)item).getValue());
                    break;
                case 2:
                    settings.setDistance(((IntegerValue)item).getValue());
                    break;
            }
        }
        return settings;
    }
    public static KeyedResource createDescriptor(double position, int angle) {
        // Uses 50 for the third value.
        return buildDescriptor(position, angle, 50);
    }
    public static KeyedResource buildDescriptor(double position, int angle, int distance) {
        return new DescriptorObject(new ClassIdentifier("VlLs"), new ClassIdentifier("TrnS"), "\0", new KeyedResource[] { DoubleValue.create(new ClassIdentifier("Opct"), 0x23507263, position), IntegerValue.create(new ClassIdentifier("Lctn"), angle), IntegerValue.create(new ClassIdentifier("Mdpn"), distance) });
    }
    private void notifyChanged() {
        if (changeListener != null)
            changeListener.handle(this, Sentinel.INSTANCE);
    }
}
