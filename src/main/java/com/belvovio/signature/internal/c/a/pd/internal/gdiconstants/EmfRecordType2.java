/*
 * Declares the numeric record type codes as int constants, from HEADER 1 to CREATECOLORSPACEW 122.
 * When the class is first initialized, it passes register a single binding that repeats every code
 * under its EMR_-prefixed name, with Integer as the value type. The fields and the binding are two
 * hand-kept copies of one table: each field NAME = n has a matching addConstant("EMR_NAME", nL) in
 * the same order. Any code that is added, renamed or renumbered has to be changed in both places,
 * since nothing shown checks that they agree.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class EmfRecordType2 extends EnumBase {
    /**
     * Each field is a static final int set by a constant expression, so javac copies the value
     * into any code that reads it. Reading EmfRecordType2.HEADER therefore does not initialize
     * this class or run the static block below, and changing a number means recompiling every
     * user.
     */
    public static final int HEADER = 1;
    public static final int POLYBEZIER = 2;
    public static final int POLYGON = 3;
    public static final int POLYLINE = 4;
    public static final int POLYBEZIERTO = 5;
    public static final int POLYLINETO = 6;
    public static final int POLYPOLYLINE = 7;
    public static final int POLYPOLYGON = 8;
    public static final int SETWINDOWEXTEX = 9;
    public static final int SETWINDOWORGEX = 10;
    public static final int SETVIEWPORTEXTEX = 11;
    public static final int SETVIEWPORTORGEX = 12;
    public static final int SETBRUSHORGEX = 13;
    /**
     * EOF here is the record code 14, an int constant of this class, and has no link to the -1
     * that java.io read methods return at end of stream.
     */
    public static final int EOF = 14;
    public static final int SETPIXELV = 15;
    public static final int SETMAPPERFLAGS = 16;
    public static final int SETMAPMODE = 17;
    public static final int SETBKMODE = 18;
    public static final int SETPOLYFILLMODE = 19;
    public static final int SETROP2 = 20;
    public static final int SETSTRETCHBLTMODE = 21;
    public static final int SETTEXTALIGN = 22;
    public static final int SETCOLORADJUSTMENT = 23;
    public static final int SETTEXTCOLOR = 24;
    public static final int SETBKCOLOR = 25;
    public static final int OFFSETCLIPRGN = 26;
    public static final int MOVETOEX = 27;
    public static final int SETMETARGN = 28;
    public static final int EXCLUDECLIPRECT = 29;
    public static final int INTERSECTCLIPRECT = 30;
    public static final int SCALEVIEWPORTEXTEX = 31;
    public static final int SCALEWINDOWEXTEX = 32;
    public static final int SAVEDC = 33;
    public static final int RESTOREDC = 34;
    public static final int SETWORLDTRANSFORM = 35;
    public static final int MODIFYWORLDTRANSFORM = 36;
    public static final int SELECTOBJECT = 37;
    public static final int CREATEPEN = 38;
    public static final int CREATEBRUSHINDIRECT = 39;
    public static final int DELETEOBJECT = 40;
    public static final int ANGLEARC = 41;
    public static final int ELLIPSE = 42;
    public static final int RECTANGLE = 43;
    public static final int ROUNDRECT = 44;
    public static final int ARC = 45;
    public static final int CHORD = 46;
    public static final int PIE = 47;
    public static final int SELECTPALETTE = 48;
    public static final int CREATEPALETTE = 49;
    public static final int SETPALETTEENTRIES = 50;
    public static final int RESIZEPALETTE = 51;
    public static final int REALIZEPALETTE = 52;
    public static final int EXTFLOODFILL = 53;
    public static final int LINETO = 54;
    public static final int ARCTO = 55;
    public static final int POLYDRAW = 56;
    public static final int SETARCDIRECTION = 57;
    public static final int SETMITERLIMIT = 58;
    public static final int BEGINPATH = 59;
    public static final int ENDPATH = 60;
    public static final int CLOSEFIGURE = 61;
    public static final int FILLPATH = 62;
    public static final int STROKEANDFILLPATH = 63;
    public static final int STROKEPATH = 64;
    public static final int FLATTENPATH = 65;
    public static final int WIDENPATH = 66;
    public static final int SELECTCLIPPATH = 67;
    public static final int ABORTPATH = 68;
    /**
     * The numbering jumps from ABORTPATH 68 to COMMENT 70; no field or registered name uses 69.
     */
    public static final int COMMENT = 70;
    public static final int FILLRGN = 71;
    public static final int FRAMERGN = 72;
    public static final int INVERTRGN = 73;
    public static final int PAINTRGN = 74;
    public static final int EXTSELECTCLIPRGN = 75;
    public static final int BITBLT = 76;
    public static final int STRETCHBLT = 77;
    public static final int MASKBLT = 78;
    public static final int PLGBLT = 79;
    public static final int SETDIBITSTODEVICE = 80;
    public static final int STRETCHDIBITS = 81;
    public static final int EXTCREATEFONTINDIRECTW = 82;
    /**
     * Paired A and W names sit on adjacent codes: EXTTEXTOUTA 83 and EXTTEXTOUTW 84, and likewise
     * POLYTEXTOUTA 96 with 97 and SETICMPROFILEA 112 with 113.
     */
    public static final int EXTTEXTOUTA = 83;
    public static final int EXTTEXTOUTW = 84;
    /**
     * The 16-suffixed codes 85 to 91 each equal their plain counterpart plus 83, e.g. POLYGON16 86
     * = POLYGON 3 + 83 and POLYPOLYGON16 91 = POLYPOLYGON 8 + 83. POLYDRAW16 92 breaks that
     * pattern because POLYDRAW is 56, so computing one code from the other gives the wrong answer
     * there.
     */
    public static final int POLYBEZIER16 = 85;
    public static final int POLYGON16 = 86;
    public static final int POLYLINE16 = 87;
    public static final int POLYBEZIERTO16 = 88;
    public static final int POLYLINETO16 = 89;
    public static final int POLYPOLYLINE16 = 90;
    public static final int POLYPOLYGON16 = 91;
    public static final int POLYDRAW16 = 92;
    public static final int CREATEMONOBRUSH = 93;
    public static final int CREATEDIBPATTERNBRUSHPT = 94;
    public static final int EXTCREATEPEN = 95;
    public static final int POLYTEXTOUTA = 96;
    public static final int POLYTEXTOUTW = 97;
    public static final int SETICMMODE = 98;
    public static final int CREATECOLORSPACE = 99;
    public static final int SETCOLORSPACE = 100;
    public static final int DELETECOLORSPACE = 101;
    public static final int GLSRECORD = 102;
    public static final int GLSBOUNDEDRECORD = 103;
    public static final int PIXELFORMAT = 104;
    public static final int DRAWESCAPE = 105;
    public static final int EXTESCAPE = 106;
    /**
     * The numbering skips 107 between EXTESCAPE 106 and SMALLTEXTOUT 108.
     */
    public static final int SMALLTEXTOUT = 108;
    public static final int FORCEUFIMAPPING = 109;
    public static final int NAMEDESCAPE = 110;
    public static final int COLORCORRECTPALETTE = 111;
    public static final int SETICMPROFILEA = 112;
    public static final int SETICMPROFILEW = 113;
    public static final int ALPHABLEND = 114;
    public static final int SETLAYOUT = 115;
    public static final int TRANSPARENTBLT = 116;
    /**
     * The numbering skips 117 between TRANSPARENTBLT 116 and GRADIENTFILL 118.
     */
    public static final int GRADIENTFILL = 118;
    public static final int SETLINKEDUFIS = 119;
    public static final int SETTEXTJUSTIFICATION = 120;
    public static final int COLORMATCHTOTARGETW = 121;
    /**
     * CREATECOLORSPACEW 122 is the highest code; with 69, 107 and 117 unused, the class declares
     * 119 fields.
     */
    public static final int CREATECOLORSPACEW = 122;

    /**
     * No instance can be created outside this class and no code here creates one, so callers only
     * ever use the static constants.
     */
    private EmfRecordType2() {
    }

    static {
        // Runs once, when the JVM initializes the class, for example through Class.forName with
        // initialization; because the fields are inlined constants, merely reading one does not
        // trigger this block.
        register(new EmfRecordTypeRegistry());
    }

    /**
     * Holds the name-to-value list for this class; it is private and built only inside the static
     * block, so the one instance passed to register is the only one.
     */
    private static final class EmfRecordTypeRegistry extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        EmfRecordTypeRegistry() {
            // Passes the owning class and Integer as the value type; every value below is an
            // int-sized number written as a long literal, from 1L to 122L.
            super(EmfRecordType2.class, Integer.class);
            // Each registered name is the field name with EMR_ added in front, e.g. field HEADER =
            // 1 becomes EMR_HEADER with 1L; every value here must stay equal to its field's value.
            addConstant("EMR_HEADER", 1L);
            addConstant("EMR_POLYBEZIER", 2L);
            addConstant("EMR_POLYGON", 3L);
            addConstant("EMR_POLYLINE", 4L);
            addConstant("EMR_POLYBEZIERTO", 5L);
            addConstant("EMR_POLYLINETO", 6L);
            addConstant("EMR_POLYPOLYLINE", 7L);
            addConstant("EMR_POLYPOLYGON", 8L);
            addConstant("EMR_SETWINDOWEXTEX", 9L);
            addConstant("EMR_SETWINDOWORGEX", 10L);
            addConstant("EMR_SETVIEWPORTEXTEX", 11L);
            addConstant("EMR_SETVIEWPORTORGEX", 12L);
            addConstant("EMR_SETBRUSHORGEX", 13L);
            addConstant("EMR_EOF", 14L);
            addConstant("EMR_SETPIXELV", 15L);
            addConstant("EMR_SETMAPPERFLAGS", 16L);
            addConstant("EMR_SETMAPMODE", 17L);
            addConstant("EMR_SETBKMODE", 18L);
            addConstant("EMR_SETPOLYFILLMODE", 19L);
            addConstant("EMR_SETROP2", 20L);
            addConstant("EMR_SETSTRETCHBLTMODE", 21L);
            addConstant("EMR_SETTEXTALIGN", 22L);
            addConstant("EMR_SETCOLORADJUSTMENT", 23L);
            addConstant("EMR_SETTEXTCOLOR", 24L);
            addConstant("EMR_SETBKCOLOR", 25L);
            addConstant("EMR_OFFSETCLIPRGN", 26L);
            addConstant("EMR_MOVETOEX", 27L);
            addConstant("EMR_SETMETARGN", 28L);
            addConstant("EMR_EXCLUDECLIPRECT", 29L);
            addConstant("EMR_INTERSECTCLIPRECT", 30L);
            addConstant("EMR_SCALEVIEWPORTEXTEX", 31L);
            addConstant("EMR_SCALEWINDOWEXTEX", 32L);
            addConstant("EMR_SAVEDC", 33L);
            addConstant("EMR_RESTOREDC", 34L);
            addConstant("EMR_SETWORLDTRANSFORM", 35L);
            addConstant("EMR_MODIFYWORLDTRANSFORM", 36L);
            addConstant("EMR_SELECTOBJECT", 37L);
            addConstant("EMR_CREATEPEN", 38L);
            addConstant("EMR_CREATEBRUSHINDIRECT", 39L);
            addConstant("EMR_DELETEOBJECT", 40L);
            addConstant("EMR_ANGLEARC", 41L);
            addConstant("EMR_ELLIPSE", 42L);
            addConstant("EMR_RECTANGLE", 43L);
            addConstant("EMR_ROUNDRECT", 44L);
            addConstant("EMR_ARC", 45L);
            addConstant("EMR_CHORD", 46L);
            addConstant("EMR_PIE", 47L);
            addConstant("EMR_SELECTPALETTE", 48L);
            addConstant("EMR_CREATEPALETTE", 49L);
            addConstant("EMR_SETPALETTEENTRIES", 50L);
            addConstant("EMR_RESIZEPALETTE", 51L);
            addConstant("EMR_REALIZEPALETTE", 52L);
            addConstant("EMR_EXTFLOODFILL", 53L);
            addConstant("EMR_LINETO", 54L);
            addConstant("EMR_ARCTO", 55L);
            addConstant("EMR_POLYDRAW", 56L);
            // EMR_SETARCDIRECTION is the record code 57; the direction values 1 and 2 are a
            // separate set of constants in ArcDirection, so the two numbers should not be
            // confused.
            addConstant("EMR_SETARCDIRECTION", 57L);
            addConstant("EMR_SETMITERLIMIT", 58L);
            addConstant("EMR_BEGINPATH", 59L);
            addConstant("EMR_ENDPATH", 60L);
            addConstant("EMR_CLOSEFIGURE", 61L);
            addConstant("EMR_FILLPATH", 62L);
            addConstant("EMR_STROKEANDFILLPATH", 63L);
            addConstant("EMR_STROKEPATH", 64L);
            addConstant("EMR_FLATTENPATH", 65L);
            addConstant("EMR_WIDENPATH", 66L);
            addConstant("EMR_SELECTCLIPPATH", 67L);
            addConstant("EMR_ABORTPATH", 68L);
            // The binding skips 69 here just as the fields do, going from EMR_ABORTPATH 68 to
            // EMR_COMMENT 70.
            addConstant("EMR_COMMENT", 70L);
            addConstant("EMR_FILLRGN", 71L);
            addConstant("EMR_FRAMERGN", 72L);
            addConstant("EMR_INVERTRGN", 73L);
            addConstant("EMR_PAINTRGN", 74L);
            addConstant("EMR_EXTSELECTCLIPRGN", 75L);
            addConstant("EMR_BITBLT", 76L);
            addConstant("EMR_STRETCHBLT", 77L);
            addConstant("EMR_MASKBLT", 78L);
            addConstant("EMR_PLGBLT", 79L);
            addConstant("EMR_SETDIBITSTODEVICE", 80L);
            addConstant("EMR_STRETCHDIBITS", 81L);
            addConstant("EMR_EXTCREATEFONTINDIRECTW", 82L);
            addConstant("EMR_EXTTEXTOUTA", 83L);
            addConstant("EMR_EXTTEXTOUTW", 84L);
            // The 16 variants are registered in one run, 85 through 92, in the same order as their
            // fields.
            addConstant("EMR_POLYBEZIER16", 85L);
            addConstant("EMR_POLYGON16", 86L);
            addConstant("EMR_POLYLINE16", 87L);
            addConstant("EMR_POLYBEZIERTO16", 88L);
            addConstant("EMR_POLYLINETO16", 89L);
            addConstant("EMR_POLYPOLYLINE16", 90L);
            addConstant("EMR_POLYPOLYGON16", 91L);
            addConstant("EMR_POLYDRAW16", 92L);
            addConstant("EMR_CREATEMONOBRUSH", 93L);
            addConstant("EMR_CREATEDIBPATTERNBRUSHPT", 94L);
            addConstant("EMR_EXTCREATEPEN", 95L);
            addConstant("EMR_POLYTEXTOUTA", 96L);
            addConstant("EMR_POLYTEXTOUTW", 97L);
            addConstant("EMR_SETICMMODE", 98L);
            addConstant("EMR_CREATECOLORSPACE", 99L);
            addConstant("EMR_SETCOLORSPACE", 100L);
            addConstant("EMR_DELETECOLORSPACE", 101L);
            addConstant("EMR_GLSRECORD", 102L);
            addConstant("EMR_GLSBOUNDEDRECORD", 103L);
            addConstant("EMR_PIXELFORMAT", 104L);
            addConstant("EMR_DRAWESCAPE", 105L);
            addConstant("EMR_EXTESCAPE", 106L);
            // 107 is skipped in the binding as well, matching the fields.
            addConstant("EMR_SMALLTEXTOUT", 108L);
            addConstant("EMR_FORCEUFIMAPPING", 109L);
            addConstant("EMR_NAMEDESCAPE", 110L);
            addConstant("EMR_COLORCORRECTPALETTE", 111L);
            addConstant("EMR_SETICMPROFILEA", 112L);
            addConstant("EMR_SETICMPROFILEW", 113L);
            addConstant("EMR_ALPHABLEND", 114L);
            addConstant("EMR_SETLAYOUT", 115L);
            addConstant("EMR_TRANSPARENTBLT", 116L);
            // 117 is skipped here too; the last entry, EMR_CREATECOLORSPACEW 122, must remain
            // equal to CREATECOLORSPACEW.
            addConstant("EMR_GRADIENTFILL", 118L);
            addConstant("EMR_SETLINKEDUFIS", 119L);
            addConstant("EMR_SETTEXTJUSTIFICATION", 120L);
            addConstant("EMR_COLORMATCHTOTARGETW", 121L);
            addConstant("EMR_CREATECOLORSPACEW", 122L);
        }
    }
}
