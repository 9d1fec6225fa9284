/*
 * Serializes a text warp record. It starts with mode, a six-value transform, weight and level. Two
 * groups follow, each a UTF-16 Pascal string, a class identifier and a counted list of keyed
 * resources. Four ints close the record. The constructor and setters refuse null class
 * identifiers. getLength adds up the same pieces and rounds with PaddingUtil.alignUp, and
 * writeContent ends by calling PaddingUtil.padTo, so both follow one layout. findTextIndex looks
 * up a numeric element by its key.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.IntegerValue;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.engine.core.formats.errors.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;

public class TextWarpRecord extends SignatureRecord {
    /**
     * Never null, because the constructor and setClassId both reject null.
     */
    private ClassIdentifier classId;
    private ClassIdentifier warpClassId;
    private String title;
    private int level;
    private short weight;
    private double[] transform;
    private int extent;
    private int direction;
    private int alignment;
    private int spacing;
    private short mode;
    private int style;
    private short flags;
    private String label;
    /**
     * Written after the second class identifier. Null entries are skipped both when counting and
     * when writing.
     */
    private KeyedResource[] extraElements;
    private KeyedResource[] elements;

    public TextWarpRecord(ClassIdentifier classId, ClassIdentifier warpClassId) {
        if (classId == null) {
            throw new ArgumentNullException2("classID");
        }
        if (warpClassId == null) {
            throw new ArgumentNullException2("warpClassID");
        }
        this.classId = classId;
        this.warpClassId = warpClassId;
    }

    public KeyedResource[] getExtraElements() {
        return extraElements;
    }

    public void setExtraElements(KeyedResource[] value) {
        extraElements = value;
    }

    public void setLabel(String value) {
        label = value;
    }

    public void setWarpClassId(ClassIdentifier value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        warpClassId = value;
    }

    public void setFlags(short value) {
        flags = value;
    }

    public void setStyle(int value) {
        style = value;
    }

    public void setMode(short value) {
        mode = value;
    }

    public void setSpacing(int value) {
        spacing = value;
    }

    public void setAlignment(int value) {
        alignment = value;
    }

    public void setDirection(int value) {
        direction = value;
    }

    public void setExtent(int value) {
        extent = value;
    }

    public double[] getTransform() {
        return transform;
    }

    public void setTransform(double[] value) {
        transform = value;
    }

    public void setWeight(short value) {
        weight = value;
    }

    public void setLevel(int value) {
        level = value;
    }

    public void setTitle(String value) {
        title = value;
    }

    public void setClassId(ClassIdentifier value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        classId = value;
    }

    @Override
    public int getSignatureCode() {
        return 943868237;
    }

    @Override
    public int getId() {
        return 1417237352;
    }

    @Override
    public int getLength() {
        // The 78 fixed bytes are mode 2, transform 48, weight 2, level 4, flags 2, style 4 and the
        // four trailing ints 16. Each 4 added here is an element count.
        int len = 78 + TiffStrings.sizeOfUtf16String(title) + 4 + classId.getSize()
                + TiffStrings.sizeOfUtf16String(label)
                + 4 + warpClassId.getSize();
        // Null arrays and null entries add nothing, just as writeContent writes a zero count or
        // skips them.
        if (getElements() != null) {
            for (KeyedResource el : getElements()) {
                if (el != null) {
                    len += el.getDataLength();
                }
            }
        }
        if (getExtraElements() != null) {
            for (KeyedResource el : getExtraElements()) {
                if (el != null) {
                    len += el.getDataLength();
                }
            }
        }

        // Rounded up by PaddingUtil.alignUp, the same helper class whose padTo ends writeContent.
        return PaddingUtil.alignUp(len);
    }

    public KeyedResource[] getElements() {
        return elements;
    }

    public void setElements(KeyedResource[] elements) {
        this.elements = elements;
    }

    /**
     * Returns the value of the first element that is an IntegerValue keyed TextIndex, or -1 when
     * no element is. It iterates elements directly, so elements must be set first.
     */
    public final int findTextIndex() {
        int index = -1;
        for (KeyedResource e : getElements()) {
            IntegerValue i = TypeUtils.cast(e, IntegerValue.class);
            if ((i != null) && "TextIndex".equals(i.getKey().getName())) {
                index = i.getValue();
                break;
            }
        }

        return index;
    }

    /**
     * Supplies the count written before a list. Null slots are left out so the count equals the
     * number of elements actually written.
     */
    private static int countNonNull(KeyedResource[] items) {
        int count = 0;
        for (KeyedResource item : items) {
            if (item != null) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void writeContent(StreamSlice stream, int version) {
        writeDefault(stream);

        // The position after the header, passed to padTo at the end.
        long endPos = stream.getPosition();


        stream.write(ByteConverter.shortToBytes(mode));
        // Written only with exactly six values; otherwise 48 zero bytes keep the layout fixed.
        if ((getTransform() != null) && (getTransform().length == 6)) {
            for (double d : getTransform()) {
                stream.write(ByteConverter.doubleToBytes(d));
            }
        } else {
            stream.write(new byte[6 * 8]);
        }

        stream.write(ByteConverter.shortToBytes(weight));
        stream.write(ByteConverter.intToBytes(level));
        TiffStrings.writePascalUtf16(stream, title);
        classId.writeTo(stream);
        // A null list becomes a four-byte zero count, the 4 bytes getLength reserves for it.
        if (getElements() != null) {
            stream.write(ByteConverter.intToBytes(countNonNull(getElements())));
            for (KeyedResource el : getElements()) {
                if (el != null) {
                    el.write(stream);
                }
            }

        } else {
            stream.write(new byte[4]);
        }

        stream.write(ByteConverter.shortToBytes(flags));
        stream.write(ByteConverter.intToBytes(style));
        TiffStrings.writePascalUtf16(stream, label);
        warpClassId.writeTo(stream);
        if (getExtraElements() != null) {
            stream.write(ByteConverter.intToBytes(countNonNull(getExtraElements())));
            for (KeyedResource el : getExtraElements()) {
                if (el != null) {
                    el.write(stream);
                }
            }

        } else {
            stream.write(new byte[4]);
        }

        stream.write(ByteConverter.intToBytes(spacing));
        stream.write(ByteConverter.intToBytes(alignment));
        stream.write(ByteConverter.intToBytes(direction));
        stream.write(ByteConverter.intToBytes(extent));


        // Padding is measured against the position saved after writeDefault.
        PaddingUtil.padTo(stream, endPos);


    }
}
