package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.imaging.core.system.Color2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.BooleanItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleValue;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.EnumItem;
import com.belvovio.signature.internal.effects.Gradient;
import com.belvovio.signature.internal.effects.OffsetPoint;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.gradient.GradientKnot;
import com.belvovio.signature.internal.gradient.GradientStop;
import com.belvovio.signature.internal.gradient.GradientStop2;
import com.belvovio.signature.internal.gradient.PsdColorDescriptors;
import com.belvovio.signature.internal.gradient.SimpleGradientStop;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class GradientSettingsResource extends DescriptorBase
{
    private boolean lengthDirty;
    private int cachedLength;
    private final ItemList2<KeyedResource> extraItems;
    private final Color2 color;
    private int gradientType;
    private boolean reverse;
    private boolean dither;
    private boolean align;
    private int scale;
    private double angle;
    private double interval;
    private GradientKnot[] colorStops;
    private GradientStop2[] transparencyStops;
    private String name;
    private OffsetPoint offset;

    public GradientSettingsResource() {
        this.extraItems = new ItemList2<KeyedResource>();
        this.color = new Color2();
        this.lengthDirty = true;
        this.interval = 4096.0;
        this.scale = 100;
        this.name = "Gradient\u0000";
        this.offset = new OffsetPoint();
        this.colorStops = defaultColorStops();
        this.transparencyStops = defaultTransparencyStops();
    }

    public final Color2 getValueSet() {
        return this.color.copy();
    }

    @Override
    public int getSignatureCode() {
        return 943868237;
    }

    @Override
    public int getId() {
        return 1197753964;
    }

    @Override
    public int getLength() {
        if (this.lengthDirty) {
            final ItemList2<KeyedResource> items = this.buildItems();
            int length = 4 + 6 + 8 + 4;
            final Iterator<KeyedResource> iterator = items.iterateItems();
            while (iterator.hasNext()) {
                length += iterator.next().getDataLength();
            }
            this.cachedLength = PaddingUtil.alignUp(length);
            this.lengthDirty = false;
        }
        return this.cachedLength;
    }

    public final double getAngle() {
        return this.angle;
    }

    public final void setAngle(final double angle) {
        if (angle < -180.0 || angle > 180.0) {
            throw new CodecException("Angle must be in range from -180 to 180");
        }
        this.angle = angle;
    }

    public final double getOffsetX() {
        return this.offset.getHorizontal();
    }

    public final void setOffsetX(final double horizontal) {
        this.offset.setHorizontal(horizontal);
        this.lengthDirty = true;
    }

    public final double getOffsetY() {
        return this.offset.getVertical();
    }

    public final void setOffsetY(final double vertical) {
        this.offset.setVertical(vertical);
        this.lengthDirty = true;
    }

    public final int getType() {
        return this.gradientType;
    }

    public final void setType(final int gradientType) {
        this.gradientType = gradientType;
    }

    public final GradientKnot[] getColorStops() {
        return this.colorStops;
    }

    public final void setColorStops(final GradientKnot[] colorStops) {
        this.colorStops = colorStops;
        this.lengthDirty = true;
    }

    public final GradientStop2[] getTransparencyStops() {
        return this.transparencyStops;
    }

    public final void setTransparencyStops(final GradientStop2[] transparencyStops) {
        this.transparencyStops = transparencyStops;
        this.lengthDirty = true;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(final String name) {
        this.name = name;
        this.lengthDirty = true;
    }

    public final void setInterval(final double interval) {
        if (interval <= 0.0) {
            throw new CodecException("Gradient interval can not be less than 0. Default value is 4096");
        }
        this.interval = interval;
    }

    public final int getScale() {
        return this.scale;
    }

    public final void setScale(final int scale) {
        if (scale < 1 || scale > 1000) {
            throw new CodecException("Scale must be in range from 1 to 1000.");
        }
        this.scale = scale;
        this.lengthDirty = true;
    }

    public final boolean isReverse() {
        return this.reverse;
    }

    public final void setReverse(final boolean reverse) {
        this.reverse = reverse;
        this.lengthDirty = true;
    }

    public final boolean isDither() {
        return this.dither;
    }

    public final void setDither(final boolean dither) {
        this.dither = dither;
        this.lengthDirty = true;
    }

    public final boolean isAlign() {
        return this.align;
    }

    public final void setAlign(final boolean align) {
        this.align = align;
    }

    public final OffsetPoint getOffset() {
        return this.offset;
    }

    public final void setOffset(final OffsetPoint offset) {
        this.offset = offset;
        this.lengthDirty = true;
    }

    @Override
    public void writeContent(final StreamSlice streamSlice, final int n) {
        this.writeDefault(streamSlice);
        final long position = streamSlice.getPosition();
        streamSlice.write(ByteConverter.intToBytes(16));
        TiffStrings.writePascalUtf16(streamSlice, "\u0000");
        new ClassIdentifier("null").writeTo(streamSlice);
        final ItemList2<KeyedResource> items = this.buildItems();
        final int size = items.size();
        streamSlice.write(ByteConverter.intToBytes(size));
        for (int i = 0; i < size; ++i) {
            items.get_Item(i).write(streamSlice);
        }
        PaddingUtil.padTo(streamSlice, position);
    }

    public final void addItem(final KeyedResource keyedResource) {
        this.extraItems.addItem(keyedResource);
        this.lengthDirty = true;
    }

    public static GradientKnot[] defaultColorStops() {
        return new GradientKnot[] { GradientStop.create(Color2.getDefaultStartColor(), 0, 50), GradientStop.create(Color2.getDefaultEndColor(), 4096, 50) };
    }

    public static GradientStop2[] defaultTransparencyStops() {
        return new GradientStop2[] { SimpleGradientStop.create(100.0, 0, 50), SimpleGradientStop.create(0.0, 4096, 50) };
    }

    private ItemList2<KeyedResource> buildItems() {
        final Gradient gradient = new Gradient();
        gradient.setColorStopsFrom(this.colorStops);
        gradient.setTransparencyStopsFrom(this.transparencyStops);
        gradient.setName(this.name);
        gradient.setGradientForm("CstS");
        gradient.setInterpolation(this.interval);
        final ItemList2<KeyedResource> itemList2 = new ItemList2<KeyedResource>();
        if (this.reverse) {
            itemList2.addItem((KeyedResource)BooleanItem.create(new ClassIdentifier("Rvrs"), this.reverse));
        }
        if (this.dither) {
            itemList2.addItem((KeyedResource)BooleanItem.create(new ClassIdentifier("Dthr"), this.dither));
        }
        itemList2.addRange(new KeyedResource[] { new EnumItem(new ClassIdentifier("Type"), new ClassIdentifier("GrdT"), PsdColorDescriptors.toGradientStyle(this.gradientType)), (KeyedResource)BooleanItem.create(new ClassIdentifier("Algn"), this.align), gradient.toDescriptor(), new DoubleValue(new ClassIdentifier("Angl"), this.angle, 591490663) });
        if (this.scale != 100) {
            final DoubleValue doubleValue = new DoubleValue(new ClassIdentifier("Scl "));
            doubleValue.setValue((double)this.scale);
            itemList2.addItem(doubleValue);
        }
        if (this.offset != null && MathHelper.abs(this.offset.getHorizontal()) > 0.0001 && MathHelper.abs(this.offset.getVertical()) > 0.0001) {
            itemList2.addItem((KeyedResource)this.offset.copy());
        }
        final Iterator<KeyedResource> iterator = this.extraItems.iterateItems();
        while (iterator.hasNext()) {
            itemList2.addItem(iterator.next());
        }
        return itemList2;
    }
}
