package com.belvovio.signature.internal.c.a.pd.internal.pagetree;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * The MarkedContentType class. Group all marked contents on the page onto 4
 * types <br>
 * - non marked <br>
 * - marked group <br>
 * - Artifact <br>
 * - related to a specific Content element in Structure Element tree
 * 
 * 
 */
public final class MarkedContentType extends EnumBase {

    /**
     * Only the int constants are used. This class is never instantiated.
     */
    private MarkedContentType() {
    }

    /**
     * <br>
     * element contains non marked content <br>
     */
    public static final int UNKNOWN = 0;

    /**
     * <br>
     * element contains tagged marked content <br>
     */
    public static final int MARKED_GROUP = 1;

    /**
     * <br>
     * element contains tag Artifact <br>
     */
    public static final int ARTIFACT = 2;

    /**
     * <br>
     * element contains marked content related to a specific Content element in
     * Structure Element tree <br>
     */
    public static final int REAL_CONTENT = 3;

    static {
        // Registers a display name for each int kind with EnumBase. The numbers must stay in step
        // with the constants that getKind returns.
        EnumBase.register(new EnumDefinition(MarkedContentType.class, Integer.class) {
            {
                addValue("Unknown", UNKNOWN);
                addValue("MarkedGroup", MARKED_GROUP);
                addValue("Artifact", ARTIFACT);
                addValue("RealContent", REAL_CONTENT);

            }
        });
    }
}
