package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class ValueMapper {
    private static final KeywordTable keywords = new KeywordTable(
            "circle", "comma", "dot", "underDot", "under-dot",
            "round", "angle", "square", "curly",
            "majorAscii", "majorBidi", "majorEastAsia", "majorHAnsi",
            "minorAscii", "minorBidi", "minorEastAsia", "minorHAnsi",
            "eastAsia", "fareast", "cs",
            "none", "left", "right", "all", "page", "column",
            "textWrapping", "text-wrapping",
            "blinkBackground", "blink-background", "lights",
            "antsBlack", "ants-black", "antsRed", "ants-red",
            "shimmer", "sparkle",
            "single", "words", "double", "thick",
            "dotted", "dotted-heavy", "dottedHeavy",
            "dash", "dashed-heavy", "dashedHeavy",
            "dash-long", "dashLong", "dash-long-heavy", "dashLongHeavy",
            "dot-dash", "dotDash",
            "dash-dot-heavy", "dashDotHeavy",
            "dot-dot-dash", "dotDotDash",
            "dash-dot-dot-heavy", "dashDotDotHeavy",
            "wave", "wavy-heavy", "wavyHeavy", "wavy-double", "wavyDouble",
            "white", "yellow", "green", "cyan", "magenta", "blue", "red",
            "darkBlue", "dark-blue", "darkCyan", "dark-cyan",
            "darkGreen", "dark-green", "darkMagenta", "dark-magenta",
            "darkRed", "dark-red", "darkYellow", "dark-yellow",
            "darkGray", "dark-gray", "lightGray", "light-gray", "black",
            "baseline", "superscript", "subscript",
            "normal", "add-before", "change-before", "delete-before",
            "change-after", "delete-and-change",
            "center", "distributeLetter", "distributeSpace", "rightVertical");

    static int parseEmphasisMark(String value) {
        switch (keywords.indexOf(value)) {
            case 0: return 3;
            case 1: return 2;
            case 2: return 1;
            case 3: case 4: return 4;
            default: return 0;
        }
    }

    static String emphasisMarkToString(int mark, boolean dml) {
        switch (mark) {
            case 3: return "circle";
            case 2: return "comma";
            case 1: return "dot";
            case 4: return dml ? "underDot" : "under-dot";
            default: return "";
        }
    }

    static int parseBracketType(String value) {
        switch (keywords.indexOf(value)) {
            case 5: return 1;
            case 6: return 3;
            case 7: return 2;
            case 8: return 4;
            default: return 0;
        }
    }

    static String bracketTypeToString(int type) {
        switch (type) {
            case 1: return "round";
            case 3: return "angle";
            case 2: return "square";
            case 4: return "curly";
            default: return "";
        }
    }

    static int parseThemeFont(String value) {
        switch (keywords.indexOf(value)) {
            case 9: return 65537;
            case 10: return 65538;
            case 11: return 65539;
            case 12: return 65540;
            case 13: return 131073;
            case 14: return 131074;
            case 15: return 131075;
            case 16: return 131076;
            default: return 0;
        }
    }

    static String themeFontToString(int theme) {
        switch (theme) {
            case 65537: return "majorAscii";
            case 65538: return "majorBidi";
            case 65539: return "majorEastAsia";
            case 65540: return "majorHAnsi";
            case 131073: return "minorAscii";
            case 131074: return "minorBidi";
            case 131075: return "minorEastAsia";
            case 131076: return "minorHAnsi";
            default: return "";
        }
    }

    static int parseEastAsiaAlignment(String value) {
        switch (keywords.indexOf(value)) {
            case 17:
            case 18:
                return 1;
            case 19: return 2;
            default: return 0;
        }
    }

    static String fontHintToString(int hint, boolean dml) {
        switch (hint) {
            case 1:
                return dml ? "eastAsia" : "fareast";
            case 2: return "cs";
            default: return "default";
        }
    }

    static int parseWrapText(String value) {
        switch (keywords.indexOf(value)) {
            case 20: return 0;
            case 21: return 1;
            case 22: return 2;
            case 23: return 3;
            default: return 0;
        }
    }

    static String wrapTextToString(int type) {
        switch (type) {
            case 0: return "none";
            case 1: return "left";
            case 2: return "right";
            case 3: return "all";
            default: return "";
        }
    }

    static char parseBreakChar(String value) {
        switch (keywords.indexOf(value)) {
            case 24: return '\f';
            case 25: return '\u000e';
            case 26:
            case 27:
                return '\u000b';
            default: return ' ';
        }
    }

    static String breakCharToString(char ch, boolean dml) {
        switch (ch) {
            case '\u000b': return dml ? "textWrapping" : "text-wrapping";
            case '\f': return "page";
            case '\u000e': return "column";
            default: return "";
        }
    }

    static int parseTextEffect(String value) {
        switch (keywords.indexOf(value)) {
            case 28:
            case 29:
                return 2;
            case 30: return 1;
            case 31:
            case 32:
                return 4;
            case 33:
            case 34:
                return 5;
            case 35: return 6;
            case 36: return 3;
            default: return 0;
        }
    }

    static String textEffectToString(int effect, boolean dml) {
        switch (effect) {
            case 1: return "lights";
            case 2: return dml ? "blinkBackground" : "blink-background";
            case 3: return "sparkle";
            case 4: return dml ? "antsBlack" : "ants-black";
            case 5: return dml ? "antsRed" : "ants-red";
            case 6: return "shimmer";
            default: return "none";
        }
    }

    static int parseUnderlineStyle(String value) {
        switch (keywords.indexOf(value)) {
            case 37: return 1;
            case 38: return 2;
            case 39: return 3;
            case 40: return 6;
            case 41: return 4;
            case 42:
            case 43:
                return 20;
            case 44: return 7;
            case 45:
            case 46:
                return 23;
            case 47:
            case 48:
                return 39;
            case 49:
            case 50:
                return 55;
            case 51:
            case 52:
                return 9;
            case 53:
            case 54:
                return 25;
            case 55:
            case 56:
                return 10;
            case 57:
            case 58:
                return 26;
            case 59: return 11;
            case 60:
            case 61:
                return 27;
            case 62:
            case 63:
                return 43;
            default: return 0;
        }
    }

    static String underlineStyleToString(int style, boolean dml) {
        switch (style) {
            case 1: return "single";
            case 2: return "words";
            case 3: return "double";
            case 4: return "dotted";
            case 6: return "thick";
            case 7: return "dash";
            case 9: return dml ? "dotDash" : "dot-dash";
            case 10: return dml ? "dotDotDash" : "dot-dot-dash";
            case 11: return "wave";
            case 20: return dml ? "dottedHeavy" : "dotted-heavy";
            case 23: return dml ? "dashedHeavy" : "dashed-heavy";
            case 25: return dml ? "dashDotHeavy" : "dash-dot-heavy";
            case 26: return dml ? "dashDotDotHeavy" : "dash-dot-dot-heavy";
            case 27: return dml ? "wavyHeavy" : "wavy-heavy";
            case 39: return dml ? "dashLong" : "dash-long";
            case 43: return dml ? "wavyDouble" : "wavy-double";
            case 55: return dml ? "dashLongHeavy" : "dash-long-heavy";
            default: return "none";
        }
    }

    static Color2 parseColor(String value) {
        int index;
        switch (keywords.indexOf(value)) {
            case 20: index = 0; break;
            case 87: index = 1; break;
            case 69: index = 2; break;
            case 67: index = 3; break;
            case 66: index = 4; break;
            case 68: index = 5; break;
            case 70: index = 6; break;
            case 65: index = 7; break;
            case 64: index = 8; break;
            case 71:
            case 72:
                index = 9;
                break;
            case 73:
            case 74:
                index = 10;
                break;
            case 75:
            case 76:
                index = 11;
                break;
            case 77:
            case 78:
                index = 12;
                break;
            case 79:
            case 80:
                index = 13;
                break;
            case 81:
            case 82:
                index = 14;
                break;
            case 83:
            case 84:
                index = 15;
                break;
            case 85:
            case 86:
                index = 16;
                break;
            default: index = 0; break;
        }
        return ColorPalette2.fromPaletteIndex(index);
    }

    static String colorToString(Color2 color, boolean dml) {
        switch (ColorPalette2.toPaletteIndex(color)) {
            case 0: return "none";
            case 1: return "black";
            case 2: return "blue";
            case 3: return "cyan";
            case 4: return "green";
            case 5: return "magenta";
            case 6: return "red";
            case 7: return "yellow";
            case 8: return "white";
            case 9: return dml ? "darkBlue" : "dark-blue";
            case 10: return dml ? "darkCyan" : "dark-cyan";
            case 11: return dml ? "darkGreen" : "dark-green";
            case 12: return dml ? "darkMagenta" : "dark-magenta";
            case 13: return dml ? "darkRed" : "dark-red";
            case 14: return dml ? "darkYellow" : "dark-yellow";
            case 15: return dml ? "darkGray" : "dark-gray";
            case 16: return dml ? "lightGray" : "light-gray";
            default: return "none";
        }
    }

    static int parseVertAlign(String value) {
        switch (keywords.indexOf(value)) {
            case 88: return 0;
            case 89: return 1;
            case 90: return 2;
            default: return 0;
        }
    }

    static String vertAlignToString(int align) {
        switch (align) {
            case 0: return "baseline";
            case 1: return "superscript";
            case 2: return "subscript";
            default: return "baseline";
        }
    }

    static int parseRevisionType(String value) {
        switch (keywords.indexOf(value)) {
            case 20: return 0;
            case 91: return 1;
            case 92: return 2;
            case 93: return 3;
            case 94: return 4;
            case 95: return 5;
            case 96: return 6;
            default: return 0;
        }
    }

    static String revisionTypeToString(int type) {
        switch (type) {
            case 0: return "none";
            case 1: return "normal";
            case 2: return "add-before";
            case 3: return "change-before";
            case 4: return "delete-before";
            case 5: return "change-after";
            case 6: return "delete-and-change";
            default: return "none";
        }
    }

    static int parseJustification(String value) {
        switch (keywords.indexOf(value)) {
            case 21: return 3;
            case 22: return 4;
            case 97: return 0;
            case 98: return 1;
            case 99: return 2;
            case 100: return 5;
            default: return 0;
        }
    }

    static String justificationToString(int alignment) {
        switch (alignment) {
            case 0: return "center";
            case 1: return "distributeLetter";
            case 2: return "distributeSpace";
            case 3: return "left";
            case 4: return "right";
            case 5: return "rightVertical";
            default: return "center";
        }
    }
}
