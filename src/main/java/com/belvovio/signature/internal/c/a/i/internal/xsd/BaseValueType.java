/*
 * Supplies the default behaviour for the schema's simple value types. The parse methods return the
 * normalized text, either plain or wrapped in a StringValue; compareValues reports 2, getLength
 * counts characters and the facet mask is Facet.allFacets. Subclasses override getMask,
 * parseValueType, compareValues and the type descriptors, and use the shared helpers unwrapValue
 * and spaceChars for comparisons and list splitting. One shared instance is exposed through
 * getInstance.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.NullableChecks;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.ValueBox;

class BaseValueType extends AnySimpleType {
    public static BaseValueType getInstance() {
        return instance;
    }

    static BaseValueType instance = new BaseValueType();

    protected BaseValueType() {
    }

    @Override
    public int getTypeCode() {
        return 10;
    }

    public boolean isNumeric() {
        return false;
    }

    public boolean isSigned() {
        return false;
    }

    public boolean isReference() {
        return false;
    }

    public int getDimensions() {
        return 0;
    }

    @Override
    public AbstractType getValueType() {
        // With CompatibilityFlags.useStringValues set, the value type is String, matching the
        // normalized text that parseValue returns; otherwise it is reported as Object.
        if (CompatibilityFlags.useStringValues) {
            return TypeHelper.typeOf(String.class);
        } else {
            return TypeHelper.typeOf(Object.class);
        }
    }

    @Override
    public int getTokenizedType() {
        return 12;
    }

    @Override
    public Object parseValue(String value, NameTable nameTable, NamespaceResolver resolver) {
        return normalize(value);
    }

    @Override
    NullableChecks parseValueType(String value, NameTable nameTable, NamespaceResolver resolver) {
        return new StringValue(normalize(value));
    }

    /**
     * The content is normalized in mode 2 before it is split on single spaces, so the pieces come
     * from the normalized text rather than the raw input.
     */
    String[] splitValues(String content, NameTable nameTable) {
        return StringFormatter.split(normalize(content, 2), spaceChars);
    }

    /**
     * Types that box their results in ValueBox call this so that compareValues sees the inner
     * value; anything else is returned unchanged.
     */
    protected static Object unwrapValue(Object value) {
        if (value instanceof ValueBox) {
            return ((ValueBox) value).getValue();
        }

        return value;
    }

    static char[] spaceChars = {' '};

    /**
     * True when the facet's bits overlap getMask. For example, a mask of 40 and a facet value of 8
     * give 40 & 8 = 8, which is true, while a facet value of 16 gives 0, which is false.
     */
    boolean hasFlag(Facet flag) {
        return (getMask() & flag.getValue()) != 0;
    }

    int getMask() {
        return Facet.allFacets;
    }

    // Facet masks allowed by the derived value types
    static int flagsMaskA = 40;
    static int flagsMaskB = 63;
    static int flagsMaskC = 4088;
    static int flagsMaskD = 1016;

    /**
     * 2 means the values have no ordering, as opposed to -1, 0 and 1. Subclasses also return 2
     * whenever their operands are not of the expected type.
     */
    int compareValues(Object o1, Object o2) {
        return 2;
    }

    int getLength(String value) {
        return value.length();
    }
}
