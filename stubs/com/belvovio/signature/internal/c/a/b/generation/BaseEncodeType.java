// Stand-in for the barcode engine's generation.BaseEncodeType: a symbology identified by index and name.
package com.belvovio.signature.internal.c.a.b.generation;

/**
 * Base class for encode types. Two types are equal when index and name match.
 */
public class BaseEncodeType {
    private final short typeIndex;
    private final String typeName;

    protected BaseEncodeType(short typeIndex, String typeName) {
        this.typeIndex = typeIndex;
        this.typeName = typeName;
    }

    /**
     * Index of the encode type.
     */
    public short getTypeIndex() {
        return typeIndex;
    }

    /**
     * Barcode type name.
     */
    public String getTypeName() {
        return typeName;
    }

    @Override
    public String toString() {
        return typeName;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BaseEncodeType)) {
            return false;
        }
        BaseEncodeType other = (BaseEncodeType) obj;
        return typeIndex == other.typeIndex && java.util.Objects.equals(typeName, other.typeName);
    }

    @Override
    public int hashCode() {
        return typeIndex ^ 37 ^ (typeName == null ? 0 : typeName.hashCode());
    }
}
