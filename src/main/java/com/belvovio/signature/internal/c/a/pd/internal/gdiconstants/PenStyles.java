/*
 * Packs pen style settings into one int: a line style in the low 4 bits, an end cap in bits 8 to
 * 11, a join in bits 12 to 15 and a pen type in bits 16 to 19. The four mask fields pick each part
 * out. The class carries ConstantsMarker and, on initialization, registers every value, masks
 * included, through a ConstantSet under its PS_ or mask name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;
import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * The Pen Styles enum
 */
@ConstantsMarker
public final class PenStyles extends EnumBase {
    /**
     * COSMETIC, ENDCAP_ROUND, JOIN_ROUND and SOLID are all 0, the value of their field when no bit
     * in it is set. A style that only sets DASH therefore reads back as cosmetic with a round cap
     * and round join.
     */
    public static final int COSMETIC = 0; /*PS_COSMETIC*/
    public static final int ENDCAP_ROUND = 0; /*PS_ENDCAP_ROUND*/
    public static final int JOIN_ROUND = 0; /*PS_JOIN_ROUND*/
    public static final int SOLID = 0; /*PS_SOLID*/
    /**
     * Line styles run 1 to 8 and are plain numbers, not bits, so they are compared after masking
     * with STYLE_MASK rather than tested bit by bit.
     */
    public static final int DASH = 1; /*PS_DASH*/
    public static final int DOT = 2; /*PS_DOT*/
    public static final int DASHDOT = 3; /*PS_DASHDOT*/
    public static final int DASHDOTDOT = 4; /*PS_DASHDOTDOT*/
    public static final int NULL = 5; /*PS_NULL*/
    public static final int INSIDEFRAME = 6; /*PS_INSIDEFRAME*/
    public static final int USERSTYLE = 7; /*PS_USERSTYLE*/
    public static final int ALTERNATE = 8; /*PS_ALTERNATE*/
    /**
     * The cap, join and type values are single bits in their own fields: 256 and 512 are 0x100 and
     * 0x200, 4096 and 8192 are 0x1000 and 0x2000, and 65536 is 0x10000.
     */
    public static final int ENDCAP_SQUARE = 256; /*PS_ENDCAP_SQUARE*/
    public static final int ENDCAP_FLAT = 512; /*PS_ENDCAP_FLAT*/
    public static final int JOIN_BEVEL = 4096; /*PS_JOIN_BEVEL*/
    public static final int JOIN_MITER = 8192; /*PS_JOIN_MITER*/
    public static final int GEOMETRIC = 65536; /*PS_GEOMETRIC*/
    /**
     * Masks 15, 3840, 61440 and 983040 are 0xF, 0xF00, 0xF000 and 0xF0000. For GEOMETRIC |
     * ENDCAP_FLAT | JOIN_MITER | DASH = 73729, masking gives 1, 512, 8192 and 65536 in turn.
     */
    public static final int STYLE_MASK = 15; /*StyleMask*/
    public static final int END_CAP_MASK = 3840; /*EndCapMask*/
    public static final int JOIN_MASK = 61440; /*JoinMask*/
    public static final int TYPE_MASK = 983040; /*TypeMask*/

    static {
        // Runs once, on class initialization.
        register(new PenStyleConstants());
    }

    private PenStyles() {
    }

    private static final class PenStyleConstants extends ConstantSet {
        PenStyleConstants() {
            super(PenStyles.class, Integer.class);
            addConstant("PS_COSMETIC", 0L);
            addConstant("PS_ENDCAP_ROUND", 0L);
            addConstant("PS_JOIN_ROUND", 0L);
            addConstant("PS_SOLID", 0L);
            addConstant("PS_DASH", 1L);
            addConstant("PS_DOT", 2L);
            addConstant("PS_DASHDOT", 3L);
            addConstant("PS_DASHDOTDOT", 4L);
            addConstant("PS_NULL", 5L);
            addConstant("PS_INSIDEFRAME", 6L);
            addConstant("PS_USERSTYLE", 7L);
            addConstant("PS_ALTERNATE", 8L);
            addConstant("PS_ENDCAP_SQUARE", 256L);
            addConstant("PS_ENDCAP_FLAT", 512L);
            addConstant("PS_JOIN_BEVEL", 4096L);
            addConstant("PS_JOIN_MITER", 8192L);
            addConstant("PS_GEOMETRIC", 65536L);
            // The mask names are registered next to the PS_ names without a prefix, so the binding
            // holds both single settings and the masks used to pull them apart.
            addConstant("StyleMask", 15L);
            addConstant("EndCapMask", 3840L);
            addConstant("JoinMask", 61440L);
            addConstant("TypeMask", 983040L);
        }
    }
}
