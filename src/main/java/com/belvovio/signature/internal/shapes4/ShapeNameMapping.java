/*
 * Converts between attribute strings and integer codes. Most parse methods look a string up by its
 * position in one shared name list and switch on that position, so the list's order is part of
 * every mapping: inserting or removing a name shifts all later positions and changes the results.
 * Lookups that match no case fall to a fixed default rather than failing. The remaining methods
 * turn integer codes back into fixed strings without touching the list.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.spreadsheet.shapes4.runtime.text.lookup.ElementName;

/**
 * <strong>Helper class for attribute mapping.</strong>
 */
class ShapeNameMapping {
    /**
     * Positions count from 0 in this order, and several methods share positions; for example, 13
     * (other) is read by both parseEmbedMode and parseUpdateMode.
     */
    private static final ElementName shapeTypeNames = new ElementName("auto", "column", "page", "tb-rl", "tb-lr", "tb", "rl-tb", "rl", "lr-tb", "lr", "replace", "embed", "new", "other", "onload", "onrequest", "solid", "rect", "round-rectangle", "ellipse", "isosceles-triangle", "right-triangle", "trapezoid", "diamond", "parallelogram", "pentagon", "hexagon", "octagon", "cross", "ring", "block-arc", "cube", "can", "paper", "frame", "left-arrow", "right-arrow", "up-arrow", "down-arrow", "up-down-arrow", "left-right-arrow", "quad-arrow", "notched-right-arrow", "pentagon-right", "chevron", "left-arrow-callout", "right-arrow-callout", "up-arrow-callout", "down-arrow-callout", "left-right-arrow-callout", "up-down-arrow-callout", "quad-arrow-callout", "circular-arrow", "flowchart-process", "flowchart-predefined-process", "flowchart-alternate-process", "flowchart-decision", "flowchart-data", "flowchart-internal-storage", "flowchart-document", "flowchart-multidocument", "flowchart-terminator", "flowchart-preparation", "flowchart-manual-input", "flowchart-manual-operation", "flowchart-connector", "flowchart-off-page-connector", "flowchart-card", "flowchart-punched-tape", "flowchart-summing-junction", "flowchart-or", "flowchart-collate", "flowchart-sort", "flowchart-extract", "flowchart-merge", "flowchart-stored-data", "flowchart-delay", "flowchart-sequential-access", "flowchart-magnetic-disk", "flowchart-direct-access-storage", "flowchart-display", "rectangular-callout", "round-rectangular-callout", "round-callout", "cloud-callout", "line-callout-1", "line-callout-2", "line-callout-3", "bang", "star4", "star5", "star8", "star24", "sun", "vertical-scroll", "horizontal-scroll", "mso-spt89", "mso-spt100", "non-primitive", "caption", "custom-shape", "button", "checkbox", "combobox", "radio", "listbox", "textarea", "formatted-text", "time", "fixed-text", "value-range", "image", "checked", "unchecked", "unknown", "fontwork-plain-text", "fontwork-wave", "fontwork-inflate", "fontwork-curve-up", "fontwork-curve-down", "fontwork-slant-up", "fontwork-slant-down", "fontwork-fade-up", "fontwork-fade-down", "fontwork-fade-right", "fontwork-chevron-up", "fontwork-chevron-down", "fontwork-triangle-down", "fontwork-triangle-up", "fontwork-arch-up-pour", "fontwork-arch-down-pour", "fontwork-arch-up-curve", "fontwork-arch-down-curve", "fontwork-arch-right-pour", "fontwork-arch-left-pour", "fontwork-arch-right-curve", "fontwork-arch-left-curve", "fontwork-fade-up-and-right", "fontwork-circle-pour", "fontwork-stop");

    /**
     * Returns the first three list names for 0, 1 and 2, written out directly; any other value,
     * negative or large, gives auto.
     */
    static String nameForIndex(int i) {
        switch (i) {
            case 0:
                return "auto";
            case 1:
                return "column";
            case 2:
                return "page";
            default:
                return "auto";
        }
    }

    /**
     * Lower-cases the input first, so TB-RL behaves like tb-rl (position 3) and returns 2; a null
     * input throws NullPointerException before the lookup.
     */
    static int parseDirection(String s) {
        switch (shapeTypeNames.indexOf(s.toLowerCase())) {
            case 2:
                return 7;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 6;
            case 6:
                return 1;
            case 7:
                return 5;
            case 8:
                return 0;
            case 9:
                return 4;
            // auto, column, lr-tb and any unmatched string all return 0, so 0 does not show which
            // of them was given.
            default:
                return 0;
        }
    }

    /**
     * Lower-cases like parseDirection; replace, embed, new and other map to 0, 1, 2 and 4, and
     * everything else to 3.
     */
    static int parseEmbedMode(String s) {
        switch (shapeTypeNames.indexOf(s.toLowerCase())) {
            case 10:
                return 0;
            case 11:
                return 1;
            case 12:
                return 2;
            case 13:
                return 4;
            default:
                return 3;
        }
    }

    /**
     * Lower-cases the input; other maps to 3, onload to 0, onrequest to 1 and anything else to 2.
     */
    static int parseUpdateMode(String s) {
        switch (shapeTypeNames.indexOf(s.toLowerCase())) {
            case 13:
                return 3;
            case 14:
                return 0;
            case 15:
                return 1;
            default:
                return 2;
        }
    }

