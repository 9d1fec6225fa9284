/*
 * Converts operation names to codes and back through one shared name table. The first five names
 * are area operations and the last six are edit operations, each numbered from zero within its
 * group.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.lib.cells.shapes4.system.xml.names.ElementName;

abstract class OperationTypes {
    private final static ElementName OPERATIONS =
            new ElementName(new String[]{
                    "area", "areaError", "computedArea", "ref", "refError",
                    "add", "delete", "deleteCol", "deleteRow", "insertCol", "insertRow"
            });

    static int parseAreaOperation(String s) {
        // Indexes 0 to 4 map to themselves. Any other index, including an edit-operation name or
        // an unknown string, falls back to 3, the code of "ref".
        switch (OPERATIONS.indexOf(s)) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 3;
        }
    }

    static int parseOperation(String op) {
        switch (OPERATIONS.indexOf(op)) {
            case 5:
                return 0;
            case 6:
                return 1;
            case 7:
                return 2;
            case 8:
                return 3;
            case 9:
                return 4;
            case 10:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Inverse of parseOperation: "deleteRow" parses to 3, and 3 formats back to "deleteRow".
     * Out-of-range codes become "add".
     */
    static String formatOperation(int opt) {
        switch (opt) {
            case 0:
                return "add";
            case 1:
                return "delete";
            case 2:
                return "deleteCol";
            case 3:
                return "deleteRow";
            case 4:
                return "insertCol";
            case 5:
                return "insertRow";
            default:
                return "add";
        }
    }
}
