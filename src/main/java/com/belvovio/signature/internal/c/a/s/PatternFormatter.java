/*
 * Reads and writes pattern fills for shape property containers. applyPattern sets the fore and
 * back colors through ColorConverter, then finds the pattern style from the referenced picture. It
 * tries the picture's format code in PATTERN_STYLE_CODES first, then compares the picture's GUID
 * with bundled resources named after PATTERN_NAMES. writePattern stores the same color property
 * pairs plus a style record that it hands to colorWriter.registerPatternStyle. The isShape flag
 * picks between two sets of property ids in both directions, so a pattern must be read with the
 * same isShape value it was written with.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.internal.DOMResourcesUtils;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.PropertyLookup;
import com.belvovio.signature.internal.ppt.records.RecordCollection;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class PatternFormatter
{
    /**
     * Names in pattern-type order, 48 entries: pattern type n uses entry n-1, both in patternName
     * and in the resource file name "<name> Guid.dat" that applyPattern loads.
     */
    private static final String[] PATTERN_NAMES = {
        "05",
        "10",
        "20",
        "25",
        "30",
        "40",
        "50",
        "60",
        "70",
        "75",
        "80",
        "90",
        "Dark Horizontal",
        "Dark Vertical",
        "Dark Downward Diagonal",
        "Dark Upward Diagonal",
        "Small Checker Board",
        "Trellis",
        "Light Horizontal",
        "Light Vertical",
        "Light Downward Diagonal",
        "Light Upward Diagonal",
        "Small Grid",
        "Dotted Diamond",
        "Wide Downward Diagonal",
        "Wide Upward Diagonal",
        "Dashed Downward Diagonal",
        "Dashed Upward Diagonal",
        "Narrow Vertical",
        "Narrow Horizontal",
        "Dashed Vertical",
        "Dashed Horizontal",
        "Large Confetti",
        "Large Grid",
        "Horizontal Brick",
        "Large Checker Board",
        "Small Confetti",
        "Zigzag",
        "Solid Diamond",
        "Diagonal Brick",
        "Outlined Diamond",
        "Plaid",
        "Sphere",
        "Weave",
        "Dotted Grid",
        "Divot",
        "Shingle",
        "Wave",
    };

    // Maps a stored picture's format code to the matching pattern style.
    private static final Dictionary<Byte, Byte> PATTERN_STYLE_CODES = new Dictionary<Byte, Byte>();

    /**
     * Holds one entry for each style from 1 to 48. The (byte) casts keep only the low 8 bits, so a
     * key such as 0xC4 is stored as the signed Byte -60, and a lookup matches only an equal Byte.
     */
    static
    {
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xC4), Byte.valueOf((byte)1));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xCC), Byte.valueOf((byte)2));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xD4), Byte.valueOf((byte)3));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xDC), Byte.valueOf((byte)4));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xE4), Byte.valueOf((byte)5));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xEC), Byte.valueOf((byte)6));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xC5), Byte.valueOf((byte)7));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xCD), Byte.valueOf((byte)8));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xD5), Byte.valueOf((byte)9));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xDD), Byte.valueOf((byte)10));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xE5), Byte.valueOf((byte)11));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xED), Byte.valueOf((byte)12));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xEF), Byte.valueOf((byte)13));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xE7), Byte.valueOf((byte)14));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xD6), Byte.valueOf((byte)15));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xDE), Byte.valueOf((byte)16));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xDB), Byte.valueOf((byte)17));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xEA), Byte.valueOf((byte)18));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xCF), Byte.valueOf((byte)19));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xC7), Byte.valueOf((byte)20));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xC6), Byte.valueOf((byte)21));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xCE), Byte.valueOf((byte)22));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xCB), Byte.valueOf((byte)23));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xDA), Byte.valueOf((byte)24));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xE6), Byte.valueOf((byte)25));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xEE), Byte.valueOf((byte)26));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xD0), Byte.valueOf((byte)28));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xC8), Byte.valueOf((byte)27));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xD7), Byte.valueOf((byte)29));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xDF), Byte.valueOf((byte)30));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xE0), Byte.valueOf((byte)31));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xD8), Byte.valueOf((byte)32));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xF0), Byte.valueOf((byte)33));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xD3), Byte.valueOf((byte)34));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xE1), Byte.valueOf((byte)35));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xE3), Byte.valueOf((byte)36));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xE8), Byte.valueOf((byte)37));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xC9), Byte.valueOf((byte)38));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xF3), Byte.valueOf((byte)39));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xD9), Byte.valueOf((byte)40));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xEB), Byte.valueOf((byte)41));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xF1), Byte.valueOf((byte)42));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xF2), Byte.valueOf((byte)43));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xE9), Byte.valueOf((byte)44));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xD2), Byte.valueOf((byte)45));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xCA), Byte.valueOf((byte)46));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xE2), Byte.valueOf((byte)47));
        PATTERN_STYLE_CODES.addItem(Byte.valueOf((byte)0xD1), Byte.valueOf((byte)48));
    }

    /**
     * Sets both colors and then resets the style to 0. The style stays 0 when there is no pattern
     * property, when the picture index is out of range, or when no resource GUID matches.
     */
    static void applyPattern(PatternFormat pattern, boolean isShape, FillSource fillSource)
    {
        ShapeRecordContainer2 shapeData = fillSource.getShapeData();

        if (isShape)
        {
            // Shape fills use the id pairs 448/449 and 450/388, and other fills use 385/386 and
            // 387/388; writePattern stores the same pairs.
            ColorConverter.applyColorProperty((ColorFormat)pattern.getForeColor(), shapeData, 448, 449, 0);
            ColorConverter.applyColorProperty((ColorFormat)pattern.getBackColor(), shapeData, 450, 388, 0xFFFFFF);
        }
        else
        {
            ColorConverter.applyColorProperty((ColorFormat)pattern.getForeColor(), shapeData, 385, 386, 0xFFFFFF);
            ColorConverter.applyColorProperty((ColorFormat)pattern.getBackColor(), shapeData, 387, 388, 0xFFFFFF);
        }

        ErrorLog errorLog = fillSource.getPresentation3().getErrorLog();
        // The picture reference comes from property 453 for shapes and 390 otherwise.
        ExtendedAtomRecord patternProperty = TypeHelper.cast(PropertyLookup.getProperty(shapeData, isShape ? 453 : 390), ExtendedAtomRecord.class);

        pattern.setPatternStyle((byte)0);

        if (patternProperty != null)
        {
            SortedList pictureLookup = errorLog.getPictureLookup();
            ImageShape[] boxedImageShape = new ImageShape[] { null };
            // The property value is the key into the picture lookup, and the one-element array
            // receives the matching ImageShape.
            boolean found = pictureLookup.tryGetValue((int)patternProperty.getValue(), boxedImageShape);
            ImageShape imageShape = boxedImageShape[0];

            if (found)
            {
                Byte[] boxedByte = new Byte[] { 0 };
                // A picture that is found but whose format code is not in PATTERN_STYLE_CODES
                // still falls through to the GUID search below, as does a picture missing from the
                // lookup.
                found = PATTERN_STYLE_CODES.tryGetValue(imageShape.getImageFormatCode(), boxedByte);
                byte patternCode = boxedByte[0];

                if (found)
                {
                    pattern.setPatternStyle(patternCode);
                    return;
                }
            }

            // Fall back to matching the picture's GUID against the bundled pattern resources.
            long pictureIndex = (patternProperty.getValue() & 0xFFFFFFFFL) - 1L & 0xFFFFFFFFL;
            // The stored value is 1-based: value 3 checks picture 2. A value of 0 wraps to
            // 0xFFFFFFFF under the unsigned mask and is rejected here, along with any index past
            // the end of the picture array.
            if (pictureIndex >= errorLog.getPictures().length)
            {
                return;
            }

            ClassType patternGuid = errorLog.getPictures()[(int)pictureIndex].getGuid();

            // Loads each resource GUID in turn for types 1 to 48 and stops at the first match; for
            // example, type 17 reads "Small Checker Board Guid.dat".
            for (int patternType = 1; patternType < 49; ++patternType)
            {
                ClassType knownGuid = DOMResourcesUtils.getResourceGuid("resources/patterns", StringHelper.concat(new String[] { patternName(patternType), " Guid.dat" })).getGuid();
                if (ObjectUtils.safeEquals(patternGuid.getGuid(), knownGuid.getGuid()))
                {
                    pattern.setPatternStyle(PlaceholderTypes.byteForPairIndex(patternType));
                    break;
                }
            }
        }
    }

    static void writePattern(PatternFormat pattern, PresetContainer presetContainer, boolean isShape, ColorWriter colorWriter)
    {
        RecordCollection records = presetContainer.getRecordCollection();

        if (isShape)
        {
            // A value-1 record is written under 452 for shapes and 384 otherwise, before the
            // colors.
            records.putRecord(new ExtendedAtomRecord(452, 1));
            ColorConverter.writeColorRecords(pattern.getForeColor(), records, 448, 449, colorWriter);
            ColorConverter.writeColorRecords(pattern.getBackColor(), records, 450, 388, colorWriter);
        }
        else
        {
            records.putRecord(new ExtendedAtomRecord(384, 1));
            ColorConverter.writeColorRecords(pattern.getForeColor(), records, 385, 386, colorWriter);
            ColorConverter.writeColorRecords(pattern.getBackColor(), records, 387, 388, colorWriter);
        }

        // The style record (453 for shapes, 390 otherwise) is dropped before the style check, so an
        // earlier style record does not remain when the style is now 0 or -1.
        records.removeRecord(isShape ? 453 : 390);

        // Styles 0 and -1 write no style record, so applyPattern reading the result keeps its
        // reset style of 0.
        if (pattern.getPatternStyle() != 0 && pattern.getPatternStyle() != -1)
        {
            // The record is created with value 0 and passed to colorWriter.registerPatternStyle
            // together with the style.
            ExtendedAtomRecord patternRecord = new ExtendedAtomRecord(isShape ? 453 : 390, true, 0);
            records.addRecord(patternRecord);
            colorWriter.registerPatternStyle(patternRecord, pattern.getPatternStyle());
        }
    }

    /**
     * Maps a 1-based pattern type to its name: type 1 gives "05", 48 gives "Wave", and any
     * out-of-range type gives entry 3, "25".
     */
    static String patternName(int patternType)
    {
        int index = patternType - 1;
        if (index >= 0 && index < PATTERN_NAMES.length)
        {
            return PATTERN_NAMES[index];
        }

        return PATTERN_NAMES[3];
    }
}
