/*
 * Holds font mapping rules and resolves a requested font against them. findMatchingEquate scans
 * the equate entries of the first map child in order. For the first entry whose from part matches
 * the font name, weight and posture, it returns the target name and adjusted style flags through
 * one-element arrays. Flag bit 1 means bold and bit 2 means italic.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

class FontInfoElement extends ParentElement {
    @Override
    public TemplateElement createCopy() {
        return new FontInfoElement();
    }

    @Override
    public String[] getChildNames() {
        return new String[]{FontMapElement.defaultName()};
    }

    static String defaultName() {
        return "fontInfo";
    }

    @Override
    public String getTagName() {
        return defaultName();
    }

    private String weightName(int flags) {
        if ((flags & 1) != 0) {
            return "bold";
        }
        return "normal";
    }

    private String postureName(int flags) {
        if ((flags & 2) != 0) {
            return "italic";
        }
        return "normal";
    }

    /**
     * result[0] gets the target name or null. resultFlags[0] starts as the given flags and can
     * only gain bits, so a mapping never clears bold or italic.
     */
    boolean findMatchingEquate(String fontName, int flags, String[] result, int[] resultFlags) {
        NodeList2 equates = this.selectNodes("map[0].equate[*]");
        result[0] = null;
        resultFlags[0] = flags;

        Iterator iterator = equates.getNodes().iterator();
        while (iterator.hasNext())
        {
            EquateElement equate = (EquateElement) iterator.next();
            if (StringHelper.isNullOrEmpty(equate.getFrom()) || StringHelper.isNullOrEmpty(equate.getTo())) {
                continue;
            }

            // "from" and "to" have the form name_weight_posture
            String[] from = StringHelper.split(equate.getFrom(), '_');
            // Entries whose from part does not split into exactly three parts are skipped.
            if (from.length != 3) {
                continue;
            }

            if (!StringHelper.equalsWithComparison(fontName, from[0], (short) 3)) {
                continue;
            }
            // A * in the weight or posture slot matches anything. Example: from Arial_*_italic, to
            // Helvetica_bold_italic, with name Arial and flags 2, gives Helvetica and flags 3.
            if (!(
                StringHelper.areEqual("*", from[1]) || StringHelper.equalsWithComparison(from[1], weightName(flags), (short) 3)
            )) {
                continue;
            }

            if (!(
                StringHelper.areEqual("*", from[2]) || StringHelper.equalsWithComparison(from[2], postureName(flags), (short) 3)
            )) {
                continue;
            }

            String[] to = StringHelper.split(equate.getTo(), '_');
            // A matching rule with a malformed to part ends the search with false instead of
            // trying later rules.
            if (to.length != 3) {
                return false;
            }

            if (StringHelper.equalsWithComparison(to[1], "bold", (short) 3)) {
                resultFlags[0] |= 1;
            }

            if (StringHelper.equalsWithComparison(to[2], "italic", (short) 3)) {
                resultFlags[0] |= 2;
            }

            result[0] = to[0];

            return true;
        }

        return false;
    }
}
