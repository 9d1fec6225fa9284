/*
 * Registers the e-TeX primitives on top of the base LayoutParams tables: one token list, four
 * named constants, ten integer parameters and a set of commands. Each command is a PdfOperator
 * that holds its name and two integers. The constants are static and the constructor adds them to
 * the lists returned by the inherited getters. Every instance therefore adds the same items in the
 * same order. getHashSize enlarges the inherited size to make room for the added names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

class ETeXPrimitives extends LayoutParams {
    static final int TYPE_INDEX = 0;

    /**
     * Uses index 10 with the name everyeof. The constructor adds it to the tertiary list.
     */
    static final TokenListType EVERY_EOF = new TokenListType(10, "everyeof");

    /**
     * The four penalty constants take indices 0 to 3 in declaration order. The constructor adds
     * them to the node list.
     */
    static final NamedConstant INTERLINE_PENALTIES = new NamedConstant(0, "interlinepenalties");

    static final NamedConstant CLUB_PENALTIES = new NamedConstant(1, "clubpenalties");

    static final NamedConstant WIDOW_PENALTIES = new NamedConstant(2, "widowpenalties");

    static final NamedConstant DISPLAY_WIDOW_PENALTIES = new NamedConstant(3, "displaywidowpenalties");

    /**
     * The integer parameters take consecutive indices 55 to 64 and are all built with the same
     * false flag. The constructor adds them to the family names list in this declaration order.
     */
    static final IntParam TRACING_ASSIGNS = new IntParam(55, "tracingassigns", false);

    static final IntParam TRACING_GROUPS = new IntParam(56, "tracinggroups", false);

    static final IntParam TRACING_IFS = new IntParam(57, "tracingifs", false);

    static final IntParam TRACING_SCANTOKENS = new IntParam(58, "tracingscantokens", false);

    static final IntParam TRACING_NESTING = new IntParam(59, "tracingnesting", false);

    static final IntParam PREDISPLAY_DIRECTION = new IntParam(60, "predisplaydirection", false);

    static final IntParam LAST_LINE_FIT = new IntParam(61, "lastlinefit", false);

    static final IntParam SAVING_VDISCARDS = new IntParam(62, "savingvdiscards", false);

    static final IntParam SAVING_HYPH_CODES = new IntParam(63, "savinghyphcodes", false);

    static final IntParam TEX_XET_STATE = new IntParam(64, "TeXXeTstate", false);

    /**
     * Initializes a new instance of the ETeXPrimitives class.
     */
    ETeXPrimitives() {
        // Each kind of entry goes to its own inherited list. Adding the same static objects from
        // every instance means the entries are shared, not copied.
        getTertiaryList().add(EVERY_EOF);

        getNodeList().add(INTERLINE_PENALTIES);
        getNodeList().add(CLUB_PENALTIES);
        getNodeList().add(WIDOW_PENALTIES);

        getNodeList().add(DISPLAY_WIDOW_PENALTIES);

        getFamilyNames().add(TRACING_ASSIGNS);
        getFamilyNames().add(TRACING_GROUPS);
        getFamilyNames().add(TRACING_IFS);
        getFamilyNames().add(TRACING_SCANTOKENS);
        getFamilyNames().add(TRACING_NESTING);
        getFamilyNames().add(PREDISPLAY_DIRECTION);
        getFamilyNames().add(LAST_LINE_FIT);
        getFamilyNames().add(SAVING_VDISCARDS);
        getFamilyNames().add(SAVING_HYPH_CODES);
        getFamilyNames().add(TEX_XET_STATE);

        // Each operator pairs a primitive name with two integers. Entries that share the first
        // integer differ in the second. For example, showgroups, showtokens and showifs are 19
        // with 4, 5 and 6.
        getStackItems().add(new PdfOperator("showgroups", 19, 4));
        getStackItems().add(new PdfOperator("showtokens", 19, 5));
        getStackItems().add(new PdfOperator("showifs", 19, 6));
        // The four direction commands share 33. beginL and endL use 6 and 7, while beginR and endR
        // use 10 and 11.
        getStackItems().add(new PdfOperator("beginL", 33, 6));
        getStackItems().add(new PdfOperator("endL", 33, 7));
        getStackItems().add(new PdfOperator("beginR", 33, 10));
        getStackItems().add(new PdfOperator("endR", 33, 11));
        // The query and conversion commands share 70, with second values running from 3 and then
        // 20 up to 38.
        getStackItems().add(new PdfOperator("lastnodetype", 70, 3));
        getStackItems().add(new PdfOperator("eTeXversion", 70, 20));
        getStackItems().add(
                new PdfOperator("currentgrouplevel", 70, 21));
        getStackItems().add(
                new PdfOperator("currentgrouptype", 70, 22));
        getStackItems().add(
                new PdfOperator("currentiflevel", 70, 23));
        getStackItems().add(
                new PdfOperator("currentiftype", 70, 24));
        getStackItems().add(
                new PdfOperator("currentifbranch", 70, 25));
        getStackItems().add(
                new PdfOperator("gluestretchorder", 70, 26));
        getStackItems().add(
                new PdfOperator("glueshrinkorder", 70, 27));
        getStackItems().add(new PdfOperator("fontcharwd", 70, 28));
        getStackItems().add(new PdfOperator("fontcharht", 70, 29));
        getStackItems().add(new PdfOperator("fontchardp", 70, 30));
        getStackItems().add(new PdfOperator("fontcharic", 70, 31));
        getStackItems().add(
                new PdfOperator("parshapelength", 70, 32));
        getStackItems().add(new PdfOperator("parshapeindent", 70,
                33));
        getStackItems().add(new PdfOperator("parshapedimen", 70, 34));
        getStackItems().add(new PdfOperator("gluestretch", 70, 35));
        getStackItems().add(new PdfOperator("glueshrink", 70, 36));
        getStackItems().add(new PdfOperator("mutoglue", 70, 37));
        getStackItems().add(new PdfOperator("gluetomu", 70, 38));
        // marks uses 18. The five mark readers that follow share 110 with second values 5 to 9.
        getStackItems().add(new PdfOperator("marks", 18, 5));
        getStackItems().add(new PdfOperator("topmarks", 110, 5));
        getStackItems().add(new PdfOperator("firstmarks", 110, 6));
        getStackItems().add(new PdfOperator("botmarks", 110, 7));
        getStackItems().add(new PdfOperator("splitfirstmarks", 110, 8));
        getStackItems().add(new PdfOperator("splitbotmarks", 110, 9));
        // numexpr through muexpr continue the 70 group with 39 to 42, after gluetomu at 38.
        getStackItems().add(new PdfOperator("numexpr", 70, 39));
        getStackItems().add(new PdfOperator("dimexpr", 70, 40));
        getStackItems().add(new PdfOperator("glueexpr", 70, 41));
        getStackItems().add(new PdfOperator("muexpr", 70, 42));
        getStackItems().add(
                new PdfOperator("interactionmode", 82, 2));
        getStackItems().add(new PdfOperator("middle", 49, 1));
        getStackItems().add(new PdfOperator("protected", 93, 8));
        getStackItems().add(new PdfOperator("readline", 96, 1));
        getStackItems().add(new PdfOperator("unless", 102, 1));
        getStackItems().add(new PdfOperator("scantokens", 104, 2));
        getStackItems().add(new PdfOperator("ifdefined", 105, 17));
        getStackItems().add(new PdfOperator("ifcsname", 105, 18));
        getStackItems().add(new PdfOperator("iffontchar", 105, 19));
        getStackItems().add(new PdfOperator("eTeXrevision", 108, 5));
        getStackItems().add(new PdfOperator("expanded", 108, 6));
        getStackItems().add(new PdfOperator("unexpanded", 109, 1));
        getStackItems().add(new PdfOperator("detokenize", 109, 5));
        // The two discard commands share 24, with 2 and 3.
        getStackItems().add(new PdfOperator("pagediscards", 24, 2));
        getStackItems().add(new PdfOperator("splitdiscards", 24, 3));
    }

    @Override
    int getHashSize() {
        // Adds a fixed 37900 to the inherited size. With an inherited 2100, for example, the
        // result is 40000.
        return super.getHashSize() + 2100 + 35800;
    }
}
