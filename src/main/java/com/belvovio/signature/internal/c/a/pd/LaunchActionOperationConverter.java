/*
 * Converts launch-action operations to and from the names ActionOpen and ActionPrint.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

class LaunchActionOperationConverter {
    /**
     * Package-visible, so other classes can share the exact name strings that OPERATION_NAMES
     * uses.
     */
    static final String ACTION_OPEN = "ActionOpen";
    static final String ACTION_PRINT = "ActionPrint";
    private static final ElementTagIndex OPERATION_NAMES = new ElementTagIndex(new String[]
            {
                    ACTION_OPEN
                    ,ACTION_PRINT
            });

    public static String toName(LaunchActionOperation value) {
        switch (value){
            case Open: return ACTION_OPEN;
            case Print: return ACTION_PRINT;
            // Any other enum value throws NotSupportedException2 rather than producing a name.
            default: throw new NotSupportedException2("Unknown enum element");
        }
    }


    public static LaunchActionOperation fromName(String name) {
        switch (OPERATION_NAMES.indexOf(name)) {
            case 0:
                return LaunchActionOperation.Open;
            case 1:
                return LaunchActionOperation.Print;
            default:
                // Unknown or misspelled names default to Open, so parsing never fails.
                return LaunchActionOperation.Open;
        }
    }
}
