/*
 * Maps a text-anchor keyword to 0 for "start", 1 for "middle" or 2 for "end". Any value not in the
 * table gives 0, which is the same as start.
 */
package com.belvovio.signature.internal.font.metrics2;

import com.belvovio.signature.internal.util2.KeywordTable;

public class TextAnchor
{
    private  static final KeywordTable ANCHORS = new KeywordTable("start", "middle", "end");

    public static int parseAnchor(final String value)
    {
        switch (ANCHORS.indexOf(value)) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }
}
