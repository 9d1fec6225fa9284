/*
 * Static helpers for OpenType layout lookups: decoding signed bit fields, scaling font units to a
 * point size, deciding from GDEF classes and lookup flags whether a glyph is skipped, and adding
 * anchor and ValueFormat adjustments into a run's values. Device-table deltas are applied only
 * when the run's position (for X) or anchor (for Y) is nonzero, so GlyphRun2 must carry those
 * values before these helpers run.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.core.shared.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Helpers for table parsing.
 */
class LookupHelper {

    /**
     * Extracts bits values from 16 bit value as integer
     * <param name="flag">Flag value to extract from</param>
     * <param name="offset">Offset from left bit</param>
     * <param name="length">Number of bits to extract</param>
     * <returns>byte value of extracted bits</returns>
     */
    public static byte extractBits(int flag, int offset, int length) {
        final int bitLength = 16;

        int _lengthOffset = offset + length;
        int _mask = TypeHelper.toInt32(MathUtils.pow(2.0, length) - 1, 14);
        byte _input;

        if (_lengthOffset > bitLength)
            throw new ArgumentException(StringFormatter.format("incorrect arguments Offset={0}, Length = {1} in bit extraction", //NON-NLS
                    new Object[]{TypeHelper.boxInt32(offset), TypeHelper.boxInt32(length)}));

        // The field is shifted down so its last bit becomes bit 0 and is then masked; when it
        // already ends at bit 0, only the mask applies.
        if (_lengthOffset < bitLength)
            _input = TypeHelper.toByte(TypeHelper.toByte(TypeHelper.toUInt16(flag, 8) >> (bitLength - _lengthOffset), 9) & _mask, 9);
        else
            _input = TypeHelper.toByte(TypeHelper.toInt32(flag, 8) & _mask, 9);

        // The top bit of the field is a sign bit: if clear, the value is returned as is; if set,
        // it is negated in two's complement within the mask. Example: flag 0x8000, offset 0,
        // length 2 gives 2 after the shift of 14 and mask 3; the sign bit 2 is set, (~2+1)&3 is 2,
        // and -2 is returned.
        if ((_input & TypeHelper.toInt32(MathUtils.pow(2.0, length - 1), 14)) == 0)
            return _input;

        // negative number processing
        _input = TypeHelper.toByte(TypeHelper.toByte((~_input + 1), 9) & _mask, 9);

        return TypeHelper.toByte(-_input, 9);
    }

    /**
     * Writes the value divided by unitsPerEm times pointSize into element 0 of each result array;
     * for example, 500 units at 1000 units per em and 12 points gives 6. Since the math is
     * floating point, a zero unitsPerEm yields Infinity or NaN rather than an exception.
     */
    public static void scaleToPair(double value1, double value2, long unitsPerEm, double pointSize, double[] valueResult1, double[] valueResult2) {
        valueResult1[0] = value1 / TypeHelper.toDouble(unitsPerEm, 10) * pointSize;
        valueResult2[0] = value2 / TypeHelper.toDouble(unitsPerEm, 10) * pointSize;
    }

    public static double scaleValue(double originalValue, long unitsPerEm, double pointSize) {
        return originalValue / TypeHelper.toDouble(unitsPerEm, 10) * pointSize;
    }

    /**
     * Gets a value indicating whether glyph should be skipped from processing
     *
     * @param glyphId     The glyph code
     * @param gdef        The GDEF table
     * @param lookupTable The LookupTable table
     * @param lookupFlags The lookup flags
     * @return true if glyph will be skipped or false
     */
    public static boolean shouldSkipGlyph(GlyphId glyphId, GdefTable gdef, LayoutTable2 lookupTable, LookupFlags lookupFlags) {
        // Only glyphs of class 3 (marks) can be skipped; the checks below run in order, and the
        // first that applies decides.
        int glyphClass = GdefTable.toGlyphClass(gdef.getGlyphClassDef().getGlyphClass(glyphId));

        if (glyphClass != 3) // if not a mark
            return false;

        if (lookupFlags.isIgnoreMarks())
            return true;

        // When the filtering-set flag is set, the lookup's extra count indexes the GDEF mark glyph
        // sets; an index past the last set throws, and a mark found in that coverage is skipped.
        // The attachment-type check below is then never reached.
        if (lookupFlags.isUseMarkFilteringSet()) {

            if (TypeHelper.toUInt16(lookupTable.getExtraCount(), 8) > gdef.getMarkGlyphSets().getCoverages().length - 1)
                throw new FontFormatException3(StringFormatter.format(StringFormatter.concat(new String[]{"Incorrect value of MarkFilteringSet field = {0} ", // NON_NLS
                                "for lookup type = {1}, when UseMarkFilteringSet bit is true"}), // NON_NLS
                        new Object[]{lookupTable.getExtraCount(), lookupTable.getVersion()}));

            return gdef.getMarkGlyphSets().getCoverages()[TypeHelper.toInt32(lookupTable.getExtraCount(), 8)].contains(glyphId);
        }

        // A nonzero mark attachment type skips marks whose attach class differs from it, and
        // requires GDEF to have a mark attach class table.
        if (TypeHelper.toInt32(lookupFlags.getMarkAttachmentType(), 6) != 0) {
            //If the mark attachment type for a glyph is equal to the MAT specified by flags, then look-up will be processed.
            if (gdef.getMarkAttachClassDef() != null)
                return gdef.getMarkAttachClassDef().getGlyphClass(glyphId) != TypeHelper.toInt32(lookupFlags.getMarkAttachmentType(), 6);

            throw new FontFormatException3(
                    StringFormatter.format("MarkAttachmentType field = {0} in lookup with type = {1} " + // NON-NLS
                                    "is not zero but Mark Attachment Class Definition table is absent in GDEF table", // NON-NLS
                            new Object[]{lookupFlags.getMarkAttachmentType(), lookupTable.getVersion()})
            );
        }

        return false;
    }

