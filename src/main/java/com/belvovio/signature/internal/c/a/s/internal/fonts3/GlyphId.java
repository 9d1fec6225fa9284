package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 Describes an identifier of a glyph entity.
 */
public class GlyphId extends Token {
    /**
     The instance of the GlyphId without identified glyph.

     */
    public static final GlyphId EMPTY = new GlyphId(0);


    private final int glyphId;

    /**
     Initializes a new instance of this class.

     @param glyphId The identifier of a glyph instance.
     */
    public GlyphId(int glyphId) {
        this.glyphId = glyphId;
    }

    /**
     Gets the number identifier of the glyph instance.

     @return The number identifier of the glyph instance.
     */
    public final int getGlyphId() {
        return glyphId;
    }

    @Override
    public String toString() {
        // Formats with the current culture, not with a fixed one.
        return com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper.format(glyphId, com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2.getCurrent());
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on the numeric id. An object that is not a GlyphId makes the cast
        // return null and compares unequal.
        GlyphId id = com.belvovio.signature.internal.util2.TypeHelper.cast(obj, GlyphId.class);
        return id != null ? glyphId == id.glyphId : false;
    }

    @Override
    public int hashCode() {
        // Hashes the same int that equals compares, so new GlyphId(0) matches EMPTY in set
        // lookups.
        return com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper.identity(glyphId);
    }
}
