package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.core.shared.runtime.system.Enum;

/**
 * Types of object which can be pushed on PS stack.
 */
final class PsObjectType extends Enum
{
    /**
     * String type.
     */
    public static final int STRING = 0;
    /**
     * Integer type.
     */
    public static final int INTEGER = 1;
    /**
     * Number type.
     */
    public static final int NUMBER = 2;
    /**
     * Dictionary type.
     */
    public static final int DICTIONARY = 3;
    /**
     * Array type.
     */
    public static final int ARRAY = 4;
    /**
     * Inline array type.
     */
    public static final int INLINE_ARRAY = 5;
    /**
     * Matrix type.
     */
    public static final int MATRIX = 6;
    /**
     * Bytes type.
     */
    public static final int BYTES = 7;
    /**
     * PS program bytes type.
     */
    public static final int PS_PROGRAM_BYTES = 8;

    /**
     * Registers a display name for each constant with the Enum helper. Some names differ from the
     * field names, such as "InlineArray" and "PSProgramBytes".
     */
    static
    {
        Enum.register(new Enum.SimpleEnum(PsObjectType.class, Integer.class)
        {
            {
                addConstant("String", STRING);
                addConstant("Integer", INTEGER);
                addConstant("Number", NUMBER);
                addConstant("Dictionary", DICTIONARY);
                addConstant("Array", ARRAY);
                addConstant("InlineArray", INLINE_ARRAY);
                addConstant("Matrix", MATRIX);
                addConstant("Bytes", BYTES);
                addConstant("PSProgramBytes", PS_PROGRAM_BYTES);
            }
        });
    }

    /**
     * Private constructor: the type only carries int constants and is never instantiated.
     */
    private PsObjectType()
    {
    }
}
