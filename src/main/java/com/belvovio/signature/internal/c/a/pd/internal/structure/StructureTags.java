/*
 * Defines standard structure tag names in four groups (grouping, block, inline and illustration),
 * each with its own membership test; isStandardTag is true when any of the four matches.
 * resolveStandardTag uses those tests to follow a caller-supplied role map from a custom name to a
 * standard one. isNestingAllowed uses them to decide whether one tag may contain another. All
 * tests compare exact, case-sensitive strings.
 */
package com.belvovio.signature.internal.c.a.pd.internal.structure;

import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;

public class StructureTags {
    public static final String DOCUMENT = "Document";
    public static final String PART = "Part";
    public static final String ART = "Art";
    public static final String SECT = "Sect";
    public static final String DIV = "Div";
    public static final String BLOCK_QUOTE = "BlockQuote";
    public static final String CAPTION = "Caption";
    public static final String TOC = "TOC";
    public static final String TOC_I = "TOCI";
    public static final String INDEX = "Index";
    public static final String NON_STRUCT = "NonStruct";
    public static final String PRIVATE = "Private";

    public static final String H = "H";
    public static final String H1 = "H1";
    public static final String H2 = "H2";
    public static final String H3 = "H3";
    public static final String H4 = "H4";
    public static final String H5 = "H5";
    public static final String H6 = "H6";
    public static final String P = "P";
    public static final String L = "L";
    public static final String LI = "LI";
    public static final String LBL = "Lbl";
    public static final String L_BODY = "LBody";
    public static final String TABLE = "Table";
    public static final String TR = "TR";
    public static final String TH = "TH";
    public static final String TD = "TD";
    public static final String T_HEAD = "THead";
    public static final String T_BODY = "TBody";
    public static final String T_FOOT = "TFoot";

    public static final String SPAN = "Span";
    public static final String QUOTE = "Quote";
    public static final String NOTE = "Note";
    public static final String REFERENCE = "Reference";
    public static final String BIB_ENTRY = "BibEntry";
    public static final String CODE = "Code";
    public static final String LINK = "Link";
    public static final String ANNOT = "Annot";
    public static final String RUBY = "Ruby";
    public static final String RB = "RB";
    public static final String RT = "RT";
    public static final String RP = "RP";
    public static final String WARICHU = "Warichu";
    public static final String WT = "WT";
    public static final String WP = "WP";

    public static final String FIGURE = "Figure";
    public static final String FORMULA = "Formula";
    public static final String FORM = "Form";

    /**
     * Caption counts as a grouping tag here, which matters in isNestingAllowed because block and
     * inline parents reject grouping children.
     */
    public static boolean isGroupingTag(String tag) {
        return DOCUMENT.equals(tag) ||
            PART.equals(tag) ||
            ART.equals(tag) ||
            SECT.equals(tag) ||
            DIV.equals(tag) ||
            BLOCK_QUOTE.equals(tag) ||
            CAPTION.equals(tag) ||
            TOC.equals(tag) ||
            TOC_I.equals(tag) ||
            INDEX.equals(tag) ||
            NON_STRUCT.equals(tag) ||
            PRIVATE.equals(tag);
    }

    /**
     * TH and TD fall in this group. Unlike Table, TR and the row-group tags, they get no blanket
     * allowance in isNestingAllowed and follow the block rule.
     */
    public static boolean isBlockTag(String tag) {
        return H.equals(tag) ||
            H1.equals(tag) ||
            H2.equals(tag) ||
            H3.equals(tag) ||
            H4.equals(tag) ||
            H5.equals(tag) ||
            H6.equals(tag) ||
            P.equals(tag) ||
            L.equals(tag) ||
            LI.equals(tag) ||
            LBL.equals(tag) ||
            L_BODY.equals(tag) ||
            TABLE.equals(tag) ||
            TR.equals(tag) ||
            TH.equals(tag) ||
            TD.equals(tag) ||
            T_HEAD.equals(tag) ||
            T_BODY.equals(tag) ||
            T_FOOT.equals(tag);
    }

    public static boolean isInlineTag(String tag) {
        return SPAN.equals(tag) ||
            QUOTE.equals(tag) ||
            NOTE.equals(tag) ||
            REFERENCE.equals(tag) ||
            BIB_ENTRY.equals(tag) ||
            CODE.equals(tag) ||
            LINK.equals(tag) ||
            ANNOT.equals(tag) ||
            RUBY.equals(tag) ||
            RB.equals(tag) ||
            RT.equals(tag) ||
            RP.equals(tag) ||
            WARICHU.equals(tag) ||
            WT.equals(tag) ||
            WP.equals(tag);
    }

    public static boolean isIllustrationTag(String tag) {
        return FIGURE.equals(tag) ||
            FORMULA.equals(tag) ||
            FORM.equals(tag);
    }

    /**
     * Null, or any unlisted or differently cased name such as "h1", gives false.
     */
    public static boolean isStandardTag(String tag) {
        return isGroupingTag(tag)
            || isBlockTag(tag)
            || isInlineTag(tag)
            || isIllustrationTag(tag);
    }

    /**
     * Follows rmap links until it lands on a standard tag, which it returns, or reaches a name
     * with no entry, in which case it returns null. With rmap {"Heading"->"MyH", "MyH"->"H1"},
     * "Heading" goes to "MyH", then to "H1", and "H1" is returned. "Other", absent from the map,
     * returns null. A tag that is already standard comes back unchanged without rmap being read.
     */
    public static String resolveStandardTag(String tag, ObjectMap<String, String> rmap) {
        String currentTag = tag;
        while (currentTag != null) {
            if (isStandardTag(currentTag)) {
                break;
            }
            // containsKey is checked first, so a name without an entry ends the walk with null
            // instead of being looked up with getItem.
            if (rmap.containsKey(currentTag)) {
                currentTag = rmap.getItem(currentTag);
            } else {
                currentTag = null;
            }
        }
        return currentTag;
    }

    /**
     * Returns true at once for Table, THead, TBody, TFoot and TR, whatever the child. For every
     * other parent, both tags must be standard, otherwise the result is false. A grouping parent
     * accepts any standard child, and block and inline parents accept any standard child except a
     * grouping one. An illustration parent accepts only illustration tags or Caption. Examples:
     * ("Sect", "P") true, ("P", "Sect") false, ("Figure", "Caption") true, ("Figure", "P") false,
     * ("Div", "MyTag") false.
     */
    public static boolean isNestingAllowed(String tag, String childTag) {
        boolean ok = true;
        // L and LI take the else branch and, like every other non-table parent, fall through to
        // the category checks below, so ("LI", "Div") gives false.
        if (!"L".equals(tag) && !"LI".equals(tag)) {
            if (TABLE.equals(tag)
                || "THead".equals(tag)
                || "TBody".equals(tag)
                || "TFoot".equals(tag)
                || "TR".equals(tag)) {
                // Table elements accept any child
                return ok;
            }
        } else {
            ok = true;
        }
        // A non-standard name on either side cannot be classified, so the pair is refused.
        if (isStandardTag(tag) && isStandardTag(childTag)) {
            if (isGroupingTag(tag)) {
                ok = true; // Grouping elements are allowed to contain any other element
            } else if (isBlockTag(tag)) {
                ok = !isGroupingTag(childTag);
            } else if (isInlineTag(tag)) {
                ok = !isGroupingTag(childTag);
            } else if (isIllustrationTag(tag)) {
                ok = isIllustrationTag(childTag);
                if (CAPTION.equals(childTag)) {
                    ok = true;
                }
            }
        } else {
            ok = false;
        }
        return ok;
    }
}
