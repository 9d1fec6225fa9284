/*
 * Converts colors in both directions between IColorFormat objects and the packed 32-bit codes and
 * opacity values held in shape property records. Reading starts at applyColorProperty or
 * applyColorPropertyPair, which fetch a code through PropertyLookup. applyColorEffect then follows
 * references to other color properties, applyColorCode decodes the flag bits, and
 * applyColorTransform appends adjustment operations. Writing goes the other way: encodeColor packs
 * a color into a code and writeColorRecords stores it with an opacity record. applyColorIndex and
 * createColorIndex do a similar round trip for ColorIndexStruct values, where 0xFF and 0xFE are
 * handled as special indexes.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.ColorMath;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.ppt.records.ColorIndexStruct;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.PropertyLookup;
import com.belvovio.signature.internal.ppt.records.PropertyWrapper;
import com.belvovio.signature.internal.ppt.records.RecordCollection;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.NumberConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class ColorConverter
{
    /**
     * Decodes one code. With bit 0x10000000 the low byte is a system color index, and the next two
     * bytes go to applyColorTransform. With bit 0x8000000 the low byte is a scheme slot. Otherwise
     * the whole code goes to PptHelper.toColor. Example: 0x10000203 gives index 3, operation 0x02
     * and parameter 0.
     */
    static void applyColorCode(IColorFormat color, long code, double transparency)
    {
        // System color flag
        if ((code & 0x10000000) != 0)
        {
            int offset = (int)(code & 0xFF);
            // Offsets above 30 leave the system color unset, but the color value is still reset to
            // the default and the transform bytes are still applied.
            if (offset <= 30)
            {
                color.setSystemColor(offset);
            }
            ((ColorFormat)color).setColorValue(ColorValue.getDefault().copy());
            // The operation byte is bits 8 to 15 of the code and its parameter is bits 16 to 23.
            applyColorTransform(color, (int)((code >> 8) & 0xFF), (int)((code >> 16) & 0xFF));
        }
        // Scheme color flag
        else if ((code & 0x8000000) != 0)
        {
            // Only the low byte is passed on, after PlaceholderTypes.clampedIndexValue.
            color.setSchemeColor(PlaceholderTypes.clampedIndexValue((int)(code & 0xFF)));
        }
        else
        {
            ((ColorFormat)color).setColorValue(PptHelper.toColor(code));
        }

        // The transform list is cleared after the color is chosen and before transparency is
        // added, so on return it holds at most the transparency entry.
        color.getColorTransform().clear();

        // A transparency of 1.0 or more adds nothing; anything lower is stored as operation type
        // 5, for example 0.5 from a stored value of 0x8000.
        if (transparency < 1.0D)
        {
            color.getColorTransform().add(5, (float)transparency);
        }
    }

    /**
     * Entry point for a single container; the starting depth of 8 limits how many property
     * references applyColorEffect follows.
     */
    static void applyColorProperty(IColorFormat color, ShapeRecordContainer2 shapeData, int codeId, int opacityId, long defaultCode)
    {
        applyColorPropertyDepth(color, shapeData, null, codeId, opacityId, defaultCode, 8);
    }

    /**
     * Same as applyColorProperty, but with a second container passed to the lookup as a fallback
     * source.
     */
    static void applyColorPropertyPair(IColorFormat color, ShapeRecordContainer2 shapeDataLHS, ShapeRecordContainer2 shapeDataUsually0, int codeId, int opacityId, long defaultCode)
    {
        applyColorPropertyDepth(color, shapeDataLHS, shapeDataUsually0, codeId, opacityId, defaultCode, 8);
    }

    /**
     * Reads the code for codeId through PropertyLookup.getLongPropertyWithFallback with
     * defaultCode, then passes a depth one lower. applyColorEffect lowers the depth again when it
     * recurses, so each followed reference costs two. Starting from 8, applyColorEffect sees 7, 5,
     * 3, 1 and then -1, so four references are followed and a fifth is decoded as a plain code.
     */
    static void applyColorPropertyDepth(IColorFormat color, ShapeRecordContainer2 shapeDataLHS, ShapeRecordContainer2 shapeDataUsually0, int codeId, int opacityId, long defaultCode, int nestedLimit)
    {
        long code = PropertyLookup.getLongPropertyWithFallback(shapeDataLHS, shapeDataUsually0, codeId, defaultCode);
        applyColorEffect(color, shapeDataLHS, shapeDataUsually0, code, opacityId, nestedLimit - 1);
    }

    static void applyColorEffect(IColorFormat color, ShapeRecordContainer2 shapeDataLHS, ShapeRecordContainer2 shapeDataUsually0, long code, int opacityId, int nestedLimit)
    {
        // The stored value is a 16.16 fixed-point fraction read as unsigned: the default 0x10000
        // gives 1.0 and 0x8000 gives 0.5.
        long opacityPercentage = PropertyLookup.getLongPropertyWithFallback(shapeDataLHS, shapeDataUsually0, opacityId, 0x10000);
        double transparency = (opacityPercentage & 0xFFFFFFFFL) / 65536.0;

        // System colors 0xF0..0xF7 refer to other color properties of the shape.
        if ((code & 0x10000000) != 0 && (code & 0xFF) >= 0xF0 && (code & 0xFF) <= 0xF7 && nestedLimit > 0)
        {
            // Each case re-reads a different color property by id, with its own default and a
            // reduced depth, and the result overwrites color. 0xF4 instead resets color to the
            // default value. 0xF0 is the only value in range that reaches the default branch.
            switch ((int)(code & 0xFF))
            {
                case 0xF1:
                    applyColorPropertyDepth(color, shapeDataLHS, shapeDataUsually0, 448, opacityId, 0, nestedLimit - 1);
                    break;
                case 0xF2:
                    applyColorPropertyDepth(color, shapeDataLHS, shapeDataUsually0, 448, opacityId, 0, nestedLimit - 1);
                    break;
                case 0xF4:
                    ((ColorFormat)color).setColorValue(ColorValue.getDefault().copy());
                    break;
                case 0xF3:
                    applyColorPropertyDepth(color, shapeDataLHS, shapeDataUsually0, 513, opacityId, 0, nestedLimit - 1);
                    break;
                case 0xF5:
                    applyColorPropertyDepth(color, shapeDataLHS, shapeDataUsually0, 387, opacityId, 0xFFFFFF, nestedLimit - 1);
                    break;
                case 0xF6:
                    applyColorPropertyDepth(color, shapeDataLHS, shapeDataUsually0, 450, opacityId, 0xFFFFFF, nestedLimit - 1);
                    break;
                case 0xF7:
                    // Chooses between two properties according to isNoFill for the first
                    // container's 0x01BF record, with shapeDataUsually0 supplying the fallback
                    // record.
                    if (isNoFill(PropertyLookup.getPropertyRecord(shapeDataLHS, 0x01BF), shapeDataLHS, shapeDataUsually0))
                    {
                        applyColorPropertyDepth(color, shapeDataLHS, shapeDataUsually0, 385, opacityId, 0xFFFFFF, nestedLimit - 1);
                    }
                    else
                    {
                        applyColorPropertyDepth(color, shapeDataLHS, shapeDataUsually0, 448, opacityId, 0, nestedLimit - 1);
                    }

                    break;
                default:
                    applyColorPropertyDepth(color, shapeDataLHS, shapeDataUsually0, 385, opacityId, 0xFFFFFF, nestedLimit - 1);
                    break;
            }

            // Runs after the referenced color is resolved, so the operation from this code's bytes
            // 1 and 2 is appended after the transparency entry left by the nested applyColorCode.
            applyColorTransform(color, (int)((code >> 8) & 0xFF), (int)((code >> 16) & 0xFF));
        }
        else
        {
            applyColorCode(color, code, transparency);
        }
    }

    /**
     * Appends operations chosen by the low nibble of operation, scaling parameter from 0..255 to
     * 0..1. Bit 0x80 adds type 4 first, and bits 0x20 and 0x40 each add a type 3 entry afterwards.
     * Low nibbles 0 and 6 to 15 add nothing from the switch.
     */
    private static void applyColorTransform(IColorFormat color, int operation, int parameter)
    {
        if ((operation & 0x80) != 0)
        {
            color.getColorTransform().add(4);
        }

        switch (operation & 0xF)
        {
            // Wraps a single scaled entry between entries of types 26 and 27.
            case 1:
                color.getColorTransform().add(26);
                color.getColorTransform().add(1, (float)parameter / 255);
                color.getColorTransform().add(27);
                break;
            case 2:
                color.getColorTransform().add(26);
                color.getColorTransform().add(0, (float)parameter / 255);
                color.getColorTransform().add(27);
                break;
            // Adds the same amount to types 18, 21 and 24; for example, parameter 128 adds about
            // 0.502 to each.
            case 3:
                color.getColorTransform().add(18, (float)parameter / 255);
                color.getColorTransform().add(21, (float)parameter / 255);
                color.getColorTransform().add(24, (float)parameter / 255);
                break;
            // Adds the negated amount, so parameter 128 gives about -0.502.
            case 4:
                color.getColorTransform().add(18, (float)-parameter / 255);
                color.getColorTransform().add(21, (float)-parameter / 255);
                color.getColorTransform().add(24, (float)-parameter / 255);
                break;
            // Measures the parameter from 255 after adding a type 3 entry, so 255 adds 0 and 128
            // adds about -0.498.
            case 5:
                color.getColorTransform().add(3);
                color.getColorTransform().add(18, (float)(parameter - 0xFF) / 255);
                color.getColorTransform().add(21, (float)(parameter - 0xFF) / 255);
                color.getColorTransform().add(24, (float)(parameter - 0xFF) / 255);
                break;
        }

        if ((operation & 0x20) != 0)
        {
            color.getColorTransform().add(3);
        }

        if ((operation & 0x40) != 0)
        {
            color.getColorTransform().add(3);
        }
    }

    /**
     * Starts from a fresh 0x01BF record wrapper with preset flags. It copies the fallback
     * container's record over it, then specifiedNoFillValue, so the specified record takes
     * precedence. Only when neither record exists does property 384 decide instead.
     */
    static boolean isNoFill(ExtendedAtomRecord specifiedNoFillValue, ShapeRecordContainer2 shapeData, ShapeRecordContainer2 addFlagsShapeData)
    {
        PropertyWrapper lne = PropertyWrapper.wrap(new ExtendedAtomRecord(0x01BF, 0), false);
        lne.setFlags(0x1C, (byte)1);
        ExtendedAtomRecord nf = null;

        if (addFlagsShapeData != null)
        {
            nf = PropertyLookup.getPropertyRecord(addFlagsShapeData, 0x01BF);
        }

        if (nf != null)
        {
            lne.copyFrom(nf);
        }

        if (specifiedNoFillValue != null)
        {
            lne.copyFrom(specifiedNoFillValue);
        }

        if (specifiedNoFillValue == null && nf == null)
        {
            // The unsigned value of property 384, defaulting to 0xA, must be below 0xA to count as
            // no fill, so a missing property gives false.
            if ((PropertyLookup.getLongPropertyWithFallback(shapeData, addFlagsShapeData, 384, 0xA) & 0xFFFFFFFFL) < 0xA)
            {
                return true;
            }

            return false;
        }

        // When a record was present, the answer is the flag state at 0x10 after both copies.
        return lne.getFlagState(0x10) == 1;
    }

    /**
     * Packs color into a 32-bit code in the layout applyColorCode reads, with red in the low byte
     * for RGB codes; unlisted types fall back to the RGB form. Example: R 0x12, G 0x34, B 0x56
     * gives 0x563412.
     */
    static long encodeColor(IColorFormat color, ColorWriter colorWriter)
    {
        long code = 0;

        switch (color.getColorType())
        {
            // The three one-element arrays carry the values ColorMath.rgbToHsl computes back out.
            // Each value is multiplied by 100, rounded and stored in bytes 0, 1 and 2; for
            // example, 0.5 in the third array becomes 50 (0x32) in byte 2.
            case 1:
            {
                float r = color.getFloatR();
                float g = color.getFloatG();
                float b = color.getFloatB();
                float[] hue = new float[] { r };
                float[] sat = new float[] { g };
                float[] lum = new float[] { b };
                ColorMath.rgbToHsl(hue, sat, lum);
                r = hue[0];
                g = sat[0];
                b = lum[0];
                code = NumberConverter.toUInt32(Integer.valueOf(TypeHelper.roundToInt(Float.valueOf(r * 100.0F), 13) & 0xFF
                        | (TypeHelper.roundToInt(Float.valueOf(g * 100.0F), 13) & 0xFF) << 8
                        | (TypeHelper.roundToInt(Float.valueOf(b * 100.0F), 13) & 0xFF) << 16));
                break;
            }

            // Writes the fixed code 0x7F7F7F and sends a warning through colorWriter.
            case 2:
                code = NumberConverter.toUInt32(Integer.valueOf(0x7F7F7F));
                colorWriter.sendWarning2("ColorType ColorType.HSL is not supported for saving yet", 2);
                break;

            case 3:
            {
                // A return of 254 from mapSchemeIndex means the slot has no code, and the color is
                // then written as plain RGB. For example, scheme index 10 maps to 6 and is written
                // as 0x08000006.
                long schemeColorCode = mapSchemeIndex(color.getSchemeColor());

                if (schemeColorCode != 254L)
                {
                    code = NumberConverter.toUInt32(Integer.valueOf((byte)(int)schemeColorCode & 0xFF | 0 | 0 | 0x8000000));
                }
                else
                {
                    code = NumberConverter.toUInt32(Integer.valueOf(color.getR() & 0xFF | (color.getG() & 0xFF) << 8 | (color.getB() & 0xFF) << 16));
                }

                break;
            }

            case 4:
                // Sets the same 0x10000000 flag that applyColorCode tests, with the system color
                // index in the low byte.
                code = NumberConverter.toUInt32(Integer.valueOf((byte)color.getSystemColor() & 0xFF | 0 | 0 | 0x10000000));
                break;

            default:
                code = NumberConverter.toUInt32(Integer.valueOf(color.getR() & 0xFF | (color.getG() & 0xFF) << 8 | (color.getB() & 0xFF) << 16));
                break;
        }

        return code;
    }

    /**
     * Writes nothing for a null or unset (type -1) color. Otherwise it puts the code record under
     * codeTag, then walks the transform list. Type 5 entries go to opacityTag as 16.16 fixed
     * point, so 0.5 becomes 32768, the scale applyColorEffect reads back. Every other type only
     * produces a warning.
     */
    static void writeColorRecords(IColorFormat color, RecordCollection records, int codeTag, int opacityTag, ColorWriter colorWriter)
    {
        if (color == null || color.getColorType() == -1)
        {
            return;
        }

        records.putRecord(new ExtendedAtomRecord(codeTag, encodeColor(color, colorWriter)));

        Iterator iterator = color.getColorTransform().iterator();
        try
        {
            while (iterator.hasNext())
            {
                IColorOperation operation = (IColorOperation)iterator.next();
                switch (operation.getOperationType())
                {
                    case 5:
                        long transparency = TypeHelper.roundToLong(operation.getParameter() * 65536.0f, 13);
                        records.putRecord(new ExtendedAtomRecord(opacityTag, transparency));
                        continue;
                    default:
                        colorWriter.sendWarning2(StringHelper.concat(new String[] { "ColorOperation #", EnumFormatter.format(ColorTransformOperation.class, operation.getOperationType()), " is not implemented yet." }), 2);
                        continue;
                }
            }
        }
        finally
        {
            // The iterator is disposed whether or not the loop throws, but only when it implements
            // IDisposable.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable)iterator).dispose();
            }
        }
    }

    /**
     * Reads back what createColorIndex produces: 0xFF resets the transform, 0xFE takes a copy of
     * the stored color, and any other index is a scheme slot clamped by
     * PlaceholderTypes.clampedIndexValue.
     */
    static void applyColorIndex(IColorFormat color, ColorIndexStruct colorIndex)
    {
        if (colorIndex.getIndex() == 0xFF)
        {
            ((ColorFormat)color).resetTransform();
        }
        else if (colorIndex.getIndex() == 0xFE)
        {
            ((ColorFormat)color).setColorValue(colorIndex.getColor().copy());
        }
        else
        {
            color.setSchemeColor(PlaceholderTypes.clampedIndexValue((byte)(int)colorIndex.getIndex() & 0xFF));
        }
    }

    /**
     * Null or unset colors become index 0xFF with a default color value; set colors become 0xFE
     * carrying a copy of their color value.
     */
    static ColorIndexStruct createColorIndex(IColorFormat color)
    {
        ColorIndexStruct colorIndex = new ColorIndexStruct(0xFF, ColorValue.DEFAULT.copy());

        if (color != null && color.getColorType() != -1)
        {
            colorIndex = new ColorIndexStruct(0xFE, ((ColorFormat)color).getColorValue().copy());
        }

        return colorIndex;
    }

    /**
     * Slots 0 to 5 keep their number and 10 and 11 become 6 and 7. Every other slot returns 254,
     * which encodeColor treats as having no scheme code.
     */
    static long mapSchemeIndex(int schemeIndex)
    {
        switch (schemeIndex)
        {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 10:
                return 6;
            case 11:
                return 7;
            default:
                return 254;
        }
    }
}
