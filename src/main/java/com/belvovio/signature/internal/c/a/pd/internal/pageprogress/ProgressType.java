package com.belvovio.signature.internal.c.a.pd.internal.pageprogress;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Types of progress events.
 */
public final class ProgressType extends EnumBase {
    /**
     * The total progress, %.
     */
    public static final int totalProgress = 0; // %
    /**
     * The source page analized.
     */
    public static final int sourcePageAnalyzed = 1; // Page number
    /**
     * The result page created.
     */
    public static final int resultPageCreated = 2; // Page number
    /**
     * The result page saved.
     */
    public static final int resultPageSaved = 3; // Page number

    static {
        // Registers a display name for each value with EnumBase. Names and values must stay paired
        // one to one.
        EnumBase.register(new EnumDefinition(ProgressType.class, Integer.class) {
            {
                addValue("TotalProgress", totalProgress);
                addValue("SourcePageAnalized", sourcePageAnalyzed);
                addValue("ResultPageCreated", resultPageCreated);
                addValue("ResultPageSaved", resultPageSaved);
            }
        });
    }

    /**
     * Holds constants only and is never instantiated. PageProgressTracker emits totalProgress,
     * resultPageCreated and resultPageSaved.
     */
    private ProgressType() {
    }
}
