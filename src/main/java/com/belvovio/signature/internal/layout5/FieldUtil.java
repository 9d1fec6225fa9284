/*
 * Static helpers over integer symbol codes. getSymbolCode turns a character into a code,
 * getSymbolClassMask extracts a group of bits from a code, and the is* predicates classify codes.
 * Most predicates pass straight through to SymbolPredicates. isPrintableSymbol, isHiddenSymbol,
 * isDocumentSymbol, isMarkerSymbol and isSimpleSymbol add their own checks on specific codes or
 * bits. Codes produced by getSymbolCode, such as 10754 for a plain space, are the ones the
 * predicates later exclude or match.
 */
package com.belvovio.signature.internal.layout5;

final class FieldUtil
{
    private static final String[] kindNames = new String[] {"None",
            "Text",
            "TextUnknown",
            "Spaces",
            "Tab",
            "EmSpace",
            "EnSpace",
            "Em14Space",
            "IdeographicSpace",
            "ZeroWidthSpace",
            "ZeroWidthNoBreakSpace",
            "CarriageReturnSubstituteSpace",
            "NonBreakingSpace",
            "EmDash",
            "EnDash",
            "NonBreakingHyphen",
            "OptionalHyphen",
            "ZeroWidthNonJoiner",
            "ZeroWidthJoiner",
            "DirectionFormattingCharacter",
            "NoteSeparator",
            "NoteContinuationSeparator",
            "Story",
            "Section",
            "SectionNextPage",
            "SectionContinuous",
            "SectionOddPage",
            "SectionEvenPage",
            "SectionNextColumn",
            "Table",
            "Row",
            "Cell",
            "ParagraphUnknown",
            "Paragraph",
            "Page",
            "PageCom",
            "Column",
            "Line",
            "ParagraphInline",
            "Wrap",
            "Shape",

    };
    /**
     * Masking with 7168 (0x1C00) keeps only bits 10 to 12 and clears every other bit. For example,
     * 10754 (0x2A02) & 0x1C00 gives 0x0800, which is 2048.
     */
    static int getSymbolClassMask(int symbolType)
    {
        return symbolType & 7168;
    }

    /**
     * Maps a single UTF-16 character to a symbol code by its numeric value. Several characters
     * share a code: 2 and 5 both give 9217, and line feed (10) and em space (8195) both give
     * 10768. Any character not listed falls through to the same 9217 used for 2 and 5.
     */
    static int getSymbolCode(char ch)
    {
        switch (ch) {
            case 32:
                return 10754;
            case 2:
            case 5:
                return 9217;
            case 3:
                return 9244;
            case 4:
                return 9245;
            case 10:
                return 10768;
            case 13:
                return 21537;
            case 160:
                return 9747;
            // Unicode directional marks, embeddings, overrides and isolates (8206, 8207, 1564,
            // 8234 to 8238, 8294 to 8297) all collapse into the single code 9754.
            case 8206:
            case 8207:
            case 1564:
            case 8234:
            case 8235:
            case 8236:
            case 8237:
            case 8238:
            case 8294:
            case 8295:
            case 8296:
            case 8297:
                return 9754;
            case 8203:
                return 10783;
            case 8204:
                return 9752;
            case 8205:
                return 9753;
            case 8197:
                return 10770;
            case 8194:
                return 10769;
            case 8195:
                return 10768;
            case 8211:
                return 11285;
            case 12288:
                return 10782;
            case 8212:
                return 11284;
            case 65279:
                return 10784;
        }

        // The fallback for every unlisted character, including ordinary letters and digits.
        return 9217;
    }

    /**
     * Rejects 10754, the code getSymbolCode assigns to a plain space, and 12803 before
     * SymbolPredicates is consulted, so neither counts as printable whatever the shared predicate
     * says.
     */
    static boolean isPrintableSymbol(int type)
    {
        return type != 10754
                && type != 12803 && SymbolPredicates.isPrintableSymbol(type);
    }

    static boolean isValidSymbol(int type)
    {
        return SymbolPredicates.isValidSymbol(type);
    }

    static boolean isSpaceSymbol(int type)
    {
        return SymbolPredicates.isSpaceSymbol(type);
    }

    static boolean isLineSymbol(int type)
    {
        return SymbolPredicates.isLineSymbol(type);
    }

    static boolean isFontSymbol(int type)
    {
        return SymbolPredicates.isFontSymbol(type);
    }

    static boolean isTextSymbol(int type)
    {
        return SymbolPredicates.isTextSymbol(type);
    }

    static boolean isNoteSymbol(int type)
    {
        return SymbolPredicates.isNoteSymbol(type);
    }

    static boolean isSectionSymbol(int type)
    {
        return SymbolPredicates.isSectionSymbol(type);
    }

    static boolean isParagraphSymbol(int type)
    {
        return SymbolPredicates.isParagraphSymbol(type);
    }

    /**
     * Hidden means a space symbol whose 256 bit is set, so both conditions must hold. For example,
     * a non-space code with bit 256 set is not hidden.
     */
    static boolean isHiddenSymbol(int type)
    {
        return SymbolPredicates.isSpaceSymbol(type) && 256 == (type & 256);
    }

    static boolean isInlineSymbol(int type)
    {
        return SymbolPredicates.isInlineSymbol(type);
    }

    static boolean isTableSymbol(int type)
    {
        return SymbolPredicates.isTableSymbol(type);
    }

    static boolean isShapeSymbol(int type)
    {
        return SymbolPredicates.isShapeSymbol(type);
    }

    static boolean isDirectionSymbol(int type)
    {
        return SymbolPredicates.isDirectionSymbol(type);
    }

    static boolean isStorySymbol(int type)
    {
        return SymbolPredicates.isStorySymbol(type);
    }

    /**
     * Document symbols are all marker symbols plus the one extra code 21779.
     */
    static boolean isDocumentSymbol(int type)
    {
        return isMarkerSymbol(type) || type == 21779;
    }

    static boolean isMarkerSymbol(int type)
    {
        // Marker symbols are inline symbols plus the single code 21788.
        return (SymbolPredicates.isInlineSymbol(type) ||  (type == 21788));
    }

    /**
     * Only these six exact codes count as simple. No masking is applied, so a code that differs
     * only in flag bits is rejected.
     */
    static boolean isSimpleSymbol(int type)
    {
        switch (type) {
            case 25604:
            case 9217:
            case 11285:
            case 11284:
            case 9238:
            case 9216:
                return true;

            default:
                return false;
        }
    }
}
