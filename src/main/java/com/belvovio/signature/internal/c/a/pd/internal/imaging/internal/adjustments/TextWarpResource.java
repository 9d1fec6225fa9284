/*
 * Models a text-warp record: a transform, bounds, two class identifiers with labels, and two lists
 * of descriptor items, serialized after the common record entry. getLength predicts the aligned
 * byte count and writeTo produces it. Both skip null items, so the fixed sizes and the item
 * filtering in each must stay in step. The two class identifiers are guarded against null in the
 * constructor and setters because both methods dereference them. Every other field may keep its
 * default, and a null matrix or item array is written as zero bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.IntegerValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;

public class TextWarpResource extends SignatureRecord {

    public static final int TYPE_ID = 0x54795368; //TySh
    private DescriptorString classId;
    private DescriptorString warpClassId;
    private String label;
    private int flags;
    private short shapeType;
    /**
     * Written only when it holds exactly six values; a null matrix or one of any other length
     * becomes 48 zero bytes.
     */
    private double[] transformMatrix;
    private int boundsLeft;
    private int boundsTop;
    private int boundsRight;
    private int boundsBottom;
    private short orientation;
    private int extraLength;
    private short mode;
    private String name;
    /**
     * Either item array may be null or contain nulls. A null array is written as a zero count, and
     * null elements are neither counted nor written.
     */
    private DescriptorItem[] primaryItems;
    private DescriptorItem[] secondaryItems;

    public TextWarpResource(DescriptorString classID, DescriptorString warpClassID) {
        if (classID == null) {
            throw new ArgumentNullException("classID");
        }
        if (warpClassID == null) {
            throw new ArgumentNullException("warpClassID");
        }
        this.classId = classID;
        this.warpClassId = warpClassID;
    }

    public DescriptorItem[] getPrimaryItems() {
        return primaryItems;
    }

    public void setPrimaryItems(DescriptorItem[] value) {
        primaryItems = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    public DescriptorString getWarpClassId() {
        return warpClassId;
    }

    public void setWarpClassId(DescriptorString value) {
        if (value == null)
            throw new ArgumentNullException("value");
        warpClassId = value;
    }

    public short getMode() {
        return mode;
    }

    public void setMode(short value) {
        mode = value;
    }

    public int getExtraLength() {
        return extraLength;
    }

    public void setExtraLength(int value) {
        extraLength = value;
    }

    public short getOrientation() {
        return orientation;
    }

    public void setOrientation(short value) {
        orientation = value;
    }

    public int getBoundsBottom() {
        return boundsBottom;
    }

    public void setBoundsBottom(int value) {
        boundsBottom = value;
    }

    public int getBoundsRight() {
        return boundsRight;
    }

    public void setBoundsRight(int value) {
        boundsRight = value;
    }

    public int getBoundsTop() {
        return boundsTop;
    }

    public void setBoundsTop(int value) {
        boundsTop = value;
    }

    public int getBoundsLeft() {
        return boundsLeft;
    }

    public void setBoundsLeft(int value) {
        boundsLeft = value;
    }

    public double[] getTransformMatrix() {
        return transformMatrix;
    }

    public void setTransformMatrix(double[] value) {
        transformMatrix = value;
    }

    public short getShapeType() {
        return shapeType;
    }

    public void setShapeType(short value) {
        shapeType = value;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int value) {
        flags = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        label = value;
    }

    public DescriptorString getClassId() {
        return classId;
    }

    public void setClassId(DescriptorString value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        classId = value;
    }

    @Override
    public int getSignature() {
        return 943868237;
    }

    @Override
    public int getId() {
        return TYPE_ID;
    }

    @Override
    public int getLength() {
        // 78 covers the fixed numeric fields that writeTo emits: orientation, six 8-byte matrix
        // values, shapeType, flags, mode, extraLength and the four bounds. Each 4 is the item
        // count written before a list, and the label and name sizes come from BinaryIo's UTF-16
        // measure.
        int size = 78 + BinaryIo.measureUtf16String(this.label) + 4 + this.classId.getLength() +
                BinaryIo.measureUtf16String(this.name) + 4 + this.warpClassId.getLength();

        if (getSecondaryItems() != null) {
            for (DescriptorItem item : getSecondaryItems()) {
                // Null items are skipped here just as countNonNull and writeTo skip them, which
                // keeps the predicted length equal to what is written.
                if (item != null) {
                    size += item.getLength();
                }
            }
        }

        if (getPrimaryItems() != null) {
            for (DescriptorItem item : getPrimaryItems()) {
                if (item != null) {
                    size += item.getLength();
                }
            }
        }

        // The sum is padded by BlockAligner, to match the padding that writeTo adds after the
        // bounds.
        return BlockAligner.align(size);
    }

    @Override
    public int getPayloadSize() {
        return 6;
    }

    /**
     * Returns the value of the first secondary item that is an IntegerValue keyed TextIndex, or -1
     * when none is. secondaryItems must be non-null, since the loop iterates it directly.
     */
    public final int findTextIndex() {
        int index = -1;

        for (DescriptorItem item : this.getSecondaryItems()) {
            // The null check below skips any item for which this cast yields null.
            IntegerValue intItem = TypeHelper.cast(item, IntegerValue.class);
            if (intItem != null && "TextIndex".equals(intItem.getKey()
                    .getValue())) {
                index = intItem.getValue();
                break;
            }
        }

        return index;
    }

    public DescriptorItem[] getSecondaryItems() {
        return secondaryItems;
    }

    public void setSecondaryItems(DescriptorItem[] value) {
        secondaryItems = value;
    }

    /**
     * Supplies the count written ahead of each item list, so a reader expects exactly as many
     * items as follow.
     */
    private static int countNonNull(DescriptorItem[] items) {
        int count = 0;
        for (DescriptorItem item : items) {
            if (item != null) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void writeTo(DataWriter streamContainer, int psdVersion) {
        writeEntry(streamContainer);

        // start is taken after the common entry, so the alignment at the end pads only this
        // record's body.
        long start = streamContainer.getPosition();

        streamContainer.write(ByteConverter.toBytes(orientation));
        if ((getTransformMatrix() != null) && (getTransformMatrix().length == 6)) {
            for (double value : getTransformMatrix()) {
                streamContainer.write(ByteConverter.toBytes(value));
            }
        } else {
            // Six zero doubles replace a missing or wrong-sized matrix, which keeps this part
            // fixed at 48 bytes.
            streamContainer.write(new byte[6 * 8]);
        }
        streamContainer.write(ByteConverter.toBytes(shapeType));
        streamContainer.write(ByteConverter.toBytes(flags));

        BinaryIo.writeUtf16String(streamContainer, this.label);
        classId.writeTo(streamContainer);

        if (getSecondaryItems() != null) {
            streamContainer.write(ByteConverter.toBytes(countNonNull(getSecondaryItems())));
            for (DescriptorItem item : getSecondaryItems()) {
                if (item != null) {
                    item.writeTo(streamContainer);
                }
            }
        } else {
            // A null array is written as a four-byte zero count, the same size that getLength
            // reserves for it.
            streamContainer.write(new byte[4]);
        }

        streamContainer.write(ByteConverter.toBytes(mode));
        streamContainer.write(ByteConverter.toBytes(extraLength));

        BinaryIo.writeUtf16String(streamContainer, name);
        warpClassId.writeTo(streamContainer);

        if (getPrimaryItems() != null) {
            streamContainer.write(ByteConverter.toBytes(countNonNull(getPrimaryItems())));
            for (DescriptorItem item : getPrimaryItems()) {
                if (item != null) {
                    item.writeTo(streamContainer);
                }
            }
        } else {
            streamContainer.write(new byte[4]);
        }

        // Bounds go out bottom, right, top, left, the reverse of their declaration order, and a
        // reader must follow this order.
        streamContainer.write(ByteConverter.toBytes(boundsBottom));
        streamContainer.write(ByteConverter.toBytes(boundsRight));
        streamContainer.write(ByteConverter.toBytes(boundsTop));
        streamContainer.write(ByteConverter.toBytes(boundsLeft));

        BlockAligner.align(streamContainer, start);
    }
}
