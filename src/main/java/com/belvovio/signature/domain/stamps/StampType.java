package com.belvovio.signature.domain.stamps;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;

/**
 * Stamp type. It shows a particular stamp type - Round or Square.
 */
public final class StampType {

    /**
     * Gets the index of the type.
     *
     * @return The index of the type.
     */
    @Public
    public final int getTypeIndex() {
        return typeIndex;
    }

    /**
     * Sets the index of the type.
     *
     * @param value The index of the type.
     */
    @Public
    private void setTypeIndex(int value) {
        typeIndex = value;
    }

    private int typeIndex;

    /**
     * Gets the name of the type.
     *
     * @return The name of the type.
     */
    @Public
    public final String getTypeName() {
        return typeName;
    }

    /**
     * Sets the name of the type.
     *
     * @param value The name of the type.
     */
    private void setTypeName(String value) {
        typeName = value;
    }

    private String typeName;

    /**
     * Equalses the specified type.
     *
     * @param type The type.
     * @return Returns true, if stamp types are equal.
     */
    @Public
    public final boolean equals(StampType type) {
        // Two types are equal only when both index and name match; a null argument gives false.
        if (type == null) {
            return false;
        }

        return getTypeIndex() == type.getTypeIndex() && StringExtensions.equals(getTypeName(), type.getTypeName());
    }

    /**
     * Determines whether the specified {@link Object} is equal to this instance.
     *
     * @param obj The {@link Object} to compare with this instance.
     * @return <c>true</c> if the specified {@link Object} is equal to this instance; otherwise, <c>false</c>.
     */
    @Public
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // A null argument returns false before Operators.as is reached.
        return equals(Operators.as(obj, StampType.class));
    }

    /**
     * Returns a hash code for this instance.
     *
     * @return A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.
     */
    @Public
    @Override
    public int hashCode() {
        // Hashes only the name, which stays consistent with equals because equal types share a
        // name. A null name throws NullPointerException here.
        return getTypeName().hashCode();
    }

    /**
     * Returns a {@link String} that represents this instance.
     *
     * @return A {@link String} that represents this instance.
     */
    @Public
    @Override
    public String toString() {
        return StringExtensions.format("Stamp Type-{0}. {1}", getTypeIndex(), getTypeName());
    }

    /**
     * Initializes a new instance of the {@link StampType} class.
     *
     * @param typeIndex The type index.
     * @param typeName  Name of the type.
     */
    StampType(int typeIndex, String typeName) {
        // Package-private, so types are created inside this package, as StampTypes.create does.
        setTypeIndex(typeIndex);
        setTypeName(typeName);
    }

    /**
     * Creates a new instance of Stamp Type.
     *
     * @param typeIndex The type index.
     * @param typeName  Name of the type.
     * @return Returns a newly created instance of Stamp Type.
     */
    static StampType create(int typeIndex, String typeName) {
        return new StampType(typeIndex, typeName);
    }
}
