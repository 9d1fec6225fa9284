package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * PdfProcess Status integer constants
 *
 */

@Public
public final class ProcessStatus {

    /**
     * Not init state
     */
    public static final int None = 0;
    /**
     * The started
     */
    public static final int Started = 0;
    /**
     * The in progress
     */
    public static final int InProgress = 1;
    /**
     * The complete
     */
    public static final int Completed = 2;

    /**
     * None and Started are both 0, so a status of 0 cannot show whether processing has begun.
     */
    private ProcessStatus() {
    }
}
