package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.gif;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * Frame disposal methods for GIF images, from 0 to 4.
 */
public final class DisposalMethod extends Enum
{

    /// <summary>
    ///  Image after rendering can be present on next frame as is
    /// </summary>
    public static final int None = 0;

    /// <summary>
    ///  Image after rendering must be present on next frame as is
    /// </summary>
    public static final int Preserve = 1;

    /// <summary>
    /// Image after rendering must be replaced by background on next frame.
    /// </summary>
    public static final int Restore = 2;

    /// <summary>
    /// Image after rendering must be replaced by previous non-disposed image on next frame.
    /// </summary>
    public static final int Previuos = 3;

    /// <summary>
    /// Actual disposal method is undefined.
    /// </summary>
    public static final int Undefined = 4;

     static
    {
        Enum.register(new DisposalMethodValues());
    }
    private DisposalMethod()
    {
    }
    /**
     * The registered names equal the constant names exactly, including their spelling, so name
     * lookups must use these strings.
     */
    private static final class DisposalMethodValues extends Enum.SimpleEnum
    {
        DisposalMethodValues()
        {
            super(DisposalMethod.class, Integer.class);
            addConstant("None", None);
            addConstant("Preserve", Preserve);
            addConstant("Restore", Restore);
            addConstant("Previuos", Previuos);
            addConstant("Undefined", Undefined);
        }
    }
}
