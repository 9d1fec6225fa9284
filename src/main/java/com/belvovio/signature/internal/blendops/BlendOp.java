/*
 * Defines the two frame blend operations as byte constants and registers their names with the Enum
 * base. BlendingPixelLoader switches on these values, and any other value makes it throw.
 */
package com.belvovio.signature.internal.blendops;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Blend operation
 */
public final class BlendOp extends Enum
{
    /**
     * The frame is displayed with complete opacity
     */
    public static final byte SOURCE = (byte) 0;

    /**
     * The frame is composited onto output buffer
     */
    public static final byte OVER = (byte) 1;

    private static final class BlendOpBuilder extends SimpleEnum
    {
        BlendOpBuilder()
        {
            super(BlendOp.class, Byte.class);
        }

        /**
         * Passes the byte constants widened to int to addConstant, which the builder otherwise
         * keeps hidden.
         */
        void addValue(String name, int value)
        {
            addConstant(name, value);
        }
    }

    static
    {
        BlendOpBuilder builder = new BlendOpBuilder();
        builder.addValue("Source", SOURCE);
        builder.addValue("Over", OVER);

        // Names become known only after this registration in the static block.
        register(builder);
    }

    private BlendOp()
    {
    }
}
