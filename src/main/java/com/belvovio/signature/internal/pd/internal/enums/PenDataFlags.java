package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;
import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;

/**
 * Flags that indicate which optional pen data is present.
 *
 */
@ConstantsMarker
public final class PenDataFlags extends EnumBase {

    /**
     * Indicates that data is transformed.
     */
    public static final int PEN_DATA_TRANSFORM = 0x00000001;
    /**
     * Indicates that the start cap is not the default CustomStartCap.
     */
    public static final int PEN_DATA_START_CAP = 0x00000002;
    /**
     * Indicates that the end cap is not the default CustomEndCap.
     */
    public static final int PEN_DATA_END_CAP = 0x00000004;
    /**
     * Indicates that the join style is not the default LineJoinMiter.
     */
    public static final int PEN_DATA_JOIN = 0x00000008;
    /**
     * Indicates that the miter limit is not the default miter limit (10.0f).
     */
    public static final int PEN_DATA_MITER_LIMIT = 0x00000010;
    /**
     * Indicates that the line style data is valid.
     */
    public static final int PEN_DATA_LINE_STYLE = 0x00000020;
    /**
     * Indicates that the dashed line cap is not the default DashCapFlat.
     */
    public static final int PEN_DATA_DASHED_LINE_CAP = 0x00000040;
    /**
     * Indicates that the pen data contains compound line data.
     */
    public static final int PEN_DATA_COMPOUND_LINE = 0x00000400;
    /**
     * Indicates that the custom start cap is not the default, null.
     */
    public static final int PEN_DATA_CUSTOM_START_CAP = 0x00000800;
    /**
     * Indicates that the custom end cap is not the default, null.
     */
    public static final int PEN_DATA_CUSTOM_END_CAP = 0x00001000;
    /**
     * Indicates that the No Center value of the PenAlignment enumerator is not
     * valid, regardless of whether the PenAlignmentLeft alignment value is
     * valid. An exception is raised if any other alignment is active.
     */
    public static final int PEN_DATA_NON_CENTER = 0x00000200;
    /**
     * Indicates that the dashed line offset is not the default 0.
     */
    public static final int PEN_DATA_DASHED_LINE_OFFSET = 0x00000080;
    /**
     * Indicates that the pen data contains dashed line data.
     */
    public static final int PEN_DATA_DASHED_LINE = 0x00000100;

    private PenDataFlags() {
    }

    //<!-- Internal -->
    private static final class PenDataFlagsLoader extends ConstantSet {

        /**
         * Each flag is a single bit, from 0x1 up to 0x1000 with none skipped, so flags combine
         * with | into a unique mask. For example, Transform | Join is 0x9.
         */
        PenDataFlagsLoader() {
            // This loader extends ConstantSet, where the other enums in this package use
            // ConstantBinding.
            super(PenDataFlags.class, Integer.class);

            // These entries pass the fields rather than repeating literals, so a value changed
            // above is picked up here automatically.
            addConstant("PenDataTransform", PEN_DATA_TRANSFORM);
            addConstant("PenDataStartCap", PEN_DATA_START_CAP);
            addConstant("PenDataEndCap", PEN_DATA_END_CAP);
            addConstant("PenDataJoin", PEN_DATA_JOIN);
            addConstant("PenDataMiterLimit", PEN_DATA_MITER_LIMIT);
            addConstant("PenDataLineStyle", PEN_DATA_LINE_STYLE);
            addConstant("PenDataDashedLineCap", PEN_DATA_DASHED_LINE_CAP);
            // The fields above are declared out of bit order (0x200, 0x80 and 0x100 come after
            // 0x1000), but these entries run in bit order from 0x1 to 0x1000.
            addConstant("PenDataDashedLineOffset", PEN_DATA_DASHED_LINE_OFFSET);
            addConstant("PenDataDashedLine", PEN_DATA_DASHED_LINE);
            addConstant("PenDataNonCenter", PEN_DATA_NON_CENTER);
            addConstant("PenDataCompoundLine", PEN_DATA_COMPOUND_LINE);
            addConstant("PenDataCustomStartCap", PEN_DATA_CUSTOM_START_CAP);
            addConstant("PenDataCustomEndCap", PEN_DATA_CUSTOM_END_CAP);
        }
    }

    static {
        EnumBase.register(new PenDataFlagsLoader());
    }

}