    /**
     * Returns through element 0 of the two arrays. The anchor's base coordinates are always
     * written, and only format 3 adds device deltas, X by run position and Y by run anchor.
     */
    public static void computeAnchorOffsets(AnchorTable cursiveAnchorTable, GlyphRun2 textRun, int[] xCoordinate, int[] yCoordinate) {
        xCoordinate[0] = cursiveAnchorTable.getXCoordinate();
        yCoordinate[0] = cursiveAnchorTable.getYCoordinate();

        switch (cursiveAnchorTable.getFormat()) {
            case 3:
                if (TypeHelper.toUInt16(textRun.getPosition(), 8) != 0)
                    xCoordinate[0] += cursiveAnchorTable.getXDeviceTable().getDelta(TypeHelper.toInt32(textRun.getPosition(), 8));

                if (TypeHelper.toUInt16(textRun.getAnchor(), 8) != 0)
                    yCoordinate[0] += cursiveAnchorTable.getYDeviceTable().getDelta(TypeHelper.toInt32(textRun.getAnchor(), 8));

                break;
        }
    }

    /**
     * Adds each value enabled in the ValueFormat bits into the record. The slots differ from the
     * source names: XPlacement goes into YAdvance, YPlacement into XPlacementDevice, XAdvance into
     * YPlacementDevice and YAdvance into XAdvanceDevice. GlyphPositioner.accumulateOffsets reads
     * them back from these same slots. The device bits add into the same four slots, but only when
     * the run position or anchor is nonzero.
     */
    public static void addValueRecord(ValueFormat valueFormat, ValueRecord valueRecord, GlyphRun2 run) {

        if ((TypeHelper.toInt32(valueFormat.getValueFormat(), 8) & TypeHelper.toInt32(0x0001, 8))
                != 0) {
            valueRecord.setYAdvance(valueRecord.getYAdvance() + TypeHelper.toInt32(valueFormat.getXPlacement(), 8));
        }

        if ((TypeHelper.toInt32(valueFormat.getValueFormat(), 8) & TypeHelper.toInt32(0x0002, 8))
                != 0) {
            valueRecord.setXPlacementDevice(valueRecord.getXPlacementDevice() + TypeHelper.toInt32(valueFormat.getYPlacement(), 8));
        }

        if ((TypeHelper.toInt32(valueFormat.getValueFormat(), 8) & TypeHelper.toInt32(0x0004, 8))
                != 0) {
            valueRecord.setYPlacementDevice(valueRecord.getYPlacementDevice()+TypeHelper.toInt32(valueFormat.getXAdvance(), 8));
        }

        if ((TypeHelper.toInt32(valueFormat.getValueFormat(), 8) & TypeHelper.toInt32(0x0008, 8))
                != 0) {
            valueRecord.setXAdvanceDevice(valueRecord.getXAdvanceDevice() + TypeHelper.toInt32(valueFormat.getYAdvance(), 8));
        }

        if ((TypeHelper.toInt32(valueFormat.getValueFormat(), 8) & TypeHelper.toInt32(0x0010, 8))
                != 0 && TypeHelper.toUInt16(run.getPosition(), 8) != 0) {
            valueRecord.setYAdvance(valueRecord.getYAdvance() +
                    valueFormat.getXPlaDevice().getDelta(TypeHelper.toInt32(run.getPosition(), 8)));
        }

        if ((TypeHelper.toInt32(valueFormat.getValueFormat(), 8) & TypeHelper.toInt32(0x0020, 8))
                != 0 && TypeHelper.toUInt16(run.getAnchor(), 8) != 0) {
            valueRecord.setXPlacementDevice(valueRecord.getXPlacementDevice()+
                    valueFormat.getYPlaDevice().getDelta(TypeHelper.toInt32(run.getAnchor(), 8)));
        }

        if ((TypeHelper.toInt32(valueFormat.getValueFormat(), 8) & TypeHelper.toInt32(0x0040, 8))
                != 0 && TypeHelper.toUInt16(run.getPosition(), 8) != 0) {
            valueRecord.setYPlacementDevice(valueRecord.getYPlacementDevice() +
                    valueFormat.getXAdvDevice().getDelta(TypeHelper.toInt32(run.getPosition(), 8)));
        }

        if ((TypeHelper.toInt32(valueFormat.getValueFormat(), 8) & TypeHelper.toInt32(-128, 8))
                != 0 && TypeHelper.toUInt16(run.getAnchor(), 8) != 0) {
            valueRecord.setXAdvanceDevice(valueRecord.getXAdvanceDevice() +
                    valueFormat.getYAdvDevice().getDelta(TypeHelper.toInt32(run.getAnchor(), 8)));
        }
    }
}
