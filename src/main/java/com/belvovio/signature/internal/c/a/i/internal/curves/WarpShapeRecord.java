/*
 * Serializes a record with type code TySh and signature 8BIM: mode, six coordinate doubles, scale
 * and flags, a Unicode name, a ClassId with a counted list of child blocks, kind and index, a
 * Unicode text, a second ClassId with its own counted list, four bound ints, and then padding.
 * getLength predicts this size and rounds it with PsdAlignment.alignToFour, while writeRecord ends
 * with PsdAlignment.writePadding measured from the position taken after the header. Both ClassId
 * fields are null-checked in the constructor and in their setters, so the size and write paths use
 * them directly. getTextIndex searches the first child list for an integer item keyed TextIndex.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class WarpShapeRecord extends PsdHeader {
    public static final int RECORD_TYPE = 0x54795368; // TySh
    private ClassId classId;
    private ClassId warpClassId;
    private String name;
    private int flags;
    private short scale;
    private double[] coordinates;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private short mode;
    private int index;
    private short kind69;
    private String text;
    /**
     * Despite the name, this list is written after warpClassId, while children follows classId.
     */
    private ImageResourceBlock[] leftChildren;
    private ImageResourceBlock[] children;

    /**
     * Both ids are required, and every assignment to them is checked, so they cannot be null
     * later.
     */
    public WarpShapeRecord(ClassId classId, ClassId warpClassId) {
        if (classId == null) {
            throw new ArgumentNullException("classID");
        }

        if (warpClassId == null) {
            throw new ArgumentNullException("warpClassID");
        }

        this.classId = classId;
        this.warpClassId = warpClassId;
    }

    public ImageResourceBlock[] getLeftChildren() {
        return leftChildren;
    }

    public void setLeftChildren(ImageResourceBlock[] value) {
        this.leftChildren = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        this.text = value;
    }

    public ClassId getWarpClassId() {
        return warpClassId;
    }

    public void setWarpClassId(ClassId value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        this.warpClassId = value;
    }

    public short getKind() {
        return kind69;
    }

    public void setKind(short value) {
        this.kind69 = value;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    public short getMode() {
        return mode;
    }

    public void setMode(short value) {
        this.mode = value;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int value) {
        this.bottom = value;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int value) {
        this.right = value;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int value) {
        this.top = value;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int value) {
        this.left = value;
    }

    public double[] getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(double[] value) {
        this.coordinates = value;
    }

    public short getScale() {
        return scale;
    }

    public void setScale(short value) {
        this.scale = value;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int value) {
        this.flags = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public ClassId getClassId() {
        return classId;
    }

    public void setClassId(ClassId value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        this.classId = value;
    }

    @Override
    public int getSignature() {
        return 0x3842494D; // 8BIM
    }

    @Override
    public int getId() {
        return RECORD_TYPE;
    }

    @Override
    public int getLength() {
        // 78 is the fixed part: 2 for mode, 48 for the coordinates, 2 for scale, 4 for flags, 2
        // for kind, 4 for index and 16 for the four bound ints. Each 4 is the child-count int
        // written after a ClassId, and it is written even when the list is null.
        int recordSize = 78
                + PsdStreamUtils.unicodeStringSize(name)
                + 4 + classId.size()
                + PsdStreamUtils.unicodeStringSize(text)
                + 4 + warpClassId.size();

        // Null entries are skipped here just as in writeRecord, so they add no size.
        if (getChildren() != null) {
            for (ImageResourceBlock item : getChildren()) {
                if (item != null) {
                    recordSize += item.getDataSize();
                }
            }
        }

        if (getLeftChildren() != null) {
            for (ImageResourceBlock item : getLeftChildren()) {
                if (item != null) {
                    recordSize += item.getDataSize();
                }
            }
        }

        // The total is rounded by alignToFour, the size-side counterpart of the writePadding call
        // that ends writeRecord.
        return PsdAlignment.alignToFour(recordSize);
    }

    @Override
    public int getVersion2() {
        return 6;
    }

    /**
     * Returns the value of the first IntegerItem child whose key reads TextIndex, or -1 when none
     * matches. Children that castTo does not return as an IntegerItem are passed over. Only
     * children is searched, not leftChildren.
     */
    public final int getTextIndex() {
        int textIndex = -1;

        for (ImageResourceBlock child : getChildren()) {
            IntegerItem i = TypeHelper.castTo(child, IntegerItem.class);
            if (i != null && "TextIndex".equals(i.getKey().toAsciiString())) {
                textIndex = i.getValue();
                break;
            }
        }

        return textIndex;
    }

    public ImageResourceBlock[] getChildren() {
        return children;
    }

    public void setChildren(ImageResourceBlock[] value) {
        this.children = value;
    }

    /**
     * Counts the entries the write loops will actually emit, so the count prefix matches the
     * blocks that follow it. For {a, null, b} the count is 2.
     */
    private static int countNonNull(ImageResourceBlock[] items) {
        int count = 0;
        for (ImageResourceBlock item : items) {
            if (item != null) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void writeRecord(StreamContainer svcstreamcontainer, int version) {
        writeHeader(svcstreamcontainer);

        // Remember where the actual data section begins.
        long dataStartPosition = svcstreamcontainer.getPosition();

        // From here on is the data whose size getLength computes.
        svcstreamcontainer.write(BitConverter2.shortToBytes(mode));
        double[] dArray = null;
        // Anything other than exactly six values, null included, becomes 48 zero bytes, which
        // keeps the 48 counted in getLength.
        if (getCoordinates() == null || getCoordinates().length != 6) {
            svcstreamcontainer.write(new byte[48]);
        } else {
            dArray = getCoordinates();
            for (double value : dArray) {
                svcstreamcontainer.write(BitConverter2.doubleToBytes(value));
            }
        }
        svcstreamcontainer.write(BitConverter2.shortToBytes(scale));
        svcstreamcontainer.write(BitConverter2.intToBytes(flags));
        PsdStreamUtils.writeUnicodeString(svcstreamcontainer, name);
        classId.writeTo(svcstreamcontainer);
        // A null list is written as a zero count, four zero bytes with no blocks after them.
        if (getChildren() != null) {
            svcstreamcontainer.write(BitConverter2.intToBytes(countNonNull(getChildren())));
            ImageResourceBlock[] imageResourceBlocks = getChildren();
            for (ImageResourceBlock imageResourceBlock : imageResourceBlocks) {
                if (imageResourceBlock != null) {
                    imageResourceBlock.writeWithKey(svcstreamcontainer);
                }
            }
        } else {
            svcstreamcontainer.write(new byte[4]);
        }
        svcstreamcontainer.write(BitConverter2.shortToBytes(kind69));
        svcstreamcontainer.write(BitConverter2.intToBytes(index));
        PsdStreamUtils.writeUnicodeString(svcstreamcontainer, text);
        warpClassId.writeTo(svcstreamcontainer);
        if (getLeftChildren() != null) {
            svcstreamcontainer.write(BitConverter2.intToBytes(countNonNull(getLeftChildren())));
            ImageResourceBlock[] imageResourceBlocks = getLeftChildren();
            for (ImageResourceBlock imageResourceBlock : imageResourceBlocks) {
                if (imageResourceBlock != null) {
                    imageResourceBlock.writeWithKey(svcstreamcontainer);
                }
            }
        } else {
            svcstreamcontainer.write(new byte[4]);
        }
        // The bounds are written in the order bottom, right, top, left, the reverse of their field
        // order.
        svcstreamcontainer.write(BitConverter2.intToBytes(bottom));
        svcstreamcontainer.write(BitConverter2.intToBytes(right));
        svcstreamcontainer.write(BitConverter2.intToBytes(top));
        svcstreamcontainer.write(BitConverter2.intToBytes(left));

        // Align the record.
        PsdAlignment.writePadding(svcstreamcontainer, dataStartPosition);
    }

}
