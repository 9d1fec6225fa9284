/*
 * Defines eleven integer codes for custom field types, numbered 0 to 10 with no gaps, and
 * registers them with EnumBase in a static initializer. The registration runs once, when the class
 * is first initialised. Each constant is paired with a name from StringDecoder.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase;

public final class CustomFieldType extends EnumBase {
    /**
     * Null.
     */
    public final static int Null = 0;
    /**
     * Cost.
     */
    public final static int Cost = 1;
    /**
     * Date.
     */
    public final static int Date = 2;
    /**
     * Duration.
     */
    public final static int Duration = 3;
    /**
     * Finish.
     */
    public final static int Finish = 4;
    /**
     * Flag.
     */
    public final static int Flag = 5;
    /**
     * Number.
     */
    public final static int Number = 6;
    /**
     * Start.
     */
    public final static int Start = 7;
    /**
     * Text.
     */
    public final static int Text = 8;
    /**
     * OutlineCode.
     */
    public final static int OutlineCode = 9;
    /**
     * RBS.
     */
    public final static int RBS = 10;

    /**
     * The class has no instances, because the constructor is private and the codes are only read
     * as static ints.
     */
    private CustomFieldType() {
    }

    static {
        // There is one addValue call per field, in the same order. Adding a field needs a matching
        // call here, with the same long value.
        register(new EnumValues(CustomFieldType.class, Integer.class) {
            {
                addValue(StringDecoder.decode(new byte[]{}), 0L);
                addValue(StringDecoder.decode(new byte[]{}), 1L);
                addValue(StringDecoder.decode(new byte[]{}), 2L);
                addValue(StringDecoder.decode(new byte[]{}), 3L);
                addValue(StringDecoder.decode(new byte[]{}), 4L);
                addValue(StringDecoder.decode(new byte[]{}), 5L);
                addValue(StringDecoder.decode(new byte[]{}), 6L);
                addValue(StringDecoder.decode(new byte[]{}), 7L);
                addValue(StringDecoder.decode(new byte[]{}), 8L);
                addValue(StringDecoder.decode(new byte[]{}), 9L);
                addValue(StringDecoder.decode(new byte[]{}), 10L);
            }
        });
    }
}
