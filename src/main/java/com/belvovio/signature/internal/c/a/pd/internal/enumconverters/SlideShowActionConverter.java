/*
 * Converts slide show action names to integer codes 0 to 7 and back for the EnumHelper
 * serialization base. parse upper-cases its input and uses the entry's position in the name index
 * as the code. format returns the mixed-case spelling, which round-trips because upper-casing it
 * reproduces the index entry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.enumconverters;

import com.belvovio.signature.internal.c.a.pd.internal.serialization.EnumHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class SlideShowActionConverter extends EnumHelper {
    /**
     * Entries must stay in code order: "LASTSLIDEVIEWED" at position 5 is what makes parse return
     * 5, which matches case 5 in format.
     */
    private final static ElementTagIndex names =
            new ElementTagIndex("NOJUMP",
                    "NEXTPAGE",
                    "PREVIOUSPAGE",
                    "FIRSTPAGE",
                    "LASTPAGE",
                    "LASTSLIDEVIEWED",
                    "ENDSHOW",
                    "PAGENUM");


    @Override
    protected int parse(final String value) {
        switch (names.indexOf(StringHelper.toUpperInvariant(value))) {
            case 0: {
                return 0;
            }
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
            case 6: {
                return 6;
            }
            case 7: {
                return 7;
            }
            default: {
                // Any name not in the index ends here, including a spelling with spaces such as
                // "next page".
                throw new ArgumentException3();
            }
        }
    }

    @Override
    protected String format(final int value) {
        // Codes outside 0 to 7 are rejected rather than formatted as a default name.
        switch (value) {
            case 0: {
                return "NoJump";
            }
            case 1: {
                return "NextPage";
            }
            case 2: {
                return "PreviousPage";
            }
            case 3: {
                return "FirstPage";
            }
            case 4: {
                return "LastPage";
            }
            case 5: {
                return "LastSlideViewed";
            }
            case 6: {
                return "EndShow";
            }
            case 7: {
                return "PageNum";
            }
            default: {
                throw new ArgumentException3();
            }
        }
    }
}
