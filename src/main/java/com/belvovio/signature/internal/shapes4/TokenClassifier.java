/*
 * getFlags builds a two-element result from CellValidator and SheetSettings status checks, and the
 * static parsers map the first character of an ExternalRef span to an integer code.
 */
package com.belvovio.signature.internal.shapes4;

class TokenClassifier {
    TokenClassifier() {
    }

    /**
     * flags[0] is true only when both checks return 0; flags[1] is always false.
     */
    boolean[] getFlags(Workbook workbook) {
        boolean valid;
        boolean[] flags = new boolean[2];
        if (CellValidator.check((String) null) != 0 || SheetSettings.getStatus() != 0) {
            valid = false;
        } else {
            valid = true;
        }
        flags[0] = valid;
        flags[1] = false;
        return flags;
    }

    /**
     * Null, empty or an unlisted first character give 0; 'a' 1, 's' 2, 'd' 3.
     */
    static int parseAggregation(ExternalRef token) {
        if (token == null || token.isEmpty()) {
            return 0;
        }
        switch (token.chars[token.offset]) {
            case 'a':
                return 1;
            case 'd':
                return 3;
            case 's':
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Length 0 gives 0, as does 'n'; a lone 's' gives 1 but a longer one starting with 's' gives
     * 2, and an unlisted character gives 7.
     */
    static int parseOperator(ExternalRef ref) {
        if (ref.length == 0) {
            return 0;
        }
        switch (ref.chars[ref.offset]) {
            case 'b':
                return 5;
            case 'd':
                return 3;
            case 'e':
                return 4;
            case 'i':
                return 6;
            case 'n':
                return 0;
            case 's':
                return ref.length == 1 ? 1 : 2;
            default:
                return 7;
        }
    }
}
