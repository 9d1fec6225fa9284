/*
 * Parses a style record into either an outline or a fill, which is added to the context objects.
 * parse reads the length and a style type byte: 145 selects readOutline, and any other value skips
 * 57 bytes and reads a fill. Solid and gradient fills are built from colors read by readColor,
 * which maps a stored color type to a model number through toColorModel. A fill type other than 1
 * or 2 adds nothing.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmxrecords;

import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.cmx.objectmodel.styles.CmxColor;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.cmx.objectmodel.styles.CmxFillStyle;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.cmx.objectmodel.styles.CmxGradient;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.cmx.objectmodel.styles.CmxOutline;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.cmx.codec.PrecisionReader;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.shaded.vendor.imaging.coreexceptions.ImageLoadException;

/**
 Style record.
 */
public class StyleRecord extends Record {
    @Override
    public void parse(CmxReaderContext context) {
        Stream stream = context.getStream();
        stream.seek((long) 7, 1);
        setLength(16L + context.getReader().readInt32());
        stream.seek(4L, 1);
        final int STYLE_OUTLINE = 145;
        final int outlineSize = 140;
        final int styleType = context.getReader().readByte() & 0xFF;
        if (styleType == STYLE_OUTLINE) {
            // The skip depends on the length; a stored 300 gives a length of 316 and skips 316 -
            // 140 - 21 = 155 bytes. A length below 161 gives a negative offset.
            stream.seek((long) getLength() - outlineSize - 21, 1);
            readOutline(context);
        } else {
            stream.seek(57L, 1);
            readFill(context);
        }
    }

    private static void readOutline(CmxReaderContext context) {
        PrecisionReader reader = context.getReader();
        CmxOutline outline = new CmxOutline();
        outline.setLineWidth(reader.readCoordinate());
        context.getStream().seek(54L, 1);
        outline.setColor(readColor(context));
        context.getStream().seek(16L, 1);
        // A signed 16-bit count. A count of zero or below leaves the line type and stroke unset; a
        // positive count reads that many 16-bit values and sets line type 4.
        int stroke = reader.readInt16();
        if (stroke > 0) {
            int[] strokes = new int[stroke];
            for (int i = 0; i < stroke; i++) {
                strokes[i] = reader.readInt16();
            }
            outline.setLineType((byte) 4);
            outline.setStroke(strokes);
        }
        context.getObjects().add(outline);
    }

    private static void readFill(CmxReaderContext context) {
        int fillType = context.getReader().readByte() & 0xFF;
        CmxFillStyle fill = null;
        // The switch has no default case, so any other fill type leaves fill null and nothing is
        // added.
        switch (fillType) {
            case 1:
                fill = readSolidFill(context);
                break;
            case 2:
                fill = readGradientFill(context);
                break;
        }
        if (fill != null)
            context.getObjects().add(fill);
    }

    private static CmxFillStyle readSolidFill(CmxReaderContext context) {
        context.getStream().seek((long) 14, 1);
        CmxFillStyle fill = new CmxFillStyle();
        // Solid fills get fill type 2 and gradients get type 3.
        fill.setFillType(2);
        fill.setColor1(readColor(context));
        return fill;
    }

    private static CmxFillStyle readGradientFill(CmxReaderContext context) {
        CmxFillStyle fill = new CmxFillStyle();
        CmxGradient gradient = new CmxGradient();
        Stream stream = context.getStream();
        final long skipBytes1 = 9;
        final long skipBytes2 = 26;
        final long skipBytes3 = 6;
        final long skipBytes4 = 11;
        final short defColorsCount = 2;
        stream.seek(skipBytes1, 1);
        PrecisionReader reader = context.getReader();
        // Read as unsigned and decremented, so a stored 1 gives 0 and a stored 0 gives -1.
        gradient.setType(((int) reader.readUInt16() & 0xffff) - 1);
        // Screen, mode and rate are not read from the record; they are always 1, 3 and 50.
        gradient.setScreen(1);
        gradient.setMode(3);
        gradient.setRateValue(50);
        stream.seek(skipBytes2, 1);
        stream.seek(skipBytes3, 1);
        short numColors = (short) reader.readInt16();
        // A stored zero becomes 2 colors, and a negative count fails with ImageLoadException
        // before any array is sized.
        numColors = numColors == 0 ? defColorsCount : numColors;
        if (numColors < 0) {
            throw new ImageLoadException("Invalid gradient color count.");
        }
        stream.seek(skipBytes4, 1);
        fill.setFillType(3);
        fill.setGradient(gradient);
        CmxColor[] colors = new CmxColor[numColors];
        gradient.setColors(colors);
        float[] offs = new float[numColors];
        gradient.setOffsets(offs);
        // Each color entry is followed by 26 skipped bytes, a 16-bit offset in hundredths (50
        // becomes 0.5) and 5 more skipped bytes.
        for (int j = 0; j < numColors; j++) {
            CmxColor color = readColor(context);
            colors[j] = color;
            stream.seek(26L, 1);
            float colorOffs = ((float) reader.readInt16() / 100);
            offs[j] = colorOffs;
            stream.seek(5L, 1);
        }
        return fill;
    }

    private static CmxColor readColor(CmxReaderContext context) {
        CmxColor color = new CmxColor();
        // The type byte is read unsigned; 7 bytes are skipped before the readInt64 value.
        int colorType = context.getReader().readByte() & 0xFF;
        color.setColorModel(toColorModel(colorType));
        context.getStream().seek(7L, 1);
        color.setValue(context.getReader().readInt64());
        return color;
    }

    /**
     * Most types keep their number (1 to 4 and 6 to 9). Type 5 maps to 12, 17 maps to 3, 10 and 11
     * both map to 10, 18 maps to 13, and any other type maps to 0.
     */
    private static int toColorModel(int colorType) {
        int model;
        switch (colorType) {
            case 1:
                model = 1;
                break;
            case 2:
                model = 2;
                break;
            case 3:
            case 17:
                model = 3;
                break;
            case 4:
                model = 4;
                break;
            case 5:
                model = 12;
                break;
            case 6:
                model = 6;
                break;
            case 7:
                model = 7;
                break;
            case 8:
                model = 8;
                break;
            case 9:
                model = 9;
                break;
            case 10:
            case 11:
                model = 10;
                break;
            case 18:
                model = 13;
                break;
            default:
                model = 0;
                break;
        }
        return model;
    }

}
