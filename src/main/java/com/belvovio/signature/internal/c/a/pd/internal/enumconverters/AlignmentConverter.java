/*
 * Converts alignment values between their text names and integer codes 0 to 4 for the EnumHelper
 * serialization base. Parsing upper-cases the input and looks it up in a name index whose order
 * matches the codes, and formatting maps each code back to a mixed-case name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.enumconverters;

import com.belvovio.signature.internal.c.a.pd.internal.serialization.EnumHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class AlignmentConverter extends EnumHelper {
    /**
     * An entry's position in this list is the code that parse returns, so reordering the entries
     * changes every parsed value.
     */
    private final static ElementTagIndex names = new ElementTagIndex("CENTER", "INSET", "OUTSET", "LEFT", "RIGHT");


    @Override
    protected int parse(final String value) {
        // Upper-casing first makes matching case-insensitive: "left" becomes "LEFT", which is at
        // index 3 and gives code 3. Any index not listed below throws.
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
            default: {
                throw new ArgumentException3();
            }
        }
    }

    @Override
    protected String format(final int value) {
        switch (value) {
            case 0: {
                return "Center";
            }
            case 1: {
                return "Inset";
            }
            case 2: {
                return "Outset";
            }
            case 3: {
                return "Left";
            }
            case 4: {
                return "Right";
            }
            default: {
                throw new ArgumentException3();
            }
        }
    }
}
