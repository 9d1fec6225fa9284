/*
 * Defines int line-cap codes, 0 to 2 for flat, round and square caps plus -2 for not set, and
 * registers them with EnumBase under names such as PostScriptRoundCap.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Specifies the style of caps used to end lines.
 */
public final class PostScriptCap extends EnumBase
{
    /**
     * The not-set marker is -2, outside the 0 to 2 range of the real caps, so it never equals a
     * cap value. No constant uses -1.
     */
    public static final int POSTSCRIPT_NOT_SET = -2;

    public static final int POSTSCRIPT_FLAT_CAP = 0;

    public static final int POSTSCRIPT_ROUND_CAP = 1;

    public static final int POSTSCRIPT_SQUARE_CAP = 2;

    static 
    {
        EnumBase.register(new PostScriptCapRegistrar());
    }

    private PostScriptCap() {}

    private static final class PostScriptCapRegistrar extends ConstantBinding {

        PostScriptCapRegistrar() {
            super(PostScriptCap.class, Integer.class);
            this.addConstant("PostScriptNotSet", PostScriptCap.POSTSCRIPT_NOT_SET);
            this.addConstant("PostScriptFlatCap", PostScriptCap.POSTSCRIPT_FLAT_CAP);
            this.addConstant("PostScriptRoundCap", PostScriptCap.POSTSCRIPT_ROUND_CAP);
            this.addConstant("PostScriptSquareCap", PostScriptCap.POSTSCRIPT_SQUARE_CAP);
        }
    }
}