    /**
     * Unlike the three methods above, the input is not lower-cased, so matching rests on
     * ElementName.indexOf alone. Positions 17 to 96 each have a case; for example, rect at 17
     * gives 1, ellipse at 19 gives 3 and can at 32 gives 22.
     */
    static int parseShapeKind(String s) {
        switch (shapeTypeNames.indexOf(s)) {
            case 17:
                return 1;
            case 18:
                return 2;
            case 19:
                return 3;
            case 20:
                return 5;
            case 21:
                return 6;
            case 22:
                return 8;
            case 23:
                return 4;
            case 24:
                return 7;
            case 25:
                return 56;
            case 26:
                return 9;
            case 27:
                return 10;
            case 28:
                return 11;
            case 29:
                return 23;
            case 30:
                return 95;
            case 31:
                return 16;
            case 32:
                return 22;
            case 33:
                return 65;
            case 34:
                return 2106;
            case 35:
                return 66;
            case 36:
                return 13;
            case 37:
                return 68;
            case 38:
                return 67;
            case 39:
                return 70;
            case 40:
                return 69;
            case 41:
                return 76;
            case 42:
                return 94;
            case 43:
                return 93;
            case 44:
                return 55;
            case 45:
                return 77;
            case 46:
                return 78;
            case 47:
                return 79;
            case 48:
                return 80;
            case 49:
                return 81;
            case 50:
                return 82;
            case 51:
                return 83;
            case 52:
                return 99;
            case 53:
                return 109;
            case 54:
                return 112;
            case 55:
                return 176;
            case 56:
                return 110;
            case 57:
                return 111;
            case 58:
                return 113;
            case 59:
                return 114;
            case 60:
                return 115;
            case 61:
                return 116;
            case 62:
                return 117;
            case 63:
                return 118;
            case 64:
                return 119;
            case 65:
                return 120;
            case 66:
                return 177;
            case 67:
                return 121;
            case 68:
                return 122;
            case 69:
                return 123;
            case 70:
                return 124;
            case 71:
                return 125;
            case 72:
                return 126;
            case 73:
                return 127;
            case 74:
                return 128;
            case 75:
                return 130;
            case 76:
                return 135;
            case 77:
                return 131;
            case 78:
                return 132;
            case 79:
                return 133;
            case 80:
                return 134;
            case 81:
                return 61;
            case 82:
                return 62;
            case 83:
                return 63;
            case 84:
                return 106;
            case 85:
                return 180;
            case 86:
                return 47;
            case 87:
                return 48;
            case 88:
                return 72;
            case 89:
                return 187;
            case 90:
                return 12;
            case 91:
                return 58;
            case 92:
                return 92;
            case 93:
                return 183;
            case 94:
                return 97;
            case 95:
                return 98;
            case 96:
                return 89;
            // Positions 97 to 100 and every unmatched string share code 4095, which getShapeName
            // turns back into custom-shape.
            case 97:
            case 98:
            case 99:
            case 100:
                return 4095;
            default:
                return 4095;
        }
    }

    /**
     * Maps a form control by the position of its controlType, 101 to 111; any other string,
     * including a shape name, returns 29.
     */
    static int parseControlType(FormControlInfo control) {
        switch (shapeTypeNames.indexOf(control.controlType)) {
            case 104:
                return 12;
            case 101:
                return 7;
            case 102:
                return 11;
            case 103:
                return 20;
            case 105:
                // textarea, formatted-text and time all map to 6.
                return 18;
            case 106:
            case 107:
            case 108:
                return 6;
            case 109:
                return 14;
            case 110:
                // value-range is split by controlId: an id containing SpinButton gives 16, and any
                // other id or a null id gives 17. The null check keeps contains from being called
                // on null.
                if (control.controlId != null && control.controlId.contains("SpinButton")) {
                    return 16;
                }
                else {
                    return 17;
                }
            case 111:
                return 8;
            default:
                return 29;
        }
    }

    /**
     * Reverse direction for a few codes: 1, 3 and 20 get their own names, and all other codes,
     * 4095 included, give custom-shape.
     */
    static String getShapeName(int i) {
        switch (i) {
            case 1:
                return "rect";
            case 3:
                return "ellipse";
            case 20:
                return "line";
            case 4095:
                return "custom-shape";
            default:
                return "custom-shape";
        }
    }

    /**
     * Codes 1 to 5 name fill kinds; 0, negatives and anything above 5 give automatic.
     */
    static String getFillTypeName(int i) {
        switch (i) {
            case 1:
                return "none";
            case 2:
                return "solid";
            case 3:
                return "gradient";
            case 4:
                return "texture";
            case 5:
                return "pattern";
            default:
                return "automatic";
        }
    }

    /**
     * Does not lower-case the input; unchecked maps to 0, checked to 1 and unknown to 2, and
     * unmatched strings also give 0, the same as unchecked.
     */
    static int parseAnchorType(String s) {
        switch (shapeTypeNames.indexOf(s)) {
            case 113:
                return 0;
            case 112:
                return 1;
            case 114:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Does not lower-case the input. Positions 115 to 139, the fontwork names, map to codes, and
     * position 83 maps to 2108; anything else returns 2084.
     */
    static int parseFontworkShape(String s) {
        switch (shapeTypeNames.indexOf(s)) {
            case 115:
                return 136;
            case 116:
                return 156;
            case 117:
                return 160;
            case 118:
                return 152;
            case 119:
                return 153;
            case 120:
                return 172;
            case 121:
                return 173;
            case 122:
                return 170;
            case 123:
                return 171;
            case 124:
                return 168;
            case 125:
                return 140;
            case 126:
                return 141;
            case 127:
                return 139;
            case 128:
                return 138;
            case 129:
                return 148;
            case 130:
                return 149;
            case 131:
                return 144;
            case 132:
                return 145;
            case 133:
                return 2110;
            case 134:
                return 2109;
            case 135:
                return 2112;
            case 136:
                return 2111;
            case 137:
                return 154;
            case 138:
                return 150;
            case 139:
                return 137;
            case 83:
                return 2108;
            default:
                return 2084;
        }
    }
}
