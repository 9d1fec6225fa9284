/*
 * Registers a table of named integer constants for paragraph style properties with EnumBase,
 * numbered 0 through 35 in declaration order. The static block performs the registration when the
 * class is first initialized. The private constructor leaves the registry as the only way to use
 * the class. Two positions, 22 and 27, carry an empty name, which keeps the values contiguous.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.imaging.engine.core.system.EnumBase;

/**
 * Keys of the paragraph style properties.
 */
public final class ParagraphKeys extends EnumBase {
    static {
        EnumBase.register(new ParagraphKeyTable());
    }

    private ParagraphKeys() {
    }

    private final static class ParagraphKeyTable extends Table {
        ParagraphKeyTable() {
            // The table is bound to this class with Integer-typed values, and every constant added
            // below is an int.
            super(ParagraphKeys.class, Integer.class);

            this.addConstant("Justification", 0);

            this.addConstant("FirstLineIndent", 1);
            this.addConstant("StartIndent", 2);
            this.addConstant("EndIndent", 3);
            this.addConstant("SpaceBefore", 4);
            this.addConstant("SpaceAfter", 5);

            this.addConstant("DropCaps", 6);

            this.addConstant("AutoLeading", 7);
            this.addConstant("LeadingType", 8);
            this.addConstant("AutoHyphenate", 9);
            this.addConstant("HyphenatedWordSize", 10);
            this.addConstant("PreHyphen", 11);
            this.addConstant("PostHyphen", 12);
            this.addConstant("ConsecutiveHyphens", 13);
            this.addConstant("Zone", 14);
            this.addConstant("HyphenateCapitalized", 15);
            this.addConstant("HyphenationPreference", 16);

            this.addConstant("WordSpacing", 17);
            this.addConstant("LetterSpacing", 18);
            this.addConstant("GlyphSpacing", 19);
            this.addConstant("SingleWordJustification", 20);
            this.addConstant("Hanging", 21);
            // An empty name fills this slot so that KeepTogether keeps the value 23.
            this.addConstant("", 22);
            this.addConstant("KeepTogether", 23);
            this.addConstant("BurasagariType", 24);
            this.addConstant("KinsokuOrder", 25);
            this.addConstant("Kinsoku", 26);

            // Another empty name occupies 27, just before MojiKumiTable at 28.
            this.addConstant("", 27);
            this.addConstant("MojiKumiTable", 28);
            this.addConstant("EveryLineComposer", 29);
            this.addConstant("TabStops", 30);
            this.addConstant("DefaultTabWidth", 31);
            this.addConstant("DefaultStyle", 32);
            this.addConstant("ParagraphDirection", 33);
            this.addConstant("JustificationMethod", 34);
            this.addConstant("ComposerEngine", 35);
        }
    }
}
