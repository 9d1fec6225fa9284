/*
 * Defines the three frame dispose operations as byte constants, 0 to 2, and registers their names
 * with the Enum base. FrameControlChunk keeps the same kind of byte in its disposeOp field.
 */
package com.belvovio.signature.internal.blendops;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/// <summary>
/// Dispose operation
/// </summary>
public final class DisposeOp extends Enum
{
    public static final byte NONE = (byte) 0;
    public static final byte BACKGROUND = (byte) 1;
    public static final byte PREVIOUS = (byte) 2;

    private static final class DisposeOpBuilder extends SimpleEnum
    {
        DisposeOpBuilder()
        {
            super(DisposeOp.class, Byte.class);

            addConstant("None", NONE);
            addConstant("Background", BACKGROUND);
            addConstant("Previous", PREVIOUS);
        }
    }

    static
    {
        // Registration runs once in the class's static block, so name lookup works once the class
        // is loaded.
        register(new DisposeOpBuilder());
    }

    private DisposeOp()
    {
    }
}
