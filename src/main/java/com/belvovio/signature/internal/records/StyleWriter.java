/*
 * Writes a text style in compact form. writeFlags builds one byte in which each set bit marks a
 * default value, writes that byte, then writes the remaining values and leaves out the flagged
 * ones. The writeValues hook is left empty, so this block is the whole tail.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.TextStyleRecord;
import com.belvovio.signature.internal.c.a.a.g.codec3.MathUtil;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class StyleWriter extends AbstractStyleWriter {

    public StyleWriter(BitBuffer stream, TextStyleRecord style, Document2 container) {
        super(stream, style, container);
    }

	@Override
    protected void writeFlags() {
        // a set bit marks a value that has its default and is left out below
        byte flags = 0;

        // The condition is constant, so bit 0 is set on every call and the zero float guarded
        // below is never written.
        if (0 == 0) {
            flags = (byte) (flags & 0xFF | (1 << 0));
        }
        if (style.getAlignmentPoint().getX() == 0 && style.getAlignmentPoint().getY() == 0) {
            flags = (byte) (flags & 0xFF | (1 << 1));
        }
        if (style.getObliqueAngle() == 0) {
            flags = (byte) (flags & 0xFF | (1 << 2));
        }
        if (style.getTextRotation() == 0) {
            flags = (byte) (flags & 0xFF | (1 << 3));
        }
        // A scale of 0 and a scale of 1 both count as the default, so in either case the scale is
        // not written.
        if (style.getScaleX() == 0 || style.getScaleX() == 1) {
            flags = (byte) (flags & 0xFF | (1 << 4));
        }
        if (style.getGenerationFlag() == 0) {
            flags = (byte) (flags & 0xFF | (1 << 5));
        }
        if (style.getHorizontalJustification() == 0) {
            flags = (byte) (flags & 0xFF | (1 << 6));
        }
        if (style.getVerticalJustification() == 0) {
            flags = (byte) (flags & 0xFF | (1 << 7));
        }
        // Example: with the alignment at (0,0), scale 1 and every other checked field non-zero,
        // bits 0, 1 and 4 are set, giving 1 + 2 + 16 = 19. The alignment pair and the scale are
        // then left out.
        writeByte(flags);
       
        if ((flags & 0xFF & (1 << 0)) == 0) {
            writeFloat(0);
        }
       
        writeFloat(style.getInsertionPoint().getX());
       
        writeFloat(style.getInsertionPoint().getY());
       
        if ((flags & 0xFF & (1 << 1)) == 0) {
            // Each alignment coordinate is paired with the matching insertion coordinate through
            // writeDoublePair.
            writeDoublePair(style.getAlignmentPoint().getX(), style.getInsertionPoint().getX());
          
            writeDoublePair(style.getAlignmentPoint().getY(), style.getInsertionPoint().getY());
        }
        // Extrusion and thickness have no flag bit and are written every time. The same holds for
        // the insertion point, the height and the default text.
        writePoint3DRecord(style.getExtrusion());
      
        writeDoubleRecord(style.getThickness());
      
        if ((flags & 0xFF & (1 << 2)) == 0) {
            writeFloat(MathUtil.toRadians(style.getObliqueAngle()));
        }
      
        if ((flags & 0xFF & (1 << 3)) == 0) {
            writeFloat(MathUtil.toRadians(style.getTextRotation()));
        }
      
        writeFloat(style.getTextHeight());
      
        if ((flags & 0xFF & (1 << 4)) == 0) {
            writeFloat(style.getScaleX());
        }
      
        writeText(style.getDefaultValue());
      
        if ((flags & 0xFF & (1 << 5)) == 0) {
            writeInt(style.getGenerationFlag());
        }
       
        if ((flags & 0xFF & (1 << 6)) == 0) {
            writeInt(style.getHorizontalJustification());
        }
       
        if ((flags & 0xFF & (1 << 7)) == 0) {
            writeInt(style.getVerticalJustification());
        }
    }

}
