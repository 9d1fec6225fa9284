package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.fill.PsdDescriptors;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.ShadowOffset;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NumberRecord;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class SmartObjectResource extends Resource {
    public static final int typeId = 1349797484; // 'PtFl'
    private static final double epsilon = 0.0001;
    private static final int minSize = 4;
    private static final int alignment = 6;
    private static final int entrySize = 4;
    private String text = "\u0000";
    private ClassId textStyle = new ClassId("null");
    private String primaryName;
    private String secondaryName;
    private Point position = new Point();
    private double scale = 100;
    private boolean linked = true;
    private boolean aligned = true;
    private int size;
    private ObjectItem contentBlock;
    private ObjectItem phaseBlock;
    private NumberRecord scaleBlock;
    private BooleanItem linkedBlock;
    private BooleanItem alignBlock;

    public SmartObjectResource(String primary, String secondary) {
        primaryName = primary;
        secondaryName = secondary;
        update();
    }

    @Override
    public int getSignature() {
        return 943868237;
    }

    @Override
    public int getTypeId() {
        return typeId;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public int getAlignment() {
        return alignment;
    }

    public final String getPrimaryName() {
        return primaryName;
    }

    public final void setPrimaryName(String value) {
        primaryName = value;
        update();
    }

    public final Point getPosition() {
        return position;
    }

    public final void setPosition(Point value) {
        value.CloneTo(position);
        update();
    }

    public final double getScale() {
        return scale;
    }

    public final void setScale(double value) {
        scale = value;
        update();
    }

    public final boolean isLinked() {
        return linked;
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

    public final String getSecondaryName() {
        return secondaryName;
    }

    public final void setSecondaryName(String value) {
        secondaryName = value;
        update();
    }

    private void update() {
        contentBlock = PsdDescriptors.createPatternDescriptor(primaryName, secondaryName);
        int totalSize = 8 + 2 * text.length() + textStyle.size() + entrySize + contentBlock.getDataSize();

        if (!position.isEmpty()) {
            phaseBlock = ShadowOffset.createNode("phase", position.getX(), position.getY(), true);
            totalSize += phaseBlock.getDataSize();
        } else {
            phaseBlock = null;
        }

        if (MathUtils.abs(scale - 100) > epsilon) {
            if (scaleBlock == null) {
                scaleBlock = new NumberRecord(new ClassId("Scl "));
                scaleBlock.setValue(scale);
                scaleBlock.setUnits(592474723); //'#Prc'
            } else {
                scaleBlock.setValue(scale);
            }
            totalSize += scaleBlock.getDataSize();
        } else {
            scaleBlock = null;
        }

        if (!aligned) {
            alignBlock = new BooleanItem(new ClassId("Algn"));
            alignBlock.setValue(aligned);
            totalSize += alignBlock.getDataSize();
        } else {
            alignBlock = null;
        }

        if (!linked) {
            linkedBlock = new BooleanItem(new ClassId("Lnkd"));
            linkedBlock.setValue(linked);
            totalSize += linkedBlock.getDataSize();
        } else {
            linkedBlock = null;
        }

        size = PsdAlignment.alignToFour(totalSize);
    }

    @Override
    public void write(StreamContainer stream, int version) {
        writeHeader(stream);
        long start = stream.getPosition();
        stream.write(BitConverter2.intToBytes(0x10));
        PsdStreamUtils.writeUnicodeString(stream, text);
        textStyle.writeTo(stream);
        stream.write(BitConverter2.intToBytes(countChildren()));
        if (alignBlock != null) {
            alignBlock.writeHeader(stream);
        }
        if (linkedBlock != null) {
            linkedBlock.writeHeader(stream);
        }
        if (phaseBlock != null) {
            phaseBlock.writeHeader(stream);
        }
        if (scaleBlock != null) {
            scaleBlock.writeHeader(stream);
        }
        contentBlock.writeHeader(stream);
        PsdAlignment.writePadding(stream, start);
    }

    public final void setLabelAndStyle(String text, ClassId style) {
        this.text = text;
        this.textStyle = style;
        update();
    }

    private int countChildren() {
        int count = 1;
        if (linkedBlock != null) {
            count++;
        }
        if (alignBlock != null) {
            count++;
        }
        if (scaleBlock != null) {
            count++;
        }
        if (phaseBlock != null) {
            count++;
        }
        return count;
    }

}
