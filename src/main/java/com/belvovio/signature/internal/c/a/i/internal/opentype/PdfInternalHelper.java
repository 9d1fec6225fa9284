/*
 * Gives public static access to font operations on types from this package. Each method forwards
 * its arguments to exactly one call, on the given object or on FontBase, and returns that call's
 * result. The helper keeps no state and adds no checks of its own, so a null target object throws
 * NullPointerException at the forwarded call.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

public class PdfInternalHelper {
    public static double getGlyphWidth(CffFont cffFont, int glyphIndex) {
        return cffFont.getGlyphWidth(glyphIndex);
    }

    public static int[] getCharCodes(CffFont cffFont) {
        return cffFont.getCharCodes();
    }

    public static int addGlyph(TrueTypeFont font, ShapeGroup newGlyph) {
        return font.addGlyph(newGlyph);
    }

    public static GlyphRun2 buildFeatureSet(TrueTypeFont font, String options) {
        return font.buildFeatureSet(options);
    }

    public static FontBase createSubset(FontFormat format, FontBase otf,
                                        ParseOptions options) {
        return FontBase.createSubset(format, otf, options);
    }

    public static void setFullName(FontBase otf, String fullname) {
        otf.setFullName(fullname);
    }

    
    public static FontWriter getFontProgram(FontBase otf) {
        return otf.getFontProgram();
    }

    /**
     * Both array arguments go unchanged to FontBase.splitSubsetName, so any results it stores land
     * in the caller's arrays.
     */
    public static void splitSubsetName(String fullName, String[] name,
                                       String[] magicName) {
        FontBase.splitSubsetName(fullName, name, magicName);
    }

    /**
     * Three integer codes, 0 to 2, kept as plain constants with no enum registration.
     */
    public static class SubsetKinds {
        public final static int KIND_A = 0, KIND_B = 1, KIND_C = 2;
    }

    public static GdefTable getGdef(OpenTypeFont font) {
        return font.getGdef();
    }

    
    public static GsubTable getGsub(OpenTypeFont font) {
        return font.getGsub();
    }

    
    public static GposTable getGpos(OpenTypeFont font) {
        return font.getGpos();
    }

    
    public static void setFsSelection(Os2Table os2, int value) {
        os2.setFsSelection(value);
    }

    
    public static void setUsWinAscent(Os2Table os2, int value) {
        os2.setUsWinAscent(value);
    }

    
    public static void setUsWinDescent(Os2Table os2, int value) {
        os2.setUsWinDescent(value);
    }

    
    public static void setName(NameTable names, NameId key, String value) {
        names.setName(key, value);
    }


    /**
     * Adds a single mapping from codePointFrom to glyphIndex on the one subtable passed in.
     */
    public static void applyToSubtables(CmapSubtable2 table, long codePointFrom,
                                         long glyphIndex) {
        table.addMapping(codePointFrom, glyphIndex);
    }
    /**
     * Kept separate from applyToSubtables, which never calls finish itself.
     */
    public static void finish(CmapSubtable2 table) {
        table.finish();
    }

    public static void addSubtable(CmapTable2 table, int platformId,
                                    int encodingId, int languageId) {
        table.addSubtable(platformId, encodingId, languageId);
    }

    /**
     * Subtables are added by platform, encoding and language ids, but removed by platform and
     * encoding ids only.
     */
    public static void removeSubtable(CmapTable2 table, int platformId,
                                       int encodingId) {
        table.removeSubtable(platformId, encodingId);
    }

    public static void setMaxFunctionDefs(MaxpTable2 maxp, int maxFunctionDefs) {
        maxp.setMaxFunctionDefs(maxFunctionDefs);
    }

    
    public static void setBounds(ShapeGroup shape, BoundingBox box) {
        shape.setBounds(box);
    }

}
