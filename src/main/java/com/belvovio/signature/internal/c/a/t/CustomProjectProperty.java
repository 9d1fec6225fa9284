/*
 * Holds a named custom project property whose CustomPropertyType is fixed from the runtime class
 * of its first value. A static map, built once, links Java and library types to a
 * CustomPropertyType. The constructor and setValueInternal both look up the value's type in this
 * map. After construction, only values that resolve to the same CustomPropertyType are accepted,
 * and null is rejected in both places.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Decimal;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Objects2;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.TypeInfo;
import com.belvovio.signature.internal.c.a.t.private_.reflection.TypeResolver;

import java.math.BigDecimal;

/**
 * Represents a custom project property.<br/>
 */
public final class CustomProjectProperty extends Property {

    /**
     * The map is built once, during static initialisation, and is shared by every instance.
     */
    private static final IGenericDictionary<TypeInfo, Integer> typeMap = buildTypeMap();

    /**
     * Boxed and primitive forms are mapped side by side. Byte, Short, Integer, Long, BigDecimal,
     * Decimal and Double all become Number. A class that is not listed here, such as Float,
     * resolves to None.
     */
    private static IGenericDictionary<TypeInfo, Integer> buildTypeMap() {
        IGenericDictionary<TypeInfo, Integer> dictionary = new Dictionary<TypeInfo, Integer>();
        dictionary.addItem(TypeResolver.resolve(String.class), Integer.valueOf(CustomPropertyType.String));
        dictionary.addItem(TypeResolver.resolve(DateTime2.class), Integer.valueOf(CustomPropertyType.DateTime));
        dictionary.addItem(TypeResolver.resolve(Boolean.class), Integer.valueOf(CustomPropertyType.Boolean));
        dictionary.addItem(TypeResolver.resolve(boolean.class), Integer.valueOf(CustomPropertyType.Boolean));
        dictionary.addItem(TypeResolver.resolve(Byte.class), Integer.valueOf(CustomPropertyType.Number));
        dictionary.addItem(TypeResolver.resolve(byte.class), Integer.valueOf(CustomPropertyType.Number));
        dictionary.addItem(TypeResolver.resolve(Short.class), Integer.valueOf(CustomPropertyType.Number));
        dictionary.addItem(TypeResolver.resolve(short.class), Integer.valueOf(CustomPropertyType.Number));
        dictionary.addItem(TypeResolver.resolve(Integer.class), Integer.valueOf(CustomPropertyType.Number));
        dictionary.addItem(TypeResolver.resolve(int.class), Integer.valueOf(CustomPropertyType.Number));
        dictionary.addItem(TypeResolver.resolve(Long.class), Integer.valueOf(CustomPropertyType.Number));
        dictionary.addItem(TypeResolver.resolve(long.class), Integer.valueOf(CustomPropertyType.Number));
        dictionary.addItem(TypeResolver.resolve(BigDecimal.class), Integer.valueOf(CustomPropertyType.Number));
        dictionary.addItem(TypeResolver.resolve(Decimal.class), Integer.valueOf(CustomPropertyType.Number));
        dictionary.addItem(TypeResolver.resolve(Double.class), Integer.valueOf(CustomPropertyType.Number));
        dictionary.addItem(TypeResolver.resolve(double.class), Integer.valueOf(CustomPropertyType.Number));
        return dictionary;
    }

    /**
     * tryGetValue writes its result into a one-element array. On a miss, the result is set to None
     * again. For example, "abc" gives String (1), 5 as an Integer gives Number (3), and an
     * unmapped class gives None (0).
     */
    private int resolveType(Object value) {
        int result;
        result = CustomPropertyType.None;
        Integer[] tempVar = new Integer[] { result };
        boolean tempVar2 = !typeMap.tryGetValue(Objects2.getType(value), tempVar);
        result = tempVar[0];
        if (tempVar2) {
            result = CustomPropertyType.None;
        }
        return result;
    }

    private int type;

    /**
     * Gets the value type of the property.<br/>
     *
     * @return The value type of the property.<br/>
     */
    public final int getType() {
        return type;
    }

    private void setType(int value) {
        type = value;
    }

    /**
     * A null value is rejected before resolveType is called. The type is fixed here from the first
     * value, and setValueInternal compares against it from then on.
     */
    CustomProjectProperty(String name, Object value) {
        super(name);
        if (value == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
        }

        setType(resolveType(value));
        setValue(value);
    }

    @Override
    void setValueInternal(Object value) {
        if (value == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
        }

        // Take a property created with "abc", which resolves to String. Setting it to 5 resolves
        // to Number, so this throws. Moving between an Integer and a Double passes, because both
        // resolve to Number.
        if (getType() != resolveType(value)) {
            throw new InvalidOperationException(
                    StringDecoder.decode(new byte[] {}));
        }

        super.setValueInternal(value);
    }
}
