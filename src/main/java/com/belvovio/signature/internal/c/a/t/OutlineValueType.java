package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.bundled.project.private_.ms.System.Enum;

/**
 * Specifies an outline value type.
 */
public final class OutlineValueType extends Enum {

    private OutlineValueType() {
    }

    /**
     * The outline value is null(not set).
     */
    public static final int Null = 0;

    /**
     * The outline value contains date.
     */
    public static final int Date = 1;

    /**
     * The outline value contains Duration.
     */
    public static final int Duration = 2;

    /**
     * The outline value contains Cost.
     */
    public static final int Cost = 3;

    /**
     * The outline value contains Number.
     */
    public static final int Number = 4;

    /**
     * The outline value contains Flag.
     */
    public static final int Flag = 5;

    /**
     * The outline value contains Text.
     */
    public static final int Text = 6;

    /**
     * The outline value contains FinishDate.
     */
    public static final int FinishDate = 7;

    static {
        register(new ConstantTable(OutlineValueType.class, Integer.class) {
            {
                AddConstant(StringDecoder.decode(new byte[]{}), Null);
                AddConstant(StringDecoder.decode(new byte[]{}), Date);
                AddConstant(StringDecoder.decode(new byte[]{}), Duration);
                AddConstant(StringDecoder.decode(new byte[]{}), Cost);
                AddConstant(StringDecoder.decode(new byte[]{}), Number);
                AddConstant(StringDecoder.decode(new byte[]{}), Flag);
                AddConstant(StringDecoder.decode(new byte[]{}), Text);
                AddConstant(StringDecoder.decode(new byte[]{}), FinishDate);
            }
        });
    }
}
