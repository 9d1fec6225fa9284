// Stand-in for the barcode engine's barcoderecognition.SingleDecodeType: one symbology to recognize.
package com.belvovio.signature.internal.c.a.b.barcoderecognition;

/**
 * One symbology to recognize. Instances are the constants of {@link DecodeType}; two are equal
 * when index and name match.
 */
public final class SingleDecodeType extends BaseDecodeType {
    private final short typeIndex;
    private final String typeName;

    SingleDecodeType(short typeIndex, String typeName) {
        this.typeIndex = typeIndex;
        this.typeName = typeName;
    }

    public short getTypeIndex() {
        return typeIndex;
    }

    public String getTypeName() {
        return typeName;
    }

    @Override
    public String toString() {
        return typeName;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SingleDecodeType)) {
            return false;
        }
        SingleDecodeType other = (SingleDecodeType) obj;
        return typeIndex == other.typeIndex && java.util.Objects.equals(typeName, other.typeName);
    }

    @Override
    public int hashCode() {
        return typeIndex ^ 37 ^ (typeName == null ? 0 : typeName.hashCode());
    }
}
