/*
 * Defines five integer codes for the value type of a custom property and registers them with
 * EnumBase, each paired with a name.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase;

/**
 * Represents custom property type
 */
public final class CustomPropertyType extends EnumBase {
    /**
     * CustomProjectProperty.resolveType returns None when a value's class is not in its type map.
     */
    public final static int None = 0;
    public final static int String = 1;
    public final static int DateTime = 2;
    public final static int Number = 3;
    public final static int Boolean = 4;

    private CustomPropertyType() {
    }

    static {
        // The long values 0 to 4 must equal the int constants above, one registration per field.
        register(new EnumValues(CustomPropertyType.class, Integer.class) {
            {
                addValue(StringDecoder.decode(new byte[]{}), 0L);
                addValue(StringDecoder.decode(new byte[]{}), 1L);
                addValue(StringDecoder.decode(new byte[]{}), 2L);
                addValue(StringDecoder.decode(new byte[]{}), 3L);
                addValue(StringDecoder.decode(new byte[]{}), 4L);
            }
        });
    }
}
