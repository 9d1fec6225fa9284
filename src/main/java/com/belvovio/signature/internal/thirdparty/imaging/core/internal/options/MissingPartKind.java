package com.belvovio.signature.internal.thirdparty.imaging.core.internal.options;

import com.belvovio.signature.internal.thirdparty.imaging.core.internal.enums.Decoder;

/**
 Constants of the missing part kinds.

 */
public final class MissingPartKind extends Decoder {
    /**
     The file header is missing.
     */
    public static final int MISSING_HEADER = 0;
    /**
     The file has no layout part.
     */
    public static final int MISSING_LAYOUTS = 1;
    /**
     The file has no block definition part.
     */
    public static final int MISSING_BLOCKS = 2;
    /**
     The file has no dimension style part.
     */
    public static final int MISSING_DIMENSION_STYLES = 3;
    /**
     The file has no style part.
     */
    public static final int MISSING_STYLES = 4;

    static {
        // Registers the name for each missing-part kind; names and values must stay paired.
        register(new ValueEnumInfo(MissingPartKind.class, Integer.class) {
            {
                addValue("MissingHeader", MISSING_HEADER);
                addValue("MissingLayouts", MISSING_LAYOUTS);
                addValue("MissingBlocks", MISSING_BLOCKS);
                addValue("MissingDimensionStyles", MISSING_DIMENSION_STYLES);
                addValue("MissingStyles", MISSING_STYLES);
            }
        });
    }

    /**
     * Private; the kinds exist only as int constants.
     */
    private MissingPartKind() {
    }
}
