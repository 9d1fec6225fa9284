/*
 * Gives line records a shared mapping from DashStyle to numeric codes: DASH 1, DOT 2, DASH_DOT 3,
 * DASH_DOT_DOT 4.
 */
package com.belvovio.signature.internal.records3;

import com.belvovio.signature.internal.drawing3.DashStyle;

abstract class LineStyleBase extends SizedRecord
{
    protected static long dashStyleCode(DashStyle dashStyle)
    {
        switch (dashStyle)
        {
            case DASH:
                return 1;
            case DOT:
                return 2;
            case DASH_DOT:
                return 3;
            case DASH_DOT_DOT:
                return 4;
            // Any other constant maps to 0; a null style throws NullPointerException from the
            // switch.
            default:
                return 0;
        }
    }
}
