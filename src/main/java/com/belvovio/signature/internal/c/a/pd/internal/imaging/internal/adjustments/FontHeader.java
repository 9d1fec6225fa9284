/*
 * Holds the fields of a font record and writes them in a fixed binary order. The type code and
 * data size come first, then name, family and style as Pascal strings, then weight, width and
 * height. computeSize predicts the byte count that writeTo produces, so the two must change
 * together.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;

public class FontHeader {

    private short typeCode;
    private int dataSize;
    private String name;
    private String family;
    private String style;
    private short weight;
    private int width;
    private int height;

    public short getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(short value) {
        typeCode = value;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int value) {
        dataSize = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String value) {
        family = value;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String value) {
        style = value;
    }

    public short getWeight() {
        return weight;
    }

    public void setWeight(short value) {
        weight = value;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    /**
     * Adds the three Pascal string lengths to two constants. The 6 covers the type code and data
     * size written before the strings, and the 10 covers the weight, width and height written
     * after them. The order of the strings in the sum does not matter, but their write order does.
     */
    public int computeSize() {
        int size = 6 + BinaryIo.pascalStringLength(this.family) + BinaryIo.pascalStringLength(this.name)
                + BinaryIo.pascalStringLength(this.style) + 10;
        return size;
    }

    public void writeTo(DataWriter streamContainer) {
        // Fails before any byte is written, so a missing writer leaves nothing partial behind.
        if (streamContainer == null)
            throw new ArgumentNullException("streamContainer");
        streamContainer.write(ByteConverter.toBytes(this.typeCode));
        streamContainer.write(ByteConverter.toBytes(this.dataSize));
        // The strings go out as name, family, style, and a reader must take them in this order
        // even though computeSize lists family first.
        BinaryIo.writePascalString(streamContainer, this.name);
        BinaryIo.writePascalString(streamContainer, this.family);
        BinaryIo.writePascalString(streamContainer, this.style);
        streamContainer.write(ByteConverter.toBytes(this.weight));
        streamContainer.write(ByteConverter.toBytes(this.width));
        streamContainer.write(ByteConverter.toBytes(this.height));
    }
}
