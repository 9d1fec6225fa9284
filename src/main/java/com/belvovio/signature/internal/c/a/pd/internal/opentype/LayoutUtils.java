/*
 * Static helpers for OpenType layout. They extract signed bit fields, scale design units by point
 * size, and decide from GDEF data whether a lookup skips a glyph. They also apply anchor and
 * value-record adjustments, reading the run's cursor and index as device-table arguments.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class LayoutUtils {
    public static byte extractBits(int field, int startIndex, int length) {
        int maxLength = 16; //max bit length which can be extracted
        // Bits are counted from the high end of a 16-bit field, so startIndex 0 is the top bit. A
        // field ending past bit 16 is rejected.
        int lastBit = startIndex + length;
        int mask = TypeConverter.mask(MathHelper.pow(2.0, length) - 1.0, 14);
        if (lastBit > maxLength)
            throw new ArgumentException3(
                StringHelper.format("incorrect arguments Offset={0}, Length = {1} in bit extraction",
                                       TypeConverter.box(startIndex), TypeConverter.box(length)));
        byte bits = 0;
        // A field that ends before bit 16 is shifted down to the low bits first. One that ends
        // exactly at bit 16 is already there and only needs the mask.
        if (lastBit < maxLength) {
            bits = TypeConverter.toByte(TypeConverter.toInt(field, 8) >> (maxLength - lastBit), 9);
            bits = TypeConverter.toByte(bits & mask, 9);
        }
        else {
            bits = TypeConverter.toByte(TypeConverter.mask(field, 8) & mask, 9);
        }

        // The top bit of the extracted field is its sign. Take a 4-bit field 1010: the sign bit 8
        // is set, the two's complement masked to 4 bits gives 0110, and -6 is returned.
        if ((bits & TypeConverter.mask(MathHelper.pow(2.0, length - 1), 14)) == 0) //check sign bit
        {
            //there is no sign, so just working as unsigned
            return bits;
        }
        else {
            //result is negative
            bits = TypeConverter.toByte(~bits + 1, 9);
            bits = TypeConverter.toByte(bits & mask, 9);
            return TypeConverter.toByte(-bits, 9);
        }
    }

    public static void scalePoint(double x, double y, long upem, double size, double[] xr, double[] yr) {
        // Results go into the first element of each array, so both arrays need length of at least
        // one. For example, x = 500 with upem 1000 at size 12 gives 6.
        xr[0] = x / TypeConverter.toDouble(upem, 10) * size;
        yr[0] = y / TypeConverter.toDouble(upem, 10) * size;
    }

    public static double scaleValue(double value, long upem, double size) {
        // Same formula as scalePoint for a single value: 250 units at upem 1000 and size 8 give 2.
        return (value / TypeConverter.toDouble(upem, 10) * size);
    }

    public static boolean shouldSkipGlyph(GlyphId glyphId, GdefTable gdef, LayoutTable lookup, LookupFlags flag) {
        // Only glyphs of class 3 (marks) can be skipped, and ignoreMarks skips them all. Otherwise
        // a mark filtering set or a mark attachment type decides, and with neither the glyph is
        // kept.
        if (GdefTable.toGlyphClass(gdef.getGlyphClassDef().classOf(glyphId)) != 3) {
            return false; //do not skip non mark glyphs
        }

        //special flag checking for marked glyphs
        if (flag.isIgnoreMarks()) {
            return true;
        }
        else {
            if (flag.isUseMarkFilteringSet()) {
                // The set number is read from getRequiredFeatureIndex and must be a valid index
                // into the mark glyph sets. With 3 sets, a value of 3 throws.
                if (TypeConverter.toInt(lookup.getRequiredFeatureIndex(), 8) > gdef.getMarkGlyphSets().getSets().length
                                                                                   - 1) {
                    throw new FontParseException(
                        StringHelper.format(
                            StringHelper.concat("Incorrect value of MarkFilteringSet field = {0} ",
                                                   "for lookup type = {1}, when UseMarkFilteringSet bit is true"),
                            lookup.getRequiredFeatureIndex(), lookup.getLength()));
                }
                else {
                    // The result is true exactly when the chosen set contains the glyph.
                    return gdef.getMarkGlyphSets().getSets()[TypeConverter.mask(lookup.getRequiredFeatureIndex(), 8
                                                                                )].contains(glyphId);
                }
            }
            else //use MarkAttachmentType or Mark Class Definition table, if available
            {
                // A nonzero attachment type requires the GDEF mark attachment class table, and the
                // code throws without it. The glyph is skipped when its attachment class differs
                // from the type, so type 2 with class 1 skips.
                if (TypeConverter.mask(flag.getMarkAttachmentType(), 6) != 0) {
                    if (gdef.getMarkAttachClassDef() == null) {
                        throw new FontParseException(
                            StringHelper.format(
                                "MarkAttachmentType field = {0} in lookup with type = {1} is not zero but Mark Attachment Class Definition table is absent in GDEF table",
                                flag.getMarkAttachmentType(), lookup.getLength()));
                    }
                    else {
                        return gdef.getMarkAttachClassDef().classOf(glyphId) !=
                                       TypeConverter.mask(flag.getMarkAttachmentType(), 6);
                    }
                }
                else {
                    return false; //do not skip non mark glyphs
                }
            }
        }
    }


    /**
     * The anchor's x and y are always copied into the one-element arrays. Only format 3 adds the
     * subtable values, looked up by cursor for x and by index for y, and each is added only when
     * that counter is nonzero.
     */
    public static void applyLookupAdjustments(AnchorTable a, GlyphRun2 runRun, int[] x, int[] y) {
        x[0] = a.getX();
        y[0] = a.getY();
        switch (a.getFormat()) {
            case 3: {
                if (TypeConverter.toInt(runRun.getCursor(), 8) != 0)
                    x[0] += a.getFirstSubtable().getIndex(TypeConverter.mask(runRun.getCursor(), 8));
                if (TypeConverter.toInt(runRun.getIndex(), 8) != 0)
                    y[0] += a.getFirstSubtable().getIndex(TypeConverter.mask(runRun.getIndex(), 8));
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Adds to the existing values in res rather than replacing them. Bits 1, 2, 4 and 8 add the
     * plain x/y placement and advance, so format 5 adds only xPlacement and xAdvance.
     */
    public static void accumulateValueRecord(ValueRecord v, PositioningValues res, GlyphRun2 run) {
        if ((TypeConverter.mask(v.getValueFormat(), 8) & TypeConverter.mask(1, 8)) != 0)
            res.setXPlacement(res.getXPlacement() + TypeConverter.mask(v.getXPlacement(), 8));
        if ((TypeConverter.mask(v.getValueFormat(), 8) & TypeConverter.mask(2, 8)) != 0)
            res.setYPlacement(res.getYPlacement() + TypeConverter.mask(v.getYPlacement(), 8));
        if ((TypeConverter.mask(v.getValueFormat(), 8) & TypeConverter.mask(4, 8)) != 0)
            res.setXAdvance(res.getXAdvance() + TypeConverter.mask(v.getXAdvance(), 8));
        if ((TypeConverter.mask(v.getValueFormat(), 8) & TypeConverter.mask(8, 8)) != 0)
            res.setYAdvance(res.getYAdvance() + TypeConverter.mask(v.getYAdvance(), 8));
        // The device bits 16 to 128 add deltas only when run.getCursor() (for x) or run.getIndex()
        // (for y) is nonzero. The constant -128 is bit 7 written as a signed byte.
        if ((TypeConverter.mask(v.getValueFormat(), 8) & TypeConverter.mask(16, 8)) != 0
            && TypeConverter.toInt(run.getCursor(), 8) != 0)
            res.setXPlacement(res.getXPlacement() + v.getXPlaDevice().getDelta(TypeConverter.mask(run.getCursor(), 8)));
        if ((TypeConverter.mask(v.getValueFormat(), 8) & TypeConverter.mask(32, 8)) != 0
            && TypeConverter.toInt(run.getIndex(), 8) != 0)
            res.setYPlacement(res.getYPlacement() + v.getYPlaDevice().getDelta(TypeConverter.mask(run.getIndex(), 8)));
        if ((TypeConverter.mask(v.getValueFormat(), 8) & TypeConverter.mask(64, 8)) != 0
            && TypeConverter.toInt(run.getCursor(), 8) != 0)
            res.setXAdvance(res.getXAdvance() + v.getXAdvDevice().getDelta(TypeConverter.mask(run.getCursor(), 8)));
        if ((TypeConverter.mask(v.getValueFormat(), 8) & TypeConverter.mask(-128, 8)) != 0
            && TypeConverter.toInt(run.getIndex(), 8) != 0)
            res.setYAdvance(res.getYAdvance() + v.getYAdvDevice().getDelta(TypeConverter.mask(run.getIndex(), 8)));
    }
}
