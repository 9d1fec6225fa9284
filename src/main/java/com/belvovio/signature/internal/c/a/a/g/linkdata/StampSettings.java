/*
 * Builds a descriptor block from a pattern name and value plus optional phase, scale, alignment
 * and link entries, and keeps its serialized length precomputed. The constructor and every setter
 * call update, which rebuilds the pattern descriptor, decides which optional entries exist and
 * recomputes the padded length. writeContent then emits the entries built by the last update, so
 * the written bytes and getLength reflect state only as of that call.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.BooleanItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleValue;
import com.belvovio.signature.internal.effects.OffsetPoint;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.gradient.PsdColorDescriptors;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

/**
 Descriptor block with key PtFl
 */
public class StampSettings extends DescriptorBase {
    private String tag = "\0";

    private ClassIdentifier header = new ClassIdentifier("null");

    private String name;

    private String value;

    private DescriptorObject pattern;

    private Point2 box = new Point2();

    private double scale = 100;

    private boolean linked = true;

    private DescriptorObject phaseOffset;

    private DoubleValue scaleValue;

    private BooleanItem linkedItem;

    private boolean aligned = true;

    private BooleanItem alignedItem;

    /**
     * Serialized size cached by update; getLength returns it without recomputing.
     */
    private int length;

    public StampSettings(String name, String value) {
        this.name = name;
        this.value = value;
        update();
    }

    @Override
    public int getSignatureCode() {
        return 0x3842494D;
    }

    @Override
    public int getId() {
        return 0x5074466C;
    }

    @Override
    public int getLength() {
        return length;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
        update();
    }

    public final Point2 getBox() {
        // Returns the live instance; changing it directly does not rerun update, so the phase
        // entry and the length stay as last computed until a setter is called.
        return box;
    }

    public final void setBox(Point2 value) {
        // Copies the coordinates into the existing box rather than keeping the caller's object.
        value.copyTo(box);
        update();
    }

    public final double getScale() {
        return scale;
    }

    public final void setScale(double value) {
        scale = value;
        update();
    }

    public final void setLinked(boolean value) {
        linked = value;
        update();
    }

    public final boolean isAligned() {
        return aligned;
    }

    public final void setAligned(boolean value) {
        aligned = value;
        update();
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value_) {
        value = value_;
        update();
    }

    private void update() {
        pattern = PsdColorDescriptors.createPattern(name, value);
        // A fixed overhead of 10 bytes plus the class identifier, a 4-byte entry count and the
        // pattern; the optional entries below add their own sizes.
        int len = 10 + header.getSize() + 4 + pattern.getSize();
        if (!box.isEmpty()) {
            phaseOffset = OffsetPoint.buildWithOptions("phase", box.getX(), box.getY(), true);
            len += phaseOffset.getSize();
        } else {
            phaseOffset = null;
        }

        // Scale is written only when it differs from the default 100 by more than 0.0001, so
        // 100.00005 counts as unset and drops any existing scale entry.
        if (MathHelper.abs(scale - 100) > 0.0001) {
            // An existing scale entry is reused, and only its value is updated.
            if (scaleValue == null) {
                scaleValue = new DoubleValue(new ClassIdentifier("Scl "));
                scaleValue.setValue(scale);
                scaleValue.setTypeCode(0x23507263);
            } else {
                scaleValue.setValue(scale);
            }

            len += scaleValue.getSize();
        } else {
            scaleValue = null;
        }

        // The alignment and link flags are emitted only when false, since true is their default
        // here.
        if (!aligned) {
            alignedItem = new BooleanItem(new ClassIdentifier("Algn"));
            alignedItem.setValue(aligned);
            len += alignedItem.getSize();
        } else {
            alignedItem = null;
        }

        if (!linked) {
            linkedItem = new BooleanItem(new ClassIdentifier("Lnkd"));
            linkedItem.setValue(linked);
            len += linkedItem.getSize();
        } else {
            linkedItem = null;
        }


        // The total is rounded up by PaddingUtil to match the padding that writeContent applies
        // from dataStart.
        length = PaddingUtil.alignUp(len);
    }

    @Override
    public void writeContent(StreamSlice stream, int level) {
        writeHeader(stream);
        long dataStart = stream.getPosition();
        stream.write(ByteConverter.intToBytes(16));
        TiffStrings.writePascalUtf16(stream, tag);
        this.header.writeTo(stream);
        // number of items
        stream.write(ByteConverter.intToBytes(countOptionalParts()));
        if (alignedItem != null) {
            alignedItem.writeTo(stream);
        }

        if (linkedItem != null) {
            linkedItem.writeTo(stream);
        }

        if (phaseOffset != null) {
            phaseOffset.writeTo(stream);
        }

        if (scaleValue != null) {
            scaleValue.writeTo(stream);
        }

        // The pattern always comes last, after the optional entries written in the order
        // alignment, link, phase, scale.
        pattern.writeTo(stream);
        PaddingUtil.padTo(stream, dataStart);
    }

    private int countOptionalParts() {
        // Starts at 1 for the pattern entry, which is always present.
        int res = 1;
        if (linkedItem != null) {
            res++;
        }

        if (alignedItem != null) {
            res++;
        }

        if (scaleValue != null) {
            res++;
        }

        if (phaseOffset != null) {
            res++;
        }

        return res;
    }
}
