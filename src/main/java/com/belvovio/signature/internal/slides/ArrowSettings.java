/*
 * Reads an arrow layout's settings from a LayoutDefinition2. The constructor walks the
 * definition's parameters, and each recognised type code fills one field or one inherited
 * alignment through its setter. Keyword values map to small integer codes through KEYWORDS, other
 * values are compared as text or parsed, and the getters expose the result.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutDefinition2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ValueElement10;
import com.belvovio.signature.internal.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.util2.KeywordTable;

class ArrowSettings extends AlgorithmParameter {
    private int startType = 0;
    private int startSize = 2;
    private boolean centered = false;
    private boolean sameDirection = true;
    private int alignment = 0;
    private boolean rowBased = true;
    private int sizeType = 2;
    private int sizeBase = 2;
    /**
     * Case numbers in parseStartType and parseAlignment are positions in this array, so reordering
     * or inserting entries changes every mapping.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable(new String[]{"bal", "fixed", "endCnv", "tR", "bL", "bR", "tL"});

    public final int getStartType() {
        return this.startType;
    }

    public final int getStartSize() {
        return this.startSize;
    }

    public final boolean isCentered() {
        return this.centered;
    }

    public final boolean isSameDirection() {
        return this.sameDirection;
    }

    public final int getAlignment() {
        return this.alignment;
    }

    public final boolean isRowBased() {
        return this.rowBased;
    }

    public final int getSizeType() {
        return this.sizeType;
    }

    public final int getSizeBase() {
        return this.sizeBase;
    }

    public ArrowSettings(LayoutDefinition2 layoutDefinition) {
        // Both inherited alignments start at 2 and change only if a type 21 or type 54 parameter
        // appears; fields that no parameter names keep their initial values.
        this.setHorizontalAlign(2);
        this.setVerticalAlign(2);

        // Parameters are applied in order, so a repeated type overwrites the earlier value;
        // unknown types are ignored.
        for (ValueElement10 param : layoutDefinition.getParams()) {
            if (param.getType() == 6) {
                this.startType = this.parseStartType(param.getVal());
            } else if (param.getType() == 7) {
                this.startSize = Base64Util.parseInt(param.getVal());
            } else if (param.getType() == 29) {
                // Only the exact text ctr gives true; any other value, including null, sets false,
                // and the same exact-match rule holds for sameDir and row below.
                this.centered = "ctr".equals(param.getVal());
            } else if (param.getType() == 11) {
                this.sameDirection = "sameDir".equals(param.getVal());
            } else if (param.getType() == 19) {
                this.alignment = this.parseAlignment(param.getVal());
            } else if (param.getType() == 18) {
                this.rowBased = "row".equals(param.getVal());
            } else if (param.getType() == 27) {
                this.sizeType = parseHorizontalAlign(param.getVal());
            } else if (param.getType() == 28) {
                this.sizeBase = parseVerticalAlign(param.getVal());
            } else if (param.getType() == 21) {
                this.setHorizontalAlign(parseHorizontalAlign(param.getVal()));
            } else if (param.getType() == 54) {
                this.setVerticalAlign(parseVerticalAlign(param.getVal()));
            }
        }

    }

    /**
     * Maps bal to 1 and fixed to 2; every other value, including the other keywords, yields 0.
     */
    private int parseStartType(String value) {
        switch (KEYWORDS.indexOf(value)) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Maps tR to 1, bL to 2 and bR to 3; tL, the start keywords and unknown text all yield 0.
     */
    private int parseAlignment(String value) {
        switch (KEYWORDS.indexOf(value)) {
            case 3:
                return 1;
            case 4:
                return 2;
            case 5:
                return 3;
            default:
                return 0;
        }
    }
}
